/*
 * Robolectric tests of a day's playback on the playback page, each driven through a fresh
 * PlaybackScreen that is built before the test and closed after it. A test starts a day's playback
 * of one or more channels from the settings page and waits with Idle.until until a cell plays. It
 * then checks the time bar's colored spans, the polled time text, seeks, the no-records and end
 * messages, and paging through the grid. The helper at turns wall-clock strings into epoch
 * milliseconds so they can be compared with the time bar's long values.
 */
package app.playback.devicemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.ui.remoteplayback.PlaybackSettingFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tools.AppRunner;
import tools.Idle;
import ui.timebar.model.TimeSpan;

/**
 * P2: a day's playback: the day search of the channel, its records on the time bar by type, the
 * remote playback and its polled time, a seek on the time bar, no records, the end of the records.
 * SimNVR-4's Front Door records daily 08:00-12:00 (normal), 12:00-12:30 (motion), 18:00-22:00
 * (normal); Yard 00:00-06:00 (io) on days 1, 5, 10, 15, 20, 25 of a month.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlaybackFragmentTest {
    /**
     * Replaced before every test, so each test reads a new activity and its fragments through it.
     */
    PlaybackScreen screen;

    @Before
    public void open() throws Exception {
        // The no-argument screen logs in as admin, so every test here has full rights on the
        // recorder.
        screen = new PlaybackScreen();
    }

    @After
    public void close() {
        // Runs the activity through pause, stop and destroy, so the next test builds its own
        // activity.
        screen.close();
    }

    static long at(String time) throws Exception {
        // The parse uses the default time zone, like the app's time bar, and a malformed string
        // throws ParseException, hence the throws clause; for example "…08:00:00" on the test day
        // gives that moment in milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(time).getTime();
    }

    void assertSpan(TimeSpan span, int color, String from, String to) throws Exception {
        // The span holds a resolved ARGB color, so the resource id is resolved through the
        // activity before comparing.
        assertEquals(ContextCompat.getColor(screen.activity, color), span.level);
        assertEquals(at(from), span.startTime);
        assertEquals(at(to), span.endTime);
    }

    @Test
    public void aDaysRecordsShowOnTheTimeBarByTypeAndPlayWithTheTimeGoingOn() throws Exception {
        PlaybackViewModel cell = screen.play(2024, 3, 5, "Front Door");
        Idle.until(() -> PlaybackScreen.playing(cell));
        PlaybackFragment page = screen.playback();
        // The motion record starts exactly where the first normal record ends, yet it stays a span
        // of its own because its type differs.
        assertEquals(3, page.timeBar.colorCells.size());
        assertSpan(page.timeBar.colorCells.get(0), R.color.timebar_time_color_normal, "2024-03-05 08:00:00", "2024-03-05 12:00:00");
        assertSpan(page.timeBar.colorCells.get(1), R.color.timebar_time_color_motion, "2024-03-05 12:00:00", "2024-03-05 12:30:00");
        assertSpan(page.timeBar.colorCells.get(2), R.color.timebar_time_color_normal, "2024-03-05 18:00:00", "2024-03-05 22:00:00");
        // The bar spans the whole searched day, from midnight to one second before the next
        // midnight.
        assertEquals(at("2024-03-05 00:00:00"), page.timeBar.model.startTime);
        assertEquals(at("2024-03-05 23:59:59"), page.timeBar.model.endTime);
        // The subtitle is a holder inside a holder, hence the two gets.
        assertEquals("Front Door", cell.subtitleText.get().get());

        // the playback starts at the first record and its time is polled on
        long first = at(cell.timeText.get());
        // The ten-second window allows for the time that passes between the start of playback and
        // the first poll.
        assertTrue(cell.timeText.get(), first >= at("2024-03-05 08:00:00") && first < at("2024-03-05 08:00:10"));
        // Waiting for at least one second of progress proves that the poll advances the time
        // rather than showing it once.
        Idle.until(() -> at(cell.timeText.get()) - first >= 1000);
        // The time bar's cursor must follow the same polled time.
        assertEquals(at(cell.timeText.get()), page.timeBar.currentTime);
    }

    @Test
    public void aSeekOnTheTimeBarMovesThePlaybackTime() throws Exception {
        PlaybackViewModel cell = screen.play(2024, 3, 5, "Front Door");
        Idle.until(() -> PlaybackScreen.playing(cell));
        PlaybackFragment page = screen.playback();
        // three steps right, a fifth of the time bar's unit each
        page.timeBar.requestFocus();
        screen.keys("right", "right", "right", "wait:500");
        // A fifth of the scale's unit per key press; if the unit were 600000 ms, a step would be
        // 120000 ms and three presses would move six minutes.
        long step = (long) (page.timeBar.model.scale.unitDuration / 5.0f);
        Idle.until(() -> at(cell.timeText.get()) >= at("2024-03-05 08:00:00") + 3 * step);
        // The upper bound keeps the same ten-second start slack as the first test, shifted by the
        // three steps.
        assertTrue(cell.timeText.get(), at(cell.timeText.get()) < at("2024-03-05 08:00:10") + 3 * step);
        // Seeking keeps the focus on the time bar.
        assertSame(page.timeBar, screen.focus());
    }

    @Test
    public void aSeekPastTheLastRecordIsNotSentAndThePlaybackGoesOnFromItsTime() throws Exception {
        PlaybackViewModel cell = screen.play(2024, 3, 5, "Front Door");
        Idle.until(() -> PlaybackScreen.playing(cell));
        PlaybackFragment page = screen.playback();
        // The listener is called directly with 23:00, after the last record ends at 22:00.
        page.timeBarListener.onMoveEnd(at("2024-03-05 23:00:00"));
        Idle.until(() -> PlaybackScreen.playing(cell));
        long time = at(cell.timeText.get());
        // The time is still within the first record, so no seek was sent; the fifteen seconds
        // cover the start delay plus play time.
        assertTrue(cell.timeText.get(), time >= at("2024-03-05 08:00:00") && time < at("2024-03-05 08:00:15"));
    }

    @Test
    public void aDayWithoutRecordsShowsTheAppsMessage() throws Exception {
        // March has days with records (start is on), the 6th has none
        PlaybackViewModel cell = screen.play(2024, 3, 6, "Yard");
        // The message is read from the app's strings, so the check does not depend on the display
        // language.
        String message = screen.text(R.string.PLAYBACK_SEARCH_RECORD_MSG_NOVIDEO);
        Idle.until(() -> message.equals(cell.titleText.get()));
        assertEquals(View.VISIBLE, (int) cell.flags.titleVisible.get());
        assertEquals(View.GONE, (int) cell.flags.loadingVisible.get());
        assertNull(cell.player);
        // With no record, no player is made and the bar shows no spans.
        assertTrue(screen.playback().timeBar.colorCells.isEmpty());
    }

    @Test
    public void playingPastTheLastRecordShowsTheEndAndWhenAllHaveEndedGoesBackToTheSettings() throws Exception {
        DallaTiaApplication.instance.deviceLevel = 3; // a TV that shows four cells
        screen.play(2024, 3, 5, "Front Door", "Yard");
        PlaybackFragment page = screen.playback();
        // The grid fills its cells in turn, so the second view model may still be null while this
        // is polled.
        Idle.until(() -> page.gridAdapter.viewModels.get(1) != null && PlaybackScreen.playing(page.gridAdapter.viewModels.get(1)));
        PlaybackViewModel frontDoor = page.gridAdapter.viewModels.get(0);
        PlaybackViewModel yard = page.gridAdapter.viewModels.get(1);
        Idle.until(() -> PlaybackScreen.playing(frontDoor));
        String end = screen.text(R.string.PLAYBACK_SEARCH_RECORD_MSG_END);

        // One second before the 22:00 end, so Front Door runs out of records almost at once.
        page.presenter.onSeekTime(frontDoor, at("2024-03-05 21:59:59"));
        Idle.until(() -> end.equals(frontDoor.titleText.get()));
        assertEquals(View.VISIBLE, (int) frontDoor.flags.titleVisible.get());
        // One ended cell does not leave the page while another still plays.
        assertSame(page, screen.page().currentFragment);

        screen.keys("longok"); // the playback menu is open when the last records end
        // Yard's record ends at 06:00, so this ends the last playing cell.
        page.presenter.onSeekTime(yard, at("2024-03-05 05:59:59"));
        Idle.until(() -> screen.page().currentFragment instanceof PlaybackSettingFragment);
        assertTrue(screen.settings().isVisible());
        // Going back to the settings also removes the open playback menu.
        assertNull(screen.activity.getSupportFragmentManager().findFragmentByTag("PlaybackMenuFragment"));
    }

    @Test
    public void eachPageOfTheGridPlaysItsOwnChannel() throws Exception {
        DallaTiaApplication.instance.deviceLevel = 1; // a TV that shows one cell
        screen.play(2024, 3, 5, "Front Door", "Garage", "Yard", "Office");
        PlaybackFragment page = screen.playback();
        Idle.until(() -> PlaybackScreen.playing(page.currentChannel));
        screen.keys("down"); // from the time bar to the cell
        // The expected start of each page after a right press: Garage's first record at 09:00,
        // then Yard's at 00:00.
        String[] from = {"2024-03-05 09:00:00", "2024-03-05 00:00:00"};
        for (int i = 0; i < 2; i++) {
            screen.keys("right");
            PlaybackViewModel cell = page.currentChannel;
            Idle.until(() -> PlaybackScreen.playing(cell));
            // The first right press lands on page 2, hence i + 2.
            assertEquals((i + 2) + "/4", page.indicatorView.getText().toString());
            assertEquals(i == 0 ? "Garage" : "Yard", cell.subtitleText.get().get());
            long played = at(cell.timeText.get()) - at(from[i]);
            // The time must lie within ten seconds after that channel's first record.
            assertTrue(cell.timeText.get(), played >= 0 && played < 10_000);
        }
        screen.keys("right");
        String message = screen.text(R.string.PLAYBACK_SEARCH_RECORD_MSG_NOVIDEO);
        // The fourth page, Office, shows the no-records message instead of playing.
        Idle.until(() -> message.equals(page.currentChannel.titleText.get())); // Office records nothing
        assertEquals("4/4", page.indicatorView.getText().toString());
    }
}
