/*
 * Data binding base for a panel with OK and Cancel buttons, a number entry field, up, down and
 * right repeat buttons and a ConstraintLayout container, bound to a PtzController. Subclasses pass
 * the mapped views to this constructor, which keeps each in a final field, and implement
 * setViewModel to attach the controller.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.ptz.PtzController;

import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

public abstract class ZoomPanelBinding extends ViewDataBinding {
    public final Button btnOK;

    public final Button btnCancel;

    public final RSTvEditText etNumber;

    public final RepeatImageView upButton;

    public final RepeatImageView downButton;

    public final RepeatImageView rightButton;

    public final ConstraintLayout rlContainer;

    /**
     * Left unset by the constructor; only a subclass's setViewModel supplies it.
     */
    public PtzController viewModel;

    public ZoomPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnOK, Button btnCancel, RSTvEditText etNumber, RepeatImageView upButton, RepeatImageView downButton, RepeatImageView rightButton, ConstraintLayout rlContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOK = btnOK;
        this.btnCancel = btnCancel;
        this.etNumber = etNumber;
        this.upButton = upButton;
        this.downButton = downButton;
        this.rightButton = rightButton;
        this.rlContainer = rlContainer;
    }

    public abstract void setViewModel(PtzController viewModel);

}
