/*
 * Runs native record searches for a playback channel, by day and by month, and keeps the state of
 * the search in progress. startDaySearch first tears down any earlier day search, then builds a
 * JSON query from the SearchInfo, hands it with searchCallback to the native SDK and keeps the
 * returned handle in daySearchTask. The native side reports through SearchSink, which passes each
 * day result to a DaySearchHandler and each month result to a MonthSearchHandler. The stop methods
 * release the native handle and reset the fields, so a later start begins from empty state.
 */
package app.playback.search;

import com.google.gson.Gson;
import com.dallatia.camviewplus.functions.playback.RecordInfo;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import app.camera.control.ConnectionHolder;
import app.camera.control.StreamHandleHolder;
import app.db.migration.ApiRequests;
import app.net.callback.PairSink;

public class DaySearch {

    /**
     * Holds the native handle and the query of the running day search; null when no day search
     * runs.
     */
    public ConnectionHolder daySearchTask;
    public DaySearchListener listener;
    public StreamHandleHolder monthSearchTask;
    public MonthSearchListener monthListener;
    public MonthSearchInfo monthSearchState;
    public boolean searching;
    public int monthIndex;
    public SearchInfo playbackInfo;
    /**
     * Cleared by stopDaySearch, so results never carry over from one day search to the next.
     */
    public final List<RecordInfo> records = new ArrayList<>();
    public Gson gson = new Gson();
    // Passed to the native SDK; receives the day and month search results
    public PairSink searchCallback = new SearchSink();

    /**
     * The day and month search sink; its handlers reach this search through daySearch.
     */
    public class SearchSink implements PairSink {
        public final DaySearch daySearch = DaySearch.this;

        @Override
        public void write(String data) {
            // A null value marks the end of the day search and is replaced by a fixed end text;
            // subscribeOn makes the subscription happen on the Android main thread.
            Observable.just(data == null ? "Day serach over" : data).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DaySearchHandler(this));
        }

        @Override
        public void writeLine(String line) {
            // Same path as write, but for month results; a null line becomes the month end text.
            Observable.just(line == null ? "Month serach over" : line).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MonthSearchHandler(this));
        }
    }

    public interface DaySearchListener {
    }

    public interface MonthSearchListener {
    }

    /**
     * Returns rs_success only when the native call gives back a nonzero handle; a null info, a
     * null channel or a zero device handle leave rs_fail. The clear flag is stored in searching.
     */
    public RSDefine.RSErrorCode startDaySearch(SearchInfo info, boolean clear,DaySearchListener listener) {
        RSDefine.RSErrorCode result = RSDefine.RSErrorCode.rs_fail;
        // Runs before the null check, so even a failed start stops the previous search and clears
        // its records.
        stopDaySearch();
        if (info == null) {
            return result;
        }
        this.playbackInfo = info;
        this.searching = clear;
        this.listener = listener;

        ConnectionHolder task = new ConnectionHolder();
        daySearchTask = task;
        PairSink callback = this.searchCallback;
        if (info == null) {
            Log.e("RSDaySearch", "PlaybackInfo is null!");
        } else {
            task.session = info;
            RSChannel channel = info.channel;
            if (channel != null) {
                long deviceHandle = channel.device.session.deviceHandle;
                if (deviceHandle != 0L) {
                    JSONObject params = new JSONObject();
                    SearchInfo searchInfo = task.session;
                    RSDefine.StreamType streamType = searchInfo.streamType;
                    // For example SubStream gives "sub stream", MobileStream gives "mobile
                    // stream", and any other type gives "main stream".
                    String streamName = streamType == RSDefine.StreamType.SubStream ? "sub stream"
                            : streamType == RSDefine.StreamType.MobileStream ? "mobile stream" : "main stream";
                    try {
                        params.put("channel", searchInfo.channel.model.channelNO);
                        params.put("stream type", streamName);
                        SearchInfo recordInfo = task.session;
                        params.put("record type", ApiRequests.recordTypeLabel(recordInfo.recordType,
                                recordInfo.channel.device.deviceType == RSDefine.RSDeviceType.IPC));
                        params.put("begin time", task.session.beginTime);
                        params.put("end time", task.session.endTime);
                        params.put("detail info", task.session.active);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("RSDaySearch", "*********************  daySearchInfo: " + params);
                    // Results arrive later through callback, not through this return value.
                    long searchHandle = JniHandler.rs_search_record_by_day(deviceHandle, params.toString(), callback);
                    if (searchHandle != 0L) {
                        task.handle = searchHandle;
                        result = RSDefine.RSErrorCode.rs_success;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Can be called with no search running; it then only resets the fields.
     */
    public void stopDaySearch() {
        ConnectionHolder task = this.daySearchTask;
        if (task != null) {
            long handle = task.handle;
            if (handle != 0L) {
                // The handle is zeroed after stopping, so a second stop does not call native code
                // with the same handle.
                JniHandler.rs_stop_search_record(handle);
                task.handle = 0L;
            }
            task.session = null;
        }
        daySearchTask = null;
        playbackInfo = null;
        listener = null;
        searching = false;
        records.clear();
    }

    /**
     * Mirrors stopDaySearch for the month search, and also resets monthIndex to 0.
     */
    public void stopMonthSearch() {
        StreamHandleHolder task = this.monthSearchTask;
        if (task != null) {
            long handle = task.handle;
            if (handle != 0L) {
                JniHandler.rs_stop_search_record(handle);
                task.handle = 0L;
            }
            task.stream = null;
        }
        monthSearchTask = null;
        monthSearchState = null;
        monthListener = null;
        monthIndex = 0;
    }
}
