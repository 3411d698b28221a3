package com.dallatia.camviewplus.tv.ui.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.playback.devicemenu.PlaybackFragment;
import app.playback.devicemenu.PlaybackScreen;
import app.playback.presenter.PlaybackSearchPresenter;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import tools.AppRunner;
import tools.Idle;
import tools.Views;

/**
 * P1: the playback settings page (channel tree, calendar with record days, year and month pickers,
 * day pick, start) on the simulated recorder SimNVR-4, whose channels record on a schedule.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlaybackSettingFragmentTest {
    PlaybackScreen screen;
    PlaybackSettingFragment page;

    @Before
    public void open() throws Exception {
        screen = new PlaybackScreen();
        page = screen.settings();
    }

    @After
    public void close() {
        screen.close();
    }

    static int days(int... days) {
        int flags = 0;
        for (int day : days) {
            flags |= 1 << (day - 1);
        }
        return flags;
    }

    RSChannel channel(int index) {
        return screen.nvr.channels.get(index);
    }

    @Test
    public void aPickedChannelMarksItsRecordDaysAndAPickedDayStartsItsPlayback() throws Exception {
        // the tree: the recorder, then its channels on the right; Yard records on days 1, 5, 10, 15, 20, 25
        screen.keys("down", "right", "down", "down", "ok");
        assertEquals(Collections.singletonList(channel(2)), page.deviceFragment.getSelectedChannels());
        // year and month from their pickers, right of the first channel
        screen.keys("up", "up", "right", "ok", "up", "up", "ok", "right", "ok", "up", "up", "up", "up", "up", "up", "up", "up", "up", "ok");
        assertEquals("2024", page.calendarYear.getText().toString());
        assertEquals("3", page.calendarMonth.getText().toString());
        Idle.until(() -> page.monthFlags == days(1, 5, 10, 15, 20, 25));
        assertTrue(page.calendarLayout.currentView.hasRecord(page.calendarLayout.currentView.getCell(2024, 3, 5)));
        assertTrue(page.tvStartPlay.isEnabled());

        // into the calendar on day 1, four days on, OK; down to start
        screen.keys("down", "right", "right", "right", "right", "ok");
        assertEquals("2024-03-05 00:00:00", page.date);
        screen.keys("down", "down", "down", "down", "down");
        assertSame(page.tvStartPlay, screen.focus());
        screen.keys("ok");

        PlaybackFragment playback = screen.playback();
        assertEquals(Collections.singletonList(channel(2)), playback.channels);
        assertEquals("2024-03-05 00:00:00", playback.channelFilter);
        assertSame(playback, screen.page().currentFragment);
        assertFalse(page.isVisible());
    }

    @Test
    public void selectAllTakesEveryChannelAndInvertTurnsTheSelectionOver() throws Exception {
        page.calendarLayout.currentView.showMonth(2024, 3);
        screen.pick("Front Door");
        // one channel of the recorder: invert takes the whole recorder
        screen.click(R.id.tv_inverse_selection);
        assertEquals(screen.nvr.channels, page.deviceFragment.getSelectedChannels());
        screen.click(R.id.tv_inverse_selection);
        assertTrue(page.deviceFragment.getSelectedChannels().isEmpty());
        assertEquals(0, page.monthFlags);
        assertFalse(page.tvStartPlay.isEnabled());

        screen.click(R.id.tv_selected_all);
        assertEquals(screen.nvr.channels, page.deviceFragment.getSelectedChannels());
        // Front Door records every day: every day of March is marked
        Idle.until(() -> page.monthFlags == days(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31));
        assertTrue(page.tvStartPlay.isEnabled());
    }

    @Test
    public void aChannelWithoutRecordsKeepsTheDaysOfTheOthersAndTheDPadTurnsTheMonth() throws Exception {
        page.calendarLayout.currentView.showMonth(2024, 3);
        screen.pick("Yard");
        screen.pick("Office");
        assertEquals(Arrays.asList(channel(2), channel(3)), page.deviceFragment.getSelectedChannels());
        // both month searches have ended
        Idle.until(() -> ((PlaybackSearchPresenter) page.presenter).jobs.isEmpty());
        assertEquals(days(1, 5, 10, 15, 20, 25), page.monthFlags);

        // left of day 1 is February: the calendar turns, its labels follow and February is searched
        page.calendarLayout.requestFocus();
        screen.keys("left", "wait:600");
        assertEquals(2, page.calendarLayout.getMonth());
        assertEquals("2", page.calendarMonth.getText().toString());
        Idle.until(() -> page.monthFlags == days(1, 5, 10, 15, 20, 25));
        assertTrue(page.calendarLayout.currentView.hasRecord(page.calendarLayout.currentView.getCell(2024, 2, 25)));
    }

    @Test
    public void startIsRefusedWithItsToastWithoutAChannelOrADay() throws Exception {
        // no channel: no record day either, the button is off; a click is refused
        assertFalse(page.tvStartPlay.isEnabled());
        page.tvStartPlay.performClick();
        assertEquals(screen.text(R.string.PLAYBACK_PLAY_FAILED), Views.toast());

        // a channel with record days but no day picked
        page.calendarLayout.currentView.showMonth(2024, 3);
        screen.pick("Yard");
        Idle.until(() -> page.tvStartPlay.isEnabled());
        ShadowToast.reset();
        screen.click(R.id.tv_startplay);
        assertEquals(screen.text(R.string.PLAYBACK_PLAY_FAILED), Views.toast());
        assertNull(screen.playback());
        assertSame(page, screen.page().currentFragment);
    }
}
