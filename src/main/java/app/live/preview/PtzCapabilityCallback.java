/*
 * RxJava consumer for a PTZ capability reply, given as a JSON string. It first dismisses the
 * LiveFragment's loading indicator, then parses the reply. A "success" result configures the
 * PtzToolView controller: each control panel is enabled by whether its key is present in data,
 * speed bounds are loaded, and presets follow ptz_version. Any other result shows a request-failed
 * toast and hides the PTZ view. Malformed top-level JSON throws JSONException out of accept.
 */
package app.live.preview;

import android.content.res.Resources;

import app.ui.ptz.PtzController;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.uisdk.ptz.PtzToolView;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import com.blankj.utilcode.util.Utils;

public final class PtzCapabilityCallback implements Consumer {
    public final LiveFragment fragment;
    @Override
    public final void accept(Object obj) throws JSONException {
        LiveFragment liveFragment = this.fragment;
        String ptzCapability = (String) obj;
        // Runs before parsing, so the loading indicator closes even if the reply then fails to
        // parse.
        liveFragment.viewModel.dismissLoading();

        JSONObject object = new JSONObject(ptzCapability);

        // A reply without a result key makes object.get throw JSONException; a missing data object
        // does the same one line later.
        if ("success".equals(object.get("result"))) {
            JSONObject data = object.getJSONObject("data");
            PtzToolView ptzToolView = liveFragment.ptzToolView;
            PtzController controller = ptzToolView.controller;
            // The device's own speed range is used as it is.
            controller.fineMode = true;
            controller.commandSpeed = controller.speed;
            controller.panels.firstOption.set(data.has("ptz_direction_control"));
            ptzToolView.controller.panels.secondOption.set(data.has("focus_minus_add"));
            ptzToolView.controller.panels.thirdOption.set(data.has("zoom_minus_add"));
            ptzToolView.controller.panels.fourthOption.set(data.has("iris_minus_add"));
            // If the speed object lacks an integer min or max, the speed panel is disabled and
            // neither bound changes. For example, {"min":1,"max":7} enables the panel with bounds
            // 1 and 7.
            if (data.has("speed")) {
                ptzToolView.controller.panels.fifthOption.set(true);
                try {
                    JSONObject speed = data.getJSONObject("speed");
                    int min = speed.getInt("min");
                    int max = speed.getInt("max");
                    ptzToolView.controller.maxSpeed.set(max);
                    ptzToolView.controller.minSpeed.set(min);
                } catch (JSONException e) {
                    ptzToolView.controller.panels.fifthOption.set(false);
                }
            } else {
                ptzToolView.controller.panels.fifthOption.set(false);
            }
            if (data.has("ptz_version")) {
                try {
                    // Only version strings "1.0" and "2.0" set presetFlag; any other version
                    // leaves presetFlag at its previous value.
                    if ("1.0".equals(data.getString("ptz_version")) || "2.0".equals(data.get("ptz_version"))) {
                        ptzToolView.controller.presetFlag = true;
                    }
                } catch (JSONException e) {
                    ptzToolView.controller.presetFlag = false;
                }
            } else {
                ptzToolView.controller.presetFlag = false;
            }
        } else {
            String message;
            try {
                message = Utils.getApp().getString(R.string.IDS_REQUEST_FAILED);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                // If the string lookup fails, the fallback text is the resource id's number.
                message = String.valueOf(R.string.IDS_REQUEST_FAILED);
            }
            ToastUtils.showLong(message);
            liveFragment.hidePtzView();
        }
    }
    public PtzCapabilityCallback(LiveFragment liveFragment) {
        this.fragment = liveFragment;
    }
}
