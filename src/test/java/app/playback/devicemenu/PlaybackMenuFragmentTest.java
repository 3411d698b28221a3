/*
 * Robolectric tests of the playback menu opened with long OK, each logging in with its own
 * credentials through play, which builds the screen and waits until the first cell plays. menu
 * opens the menu only when it is not already shown, turns resource ids into displayed names and
 * walks them with PlaybackScreen.choose. time and assertTimeStands read the cell's polled time
 * text. The tests cover play mode and speed, snapshot and clip files in FileManagerRepository,
 * refusal without rights, sound, the record type filter, stream type, sync playback and its
 * registry handles, the time unit and full screen.
 */
package app.playback.devicemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.camera.control.PlaybackRegistry;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimeBar;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tools.AppRunner;
import tools.Idle;
import tools.Views;

/**
 * P3: the playback menu (long OK) on a playing day of SimNVR-4 (2024-03-05; Front Door records
 * 08:00-12:00 normal, 12:00-12:30 motion, 18:00-22:00 normal).
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlaybackMenuFragmentTest {
    /**
     * Built in play rather than before each test because the credentials differ, so close relies
     * on every test calling play first.
     */
    PlaybackScreen screen;
    /**
     * The first cell returned by play; the menu's actions are checked on it.
     */
    PlaybackViewModel cell;

    @After
    public void close() {
        screen.close();
    }

    void play(String user, String password, String... channels) throws Exception {
        screen = new PlaybackScreen(user, password);
        cell = screen.play(2024, 3, 5, channels);
        Idle.until(() -> PlaybackScreen.playing(cell));
    }

    /** Long OK opens the menu, then the items are walked to. */
    void menu(int... items) throws Exception {
        // A menu that is still open is reused, so repeated choices within one test need no second
        // long press.
        if (screen.activity.getSupportFragmentManager().findFragmentByTag("PlaybackMenuFragment") == null) {
            screen.keys("longok");
        }
        String[] path = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // choose matches rows by their shown text, so each id becomes its string in the app's
            // language.
            path[i] = screen.text(items[i]);
        }
        screen.choose(path);
    }

    long time() throws Exception {
        // Parses the time with the same helper as the other test class, so both compare the same
        // milliseconds.
        return PlaybackFragmentTest.at(cell.timeText.get());
    }

    /** The shown time stands still (after a poll that may have been under way). */
    void assertTimeStands() throws Exception {
        // The first pause lets a poll already under way update the time before the reading starts.
        Idle.pass(600);
        long before = time();
        Idle.pass(1200);
        // 1200 ms without change shows the playback holds still.
        assertEquals(before, time());
    }

    @Test
    public void fasterSlowerPauseAndSingleFrameChangeThePlayMode() throws Exception {
        play("admin", "admin123", "Front Door");
        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_FAST);
        assertEquals("2 times faster", cell.playbackState.mode);
        assertEquals("x2", cell.speedText.get());
        long before = time();
        Idle.pass(2000);
        // At x2, 2000 ms of waiting should give about 4000 ms of shown time; the check asks for at
        // least 3000 ms to allow for polling delay.
        assertTrue(time() - before >= 3000);

        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_SLOW);
        // Slower from x2 steps down one level to normal rather than to half speed.
        assertEquals("normal", cell.playbackState.mode);
        assertEquals("x1", cell.speedText.get());

        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_PAUSE);
        assertEquals("pause", cell.playbackState.mode);
        assertTimeStands();
        // the same item, titled Play, plays on at normal speed
        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_PLAY);
        assertEquals("normal", cell.playbackState.mode);

        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_SLOW);
        // A second step down from normal gives half speed, shown as 1/2.
        assertEquals("2 times slower", cell.playbackState.mode);
        assertEquals("1/2", cell.speedText.get());

        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_SINGLE_FRAME);
        assertEquals("single frame", cell.playbackState.mode);
        assertTimeStands();
    }

    @Test
    public void aSnapshotAndARecordClipLeaveFilesListedInFiles() throws Exception {
        play("admin", "admin123", "Front Door");
        // The repository is a shared singleton, so files from earlier tests are counted first and
        // only the increase is checked.
        int files = FileManagerRepository.INSTANCE.fileItems.size();
        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_SNAPSHOT);
        assertEquals(screen.text(R.string.IDS_SAVE_SUCCESS), Views.toast());
        assertEquals(files + 1, FileManagerRepository.INSTANCE.fileItems.size());
        // The newest file is at index 0 and must not be empty.
        assertTrue(new File(FileManagerRepository.INSTANCE.fileItems.get(0).filePath.get()).length() > 0);

        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_RECORD);
        // The first Record starts a clip, the second stops it and saves it.
        assertTrue(cell.isRendering());
        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_RECORD);
        assertFalse(cell.isRendering());
        assertEquals(screen.text(R.string.IDS_SAVE_SUCCESS), Views.toast());
        assertEquals(files + 2, FileManagerRepository.INSTANCE.fileItems.size());
        File clip = new File(FileManagerRepository.INSTANCE.fileItems.get(0).filePath.get());
        // The file name is the assertion message, so a wrong extension shows which file was made.
        assertTrue(clip.getName(), clip.getName().endsWith(".mp4") && clip.length() > 0);
    }

    @Test
    public void withoutTheUsersRightsSnapshotAndClipAreRefused() throws Exception {
        // guest may play back channels 0 and 1, but neither record nor take snapshots
        play("guest", "guest123", "Front Door");
        int files = FileManagerRepository.INSTANCE.fileItems.size();
        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_SNAPSHOT);
        assertEquals(screen.text(R.string.IDS_NOPERMISSION), Views.toast());
        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_RECORD);
        assertEquals(screen.text(R.string.IDS_NOPERMISSION), Views.toast());
        // The refused Record must not have started a clip, and the file count stays unchanged.
        assertFalse(cell.isRendering());
        assertEquals(files, FileManagerRepository.INSTANCE.fileItems.size());
    }

    @Test
    public void soundTurnsOnAndOff() throws Exception {
        play("admin", "admin123", "Front Door");
        menu(R.string.PLAYBACK_VOICE_CONTROL);
        // The same item toggles the sound: on the first time, off the second, with the sound icon
        // following it.
        assertTrue(cell.player.soundOn.get());
        assertEquals(View.VISIBLE, (int) cell.flags.soundVisible.get());

        menu(R.string.PLAYBACK_VOICE_CONTROL);
        assertFalse(cell.player.soundOn.get());
        assertEquals(View.GONE, (int) cell.flags.soundVisible.get());
    }

    @Test
    public void theRecordTypeFilterSearchesAndPlaysOnlyThatType() throws Exception {
        play("admin", "admin123", "Front Door");
        menu(R.string.PLAYBACK_RECORD_TYPE, R.string.PLAYBACK_TOOLBAR_RECORD_MOTION);
        // Choosing motion puts type 4 into the cell's search request.
        assertEquals(4, cell.playbackState.request.recordType);
        // Waits until the new search has narrowed the list to the single motion record and
        // playback has restarted on it.
        Idle.until(() -> PlaybackScreen.playing(cell) && cell.recordList.size() == 1);
        PlaybackFragment page = screen.playback();
        assertEquals(1, page.timeBar.colorCells.size());
        assertEquals(PlaybackFragmentTest.at("2024-03-05 12:00:00"), page.timeBar.colorCells.get(0).startTime);
        // Playback starts within the motion record, which begins at 12:00.
        assertTrue(cell.timeText.get(), time() >= PlaybackFragmentTest.at("2024-03-05 12:00:00"));
    }

    @Test
    public void theStreamTypeIsPlayedAndAChannelRecordingOnlyTheMainStreamFallsBackToIt() throws Exception {
        // the recorder has page control: the cells start on the sub stream; Yard records the main
        // stream only and its day search falls back to it
        DallaTiaApplication.instance.deviceLevel = 3;
        play("admin", "admin123", "Front Door", "Yard");
        PlaybackFragment page = screen.playback();
        Idle.until(() -> page.gridAdapter.viewModels.get(1) != null && PlaybackScreen.playing(page.gridAdapter.viewModels.get(1)));
        // The cells open on the sub stream, except Yard, which has only the main stream.
        assertEquals(RSDefine.StreamType.SubStream, cell.getStreamType());
        assertEquals(RSDefine.StreamType.MainStream, page.gridAdapter.viewModels.get(1).getStreamType());

        // Three levels: base function, stream type, then main.
        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_STREAM_TYPE, R.string.PLAYBACK_STREAM_TYPE_MAIN);
        assertEquals(RSDefine.StreamType.MainStream, cell.getStreamType());
        // Changing the stream restarts the cell's playback, so it is waited for.
        Idle.until(() -> PlaybackScreen.playing(cell));
    }

    @Test
    public void syncPlaybackPlaysTheCellsOnOneClockFromTheCurrentTime() throws Exception {
        DallaTiaApplication.instance.deviceLevel = 3;
        play("admin", "admin123", "Front Door", "Garage");
        PlaybackFragment page = screen.playback();
        Idle.until(() -> page.gridAdapter.viewModels.get(1) != null && PlaybackScreen.playing(page.gridAdapter.viewModels.get(1)));
        PlaybackViewModel garage = page.gridAdapter.viewModels.get(1);
        // The time just before sync starts, the lower bound for the shared start time.
        String from = cell.timeText.get();

        menu(R.string.PLAYBACK_SYNC_PLAYBACK);
        Idle.until(() -> PlaybackScreen.playing(cell) && PlaybackScreen.playing(garage));
        assertTrue(cell.player.syncMode && garage.player.syncMode);
        assertNotEquals(0L, PlaybackRegistry.instance.handle);
        // Sync holds one nonzero registry handle plus one handle for each of the two cells.
        assertEquals(2, PlaybackRegistry.instance.handles.size());
        long start = PlaybackFragmentTest.at(cell.playbackState.request.syncBeginTime);
        // The shared start must fall within three seconds after the time read before sync started.
        assertTrue(start >= PlaybackFragmentTest.at(from) && start < PlaybackFragmentTest.at(from) + 3000);
        assertEquals(start, PlaybackFragmentTest.at(garage.playbackState.request.syncBeginTime));
        // single frame is not offered in sync
        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_SINGLE_FRAME);
        // Single frame is ignored in sync, so the mode stays normal.
        assertEquals("normal", cell.playbackState.mode);

        // The same item turns sync off; the registry handle then goes back to 0.
        menu(R.string.PLAYBACK_SYNC_PLAYBACK);
        Idle.until(() -> PlaybackScreen.playing(cell) && PlaybackScreen.playing(garage));
        assertFalse(cell.player.syncMode || garage.player.syncMode);
        assertEquals(0L, PlaybackRegistry.instance.handle);
    }

    @Test
    public void theTimeUnitScalesTheTimeBarAndFullScreenHidesTheTitlesUntilBack() throws Exception {
        play("admin", "admin123", "Front Door");
        PlaybackFragment page = screen.playback();
        menu(R.string.PLAYBACK_TIME_UNIT, R.string.PLAYBACK_TIME_UNIT_15_MIN);
        assertEquals(ScalerTimeBar.TimebarType.type_unitScale_15_min, page.timeBar.getTimebarType());
        // Choosing a time unit closes the menu.
        assertNull(screen.activity.getSupportFragmentManager().findFragmentByTag("PlaybackMenuFragment"));

        menu(R.string.PLAYBACK_BASE_FUNCTION, R.string.PLAYBACK_FULL_SCREEN);
        assertTrue(page.fullScreen);
        assertEquals(View.GONE, screen.activity.titleGrid.getVisibility());
        screen.keys("back");
        assertFalse(page.fullScreen);
        // Back leaves full screen and shows the titles again, and the playback fragment stays.
        assertEquals(View.VISIBLE, screen.activity.titleGrid.getVisibility());
        assertNotNull(screen.playback());
    }
}
