/*
 * Holds the state of one remote playback cell: observable texts and visibility flags bound to its
 * view, the current search request in playbackState, and the player and day search it drives.
 * startPlaybackWith stops earlier playback, checks that the channel's device is online and allows
 * playback, then starts a day search. When a network frame arrives, PlaybackCallback attaches a
 * pooled OpenGL surface, shows the speed, time, channel and controls, and polls the time every 500
 * ms. stopPlayback saves the player's current time into the request before releasing the player
 * and the search, so a restart resumes there. playbackState.enabled records whether this cell
 * wants sound.
 */
package app.playback.devicemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ObservableField;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackVideoView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import app.camera.control.RecordController;
import app.gl.pool.OpenGLViewPool;
import app.gl.pool.SurfaceState;
import app.playback.search.DaySearch;
import app.playback.search.ErrorLogConsumer;
import app.playback.search.PlaybackManager;
import app.playback.search.PlaybackTimeUpdater;
import app.playback.search.SearchInfo;
import app.playback.search.SearchRequest;
import app.playback.search.SearchStatus;
import ui.timebar.model.TimeSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlaybackViewModel {
    public final Context context;
    public final ViewFlags flags;

    public ObservableField<String> titleText = new ObservableField<>();
    public ObservableField<String> speedText = new ObservableField<>("");
    public ObservableField<String> timeText = new ObservableField<>("");
    public ObservableField<ObservableField<String>> subtitleText = new ObservableField<>();
    public NavigationListener navigationListener;
    public final SearchStatus playbackState = new SearchStatus();
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Time spans of found recordings; cleared when a day search finds none.
     */
    public final ArrayList<TimeSpan> recordList = new ArrayList<>();
    /**
     * Gets each time tick after this cell's own time text is updated. The adapter sets it when
     * this cell becomes current and clears it when the cell loses focus.
     */
    public PlaybackManager.TimeListener externalListener;
    public DaySearch daySearch;

    /**
     * release() sets this back to null; each use in this class checks for null first.
     */
    public PlaybackManager player;
    /**
     * Cast to RemotePlaybackVideoView for surface handling; release() and restart() need it to be
     * set before they run.
     */
    public SettingCallback videoHost;
    /**
     * Kept so refreshPlaybackInfo can start again with the same listener.
     */
    public PlayerStateListener pendingCallback;

    public PlaybackViewModel(Context context) {
        this.context = context;
        flags = new ViewFlags();
    }
    /**
     * Visibility of each overlay as View constants; every flag starts as GONE.
     */
    public static class ViewFlags {

        public final ObservableField<Integer> loadingVisible;
        public final ObservableField<Integer> titleVisible;
        public final ObservableField<Integer> progressVisible;
        public final ObservableField<Integer> soundVisible;
        public final ObservableField<Integer> speedVisible;
        public final ObservableField<Integer> controlsVisible;
        public final ObservableField<Integer> timeVisible;
        public final ObservableField<Integer> subtitleVisible;

        public ViewFlags() {
            loadingVisible = new ObservableField<>(View.GONE);
            titleVisible = new ObservableField<>(View.GONE);
            progressVisible = new ObservableField<>(View.GONE);
            soundVisible = new ObservableField<>(View.GONE);
            speedVisible = new ObservableField<>(View.GONE);
            controlsVisible = new ObservableField<>(View.GONE);
            timeVisible = new ObservableField<>(View.GONE);
            subtitleVisible = new ObservableField<>(View.GONE);
        }
    }

    // 定义接口回调
    public interface PlayerStateListener {
    }

    public interface NavigationListener {
    }

    public PlaybackManager.SearchCallback streamCallback = new SearchResultListener();

    /**
     * Play-mode changes of a sync playback reach this view model through viewModel.
     */
    public class SearchResultListener implements PlaybackManager.SearchCallback {
        public final PlaybackViewModel viewModel = PlaybackViewModel.this;
    }

    // 内部播放监听器
    public RecordController.StatusCallback renderListener = new PlaybackCallback();

    /**
     * The playback status callback (PlaybackStatusHandler): viewModel is this view model.
     */
    public class PlaybackCallback implements RecordController.StatusCallback {
        public final PlaybackViewModel viewModel = PlaybackViewModel.this;

        /**
         * When a network frame arrives, binds a surface, stores the playback id on its renderer,
         * shows the labels, chooses whether controls are visible, restarts time polling and
         * reopens sound if this cell had it on.
         */
        public void onNetworkFrame() {
            if (player == null) {
                return;
            }
            long playbackId = player.getPlaybackId();
            // 启动渲染显示
            RemotePlaybackVideoView view = (RemotePlaybackVideoView) videoHost;
            Log.d("RemotePlaybackVideoView", "***************************    startVideoViewerRender ");
            // After recycling, the surface is taken from the view or, if it has none, from
            // OpenGLViewPool. It is detached from any former parent and added at index 0, filling
            // the cell, so the overlays are drawn on top.
            view.recycleSurfaceView();
            OpenGLSurfaceView surfaceView = view.surfaceView;
            if (surfaceView == null) {
                if (surfaceView == null) {
                    surfaceView = OpenGLViewPool.obtain(view.getContext());
                }
                view.surfaceView = surfaceView;
                if (surfaceView.getParent() != null) {
                    ((ViewGroup) view.surfaceView.getParent()).removeView(view.surfaceView);
                }
                view.surfaceView.setAlpha(1.0F);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                view.addView(view.surfaceView, 0, params);
            }
            OpenGLSurfaceView currentSurface = view.surfaceView;
            SurfaceState state = currentSurface.renderer;
            if (state != null) {
                // The playback id is stored in the renderer's lastDrawTime; an id of 0 also hides
                // the surface on the next line.
                state.lastDrawTime = playbackId;
            }
            currentSurface.setVisibility(playbackId != 0L ? View.VISIBLE : View.GONE);
            setTitle("", View.GONE); // 隐藏标题
            setLoadingVisible(View.GONE); // 隐藏加载图标
            setSpeedLabel(playbackState.mode, View.VISIBLE); // 显示速度标签
            setTimeText("", View.VISIBLE); // 显示时间标签
            setSubtitle(playbackState.request.channel.channelName, View.VISIBLE);
            SearchInfo request = playbackState.request;
            if (request == null) {
                setControlsVisible(View.GONE);
            } else {
                RSChannel channel = request.channel;
                if (channel == null) {
                    setControlsVisible(View.GONE);
                } else {
                    RSDevice device = channel.device;
                    if (device == null) {
                        setControlsVisible(View.GONE);
                    } else if (!device.hasControlBit()) {
                        setControlsVisible(View.GONE);
                    } else {
                        setControlsVisible(View.VISIBLE);
                    }
                }
            }
            if (player != null) {
                // The old poll is stopped before a new timer is made, so ticks from two timers do
                // not mix.
                player.stopGetTime();
            }
            // 每 500 毫秒轮询一次播放时间
            if (player != null && playbackState.request != null) {
                player.timeListener = new PlaybackTextListener(PlaybackViewModel.this);
                // Ticks every 500 ms on the computation scheduler and is observed on the main
                // thread, where the bound fields are updated; errors go to ErrorLogConsumer.
                player.timer = Observable.interval(500L, 500L, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new PlaybackTimeUpdater(player), ErrorLogConsumer.INSTANCE);
            }
            // 打开音频
            if (playbackState.enabled) {
                openSound();
            }
        }
    }

    /**
     * With a player, its current time is saved as the request's begin time; with none, the request
     * keeps its old time. Then the player and searches are released and every overlay is hidden.
     */
    public void stopPlayback() {
        if (player != null) {
            SearchInfo request = playbackState.request;
            if (request != null) {
                String timeText = player.getCurrentTime();
                request.beginTime = timeText;
            }
        }
        release();
        resetViews();
    }

    // 关闭声音
    public RSDefine.RSErrorCode play() {
        playbackState.enabled = false;
        flags.soundVisible.set(View.GONE);
        if (player == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        return player.closeSound();
    }

    /**
     * Stops whatever ran before, then checks the request in turn. With no request it logs and
     * returns. An offline or missing device shows the offline title. A failed isAbilitySupported
     * check on the playback ability names shows the no-permission title. Only after both checks
     * pass does it show loading and start a day search, handled by DaySearchCallback.
     */
    public final void startPlaybackWith(PlayerStateListener listener) {
        this.pendingCallback = listener;
        boolean valid = false;
        stopPlayback();
        SearchInfo request = playbackState.request;
        if (request == null) {
            Log.e("Message", "PlaybackInfo is null!");
            return;
        }
        if (request != null && request.channel != null && request.channel.device != null && request.channel.device.online.get()) {
            valid = true;
        }
        if (!valid) {
            setTitle(DallaTiaApplication.instance.getResources().getString(R.string.PLAYBACK_CHANNEL_OFFLINE), View.VISIBLE);
            return;
        }
        valid = false;
        if (request != null && request.channel != null && request.channel.device.online.get()) {
            RSChannel checker = request.channel;
            valid = checker.isAbilitySupported("UserPlayBack",
                    "PlayBackChannel",
                    "PlayBackChannel_EX");
        }
        if (!valid) {
            setTitle(DallaTiaApplication.instance.getResources().getString(R.string.PLAYBACK_CHANNEL_NO_PERMISSION), View.VISIBLE);
            return;
        }

        loading = false;
        started = true;
        setLoadingVisible(View.VISIBLE);
        daySearch = new DaySearch();
        // The DaySearch is kept in a field so release() can stop it if playback stops before the
        // search ends.
        daySearch.startDaySearch(playbackState.request, true, new DaySearchCallback());
    }

    /**
     * The day search listener (DaySearchHandler): viewModel is this view model.
     */
    public class DaySearchCallback implements DaySearch.DaySearchListener {
        public final PlaybackViewModel viewModel = PlaybackViewModel.this;

        /**
         * With no recording found, the cell is blanked and shows the no-video title. If
         * navigationListener is set, the host's time bar and menu are also refreshed.
         */
        public void onSearchFinished(SearchInfo info) { // 当没有找到录像时
            recordList.clear();
            resetViews();
            setTitle(DallaTiaApplication.instance.getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_NOVIDEO), View.VISIBLE);
            if (navigationListener != null) {
                ((PlaybackChannelListener) navigationListener).fragment.updateTimeBar();
                ((PlaybackChannelListener) navigationListener).fragment.refreshMenu();
            }
        }
    }

    public boolean started;
    public boolean loading;

    /**
     * Pauses rather than stops: the player and its request stay, while sound, time polling and the
     * surface are released and the overlays hidden. With no player nothing happens.
     */
    public final void restart() {
        if (player == null) {
            return;
        }
        player.pausePlayback();
        player.closeSound();
        player.stopGetTime();
        ((RemotePlaybackVideoView) videoHost).recycleSurfaceView();
        resetViews();
    }

    /**
     * Builds a new SearchRequest, copying the fields one by one, so a later change to the copy's
     * beginTime leaves the source alone; the channel object stays shared. timeText and active set
     * the sync begin time and sync flag. A null source gives null.
     */
    public final SearchRequest copyPlaybackInfo(SearchInfo rawInfo, String timeText, boolean active) {
        if (rawInfo == null) {
            return null;
        }
        // 原始搜索信息
        SearchRequest rs = new SearchRequest();
        rs.date = rawInfo.date;
        rs.beginTime = rawInfo.beginTime;
        rs.endTime = rawInfo.endTime;
        rs.active = rawInfo.active;
        rs.recordType = rawInfo.recordType;
        rs.channel = rawInfo.channel;
        rs.streamType = rawInfo.streamType;

        // 同步搜索信息
        rs.syncBeginTime = timeText;
        rs.syncPlay = active;
        return rs;
    }

    // 刷新当前的播放信息
    public final void refreshPlaybackInfo() {
        // Rebuilds the request from itself, which keeps the begin time last written by the time
        // ticks. The sync begin time is kept only when syncPlay is set. The cast needs a
        // SearchRequest, which copyPlaybackInfo always builds.
        SearchRequest playbackInfo = (SearchRequest) playbackState.request;
        if (playbackInfo.syncPlay) {
            String timeText = playbackInfo.syncBeginTime;
            boolean active = playbackInfo.syncPlay;
            playbackState.request = copyPlaybackInfo(playbackInfo, timeText, active);
            startPlaybackWith(pendingCallback);
        } else {
            playbackState.request = copyPlaybackInfo(playbackInfo, null, false);
            startPlaybackWith(pendingCallback);
        }
    }

    /**
     * Stops both day and month searches and the player, recycles the surface, then drops both
     * references so later calls see no player and no search.
     */
    public final void release() {
        if (daySearch != null) {
            daySearch.stopDaySearch();
            daySearch.stopMonthSearch();
        }
        if (player != null) {
            player.stopPlayback();
        }
        ((RemotePlaybackVideoView) videoHost).recycleSurfaceView();
        daySearch = null;
        player = null;
    }

    /**
     * Hides every overlay and clears the title, speed and time; the subtitle gets a new empty
     * field.
     */
    public void resetViews() {
        setTitle("", View.GONE);
        setLoadingVisible(View.GONE);
        setControlsVisible(View.GONE);
        setSpeedLabel("", View.GONE);
        setTimeText("", View.GONE);
        setSubtitle(new ObservableField<>(""), View.GONE);
        flags.soundVisible.set(View.GONE);
        flags.progressVisible.set(View.GONE);
    }

    public final void setTitle(String message, int visibility) {
        // set compares references, so only a different String instance notifies, even if the text
        // is equal.
        titleText.set(message);
        flags.titleVisible.set(visibility);
    }

    /**
     * Shows or hides the rendering of this cell (PlaybackStatusHandler: shown once the stream is
     * open, hidden on an error status).
     */
    public static void setRenderState(PlaybackViewModel viewModel, int visibility) {
        viewModel.flags.progressVisible.set(visibility);
    }

    /**
     * A seek on the time bar that failed: playback starts again from the request's begin time,
     * the last time shown.
     */
    public void handleSeekFailure() {
        refreshPlaybackInfo();
    }

    public final void setLoadingVisible(int visibility) {
        flags.loadingVisible.set(visibility);
    }

    public final void setControlsVisible(int visibility) {
        flags.controlsVisible.set(visibility);
    }

    public final void setSubtitle(ObservableField<String> subtitle, int visibility) {
        subtitleText.set(subtitle);
        flags.subtitleVisible.set(visibility);
    }

    /**
     * Maps a mode name to a short label: "4 times slower" gives "1/4" and "8 times faster" gives
     * "x8". An unknown mode gives an empty label. A null mode throws, because equals is called on
     * it.
     */
    public final void setSpeedLabel(String mode, int visibility) {
        String speedLabel = "";
        if (mode.equals("normal")) {
            speedLabel = "x1";
        } else if (mode.equals("pause")) {
            speedLabel = "pause";
        } else if (mode.equals("single frame")) {
            speedLabel = "SingleFrame";
        } else if (mode.equals("16 times slower")) {
            speedLabel = "1/16";
        } else if (mode.equals("8 times slower")) {
            speedLabel = "1/8";
        } else if (mode.equals("4 times slower")) {
            speedLabel = "1/4";
        } else if (mode.equals("2 times slower")) {
            speedLabel = "1/2";
        } else if (mode.equals("2 times faster")) {
            speedLabel = "x2";
        } else if (mode.equals("4 times faster")) {
            speedLabel = "x4";
        } else if (mode.equals("8 times faster")) {
            speedLabel = "x8";
        } else if (mode.equals("16 times faster")) {
            speedLabel = "x16";
        }
        speedText.set(speedLabel);
        flags.speedVisible.set(visibility);
    }

    public RSDefine.StreamType getStreamType() {
        SearchInfo playbackInfo = playbackState.request;
        // With no request, the main stream is reported.
        return playbackInfo == null ? RSDefine.StreamType.MainStream : playbackInfo.streamType;
    }

    /**
     * False if the request, channel or device is missing; otherwise the device's user right at the
     * given index decides.
     */
    public boolean isChannelAbilitySupported(int abilityIdx) {
        SearchInfo playbackInfo = playbackState.request;
        if (playbackInfo == null) {
            return false;
        }
        RSChannel channel = playbackInfo.channel;
        if (channel == null) {
            return false;
        }
        RSDevice device = channel.device;
        if (device == null) {
            return false;
        }
        return device.hasUserRight(abilityIdx);
    }

    /**
     * Reports the player's loading flag, and false when there is no player.
     */
    public boolean isRendering() {
        if (player == null) {
            return false;
        }
        return player.loading.get();
    }

    public final void setTimeText(String text, int visibility) {
        timeText.set(text);
        flags.timeVisible.set(visibility);
    }

    /**
     * Closes the sound first, then sets enabled back to true, so the cell keeps wanting sound even
     * when opening fails. Only a playing player with a non-zero handle is asked to open it, and
     * soundOn and the icon follow the result.
     */
    public RSDefine.RSErrorCode openSound() {
        RSDefine.RSErrorCode success = RSDefine.RSErrorCode.rs_success;
        RSDefine.RSErrorCode code = RSDefine.RSErrorCode.rs_fail;

        // 先关闭声音
        play();

        // 标记使用
        playbackState.enabled = true;

        // When nothing plays yet, enabled stays true, so onNetworkFrame opens the sound once the
        // stream arrives.
        if (player == null || !player.isPlaying()) {
            flags.soundVisible.set(View.GONE);
            return code;
        }

        // 真实打开
        if (player.playbackHandle != null && player.isPlaying()) {
            long handle = player.playbackHandle.handle;
            if (handle != 0L) {
                code = RSDefine.RSErrorCode.fromCode(JniHandler.rs_open_sound(handle));
            }
            boolean isOn = code == success;
            player.soundOn.set(isOn);
        }

        // 显示声音提示
        if (code == success) {
            flags.soundVisible.set(View.VISIBLE);
        } else {
            flags.soundVisible.set(View.GONE);
        }
        return code;
    }
}
