/*
 * Drives the playback grid. updateList turns a channel list and a day into one SearchInfo per
 * channel and loads them into the PlaybackFragment's pager adapter. The other methods each apply
 * one user command to a single cell's PlaybackViewModel and its PlaybackManager. Speed, pause and
 * single-frame commands all funnel through setPlayMode, which sends the mode to the player and
 * stores the player's answer in the cell's playback state. The stored sync playback setting sets
 * the adapter's searchEnabled flag and is flipped by setSyncMode. Seeks choose their native handle
 * from the player's own syncMode. Wherever the view is used it is cast to PlaybackFragment, so the
 * view passed in must be one.
 */
package app.playback.presenter;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import app.camera.control.CaptureRecorder;
import app.camera.control.PlaybackRegistry;
import app.camera.control.RecordController;
import app.config.AppConfig;
import app.core.AppPaths;
import app.core.FileRequestTracker;
import app.db.migration.ApiRequests;
import app.playback.contract.PlaybackListView;
import app.playback.contract.PlaybackView;
import app.playback.devicemenu.PlaybackFragment;
import app.playback.devicemenu.PlaybackHost;
import app.playback.devicemenu.PlaybackPagerAdapter;
import app.playback.devicemenu.PlaybackViewModel;
import app.playback.search.PlaybackManager;
import app.playback.search.SearchInfo;
import ui.timebar.model.TimeSpan;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;

import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class PlaybackListPresenter implements PlaybackListView {

    public PlaybackView view;

    public PlaybackListPresenter(PlaybackView playbackView) {
        this.view = playbackView;
    }


    /**
     * Builds a whole-day search per channel and replaces the adapter's page contents with them. A
     * null or empty list clears the adapter and leaves a single-cell layout.
     */
    public void updateList(List<RSChannel> rsChannels, String date) {
        // A null list is treated as empty.
        int size = rsChannels == null ? 0 : rsChannels.size();

        // the search ends at the last second of the given day
        String endTime = "";
        // The date is split at spaces and the time part is replaced. For example, "D 08:00:00"
        // gives the end time "D 23:59:59". A null date, an empty date, or a date without a space
        // leaves the end time empty.
        if (!TextUtils.isEmpty(date)) {
            String[] split = date.split(" ");
            if (split.length >= 2) {
                String timeStr = "23:59:59";
                split[1] = timeStr;
                endTime = split[0] + " " + split[1];
            }
        }

        List<SearchInfo> searchInfoList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SearchInfo searchInfo = new SearchInfo();
            searchInfo.channel = rsChannels.get(i);
            searchInfo.date = date;
            searchInfo.beginTime = date;
            searchInfo.endTime = endTime;
            // -1 asks for every record type.
            searchInfo.recordType = -1;
            RSChannel channel = rsChannels.get(i);

            // The stream type stays null when the channel or its device is missing. Otherwise it
            // is SubStream when the device's page control is on, and MainStream when it is off.
            RSDefine.StreamType streamType = null;
            if (channel != null) {
                RSDevice device = channel.device;
                if (device != null) {
                    streamType = RSDefine.StreamType.SubStream;
                    if (!device.getPageControl()) {
                        streamType = RSDefine.StreamType.MainStream;
                    }
                }
            }
            searchInfo.streamType = streamType;
            searchInfoList.add(searchInfo);
        }

        if (view != null) {

            boolean support = ApiRequests.isSyncPlayback(DallaTiaApplication.instance);
            PlaybackFragment fragment = (PlaybackFragment) view;
            PlaybackPagerAdapter adapter = fragment.gridAdapter;
            // Without an adapter nothing is loaded.
            if (adapter != null) {
                adapter.searchEnabled = support;
                adapter.refreshItems();
                // The adapter's infos are replaced wholesale, keyed by list position 0 to n-1 in
                // channel order.
                adapter.playbackInfos.clear();
                int count = searchInfoList.size();
                for (int i = 0; i < count; i++) {
                    adapter.playbackInfos.put(i, searchInfoList.get(i));
                }
                // The grid restarts at its first page and first cell.
                adapter.currentPage = 0;
                adapter.currentIndex = 0;
                ArrayMap<Integer, SearchInfo> searchInfos = adapter.playbackInfos;
                int infoCount = searchInfos != null ? searchInfos.size() : 0;
                String tag = AppConfig.tag;
                // several channels are shown in a four-way split
                adapter.setDisplayCount(infoCount > 1 ? 4 : 1);
                PlaybackHost host = adapter.host;
                if (host != null) {
                    PlaybackFragment hostFragment = (PlaybackFragment) host;
                }
                // Observers of the adapter are told to redraw after all fields are set.
                fragment.gridAdapter.observable.notifyChanged();
            }

        }

    }


    /**
     * A null view model does nothing, not even the menu refresh. With the sound setting on, sound is
     * opened instead of playback being started.
     */
    public void applyLayout(PlaybackViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        if (ApiRequests.isAudioOpen(DallaTiaApplication.instance)) {
            viewModel.openSound();
        } else {
            viewModel.play();
        }

        // The menu is refreshed after the playback call so it reflects the new state.
        if (view != null) {
            ((PlaybackFragment) view).refreshMenu();
        }
    }


    /**
     * Changes the stream type of the cell's current search. Nothing happens when the type is
     * unchanged or the cell has no search request; otherwise the request is updated and the view
     * model refreshes its playback info.
     */
    public void setStreamType(PlaybackViewModel viewModel, RSDefine.StreamType streamType) {
        if (viewModel == null) {
            return;
        }

        if (streamType != viewModel.getStreamType()) {
            SearchInfo searchInfo = viewModel.playbackState.request;
            if (searchInfo != null) {
                searchInfo.streamType = streamType;
                viewModel.refreshPlaybackInfo();
            }
        }
    }

    /**
     * Seeks the cell's playback to a time of the time bar (its cursor after a drag or key steps).
     */
    public void onSeekTime(PlaybackViewModel viewModel, long time) {
        if (viewModel != null) {
            // The code starts as rs_fail, so every branch that does not reach a native seek counts
            // as a failure and triggers handleSeekFailure.
            RSDefine.RSErrorCode errorCode = RSDefine.RSErrorCode.rs_fail;
            if (viewModel.player != null && viewModel.playbackState.request != null && viewModel.playbackState.request.channel != null) {
                List<TimeSpan> recordList = viewModel.recordList;
                // Only the end of the last recorded span is checked. A time at or past that end is
                // not sent and is handled as a failed seek.
                TimeSpan lastSpan = recordList.get(recordList.size() - 1);
                if (lastSpan != null) {
                    // seek only inside the recorded range
                    if (time < lastSpan.endTime) {
                        PlaybackManager manager = viewModel.player;
                        // The player's sync mode picks the handle: the shared PlaybackRegistry
                        // handle in sync mode, or this cell's session handle otherwise.
                        boolean isSync = manager.syncMode;
                        // A player that is not playing is not seeked, which again leads to the
                        // failure handling.
                        if (manager.playing.get().booleanValue()) {
                            // The native seek takes the time as "yyyy-MM-dd HH:mm:ss" text,
                            // formatted with the English locale.
                            String timeText = TimeUtils.millis2String(time,
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                            if (isSync) {
                                long handle = PlaybackRegistry.instance.handle;
                                // A zero handle means no native session, so the code stays
                                // rs_fail.
                                if (handle != 0L) {
                                    errorCode = RSDefine.RSErrorCode.fromCode(JniHandler.rs_seek_by_time(handle, timeText));
                                }
                            } else {
                                RecordController session = manager.playbackHandle;
                                if (session != null) {
                                    String message = "*****************dragSeekByTime:  " + timeText;
                                    Log.e("RSPlayback", message);
                                    long sessionHandle = session.handle;
                                    if (sessionHandle != 0L) {
                                        errorCode = RSDefine.RSErrorCode.fromCode(JniHandler.rs_seek_by_time(sessionHandle,
                                                timeText));
                                    }
                                }
                            }
                        }
                    }
                    if (RSDefine.RSErrorCode.rs_success != errorCode) {
                        viewModel.handleSeekFailure();
                    }
                    // The resulting code is logged for every seek that got past the record list
                    // check, successful or not.
                    String message = "********************rsErrorCode:  " + errorCode;
                    Log.e("TAG", message);
                }
            }
        }
    }

    /**
     * Snapshot of the cell's playback (user right 8, as in live) into the image folder; the file
     * is listed in Files.
     */
    public void captureImage(PlaybackViewModel viewModel) {
        // Nothing happens unless the cell has a player with a playback handle and is playing.
        if (viewModel == null || viewModel.player == null || viewModel.player.playbackHandle == null || !viewModel.player.isPlaying()) {
            return;
        }
        if (!viewModel.isChannelAbilitySupported(8)) {
            ToastUtils.showShort(R.string.IDS_NOPERMISSION);
            return;
        }
        // The first path built for the channel's IMAGE folder is where the snapshot is written.
        String filePath = AppPaths.buildFilePaths(viewModel.playbackState.request.channel, "IMAGE")[0];
        CaptureRecorder recorder = new CaptureRecorder();
        // The snapshot is taken from the cell's native playback handle.
        recorder.handle = viewModel.player.playbackHandle.handle;
        // A JSONException during the capture leaves rs_fail, so the user sees the capture error
        // message.
        RSDefine.RSErrorCode errorCode = RSDefine.RSErrorCode.rs_fail;
        try {
            errorCode = recorder.capturePicture(filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (errorCode == RSDefine.RSErrorCode.rs_success) {
            ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
            // Insertion at index 0 keeps the shared list newest first, the same order
            // FileLoadCallback sorts it into.
            FileManagerRepository.INSTANCE.fileItems.add(0, new FileItemData(filePath));
        } else {
            ToastUtils.showShort(R.string.LIVE_CAPTURE_ERROR);
        }
    }

    /**
     * Starts a record clip of the cell's playback (user right 7, as in live), or stops the one
     * running; a stopped clip is listed in Files. The player's loading flag marks the recording.
     */
    public void captureVideo(PlaybackViewModel viewModel) {
        if (viewModel == null || viewModel.player == null || viewModel.player.playbackHandle == null || !viewModel.player.isPlaying()) {
            return;
        }
        if (!viewModel.isChannelAbilitySupported(7)) {
            ToastUtils.showShort(R.string.IDS_NOPERMISSION);
            return;
        }
        PlaybackManager player = viewModel.player;
        // A rendering cell means a clip is being recorded, so this call stops it; otherwise a new
        // clip is started.
        if (viewModel.isRendering()) {
            // pausePlayback ends the recording and lists the file
            if (player.pausePlayback() == RSDefine.RSErrorCode.rs_success) {
                ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
            } else {
                ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
            }
        } else {
            // Both paths built for the channel's VIDEO folder are passed to the file request
            // tracker with the cell's playback handle.
            String[] filePaths = AppPaths.buildFilePaths(viewModel.playbackState.request.channel, "VIDEO");
            if (FileRequestTracker.INSTANCE.submit(player.playbackHandle, filePaths[0], filePaths[1]) == RSDefine.RSErrorCode.rs_success) {
                player.loading.set(true);
                ToastUtils.showShort(R.string.PLAYBACK_START);
            } else {
                ToastUtils.showShort(R.string.PLAYBACK_RECORD_EXCEPTION);
            }
        }
        // The menu is refreshed whichever way the recording went.
        if (view != null) {
            ((PlaybackFragment) view).refreshMenu();
        }
    }

    /**
     * Play speeds from slowest to fastest; the faster and slower items step through them.
     */
    public static final String[] PLAY_SPEEDS = {"16 times slower", "8 times slower", "4 times slower", "2 times slower",
            "normal", "2 times faster", "4 times faster", "8 times faster", "16 times faster"};

    /**
     * One step faster, capped at 16 times faster.
     */
    public void fastForward(PlaybackViewModel viewModel) {
        changeSpeed(viewModel, 1);
    }

    /**
     * One step slower, capped at 16 times slower.
     */
    public void slowForward(PlaybackViewModel viewModel) {
        changeSpeed(viewModel, -1);
    }

    /**
     * One speed step from the current mode; pause and single frame count as normal.
     */
    public final void changeSpeed(PlaybackViewModel viewModel, int step) {
        if (viewModel == null) {
            return;
        }
        // Any mode not in the table, such as pause or single frame, gives -1 and is treated as
        // index 4, normal. For example, with step +1: "8 times faster" (7) goes to 8, "16 times
        // faster"; a further +1 stays at 8; "pause" goes to 5, "2 times faster".
        int index = Arrays.asList(PLAY_SPEEDS).indexOf(viewModel.playbackState.mode);
        if (index < 0) {
            index = 4;
        }
        index = Math.max(0, Math.min(PLAY_SPEEDS.length - 1, index + step));
        setPlayMode(viewModel, PLAY_SPEEDS[index]);
    }

    /**
     * Pauses a playback at normal speed; any other mode (paused, single frame, faster, slower)
     * plays on at normal speed.
     */
    public void pausePlayback(PlaybackViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        setPlayMode(viewModel, "normal".equals(viewModel.playbackState.mode) ? "pause" : "normal");
    }

    /**
     * One frame on; not offered in sync playback (the menu greys the item).
     */
    public void playSingleFrame(PlaybackViewModel viewModel) {
        // The sync setting is read again here, so a call that gets past the greyed menu item still
        // does nothing.
        if (viewModel == null || ApiRequests.isSyncPlayback(DallaTiaApplication.instance)) {
            return;
        }
        setPlayMode(viewModel, "single frame");
    }

    /**
     * Sends the mode to the cell's playback (or its sync group); on success the cell shows it.
     */
    public final void setPlayMode(PlaybackViewModel viewModel, String mode) {
        // The view model must be non-null; every caller in this class checks for null before
        // calling.
        PlaybackManager player = viewModel.player;
        if (player == null || player.playbackHandle == null || !player.isPlaying()) {
            return;
        }
        // The stored mode is the player's answer, not the requested mode. A null answer leaves the
        // cell's mode and speed label unchanged.
        String result = player.setPlayMode(mode, player.syncMode);
        if (result != null) {
            viewModel.playbackState.mode = result;
            viewModel.setSpeedLabel(result, View.VISIBLE);
        }
        // The menu is refreshed even when the player returned null, but not when the guard above
        // returned early.
        if (view != null) {
            ((PlaybackFragment) view).refreshMenu();
        }
    }

    /**
     * The record type filter of the cell (-1 all); a new type searches and plays again.
     */
    public void setRecordType(PlaybackViewModel viewModel, Integer recordType) {
        if (viewModel == null || recordType == null) {
            return;
        }
        SearchInfo searchInfo = viewModel.playbackState.request;
        // The record type is changed, and playback refreshed, only when it differs from the
        // current request's type.
        if (searchInfo != null && searchInfo.recordType != recordType) {
            searchInfo.recordType = recordType;
            viewModel.refreshPlaybackInfo();
        }
    }

    /**
     * Turns sync playback on or off (stored for the menu and the next list) and plays the page
     * again, in sync from the current cell's time when turned on.
     */
    public void setSyncMode() {
        // The flipped value is stored before the view check, so it persists even without a view
        // and is read by the next updateList.
        boolean sync = !ApiRequests.isSyncPlayback(DallaTiaApplication.instance);
        a.v.AppHelpers.putBoolean(DallaTiaApplication.instance, "configSyncPlayback", sync);
        if (view == null) {
            return;
        }
        PlaybackFragment fragment = (PlaybackFragment) view;
        PlaybackPagerAdapter adapter = fragment.gridAdapter;
        if (adapter != null) {
            // The adapter is reset, given the new searchEnabled value, and keyed to the current
            // cell's begin time. That key is null when there is no current cell or request. The
            // adapter then reloads the page it was showing.
            adapter.refreshItems();
            adapter.searchEnabled = sync;
            PlaybackViewModel current = fragment.currentChannel;
            adapter.searchKey = current != null && current.playbackState.request != null ? current.playbackState.request.beginTime : null;
            adapter.loadPageItems(adapter.currentPage);
        }
        fragment.refreshMenu();
    }

}
