/*
 * Drives recording and still capture on a native handle by building small JSON parameter strings
 * and passing them, with the handle, to the native layer. Every call returns rs_fail without any
 * native call while handle is still zero, so a caller must store a handle before using it.
 */
package app.camera.control;

import app.playback.control.PlaybackControl;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRecorder implements PlaybackControl {
    /**
     * Zero means unset; nothing in this class assigns it, so the handle has to be stored here from
     * outside.
     */
    public long  handle = 0;

    // Start video recording into the given video and picture files
    @Override
    public RSDefine.RSErrorCode execute(String videoFilepath, String pictureFilepath) throws JSONException {
        if (handle != 0) {
            JSONObject paramJson = new JSONObject();
            paramJson.put("file name", videoFilepath);
            paramJson.put("picture name", pictureFilepath);
            // Both file names go in one JSON object, and the native return code is mapped to an
            // RSErrorCode through fromCode.
            return RSDefine.RSErrorCode.fromCode(
                    JniHandler.rs_start_record(handle, paramJson.toString()));
        } else {
            return RSDefine.RSErrorCode.rs_fail;
        }
    }

    // Stop video recording
    @Override
    public RSDefine.RSErrorCode checkState() {
        if (handle != 0) {
            // Despite its name, this ends recording on the handle and returns the mapped native
            // result.
            return RSDefine.RSErrorCode.fromCode(
                    JniHandler.rs_stop_record(handle));
        } else {
            return RSDefine.RSErrorCode.rs_fail;
        }
    }

    // Capture a picture into the given file
    public RSDefine.RSErrorCode capturePicture(String filepath) throws JSONException {
        if (handle != 0) {
            JSONObject paramJson = new JSONObject();
            // Only the picture name is sent, so this call uses no video file.
            paramJson.put("picture name", filepath);
            return RSDefine.RSErrorCode.fromCode(
                    JniHandler.rs_capture_picture(handle, paramJson.toString()));
        } else {
            return RSDefine.RSErrorCode.rs_fail;
        }
    }
}
