/*
 * Click handler that starts or stops a PTZ scan line. It reads the host as a PtzAdjustBindingImpl,
 * and its PtzController's callback receives controlPtz with the controller's command speed. The
 * action is fixed at construction: 1 sends "start", 2 sends "stop", and any other value does
 * nothing, as does a missing viewModel.
 */
package app.ui.scanline;

import android.view.View;

import app.live.preview.LivePreviewPresenter;
import app.ptz.binding.PtzAdjustBindingImpl;
import app.ui.ptz.PtzController;

public final class ScanLineClickListener implements View.OnClickListener {
    public final ScanLineHost host;
    public final int action;

    public ScanLineClickListener(ScanLineHost host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View it) {
        ScanLineHost host = this.host;
        int action = this.action;
        PtzAdjustBindingImpl binding = (PtzAdjustBindingImpl) host;
        
        if (action == 1) {
            PtzController viewModel = binding.viewModel;
            if (viewModel != null) {
                ((LivePreviewPresenter) viewModel.callback).controlPtz("scan line", viewModel.commandSpeed, "start");
            }
        } else {
            if (action != 2) {
                return;
            }
            PtzController viewModel = binding.viewModel;
            if (viewModel != null) {
                ((LivePreviewPresenter) viewModel.callback).controlPtz("scan line", viewModel.commandSpeed, "stop");
            }
        }
    }

    /**
     * An empty marker type; onClick requires the actual host to be a PtzAdjustBindingImpl.
     */
    public interface ScanLineHost {
    }
}
