/*
 * Declares one conversion from a stream type to an error code that may throw JSONException.
 */
package app.camera.control;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import org.json.JSONException;

public interface StreamErrorConverter {
    RSDefine.RSErrorCode toErrorCode(RSDefine.StreamType streamType) throws JSONException;
}
