/*
 * Data binding base for the zoom, focus and iris row: a container layout, three ZoomFocusView
 * controls and the PtzController they bind to.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.ui.ptz.PtzController;

import com.dallatia.camviewplus.uisdk.ptz.ZoomFocusView;

public abstract class ZoomControlBinding extends ViewDataBinding {
    public final LinearLayout controlsLayout;

    public final ZoomFocusView zoomView;

    public final ZoomFocusView focusView;

    public final ZoomFocusView irisView;

    /**
     * Set through setViewModel; the implementation reads the controller's panel option flags for
     * visibility and its zoom, focus and iris handlers for the controls.
     */
    public PtzController viewModel;

    public ZoomControlBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout controlsLayout, ZoomFocusView zoomView, ZoomFocusView focusView, ZoomFocusView irisView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.controlsLayout = controlsLayout;
        this.zoomView = zoomView;
        this.focusView = focusView;
        this.irisView = irisView;
    }

    public abstract void setViewModel(PtzController viewmodel);

}
