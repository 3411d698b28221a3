package app.playback.devicemenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.remoteplayback.PlaybackSettingFragment;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tools.Idle;
import tools.Remote;
import tools.TvApp;
import tools.Views;

/**
 * Test helper: the app started at MainActivity with the simulated recorder SimNVR-4 saved (its
 * notices and the rate prompt answered before), on the playback page.
 */
public class PlaybackScreen {
    public final RSDevice nvr;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public PlaybackScreen(String user, String password) throws Exception {
        DeviceRepository.INSTANCE.devices.clear();
        TvApp.noticesAnswered(true);
        nvr = TvApp.online("127.0.0.1", 9000, user, password);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TvApp.turnTo(activity, R.id.header_title_playback);
    }

    public PlaybackScreen() throws Exception {
        this("admin", "admin123");
    }

    public void close() {
        controller.pause().stop().destroy();
    }

    public RemotePlaybackFragment page() {
        return (RemotePlaybackFragment) activity.fragments.get(1);
    }

    public PlaybackSettingFragment settings() {
        return (PlaybackSettingFragment) page().getChildFragmentManager().findFragmentByTag("SettingFragment");
    }

    public PlaybackFragment playback() {
        return (PlaybackFragment) page().getChildFragmentManager().findFragmentByTag("PlaybackFragment");
    }

    /**
     * Remote keys, each followed by its time on the device (a little of it in real time) and a frame
     * drawn on the screen (a picker's wheel moves while drawn).
     */
    public void keys(String... keys) throws Exception {
        for (String key : keys) {
            long wait = Remote.press(key);
            Idle.pass(Math.min(wait, 100));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, wait - 100)));
            for (View window : Remote.windows()) {
                if (window.isShown() && window.getWidth() > 0 && window.getHeight() > 0) {
                    window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    public View focus() {
        return Remote.focusedWindow().findFocus();
    }

    /** The shown menu row (device tree or playback menu) of the item with this name, or null. */
    public static View row(String name) {
        View row = null;
        for (View window : Remote.windows()) {
            row = row != null ? row : Views.row(window, name);
        }
        return row;
    }

    /**
     * Walks a menu as the remote does: the focus on the first row, then right into its submenu and
     * down to each next row; OK on the last.
     */
    public void choose(String... path) throws Exception {
        View first = row(path[0]);
        assertNotNull("no menu row " + path[0], first);
        first.requestFocus();
        Idle.pass(100);
        for (int i = 1; i < path.length; i++) {
            keys("right");
            for (int n = 0; n < 12 && focus() != row(path[i]); n++) {
                keys("down");
            }
            assertSame("no menu row " + path[i], row(path[i]), focus());
        }
        keys("ok");
    }

    /** A channel of the recorder picked in the settings page's tree. */
    public void pick(String channel) throws Exception {
        choose(nvr.deviceName.get(), channel);
    }

    public void click(int viewId) throws Exception {
        activity.findViewById(viewId).requestFocus();
        keys("ok");
    }

    /** The menu item names of the app's strings. */
    public String text(int id) {
        return activity.getString(id);
    }

    /** On the settings page: the channels' rows picked, the month shown as its pickers show it, the day tapped, start. */
    public PlaybackViewModel play(int year, int month, int day, String... channels) throws Exception {
        PlaybackSettingFragment settings = settings();
        for (String channel : channels) {
            pick(channel);
        }
        settings.calendarLayout.currentView.showMonth(year, month);
        settings.calendarLayout.currentView.setTouchedCell(settings.calendarLayout.currentView.getCell(year, month, day));
        settings.calendarLayout.currentView.performCellClick();
        // start is on once the month search has marked the channels' record days
        Idle.until(() -> settings.tvStartPlay.isEnabled());
        click(R.id.tv_startplay);
        Idle.until(() -> playback() != null && playback().currentChannel != null);
        return playback().currentChannel;
    }

    public static boolean playing(PlaybackViewModel cell) {
        return cell.player != null && cell.player.isPlaying() && cell.timeText.get().length() > 0;
    }
}
