/*
 * Starts a month record search for each given channel through the native SDK. Each channel's
 * DaySearch is kept in jobs and reused across calls. The request is built as JSON from a
 * MonthSearchInfo and sent with the device's native handle, together with the DaySearch's own
 * search callback sink. Channels whose search could not be started are dropped from jobs. When the
 * list holds no non-null channel, every tracked search is stopped, jobs is cleared, and the view's
 * month flags are reset to 0.
 */
package app.playback.presenter;

import android.util.ArrayMap;

import app.config.AppConstants;
import app.camera.control.DeviceLoginHelper;
import app.camera.control.StreamHandleHolder;
import app.playback.contract.SearchPresenter;
import app.playback.contract.SearchView;
import app.playback.search.DaySearch;
import app.playback.search.MonthSearchInfo;

import app.db.migration.ApiRequests;
import app.net.callback.PairSink;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.remoteplayback.PlaybackSettingFragment;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackSearchPresenter implements SearchPresenter {

    public SearchView view;
    /**
     * Maps each channel to its DaySearch. Entries stay across calls until a search fails to start
     * or the list is cleared.
     */
    public ArrayMap<RSChannel, DaySearch> jobs = new ArrayMap<>();

    public PlaybackSearchPresenter(SearchView searchView) {
        this.view = searchView;
    }


    /**
     * Returns how many non-null channels were tried, whether or not their search started. A null
     * list throws NullPointerException in the for-each loop.
     */
    public int searchMonths(List<RSChannel> channels, String date) {
        int count = 0;
        for (RSChannel channel : channels) {
            if (channel != null) {
                RSDefine.RSErrorCode success = RSDefine.RSErrorCode.rs_success;

                // An existing DaySearch for the channel is reused; otherwise a new one is created
                // and registered.
                DaySearch daySearch = this.jobs.get(channel);
                if (daySearch == null) {
                    daySearch = new DaySearch();
                    this.jobs.put(channel, daySearch);
                }


                MonthSearchInfo info = new MonthSearchInfo();
                info.month = date;
                // The search covers every record type (-1) on the main stream.
                info.recordType = -1;
                info.channel = channel;
                info.streamType = RSDefine.StreamType.MainStream;

                SearchCallbackAdapter callback = new SearchCallbackAdapter(this);
                RSDefine.RSErrorCode errorCode = RSDefine.RSErrorCode.rs_fail;


                // stopMonthSearch is called on the reused DaySearch before its state, listener and
                // task are overwritten.
                daySearch.stopMonthSearch();
                daySearch.monthSearchState = info;
                daySearch.monthListener = callback;
                StreamHandleHolder searchTask = new StreamHandleHolder();
                daySearch.monthSearchTask = searchTask;

                // The DaySearch's own callback sink is the one handed to the native search.
                PairSink searchCallback = daySearch.searchCallback;
                searchTask.stream = info;

                RSChannel searchChannel = info.channel;
                // A missing device, a missing session, or a zero device handle leaves errorCode at
                // rs_fail, so the channel is untracked below.
                if (searchChannel != null) {
                    RSDevice rSDevice = searchChannel.device;
                    if (rSDevice != null) {
                        DeviceLoginHelper session = rSDevice.session;
                        if (session != null) {
                            long deviceHandle = session.deviceHandle;
                            if (deviceHandle != 0L) {
                                JSONObject json = new JSONObject();
                                MonthSearchInfo stream = searchTask.stream;

                                RSDefine.StreamType streamType = stream.streamType;
                                // SubStream maps to "sub stream" and MobileStream to "mobile
                                // stream"; any other value, including null, maps to "main stream".
                                // Here the type is always MainStream.
                                String formatStr = streamType == RSDefine.StreamType.SubStream ? "sub stream" : streamType == RSDefine.StreamType.MobileStream ? "mobile stream" : "main stream";

                                // A JSONException is only printed, so a partly filled request is
                                // still logged and sent.
                                try {
                                    json.put("channel", stream.channel.model.channelNO);
                                    json.put("stream type", formatStr);
                                    MonthSearchInfo recordStream = searchTask.stream;
                                    // The record type label depends on whether the channel's
                                    // device is an IPC.
                                    json.put("record type", ApiRequests.recordTypeLabel(recordStream.recordType, recordStream.channel.device.deviceType == RSDefine.RSDeviceType.IPC));
                                    json.put("time", searchTask.stream.month);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String content = "RSMonthSearch: " + json;
                                int level = AppConstants.logLevel;
                                Log.e("RSMonthSearch", content);
                                // The native call returns a search pointer; 0 means the search did
                                // not start.
                                long recMonthSearchPtr = JniHandler.rs_search_record_by_month(deviceHandle, json.toString(), searchCallback);
                                if (recMonthSearchPtr != 0L) {
                                    searchTask.handle = recMonthSearchPtr;
                                    errorCode = success;
                                }
                            }
                        }
                    }
                }

                // a search that could not be started is not tracked
                if (success != errorCode) {
                    this.jobs.remove(channel);
                }
                // Each non-null channel is counted after the success check, so failed channels
                // count too.
                count++;
            }
        }

        // Zero happens only for an empty list or one holding only nulls. The view is then cast to
        // PlaybackSettingFragment.
        if (count == 0) {
            for (Map.Entry<RSChannel, DaySearch> entry : this.jobs.entrySet()) {
                entry.getValue().stopMonthSearch();
            }
            this.jobs.clear();
            ((PlaybackSettingFragment) view).updateMonthFlags(0);
        }
        return count;
    }
}
