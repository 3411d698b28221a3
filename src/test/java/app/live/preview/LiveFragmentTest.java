/*
 * Tests the live page inside MainActivity. Each test first saves devices with TvApp.online, then
 * start() builds the activity, and menu() and key() drive the page with remote keys. cell(i) reads
 * the presenter of grid cell i. Device state is checked at the device itself, either through JNI
 * query 715 or through an HTTP POST. The test instance is registered on EventBus, so any exception
 * a subscriber throws is collected and fails tearDown.
 */
package app.live.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPaths;
import app.filemanager.ui.FileListFragment;
import app.ui.menu2.MenuItemAdapter;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import tools.AppRunner;
import tools.Idle;
import tools.Remote;
import tools.TvApp;
import tools.Views;

/**
 * The live page (jobs L1-L5) from MainActivity with saved simulated devices, driven with the remote:
 * long OK opens the live menu, the D-pad walks it and the grid.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LiveFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private LiveFragment live;
    /**
     * Holds errors instead of asserting at once, so tearDown reports them all together.
     */
    private final List<Throwable> eventErrors = new ArrayList<>();

    @Before
    public void setUp() {
        // DeviceRepository is a shared singleton, and devices left over from an earlier test would
        // still be listed.
        DeviceRepository.INSTANCE.devices.clear();
        TvApp.noticesAnswered(true);
        // a TV rated high (every split); the rating reads the machine's memory and cpu
        DallaTiaApplication.instance.deviceLevel = 3;
        // Registration needs the @Subscribe method onEventError below.
        EventBus.getDefault().register(this);
    }

    /** EventBus catches what its subscribers throw; the tests fail on it. */
    @Subscribe
    public void onEventError(SubscriberExceptionEvent event) {
        eventErrors.add(event.throwable);
    }

    @After
    public void tearDown() {
        // controller is null when a test fails before start(), for example inside TvApp.online.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Unregisters before asserting, so a failure cannot leave this test instance on the
        // default bus.
        EventBus.getDefault().unregister(this);
        // Compares with an empty list, so a failure message prints every collected throwable.
        assertEquals("errors in event handlers", new ArrayList<Throwable>(), eventErrors);
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Index 0 of fragments is the live page; the snapshot test finds the Files page at index
        // 3.
        live = (LiveFragment) activity.fragments.get(0);
    }

    /** The key, then a frame for what it posts. */
    private void key(String key) throws Exception {
        Remote.press(key);
        Idle.pass(20);
    }

    /** Long OK, then down to each row named (a string id or a text), right into its sub menu, OK on the last. */
    private void menu(Object... rows) throws Exception {
        // A long OK opens the live menu on its first row.
        key("longok");
        for (int i = 0; i < rows.length; i++) {
            // Integer rows are string resource ids. Other rows are shown text, such as a device
            // name or the channel name "Garage".
            String name = rows[i] instanceof Integer ? activity.getString((Integer) rows[i]) : (String) rows[i];
            // Twelve presses bound the search, so a missing row ends in the assert below instead
            // of an endless loop.
            for (int n = 0; n < 12 && !name.equals(focusedRow()); n++) {
                key("down");
            }
            assertEquals(name, focusedRow());
            // Right opens each row's sub menu, and OK picks the last one. For example,
            // (MENU_BASIC_FUNCTION, MENU_STREAM, MENU_MAIN_STREAM) presses right, right, then OK.
            key(i < rows.length - 1 ? "right" : "ok");
        }
    }

    private static String focusedRow() {
        // Focus is read from Remote's focused window, not from the activity's view tree.
        View row = Remote.focusedWindow().findFocus();
        // Returns null when nothing is focused or the focused view is not a RecyclerView row, so
        // menu() keeps pressing down.
        if (row == null || !(row.getParent() instanceof RecyclerView)) {
            return null;
        }
        RecyclerView list = (RecyclerView) row.getParent();
        // Maps the row to its adapter position and reads the MenuItemAdapter item's name, not the
        // row's views.
        return ((MenuItemAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(row)).name;
    }

    private LivePreviewPresenter cell(int index) {
        // The index matches the channel's position in the tests; for example, cell(2) is read on
        // page 3/4 of the single split.
        return live.presenter.viewModels.get(index);
    }

    /** The channel previews: its session is open and frames arrive. */
    private void awaitPreview(int index) throws Exception {
        // A preview counts only with a session, a non-zero handle and connecting cleared.
        Idle.until(() -> cell(index).session != null && cell(index).session.handle != 0 && !cell(index).connecting.get());
        assertFalse(cell(index).errorVisible.get());
    }

    private String shown(int index, int id) {
        TextView text = cell(index).videoView.findViewById(id);
        // A hidden label reads as null, so assertNull on the recording mark can tell hidden apart
        // from empty.
        return text.isShown() ? text.getText().toString() : null;
    }

    private String status(int index) {
        return shown(index, R.id.live_video_status);
    }

    private boolean loadingClosed() {
        // A null loadingDialog means the device call has finished; the floodlight checks wait for
        // it.
        return live.viewModel.loadingDialog == null;
    }

    private static JSONObject param715(RSDevice device, int channel) throws Exception {
        // Channel is zero-based as passed, so channel 1 sends {"message":715,"type":1}.
        return new JSONObject(JniHandler.rs_query_param(device.session.deviceHandle, "{\"message\":715,\"type\":" + channel + "}"));
    }

    /** The floodlight/siren state an HTTP-API device reports for a channel. */
    private static JSONObject apiState(RSDevice device, int channel) throws Exception {
        // Port, cookie and CSRF token all come from the device's login info.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + device.loginInfo.getPort()
                + "/API/PreviewChannel/Floodlight2AudioAlarm/Get").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", device.loginInfo.getCookie());
        c.setRequestProperty("X-csrftoken", device.loginInfo.getToken());
        // The body numbers channels from 1, so channel 0 is sent as "CH1".
        c.getOutputStream().write(("{\"data\":{\"channel\":\"CH" + (channel + 1) + "\"}}").getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            // The reply's data object holds floodlight_switch and audioAlarm_switch.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    @Test
    public void openingADeviceFillsTheGridAndAnOfflineChannelShowsItsMessage() throws Exception {
        // The device is saved before start(), yet the grid shows one empty cell until the device
        // is chosen from the menu.
        RSDevice p2p = TvApp.online("SIMP2PNVR0000001", 9003, "admin", "p2p12345");
        start();
        assertEquals("nothing saved yet: one empty cell", 1, live.presenter.displayCount);
        assertEquals("No channel.", status(0));

        menu(R.string.MENU_DEVICE, p2p.deviceName.get());
        // Two channels need the four split, so cells 2 and 3 stay empty.
        assertEquals("two channels take the four split", 4, live.gridView.getChildCount());
        awaitPreview(0);
        assertEquals("SimP2P-NVR - Shed[P2P]", status(0));
        // The offline second channel gets no session and shows the offline message instead.
        assertNull(cell(1).session);
        assertEquals(activity.getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE), shown(1, R.id.live_video_error));
        assertEquals("No channel.", status(2));

        // single view pages over the online channels only
        menu(R.string.MENU_SPLIT_SCREEN, R.string.MENU_SPLIT_ONE);
        // Down then right moves within the grid; in the single split it turns to the next page.
        key("down");
        key("right");
        assertEquals("1/2", live.viewModel.pageLabel.get());
        assertEquals("SimP2P-NVR - Shed[P2P]", status(0));
    }

    @Test
    public void splitsPagingAndSelectionChangeTheGrid() throws Exception {
        RSDevice nvr = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        menu(R.string.MENU_DEVICE, nvr.deviceName.get());
        key("down");
        key("right");
        // In the four split, down then right moves focus from cell 0 to cell 1, which becomes the
        // stream holder.
        assertEquals("the focused cell is the selected one", cell(1), live.viewModel.streamHolder.get());
        assertEquals("SimNVR-4 - Garage", status(1));

        menu(R.string.MENU_SPLIT_SCREEN, R.string.MENU_SPLIT_ONE);
        assertEquals(1, live.gridView.getChildCount());
        // The single split keeps the selected cell, so selected cell 1 shows page 2/4.
        assertEquals("2/4", live.viewModel.pageLabel.get());
        key("down");
        key("right");
        assertEquals("3/4", live.viewModel.pageLabel.get());
        awaitPreview(2);
        assertEquals("SimNVR-4 - Yard", status(2));
        // Two presses of left go back from page 3/4 to 1/4.
        key("left");
        key("left");
        assertEquals("1/4", live.viewModel.pageLabel.get());
        assertEquals("SimNVR-4 - Front Door", status(0));

        int[] splits = {R.string.MENU_SPLIT_SIX, R.string.MENU_SPLIT_EIGHT, R.string.MENU_SPLIT_NINE, R.string.MENU_SPLIT_SIXTEEN};
        int[] counts = {6, 8, 9, 16};
        // Integer ratio of the first cell's width to the second's: the six split's large cell
        // spans 2, the eight split's spans 3, and the nine and sixteen splits are even.
        int[] large = {2, 3, 1, 1};
        for (int i = 0; i < splits.length; i++) {
            menu(R.string.MENU_SPLIT_SCREEN, splits[i]);
            assertEquals(counts[i], live.gridView.getChildCount());
            assertEquals("the first cell's size in cells", large[i], live.gridView.getChildAt(0).getWidth() / live.gridView.getChildAt(1).getWidth());
            // All four channels fit every larger split, so there is one page.
            assertEquals("1/1", live.viewModel.pageLabel.get());
        }
        awaitPreview(3);
    }

    @Test
    public void theLayoutComesBackWithThePageAndAfterARestart() throws Exception {
        RSDevice nvr = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        menu(R.string.MENU_DEVICE, nvr.deviceName.get());
        menu(R.string.MENU_SPLIT_SCREEN, R.string.MENU_SPLIT_ONE);
        key("down");
        key("right");
        key("right");
        assertEquals("3/4", live.viewModel.pageLabel.get());

        // the previews stop while another page shows
        activity.viewPager.setCurrentItem(1);
        Idle.until(() -> cell(2).session == null);
        assertFalse(EventBus.getDefault().isRegistered(live));
        // the playback menu's sound item posts this without data
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessSound));

        activity.viewPager.setCurrentItem(0);
        // On return, the preview resumes on the same page 3/4.
        awaitPreview(2);
        assertEquals("3/4", live.viewModel.pageLabel.get());
        assertEquals("SimNVR-4 - Yard", status(2));

        // A new activity must restore the single split and page 3/4 from saved state.
        controller.pause().stop().destroy();
        start();
        awaitPreview(2);
        assertEquals(1, live.presenter.displayCount);
        assertEquals("3/4", live.viewModel.pageLabel.get());
        assertEquals("SimNVR-4 - Yard", status(2));
    }

    @Test
    public void theMenuOpensAChannelSwitchesStreamAndSoundGoesFullScreenAndCloses() throws Exception {
        RSDevice nvr = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        // The third row is a channel name, so only that channel opens: channels holds one.
        menu(R.string.MENU_DEVICE, nvr.deviceName.get(), "Garage");
        awaitPreview(0);
        assertEquals("SimNVR-4 - Garage", status(0));
        assertEquals(1, live.presenter.channels.size());

        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_STREAM, R.string.MENU_MAIN_STREAM);
        assertEquals(RSDefine.StreamType.MainStream, cell(0).channel.streamType.get());
        // The model holds 0 for the main stream and 2 for the mobile stream.
        assertEquals("the device took it", 0, cell(0).channel.model.streamType);
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_STREAM, R.string.MENU_MOBILE_STREAM);
        assertEquals("the device took it", 2, cell(0).channel.model.streamType);

        // Sound control toggles: the first click opens sound, the second closes it.
        menu(R.string.MENU_SOUND_CONTROL);
        assertTrue(cell(0).soundOpen);
        menu(R.string.MENU_SOUND_CONTROL);
        assertFalse(cell(0).soundOpen);

        View titles = activity.findViewById(R.id.hg_title);
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_FULL_SCREEN);
        assertEquals(View.GONE, titles.getVisibility());
        // Back leaves full screen and stays on the live page, so the titles show again.
        key("back");
        assertEquals(View.VISIBLE, titles.getVisibility());

        // Reopening the device fills all four cells. Close preview then clears only the selected
        // cell 0, and cell 1 keeps previewing.
        menu(R.string.MENU_DEVICE, nvr.deviceName.get());
        awaitPreview(3);
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_CLOSE_PREVIEW);
        assertNull(cell(0).session);
        assertEquals("No channel.", status(0));
        awaitPreview(1);
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_CLOSE_ALL_PREVIEW);
        for (int i = 0; i < 4; i++) {
            assertNull(cell(i).session);
            assertEquals("No channel.", status(i));
        }
        assertTrue(live.presenter.channels.isEmpty());
    }

    /** A snapshot goes through CaptureRecorder, which leaves an image file. */
    @Test
    public void aSnapshotLeavesAnImageThatTheFilesPageLists() throws Exception {
        RSDevice nvr = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        menu(R.string.MENU_DEVICE, nvr.deviceName.get());
        awaitPreview(0);
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_SNAPSHOT);

        // The toast is read right after the menu OK, before it can time out.
        assertEquals(activity.getString(R.string.IDS_SAVE_SUCCESS), Views.toast());
        File image = new File(FileManagerRepository.INSTANCE.fileItems.get(0).filePath.get());
        assertEquals(new File(AppPaths.imageDir), image.getParentFile());
        // The name carries cell 0's channel name, Front Door.
        assertTrue(image.getName(), image.getName().contains("Front Door") && image.getName().endsWith(".jpg"));

        // Page 3 is the Files page; its FileListFragment is found by tag, and its first live file
        // must be this image.
        activity.viewPager.setCurrentItem(3);
        Idle.until(() -> activity.fragments.get(3).getChildFragmentManager().findFragmentByTag("FileListFragment") != null);
        FileListFragment files = (FileListFragment) activity.fragments.get(3).getChildFragmentManager().findFragmentByTag("FileListFragment");
        assertEquals(image.getPath(), files.viewModel.liveFiles.get().get(0).filePath.get());
    }

    @Test
    public void recordingStoppedFromTheMenuOrByClosingLeavesAVideoAndItsCover() throws Exception {
        RSDevice nvr = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        menu(R.string.MENU_DEVICE, nvr.deviceName.get());
        awaitPreview(0);
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_RECORD);
        assertTrue(cell(0).saving.get());
        assertEquals(activity.getString(R.string.live_recording_mark), shown(0, R.id.live_video_recording));
        // Recording time passes in idle steps, so the video has content.
        Idle.pass(200); // records for 200 ms
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_RECORD);
        assertFalse(cell(0).saving.get());
        assertNull(shown(0, R.id.live_video_recording));
        File video = new File(FileManagerRepository.INSTANCE.fileItems.get(0).filePath.get());
        assertEquals(new File(AppPaths.videoDir), video.getParentFile());
        assertTrue(video.getName(), video.getName().endsWith(".mp4") && video.length() > 0);
        // The cover shares the video's name, with .jpg, in coverDir.
        File cover = new File(AppPaths.coverDir, video.getName().replace(".mp4", ".jpg"));
        assertTrue(cover.getPath(), cover.length() > 0);

        // closing the cell stops its recording too
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_RECORD);
        assertTrue(cell(0).saving.get());
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_CLOSE_PREVIEW);
        assertFalse(cell(0).saving.get());
        File second = new File(FileManagerRepository.INSTANCE.fileItems.get(0).filePath.get());
        assertNotEquals(video, second);
        assertTrue(second.length() > 0 && new File(AppPaths.coverDir, second.getName().replace(".mp4", ".jpg")).length() > 0);
    }

    @Test
    public void floodlightAndSirenToggleTheDeviceOverParam715AndOverTheHttpApi() throws Exception {
        RSDevice nvr = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        RSDevice api = TvApp.online("127.0.0.1", 9002, "admin", "api12345");
        start();
        menu(R.string.MENU_DEVICE, nvr.deviceName.get());
        // Selects cell 1, so query 715 below reads channel 1.
        key("down");
        key("right");
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_WHITE_LIGHT);
        // Waits for the device, the channel's enabled flag and the loading dialog all at once,
        // since each updates on its own.
        Idle.until(() -> param715(nvr, 1).getInt("FloodLightMode") == 1 && cell(1).channel.enabled.get() && loadingClosed());
        // The menu stays open on the same row, so OK turns the floodlight off again.
        key("ok");
        Idle.until(() -> param715(nvr, 1).getInt("FloodLightMode") == 0 && !cell(1).channel.enabled.get() && loadingClosed());
        key("down");
        // The siren asks for confirmation first; the dialog's title is checked, then OK confirms.
        key("ok");
        assertEquals(activity.getString(R.string.LIVE_ALERT_TURNON_SIREN_TITLE), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        key("ok");
        Idle.until(() -> param715(nvr, 1).getInt("AudioAlarmSwitch") == 1 && cell(1).channel.selectable.get() && loadingClosed());
        // Back closes the live menu before the next device opens.
        key("back");

        // The HTTP-API device takes the same menu rows; its state is read with apiState.
        menu(R.string.MENU_DEVICE, api.deviceName.get());
        awaitPreview(0);
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_WHITE_LIGHT);
        Idle.until(() -> apiState(api, 0).getBoolean("floodlight_switch") && cell(0).channel.enabled.get() && loadingClosed());
        key("down");
        key("ok");
        // The second OK confirms the siren dialog.
        key("ok");
        Idle.until(() -> apiState(api, 0).getBoolean("audioAlarm_switch") && cell(0).channel.selectable.get() && loadingClosed());
        // Turning on the siren leaves the floodlight on.
        assertTrue(apiState(api, 0).getBoolean("floodlight_switch"));
    }

    @Test
    public void aUserWithoutRecordAndSnapshotRightsIsRefused() throws Exception {
        // The guest account logs into the same device, without snapshot and record rights.
        RSDevice guest = TvApp.online("127.0.0.1", 9000, "guest", "guest123");
        start();
        menu(R.string.MENU_DEVICE, guest.deviceName.get());
        awaitPreview(0);
        // The count is taken before both refused actions, so neither may add a file.
        int files = FileManagerRepository.INSTANCE.fileItems.size();
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_SNAPSHOT);
        assertEquals(activity.getString(R.string.IDS_NOPERMISSION), Views.toast());
        menu(R.string.MENU_BASIC_FUNCTION, R.string.MENU_RECORD);
        assertFalse(cell(0).saving.get());
        assertEquals(files, FileManagerRepository.INSTANCE.fileItems.size());
    }

    @Test
    public void aLowRatedTvRefusesLargerSplitsWithANotice() throws Exception {
        // Set before start(), overriding setUp's level 3.
        DallaTiaApplication.instance.deviceLevel = 1;
        RSDevice nvr = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        menu(R.string.MENU_DEVICE, nvr.deviceName.get());
        // At this rating all four channels still open in a single view.
        assertEquals("four channels still in one view", 1, live.gridView.getChildCount());
        menu(R.string.MENU_SPLIT_SCREEN, R.string.MENU_SPLIT_FOUR);
        // Choosing the four split shows a notice dialog instead, and the grid stays single on page
        // 1/4.
        assertEquals(activity.getString(R.string.LIVE_SPLIT_ATTENTION_TEXT),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(1, live.gridView.getChildCount());
        assertEquals("1/4", live.viewModel.pageLabel.get());
    }
}
