/*
 * Sends one PTZ preset command for a channel through its device's native handle. Each subscription
 * builds the JSON from the operation and preset index, calls the native layer once, emits the
 * mapped result code and completes.
 */
package app.camera.control;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class PtzPresetTask implements ObservableOnSubscribe<RSDefine.RSErrorCode> {
    public final RSChannel channel;
    public final String operation;
    public final int index;

    public PtzPresetTask(RSChannel channel, String operation, int index) {
        this.channel = channel;
        this.operation = operation;
        this.index = index;
    }

    @Override
    public void subscribe(final ObservableEmitter<RSDefine.RSErrorCode> emitter) throws JSONException {
        RSDevice device = channel.device;
        JSONObject paramJson = new JSONObject();
        paramJson.put("ptz type", "preset");
        paramJson.put("channel", channel.model.channelNO);
        paramJson.put("operation", operation);
        // The preset index is sent as given, with no range check.
        paramJson.put("index", index);
        RSDefine.RSErrorCode resultCode = RSDefine.RSErrorCode.fromCode(
                JniHandler.rs_ptz_control(device.session.deviceHandle, paramJson.toString()));
        // A failure code from the native call is still emitted through onNext, not as an error.
        emitter.onNext(resultCode);
        emitter.onComplete();
    }
}
