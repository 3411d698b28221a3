/*
 * Controls recording on a native handle and forwards status text to PlaybackStatusHandler. execute
 * starts recording with a JSON of video and picture file names, and checkState stops it; both
 * return rs_fail while handle is zero. The listener wraps each status string in a one-item
 * Observable subscribed to a new handler bound to this controller.
 */
package app.camera.control;

import app.playback.control.PlaybackControl;
import app.net.callback.AbstractTextSink;
import app.net.callback.TextSink;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordController implements PlaybackControl {
    public interface StatusCallback {}

    public long    handle = 0;
    /**
     * Left null until a caller sets it; the status handler skips view work while it is null and
     * otherwise casts it to PlaybackViewModel.PlaybackCallback.
     */
    public RecordController.StatusCallback callback = null;

    /**
     * subscribeOn schedules each subscription on the Android main thread, so the handler's view
     * changes run there rather than on the thread that writes.
     */
    public TextSink listener = new AbstractTextSink() {
        @Override
        public void write(String item) {
            // A null status item throws NullPointerException here, before anything is handed on.
            // Pass the status message on to the status handler
            Observable.just(item)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaybackStatusHandler(RecordController.this));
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
        // Ends recording and returns rs_fail without a native call while no handle is set.
        if (handle != 0) {
            return RSDefine.RSErrorCode.fromCode(
                    JniHandler.rs_stop_record(handle));
        } else {
            return RSDefine.RSErrorCode.rs_fail;
        }
    }
}
