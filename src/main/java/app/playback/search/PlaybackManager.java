/*
 * Manages one remote playback over a fixed startTime..endTime range. The native handle lives in a
 * RecordController, and observable fields expose playing, loading, sound and the current time or
 * mode. In sync mode the session belongs to the process-wide PlaybackRegistry, so time queries,
 * play modes and stopping go through the shared group handle, and the last session to stop tears
 * the group down. playModeListener is the callback stored in that registry; it forwards mode
 * strings to the view model reached through searchCallback.
 */
package app.playback.search;

import android.util.Log;

import androidx.databinding.ObservableField;

import app.camera.control.PlaybackRegistry;
import app.camera.control.RecordController;
import app.playback.devicemenu.PlaybackViewModel;
import app.core.FileRequestTracker;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackManager {

    public interface TimeListener {
        void onTimeChanged(String time);
    }

    /**
     * This interface has no methods; playModeListener casts it to
     * PlaybackViewModel.SearchResultListener to reach its view model.
     */
    public interface SearchCallback {
    }

    public final long startTime;
    public final long endTime;

    public boolean syncMode;
    public ObservableField<Boolean> playing = new ObservableField<>(false);
    public ObservableField<Boolean> loading = new ObservableField<>(false);
    public ObservableField<Boolean> soundOn = new ObservableField<>(false);
    public ObservableField<String> currentTime = new ObservableField<>("");
    /**
     * Null until playback is set up, and null again after stopPlayback.
     */
    public RecordController playbackHandle;
    public RecordController.StatusCallback listener;

    public PlaybackManager(long startTime, long endTime) {
        // An endTime equal to startTime is allowed; only an end before the start throws.
        if (endTime < startTime) {
            throw new IllegalArgumentException("播放开始时间不能大于播放结束时间！");
        }
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Each mode string is stored as currentTime and, when searchCallback is set, becomes the view
     * model's mode and speed label.
     */
    public PlaybackRegistry.DataCallback playModeListener = new PlaybackRegistry.DataCallback() {
        @Override
        public void onData(String data) {
            currentTime.set(data);
            if (searchCallback != null) {
                PlaybackViewModel model = ((PlaybackViewModel.SearchResultListener) searchCallback).viewModel;
                model.playbackState.mode = data;
                model.setSpeedLabel(data, 0);
            }
        }
    };

    public TimeListener timeListener;
    public SearchCallback searchCallback;
    /**
     * PlaybackTimeUpdater parses the getCurrentTime() text with this pattern.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * This is the polling subscription that stopGetTime disposes.
     */
    public Disposable timer;

    /**
     * Returns "" when there is no controller, null when the relevant handle is zero, and otherwise
     * the native time string. Sync mode reads the group handle instead of this session's own
     * handle.
     */
    public String getCurrentTime() {
        String time = null;
        if (syncMode) {
            long handle = PlaybackRegistry.instance.handle;
            if (handle != 0) {
                time = JniHandler.rs_get_current_time(handle);
            }
        } else {
            if (null == playbackHandle) {
                return "";
            }
            long handle = playbackHandle.handle;
            if (handle != 0) {
                time = JniHandler.rs_get_current_time(handle);
            }
        }
        return time;
    }

    public boolean isPlaying() {
        return playing.get().booleanValue();
    }

    public long getPlaybackId() {
        return null == playbackHandle ? 0 : this.playbackHandle.handle;
    }

    /**
     * Fails without a native call if sound is off or there is no controller. Otherwise soundOn is
     * cleared before the native close, even when the handle is zero.
     */
    public RSDefine.RSErrorCode closeSound() {
        if (!soundOn.get().booleanValue()) {
            Log.e("PlaybackManager", "Sound no open!");
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (null == playbackHandle) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        soundOn.set(false);
        return 0 != playbackHandle.handle ? RSDefine.RSErrorCode.fromCode(JniHandler.rs_close_sound(playbackHandle.handle)) : RSDefine.RSErrorCode.rs_fail;
    }

    /**
     * Returns mode when the native call succeeds and null otherwise. Sync mode sends {"operation
     * type": mode} to the group handle and, on success, passes mode to every non-null registered
     * callback, which updates each session's currentTime.
     */
    public final String setPlayMode(String mode, boolean isSyncPlay) {
        RSDefine.RSErrorCode retCode = RSDefine.RSErrorCode.rs_fail;
        if (isSyncPlay) {
            PlaybackRegistry controller = PlaybackRegistry.instance;
            if (0 != controller.handle) {
                JSONObject object = new JSONObject();
                try {
                    object.put("operation type", mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                retCode = RSDefine.RSErrorCode.fromCode(JniHandler.rs_set_play_mode(controller.handle, object.toString()));
            }
            if (RSDefine.RSErrorCode.rs_success == retCode) {
                for (PlaybackRegistry.DataCallback item : controller.callbacks.values()) {
                    if (null == item) {
                        continue;
                    }
                    item.onData(mode);
                }
            }
        } else {
            // Outside sync mode, the same JSON goes to this session's own handle, and no callbacks
            // are notified.
            RecordController controller = playbackHandle;

            if (0 != controller.handle) {
                JSONObject object = new JSONObject();
                try {
                    object.put("operation type", mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                com.tencent.mars.xlog.Log.e("RSPlayback", "**************** playMode: " + object);
                retCode = RSDefine.RSErrorCode.fromCode(JniHandler.rs_set_play_mode(controller.handle, object.toString()));
            }
        }
        return RSDefine.RSErrorCode.rs_success != retCode ? null : mode;
    }

    /**
     * timeListener is also dropped, so PlaybackTimeUpdater stops delivering times to it.
     */
    public void stopGetTime() {
        com.tencent.mars.xlog.Log.e("TAG", "Stop get current time!");
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        timeListener = null;
    }

    /**
     * The order is pause, close sound and stop the time poll while the controller still exists,
     * then release the native handles and reset state.
     */
    public void stopPlayback() {
        pausePlayback();
        closeSound();
        stopGetTime();

        if (syncMode) {
            PlaybackRegistry registry = PlaybackRegistry.instance;
            long id = getPlaybackId();
            // The session is removed from the native group first, then from the registry's handle
            // list and callback map.
            int retCode = JniHandler.rs_sync_playback_del_session(registry.handle, id);
            for (int i = 0; i < registry.handles.size(); i++) {

                if (id == registry.handles.get(i).longValue()) {
                    registry.handles.remove(i);
                    registry.callbacks.remove(Long.valueOf(id));
                }
            }
            // When no session remains, the group itself is stopped and the registry reset to
            // handle 0, so the next sync start builds a new group.
            if (registry.handles.size() == 0) {
                if (0 != registry.handle) {
                    JniHandler.rs_stop_playback(registry.handle);
                }
                registry.handles.clear();
                registry.callbacks.clear();
                registry.handle = 0;
            }
            RSDefine.RSErrorCode.fromCode(retCode);
            Long handle = getPlaybackId();
            PlaybackRegistry.instance.callbacks.remove(handle);
        } else {
            if (null != playbackHandle) {
                com.tencent.mars.xlog.Log.e("RSPlayback", "**************stopPlay");
                if (0 != playbackHandle.handle) {
                    JniHandler.rs_stop_playback(playbackHandle.handle);
                    playbackHandle.handle = 0;
                }
            }
        }
        // Afterwards the manager holds no handle: getPlaybackId returns 0 and playing is false.
        playbackHandle = null;
        listener = null;
        playing.set(false);
        currentTime.set("");
    }

    /**
     * Fails at once without a controller. Otherwise it clears loading and returns whatever
     * FileRequestTracker.complete returns for the controller.
     */
    public RSDefine.RSErrorCode pausePlayback() {
        if (null == playbackHandle) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        loading.set(false);
        return FileRequestTracker.INSTANCE.complete(playbackHandle);
    }

}
