package app.playback.devicemenu;

import app.playback.search.PlaybackManager;
import app.db.migration.ApiRequests;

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
        if (fragment.gridAdapter.getSearchEnabled()) {
            fragment.gridAdapter.setSearchKey(timeString);
        }

        // Update time bar position
        long timeMillis = ApiRequests.parseDateTime(timeString);
        fragment.timeBar.setCourseTime(timeMillis);
    }
}
