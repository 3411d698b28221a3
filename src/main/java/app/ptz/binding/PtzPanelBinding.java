/*
 * Abstract base holding the views of the main PTZ panel: two check boxes and four included
 * sub-panel bindings, all handed in by the implementing constructor. It also keeps the current
 * PtzController in mModel, which setModel() in the implementation stores before scheduling a
 * rebind.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.ptz.PtzController;

public abstract class PtzPanelBinding extends ViewDataBinding {

    public PtzPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkBox1, CheckBox checkBox2, ZoomControlBinding cPanel, PtzControlBinding pPanel
        , ZoomPanelBinding zPanel, PtzSpeedBinding sPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.cPanel = cPanel;
        this.pPanel = pPanel;
        this.zPanel = zPanel;
        this.sPanel = sPanel;
    }
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final ZoomControlBinding cPanel;
    public final PtzControlBinding pPanel;
    public final ZoomPanelBinding zPanel;
    public final PtzSpeedBinding sPanel;
    /**
     * Null until setModel() runs; executeBindings() in the implementation reads it once per pass.
     */
    public PtzController mModel;

    public abstract void setModel(@Nullable PtzController Model);
}
