/*
 * Toggles either the floodlight mode or the audio alarm switch of one channel. Each subscription
 * reads the channel's parameter block with message 715 from the device's native handle, flips one
 * value, sets OperBtn and writes the whole block back with the same message and channel. It then
 * emits a single mapped result code and completes.
 */
package app.camera.control;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class FloodlightAlarmParamTask implements ObservableOnSubscribe<RSDefine.RSErrorCode> {
    public final RSChannel channel;
    public final boolean toggleFloodlight;

    public FloodlightAlarmParamTask( RSChannel channel, boolean toggleFloodlight) {
        this.channel = channel;
        this.toggleFloodlight = toggleFloodlight;
    }

    @Override
    public void subscribe(final ObservableEmitter<RSDefine.RSErrorCode> emitter) throws JSONException {
        JSONObject getValJson = new JSONObject();
        getValJson.put("message", 715);
        getValJson.put("type", channel.model.channelNO);
        String val = JniHandler.rs_query_param(channel.device.session.deviceHandle, getValJson.toString());
        JSONObject retVal = new JSONObject(val);
        // Both values are read whichever branch runs; get throws JSONException if either key is
        // missing, and the cast fails if the device returns another type.
        Integer audioAlarmSwitch = (Integer) retVal.get("AudioAlarmSwitch");
        Integer floodLightModeSwitch = (Integer) retVal.get("FloodLightMode");
        if (toggleFloodlight) {
            // Zero becomes 1 and any other value becomes 0, so a mode of 2 is written back as 0;
            // OperBtn is 2 in this branch and 1 in the audio branch.
            retVal.put("FloodLightMode", floodLightModeSwitch == 0 ? 1 : 0);
            retVal.put("OperBtn", 2);
        } else {
            retVal.put("AudioAlarmSwitch", audioAlarmSwitch == 0 ? 1 : 0);
            retVal.put("OperBtn", 1);
        }
        JSONObject setValJson = new JSONObject();
        setValJson.put("message", 715);
        setValJson.put("type", channel.model.channelNO);
        RSDefine.RSErrorCode resultCode = RSDefine.RSErrorCode.fromCode(
                JniHandler.rs_set_param(channel.device.session.deviceHandle, setValJson.toString(), retVal.toString()));
        // A failure code from the native call is still emitted through onNext, not as an error.
        emitter.onNext(resultCode);
        emitter.onComplete();
    }
}
