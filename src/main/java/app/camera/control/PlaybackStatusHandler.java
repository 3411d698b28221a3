/*
 * Reacts to status messages that a RecordController's listener passes in, each a JSON string whose
 * status field decides how the playback view model changes. Messages are ignored while the
 * controller's handle is zero. View work happens only when the controller holds a callback, which
 * is cast to PlaybackViewModel.PlaybackCallback.
 */
package app.camera.control;

import android.text.TextUtils;
import android.view.View;

import app.db.migration.ApiRequests;
import app.playback.devicemenu.PlaybackViewModel;

import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackStatusHandler implements Consumer<Object> {

    public final RecordController controller;

    public PlaybackStatusHandler(RecordController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object obj) {
        RecordController controller = this.controller;
        // A non-JSON string or a missing status field throws JSONException, which is only printed,
        // so that message changes nothing.
        String status = (String) obj;
        if (controller.handle != 0) {
            Log.e("RSPlayback", status);
            try {
                String string = new JSONObject(status).getString("status");
                if ("network frame arrieved".equals(string)) {
                    RecordController.StatusCallback statusCallback =
                            controller.callback;
                    // The cast fails with ClassCastException for any StatusCallback that is not a
                    // PlaybackCallback.
                    if (statusCallback != null) {
                        ((PlaybackViewModel.PlaybackCallback) statusCallback).onNetworkFrame();
                    }
                } else if (status.contains("start open stream")) {
                    // Do nothing
                } else if ("open stream success".equals(string)) {
                    Log.i("RSPlayback", "===>>  Open stream successfully!");
                    RecordController.StatusCallback statusCallback =
                            controller.callback;
                    if (statusCallback != null) {
                        PlaybackViewModel.PlaybackCallback callback = ((PlaybackViewModel.PlaybackCallback) statusCallback);
                        // Once the stream opens, the title is cleared and hidden and the render
                        // area is shown.
                        callback.viewModel.setTitle("", View.GONE);
                        PlaybackViewModel.setRenderState(callback.viewModel, View.VISIBLE);
                    }
                } else if ("open stream failed".equals(string)) {
                    Log.i("RSPlayback", "===>>  Open stream failed!");
                } else if ("preivew closed".equals(string) || "record no data".equals(string)) {
                    // Do nothing here
                } else {
                    // Every other status counts as an error: the text from getErrorMessage is
                    // shown and the view model released only when that text is non-empty, but the
                    // render area is hidden either way.
                    RecordController.StatusCallback statusCallback =
                            controller.callback;
                    if (statusCallback != null) {
                        PlaybackViewModel.PlaybackCallback callback = ((PlaybackViewModel.PlaybackCallback) statusCallback);
                        String text = ApiRequests.getErrorMessage(string, callback.viewModel.context);
                        if (!TextUtils.isEmpty(text)) {
                            callback.viewModel.setTitle(text, View.VISIBLE);
                            callback.viewModel.release();
                        }
                        PlaybackViewModel.setRenderState(callback.viewModel, View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
