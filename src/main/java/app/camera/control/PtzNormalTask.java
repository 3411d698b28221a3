/*
 * Sends one PTZ control command of type normal for a channel through its device's native handle.
 * Each subscription builds the JSON parameters from the fields, calls the native layer once, emits
 * the mapped result code and completes.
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

public class PtzNormalTask implements ObservableOnSubscribe<RSDefine.RSErrorCode> {
    public final RSChannel channel;
    public final String operation;
    public final String flag;
    public final int speed;

    public PtzNormalTask(RSChannel channel, String operation, String flag, int speed) {
        this.channel = channel;
        this.operation = operation;
        this.flag = flag;
        this.speed = speed;
    }

    @Override
    public void subscribe(final ObservableEmitter<RSDefine.RSErrorCode> emitter) throws JSONException {
        // The handle is read from the device's session, so a channel whose device has no session
        // throws NullPointerException before any native call.
        RSDevice device = channel.device;
        JSONObject paramJson = new JSONObject();
        paramJson.put("ptz type", "normal");
        paramJson.put("channel", channel.model.channelNO);
        // Operation and flag are passed as given without checks, and speed goes in as a JSON
        // number.
        paramJson.put("operation", operation);
        paramJson.put("flag", flag);
        paramJson.put("speed", speed);
        RSDefine.RSErrorCode resultCode = RSDefine.RSErrorCode.fromCode(
                JniHandler.rs_ptz_control(device.session.deviceHandle, paramJson.toString()));
        emitter.onNext(resultCode);
        emitter.onComplete();
    }
}
