/*
 * Contract for running a named command with a string parameter, and for checking state, each
 * returning an SDK error code.
 */
package app.playback.control;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import org.json.JSONException;

public interface PlaybackControl {
    RSDefine.RSErrorCode execute(String command, String param) throws JSONException;

    RSDefine.RSErrorCode checkState();
}
