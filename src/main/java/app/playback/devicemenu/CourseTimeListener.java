package app.playback.devicemenu;

import app.playback.search.PlaybackManager;

import com.blankj.utilcode.util.TimeUtils;

/**
 * Handles time changes during playback
 */
public class CourseTimeListener implements PlaybackManager.TimeListener {
    
    /**
     * Updates the grid search key only while search is enabled, then moves the time bar cursor.
     */
    public final PlaybackFragment fragment;
    
    public CourseTimeListener(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeChanged(String timeString) {
        // Update search key if searching is enabled
        if (fragment.gridAdapter.searchEnabled) {
            fragment.gridAdapter.searchKey = timeString;
        }

        // Update time bar position
        long timeMillis = TimeUtils.string2Millis(timeString);
        fragment.timeBar.setCourseTime(timeMillis);
    }
}
