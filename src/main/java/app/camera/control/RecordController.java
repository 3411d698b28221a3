package app.camera.control;

import app.playback.control.PlaybackControl;
import app.db.migration.ApiRequests;
import app.stream.callback.StreamDataCallback;
import app.stream.callback.StreamDataCallbackAdapter;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts and stops recording on the playback handle and routes native status messages to
 * PlaybackStatusHandler.
 */
public class RecordController implements PlaybackControl {
    public interface StatusCallback {}

    /**
     * While this is 0, execute and checkState return rs_fail without any native call, and status
     * messages are ignored.
     */
    public long    handle = 0;
    public RecordController.StatusCallback callback = null;

    public StreamDataCallback listener = new StreamDataCallbackAdapter() {
        @Override
        public void write(String item) {
            // A null status item throws NullPointerException here, before anything is handed on.
            Objects.requireNonNull(item, "item is null");
            // Pass the status message on to the status handler
            ApiRequests.G(new d.a.o.e.b.j_2<String>(item))
                .i(d.a.k.a.a_2.a())
                .g(new PlaybackStatusHandler(RecordController.this), d.a.o.b.a_2.d, d.a.o.b.a_2.b, d.a.o.b.a_2.c_4);
        }
    };

    @Override
    public RSDefine.RSErrorCode execute(String videoFilepath, String pictureFilepath) throws JSONException {
        if (handle != 0) {
            JSONObject paramJson = new JSONObject();
            paramJson.put("file name", videoFilepath);
            paramJson.put("picture name", pictureFilepath);
            return RSDefine.RSErrorCode.fromCode(
                    JniHandler.rs_start_record(handle, paramJson.toString()));
        } else {
            return RSDefine.RSErrorCode.rs_fail;
        }
    }

    @Override
    public RSDefine.RSErrorCode checkState() {
        if (handle != 0) {
            return RSDefine.RSErrorCode.fromCode(
                    JniHandler.rs_stop_record(handle));
        } else {
            return RSDefine.RSErrorCode.rs_fail;
        }
    }
}
