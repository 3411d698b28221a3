/*
 * Frame that inflates the PTZ panel layout, binds it to a new PtzController and hands the panel's
 * speed seek bar to that controller. Callers attach a PtzCallback through setPtzControlListener,
 * which stores it on the controller. A rightward focus move that finds no target inside the panel
 * is kept inside the panel.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import android.content.Context;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import app.ptz.binding.PtzPanelBinding;
import app.ui.ptz.PtzCallback;
import app.ui.ptz.PtzController;

import com.dallatia.camviewplus.uisdk.R;

public class PtzToolView extends FrameLayout {

    public PtzPanelBinding binding;
    public PtzController controller;

    public PtzToolView(Context context) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ptz_tool, this, true);
        controller = new PtzController();
        binding.setModel(controller);
        // Assigned after inflation, because the seek bar only exists once the binding has been
        // created.
        controller.seekBar = binding.sPanel.speedSeekBar;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        FocusFinder finder = FocusFinder.getInstance();
        if (direction == View.FOCUS_RIGHT) {
            // The search is limited to this panel; when it finds nothing to the right, focus does
            // not pass to a neighbour outside.
            View v = finder.findNextFocus(this, focused, direction);
            if (v == null) {
                return this; //消耗掉这个事件(one way)
            }
        }
        return super.focusSearch(focused, direction);
    }

    public void setPtzControlListener(PtzCallback controlListener) {
        controller.callback = controlListener;
    }
}
