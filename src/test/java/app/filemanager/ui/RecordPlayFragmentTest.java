package app.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tools.AppRunner;
import tools.Idle;
import tools.Remote;

/**
 * A recording of the live page played from the Files page (F4), through the player's menu.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RecordPlayFragmentTest {
    static final String MENU = "RecordPlayMenuFragment";
    FilesPage files;
    RecordPlayFragment player;
    PlaybackTimerViewModel play;

    static TimeZone zone;

    /** A zone other than UTC: the player shows and seeks the times of the recording in local time, as the SDK gives them. */
    @BeforeClass
    public static void elsewhere() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @AfterClass
    public static void home() {
        TimeZone.setDefault(zone);
    }

    @After
    public void tearDown() {
        if (files != null) {
            files.close();
        }
    }

    /** A recording of about three seconds, opened from its card; the first-time tip is confirmed. */
    void open() throws Exception {
        String recording = new LiveMedia().recording("2024-03-05 09:00:00", 3000);
        files = new FilesPage(1);
        files.card(recording).performClick();
        Idle.until(() -> files.page.currentChild instanceof RecordPlayFragment);
        player = (RecordPlayFragment) files.page.currentChild;
        FilesPage.answer(true);
        play = player.presenter;
        assertTrue(play.playback.isPlaying.get());
    }

    /** The player's menu row that shows the text is clicked; the menu stays open. */
    void menu(int text) throws Exception {
        files.menu(MENU, files.activity.getString(text));
    }

    View menuRow(int text) {
        return files.menuRow(MENU, files.activity.getString(text));
    }

    String speedLabel() {
        View label = player.videoView.binding.speedText;
        return label.isShown() ? player.videoView.binding.speedText.getText().toString() : "";
    }

    @Test
    public void aRecordingPlaysWithItsProgressChangesSpeedTakesASnapshotAndStopsAtItsEnd() throws Exception {
        open();
        int start = play.progress.get();
        Idle.pass(600);
        assertTrue(play.progress.get() > start);
        assertEquals(play.duration.get(), player.binding.seekBar.getMax());
        assertEquals(play.progress.get(), player.binding.seekBar.getProgress());
        assertEquals(play.currentTime.get(), player.binding.valueText.getText().toString());
        assertEquals("x1", speedLabel());

        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(play.currentTime.get()).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60_000); // the local time it was recorded

        menu(R.string.RECORD_PLAY_MENU_ITEM_PAUSE);
        assertTrue(play.isPaused.get());
        Idle.pass(300); // a reading taken before the pause
        int paused = play.progress.get();
        Idle.pass(400);
        assertEquals(paused, play.progress.get());
        menu(R.string.RECORD_PLAY_MENU_ITEM_PLAY);
        assertFalse(play.isPaused.get());

        menu(R.string.RECORD_PLAY_MENU_ITEM_SLOW_PLAY);
        Idle.until(() -> "1/2".equals(speedLabel()));
        menu(R.string.RECORD_PLAY_MENU_ITEM_FAST_PLAY);
        Idle.until(() -> "x2".equals(speedLabel()));
        menu(R.string.RECORD_PLAY_MENU_ITEM_SINGLE_FRAME_PLAY);
        Idle.until(() -> "SingleFrame".equals(speedLabel()));
        int frame = play.progress.get();
        menu(R.string.RECORD_PLAY_MENU_ITEM_SINGLE_FRAME_PLAY);
        Idle.until(() -> play.progress.get() > frame);

        menu(R.string.RECORD_PLAY_MENU_ITEM_SNAPSHOT_PLAY);
        FileItemData snapshot = FileManagerRepository.INSTANCE.fileItems.get(0);
        assertFalse(snapshot.isVideo());
        assertTrue(new File(snapshot.filePath.get()).length() > 0);

        menu(R.string.RECORD_PLAY_MENU_ITEM_SOUND_CONTROL_PLAY);
        assertTrue(play.isSoundOn.get());

        menu(R.string.RECORD_PLAY_MENU_ITEM_FULL_SCREEN_PLAY);
        Idle.until(() -> files.activity.titleGrid.getVisibility() == View.GONE);
        files.activity.onBackPressed();
        Idle.until(() -> files.activity.titleGrid.getVisibility() == View.VISIBLE);
        assertSame(player, files.page.currentChild);

        // faster to the end
        menu(R.string.RECORD_PLAY_MENU_ITEM_FAST_PLAY);
        menu(R.string.RECORD_PLAY_MENU_ITEM_FAST_PLAY);
        Idle.until(() -> !play.playback.isPlaying.get() && player.binding.seekBar.getProgress() == play.duration.get());
        assertTrue(play.isPaused.get());
        Idle.until(() -> "".equals(speedLabel()));
    }

    @Test
    public void speedStepsStopAtOneSixteenthAndSixteenTimesAndSkipNormal() throws Exception {
        open();
        menu(R.string.RECORD_PLAY_MENU_ITEM_PAUSE);
        // clicked without waiting, so the short recording does not end at the fast speeds
        View slower = menuRow(R.string.RECORD_PLAY_MENU_ITEM_SLOW_PLAY);
        View faster = menuRow(R.string.RECORD_PLAY_MENU_ITEM_FAST_PLAY);
        for (String speed : new String[]{"1/2", "1/4", "1/8", "1/16", "1/16"}) {
            slower.performClick();
            assertEquals(speed, play.playback.speed.get());
        }
        for (String speed : new String[]{"1/8", "1/4", "1/2", "x2", "x4", "x8", "x16", "x16"}) {
            faster.performClick();
            assertEquals(speed, play.playback.speed.get());
        }
    }

    @Test
    public void theSeekBarMovesThePlayback() throws Exception {
        open();
        menu(R.string.RECORD_PLAY_MENU_ITEM_PAUSE);
        int paused = play.progress.get();
        // the D-pad's steps on the seek bar, to its end (the seek time is in whole seconds)
        player.binding.seekBar.requestFocus();
        for (int i = 0; i < 20; i++) {
            Remote.press("right");
        }
        menu(R.string.RECORD_PLAY_MENU_ITEM_PLAY);
        Idle.pass(300); // a fixed time, too short to play that far without the seek
        assertTrue(play.progress.get() + " after " + paused, play.progress.get() >= play.duration.get() - 1000);
    }
}
