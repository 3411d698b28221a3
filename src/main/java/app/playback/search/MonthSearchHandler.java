/*
 * Consumes the string stream of a month record search. Each JSON item names a day with records and
 * sets that day's bit in DaySearch.monthIndex. On the end marker, the mask goes to the settings
 * fragment through updateMonthFlags, the channel is removed from the presenter's jobs, and the
 * month search stops.
 */
package app.playback.search;

import app.playback.presenter.SearchCallbackAdapter;

import com.dallatia.camviewplus.tv.ui.remoteplayback.PlaybackSettingFragment;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonthSearchHandler implements Consumer {
    public final DaySearch.SearchSink searchHolder;

    public MonthSearchHandler(DaySearch.SearchSink searchHolder) {
        this.searchHolder = searchHolder;
    }

    @Override
    public final void accept(Object it) {
        String data = (String) it;
        DaySearch daySearch = this.searchHolder.daySearch;
        if ("Month serach over".equals(data)) {
            Log.e("SearchRecordManager", "Month serach over");
            // monthIndex is a bitmask of the days that have records. 0 means no day has a record,
            // which is shown as updateMonthFlags(0).
            int i = daySearch.monthIndex;
            if (i == 0) {
                if (daySearch.monthListener != null) {
                    DaySearch.MonthSearchListener monthListener = daySearch.monthListener;
                    MonthSearchInfo searchInfo = daySearch.monthSearchState;
                    SearchCallbackAdapter adapter = (SearchCallbackAdapter) monthListener;
                    ((PlaybackSettingFragment) adapter.presenter.view).updateMonthFlags(0);
                    // The finished channel is removed from the presenter's jobs map.
                    adapter.presenter.jobs.remove(searchInfo.channel);
                    Log.e("SearchRecordManager", "Month search no data!");
                }
            } else if (daySearch.monthListener != null) {
                DaySearch.MonthSearchListener monthListener = daySearch.monthListener;
                MonthSearchInfo searchInfo = daySearch.monthSearchState;
                SearchCallbackAdapter adapter = (SearchCallbackAdapter) monthListener;
                ((PlaybackSettingFragment) adapter.presenter.view).updateMonthFlags(i);
                adapter.presenter.jobs.remove(searchInfo.channel);
            }
            // The month search stops whether or not a listener is set.
            daySearch.stopMonthSearch();
            return;
        }
        try {
            String day = new JSONObject(data).getString("day");
            if (day != null) {
                // Set the bit of this day in the month's record mask
                daySearch.monthIndex = (1 << (Integer.parseInt(day) - 1)) | daySearch.monthIndex;
            }
        } catch (JSONException e) {
            // An item with no "day" string is printed and skipped, and the mask keeps its value.
            e.printStackTrace();
        }
    }
}
