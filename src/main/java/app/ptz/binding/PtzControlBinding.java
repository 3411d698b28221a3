/*
 * Data binding base for the PTZ control panel: it holds the direction, focus and zoom repeat
 * buttons, the auto-scan checkbox, the root panel layout and the PtzController view model. The
 * subclass maps the layout's views into this constructor. Its setViewModel then triggers a rebind
 * that attaches the controller's handlers to the buttons.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.ui.ptz.PtzController;

import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;

public abstract class PtzControlBinding extends ViewDataBinding {
    /**
     * In the implementation, these four share the view model's direction handler with the focus
     * and zoom buttons.
     */
    public final RepeatImageView upButton;

    public final RepeatImageView downButton;

    public final RepeatImageView leftButton;

    public final RepeatImageView rightButton;

    public final CheckBox autoScanCheck;

    public final RepeatImageView focusFarButton;

    public final RepeatImageView zoomInButton;

    public final RepeatImageView zoomOutButton;

    public final RepeatImageView focusNearButton;

    public final RelativeLayout rlPtzPannel;

    /**
     * Written by setViewModel and read by the subclass during executeBindings.
     */
    public PtzController viewModel;

    public PtzControlBinding(Object _bindingComponent, View _root, int _localFieldCount, RepeatImageView upButton, RepeatImageView downButton, RepeatImageView leftButton, RepeatImageView rightButton, CheckBox autoScanCheck, RepeatImageView focusFarButton, RepeatImageView zoomInButton, RepeatImageView zoomOutButton, RepeatImageView focusNearButton, LinearLayout controlLayout, LinearLayout ptzController, LinearLayout mPTZBtnPanel, RelativeLayout rlPtzPannel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.upButton = upButton;
        this.downButton = downButton;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.autoScanCheck = autoScanCheck;
        this.focusFarButton = focusFarButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.focusNearButton = focusNearButton;
        this.rlPtzPannel = rlPtzPannel;
    }

    /**
     * Implementations store the controller, mark it dirty and request a rebind.
     */
    public abstract void setViewModel(PtzController viewModel);

}
