/*
 * Consumes the string stream of a day record search. Each JSON item becomes a RecordInfo in
 * DaySearch.records. The end marker turns the collected records into colored timebar spans and
 * starts remote playback over their range. An empty result on a non-main stream retries once on
 * the main stream; otherwise the listener is told the search finished. Playback is opened through
 * the native SDK with JSON built from the view model's SearchRequest. In sync mode the new session
 * joins the process-wide PlaybackRegistry, and starts the sync group if none is running.
 */
package app.playback.search;

import androidx.core.content.ContextCompat;

import app.camera.control.PlaybackRegistry;
import app.camera.control.RecordController;
import app.playback.devicemenu.PlaybackChannelListener;
import app.playback.devicemenu.PlaybackViewModel;
import app.db.migration.ApiRequests;
import ui.timebar.model.TimeSpan;

import com.client.satvision.tv.R;
import com.google.gson.JsonSyntaxException;
import com.dallatia.camviewplus.functions.playback.RecordInfo;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.blankj.utilcode.util.Utils;

public final class DaySearchHandler implements Consumer {
    /**
     * Each call reads the DaySearch from this sink, so it sees the records appended by earlier
     * calls.
     */
    public final DaySearch.SearchSink searchHolder;

    public DaySearchHandler(DaySearch.SearchSink searchHolder) {
        this.searchHolder = searchHolder;
    }

    @Override
    public final void accept(Object it) {
        // Every emitted item is a String: either the exact end marker or one JSON-encoded record.
        String data = (String) it;
        DaySearch daySearch = this.searchHolder.daySearch;
        if ("Day serach over".equals(data)) {
            // When the list is empty at the end, the code either retries on the main stream or
            // reports a finished search with no data.
            if (daySearch.records.isEmpty()) {
                Log.e("SearchRecordManager", "Day search no data!");
                // The flag is cleared before the retry, and its now-false value is passed to
                // startDaySearch.
                if (daySearch.searching) {
                    daySearch.searching = false;
                    SearchInfo searchInfo = daySearch.playbackInfo;
                    // No records on this stream: search again on the main stream
                    if (searchInfo != null && RSDefine.StreamType.MainStream != searchInfo.streamType) {
                        android.util.Log.e("SearchRecordManager", "@@@@@@@@@@@@@@@@@@@@@@@  \u5207\u6362\u4e3b\u7801\u6d41\u641c\u7d22!");
                        DaySearch.DaySearchListener listener = daySearch.listener;
                        SearchInfo searchInfo2 = daySearch.playbackInfo;
                        RSDefine.StreamType streamType = searchInfo2.streamType;
                        RSDefine.StreamType streamType2 = RSDefine.StreamType.MainStream;
                        ((PlaybackViewModel.DaySearchCallback) listener).viewModel.playbackState.request.streamType = streamType2;
                        // Both the view model's request and the search info switch to main stream.
                        // The retried search and the later playback JSON, which reads
                        // request.streamType, then use the same stream.
                        searchInfo2.streamType = streamType2;
                        daySearch.startDaySearch(searchInfo2, daySearch.searching, listener);
                    } else {
                        // This runs when the info is null or already on main stream: the listener
                        // gets the info, and the search stops without a retry.
                        if (daySearch.listener != null) {
                            ((PlaybackViewModel.DaySearchCallback) daySearch.listener).onSearchFinished(searchInfo);
                        }
                        daySearch.stopDaySearch();
                    }
                } else {
                    // searching was already false, as it is after a retry, so the search finishes
                    // instead of retrying again.
                    if (daySearch.listener != null) {
                        ((PlaybackViewModel.DaySearchCallback) daySearch.listener).onSearchFinished(daySearch.playbackInfo);
                    }
                    daySearch.stopDaySearch();
                }
            } else {
                Log.e("SearchRecordManager", "Day search over!");
                if (daySearch.listener != null) {
                    List<RecordInfo> list = daySearch.records;
                    // The rebuilt spans replace whatever recordList held before.
                    PlaybackViewModel viewModel = ((PlaybackViewModel.DaySearchCallback) daySearch.listener).viewModel;
                    viewModel.recordList.clear();
                    if (list != null) {
                        for (RecordInfo info : list) {
                            if (info != null) {
                                String playbackTime = info.getTime();
                                // getTime is expected in the form "start - end". Both halves are
                                // trimmed and parsed with the view model's timeFormat into epoch
                                // milliseconds.
                                String[] recordTime = playbackTime.split(" - ");
                                String startTimeString = recordTime[0].trim();
                                String endTimeString = recordTime[1].trim();
                                try {
                                    long startTime = viewModel.timeFormat.parse(startTimeString).getTime();
                                    long endTime = viewModel.timeFormat.parse(endTimeString).getTime();
                                    // The type code picks the span's color resource. 128, 512,
                                    // 1024 and 2048 share one color, 262144 reuses the color of
                                    // type 1, and any code not listed gets the "other" color.
                                    int type = info.getType();
                                    TimeSpan span;
                                    if (type == 1) {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_normal), startTime, endTime);
                                    } else if (type == 2) {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_alarm), startTime, endTime);
                                    } else if (type == 4) {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_motion), startTime, endTime);
                                    } else if (type == 8) {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_io), startTime, endTime);
                                    } else if (type == 128 || type == 512 || type == 1024 || type == 2048) {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_intell), startTime, endTime);
                                    } else if (type == 65536) {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_pir), startTime, endTime);
                                    } else if (type == 262144) {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_normal), startTime, endTime);
                                    } else if (type == 524288) {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_smart), startTime, endTime);
                                    } else {
                                        span = new TimeSpan(ContextCompat.getColor(viewModel.context, R.color.timebar_time_color_other), startTime, endTime);
                                    }
                                    viewModel.recordList.add(span);
                                } catch (ParseException e) {
                                    // A record whose times don't parse is skipped; the remaining
                                    // records still become spans.
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Once all spans are built, the fragment reached through the navigation
                        // listener redraws its timebar and menu.
                        PlaybackViewModel.NavigationListener navigationListener = viewModel.navigationListener;
                        if (navigationListener != null) {
                            PlaybackChannelListener channelListener = (PlaybackChannelListener) navigationListener;
                            channelListener.fragment.updateTimeBar();
                            channelListener.fragment.refreshMenu();
                        }
                    }
                    // Playback needs at least one parsed span. It covers the first span's start to
                    // the last span's end, in list order: spans [a,b] and [c,d] give a player over
                    // a..d. The constructor throws if that end comes before that start.
                    if (viewModel.recordList.size() != 0) {
                        TimeSpan mPlaybackBeginTimeSpan = viewModel.recordList.get(0);
                        TimeSpan mPlaybackEndTimeSpan = viewModel.recordList.get(viewModel.recordList.size() - 1);
                        PlaybackManager player = new PlaybackManager(mPlaybackBeginTimeSpan.startTime, mPlaybackEndTimeSpan.endTime);
                        viewModel.player = player;
                        SearchStatus searchStatus = viewModel.playbackState;
                        // The same "normal" label is also written into player.currentTime below.
                        searchStatus.mode = "normal";
                        SearchRequest request = searchStatus.request;
                        RecordController.StatusCallback renderListener = viewModel.renderListener;
                        RSDefine.RSErrorCode rsSuccess = RSDefine.RSErrorCode.rs_success;
                        // Start playback over the range of the found records
                        player.stopPlayback();
                        // The view model's render callback goes to both the player and the new
                        // controller; the controller's listener is what the native start receives.
                        player.listener = renderListener;
                        RecordController controller = new RecordController();
                        player.playbackHandle = controller;
                        // This stays rs_fail unless a device session exists and the native start
                        // returns a non-zero id.
                        RSDefine.RSErrorCode retCode = RSDefine.RSErrorCode.rs_fail;
                        controller.callback = player.listener;
                        if (request != null) {
                            RSChannel channel = request.channel;
                            if (channel != null) {
                                long deviceHandle = channel.device.session.deviceHandle;
                                // A zero device handle means there is no device session, so
                                // nothing is started and retCode stays rs_fail.
                                if (deviceHandle != 0L) {
                                    JSONObject playbackInfo = new JSONObject();
                                    RSDefine.StreamType streamType = request.streamType;
                                    // Sub and mobile streams map to their own labels; anything
                                    // else, including null, is sent as "main stream".
                                    String streamTypeString = streamType == RSDefine.StreamType.SubStream ? "sub stream"
                                            : streamType == RSDefine.StreamType.MobileStream ? "mobile stream" : "main stream";
                                    try {
                                        playbackInfo.put("channel", request.channel.model.channelNO);
                                        playbackInfo.put("stream type", streamTypeString);
                                        playbackInfo.put("record type",
                                                ApiRequests.recordTypeLabel(request.recordType, request.channel.device.deviceType == RSDefine.RSDeviceType.IPC));
                                        // Sync play starts from syncBeginTime instead of
                                        // beginTime; the end time is the same in both modes.
                                        playbackInfo.put("begin time", request.syncPlay ? request.syncBeginTime : request.beginTime);
                                        playbackInfo.put("end time", request.endTime);
                                        playbackInfo.put("sync play", request.syncPlay);
                                        // Hardware decode is disabled in the request exactly when
                                        // the app setting reports it as not enabled.
                                        playbackInfo.put("disable hardware decode", !ApiRequests.isHardwareDecodeEnabled(Utils.getApp()));
                                        playbackInfo.put("cached decoded frame", 10);
                                    } catch (JSONException e) {
                                        // A failed put leaves the JSON partial, and the start is
                                        // still attempted with it.
                                        e.printStackTrace();
                                    }
                                    Log.e("RSPlayback", "*********************** playbackInfo: " + playbackInfo);
                                    long playbackId = JniHandler.rs_start_remote_playback(deviceHandle,
                                            playbackInfo.toString(), controller.listener);
                                    // A non-zero id is the native playback handle. It is kept on
                                    // the controller for later calls such as rs_stop_playback and
                                    // rs_get_current_time.
                                    if (playbackId != 0L) {
                                        controller.handle = playbackId;
                                        retCode = rsSuccess;
                                    }
                                }
                            }
                        }
                        // playing is true only if the start succeeded.
                        player.playing.set(rsSuccess == retCode);
                        player.currentTime.set("normal");
                        // Because of the short-circuit, request.syncPlay is read only after a
                        // successful start, and that start needed a non-null request.
                        if (rsSuccess == retCode && request.syncPlay) {
                            player.syncMode = true;
                            PlaybackRegistry registry = PlaybackRegistry.instance;
                            // id is the controller handle just stored; it is non-zero because the
                            // start succeeded.
                            long id = player.getPlaybackId();
                            PlaybackRegistry.DataCallback playModeListener = player.playModeListener;
                            // registry.handle is the process-wide sync group handle. Zero means no
                            // group is running yet, so this session starts one from freshly
                            // cleared lists.
                            if (registry.handle == 0L) {
                                // First session: start the sync playback
                                registry.handles.clear();
                                registry.handles.add(Long.valueOf(id));
                                registry.callbacks.clear();
                                registry.callbacks.put(id, playModeListener);
                                List<Long> handles = registry.handles;
                                if (registry.handle == 0L && handles != null && handles.size() > 0) {
                                    int size = handles.size();
                                    long[] sessions = new long[size];
                                    // For one session with id N, the JSON sent holds
                                    // "sess":[{"session":N}] and "size":1.
                                    JSONArray array = new JSONArray();
                                    int i = 0;
                                    try {
                                        for (; i < handles.size(); i++) {
                                            sessions[i] = handles.get(i).longValue();
                                            JSONObject session = new JSONObject();
                                            session.put("session", handles.get(i));
                                            array.put(session);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONObject syncInfo = new JSONObject();
                                    try {
                                        syncInfo.put("sess", array);
                                        syncInfo.put("size", size);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("RSSyncPlayback", "====startSyncPlay: " + syncInfo);
                                    // The returned group handle is stored, so later sessions join
                                    // this group instead of starting another.
                                    registry.handle = JniHandler.rs_start_sync_playback(syncInfo.toString());
                                    Log.e("RSSyncPlayback", "====startSyncPlay ret: " + registry.handle);
                                }
                            } else {
                                // A group is already running, so this session and its mode
                                // callback join it through rs_sync_playback_add_session.
                                registry.handles.add(Long.valueOf(id));
                                registry.callbacks.put(id, playModeListener);
                                RSDefine.RSErrorCode.fromCode(JniHandler.rs_sync_playback_add_session(registry.handle, id));
                            }
                        }
                        // With sync play, the player's searchCallback becomes the view model's
                        // streamCallback. Mode strings passed to playModeListener then also update
                        // the view model's mode and speed label.
                        if (viewModel.playbackState.request.syncPlay) {
                            viewModel.player.searchCallback = viewModel.streamCallback;
                        }
                    }
                }
                // The search stops once a non-empty result is handled, whether or not a listener
                // was set.
                daySearch.stopDaySearch();
            }
        } else {
            try {
                // Every other item is parsed as one RecordInfo and appended. Malformed JSON is
                // logged and dropped, and the search keeps going.
                RecordInfo recordInfo = daySearch.gson.fromJson(data, RecordInfo.class);
                daySearch.records.add(recordInfo);
            } catch (JsonSyntaxException e) {
                String message = e.getMessage();
                Log.e("SearchRecord", message);
            }
        }
    }
}
