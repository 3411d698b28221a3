/*
 * Drives MainActivity on a TV-sized landscape screen under Robolectric, pressing remote keys
 * through Remote and letting queued work run with Idle between steps. Each test first sets how the
 * startup notices were answered through prefs. Then start builds and resumes the activity and
 * keeps its controller so that close can tear it down. The rate-prompt test calls close and start
 * itself to restart the screen against the same "config" preferences. Focus is read from whichever
 * window holds it, so keys and assertions follow what the remote would reach.
 */
package com.dallatia.camviewplus.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppPaths;
import app.live.preview.LiveFragment;
import app.ui.about.RateDialog;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import tools.AppRunner;
import tools.Idle;
import tools.Remote;
import tools.TvApp;

/**
 * The main screen as a TV shows it: title bar over the pages, remote keys, back and exit, rate prompt.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainActivityTest {
    /**
     * Set by each start and left set afterwards; it is null only when a test never started the
     * activity, which close checks.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Marks the startup notices as answered or not through TvApp, then returns the "config"
     * preferences (mode 0, private) that the rate prompt reads and writes; callers that need
     * values in that file write them before start.
     */
    private SharedPreferences prefs(boolean rated) {
        TvApp.noticesAnswered(rated);
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }

    /**
     * setup runs create, start and resume; the 500 ms pass lets work the activity posts or delays
     * during startup run before the test looks.
     */
    private MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Idle.pass(500);
        return controller.get();
    }

    /**
     * The activity argument is not used: the text comes from the focused view of the focused
     * window, and the cast throws if that view is not a TextView.
     */
    private String focusedText(MainActivity activity) {
        return ((TextView) Remote.focusedWindow().findFocus()).getText().toString();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void titlesLeadToPagesAndTheDevicesPageComesFirstWithoutDevices() throws Exception {
        prefs(true);
        MainActivity activity = start();
        // Six titles; index 2 is the Devices page, which is current and focused at first when no
        // devices are stored.
        assertEquals(6, activity.titleGrid.getAdapter().getItemCount());
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("Devices", focusedText(activity));

        // Moving right only moves focus to Files; the page changes to index 3 only after OK.
        Remote.press("right");
        Idle.pass(300);
        assertEquals("Files", focusedText(activity));
        Remote.press("ok");
        Idle.pass(300);
        assertEquals(3, activity.viewPager.getCurrentItem());

        // Three steps left from Files at index 3 reach Live at index 0 (3 − 3 = 0), and OK turns
        // the pager there.
        Remote.press("left");
        Remote.press("left");
        Remote.press("left");
        Remote.press("ok");
        Idle.pass(300);
        assertEquals("Live", focusedText(activity));
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void longOkOpensThePageMenuBackClosesItThenAsksToExit() throws Exception {
        prefs(true);
        MainActivity activity = start();
        activity.viewPager.setCurrentItem(0);
        Idle.pass(300);
        // A long OK on the Live page adds the menu fragment under the tag "LiveFragmentMenu".
        Remote.press("longok");
        Idle.pass(300);
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("LiveFragmentMenu");
        assertNotNull(menu);

        // The first back only removes the menu, and no dialog may appear yet.
        Remote.press("back");
        Idle.pass(300);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LiveFragmentMenu"));
        assertNull(ShadowDialog.getLatestDialog());

        // With no menu open, back asks to exit; OK in that dialog finishes the activity.
        Remote.press("back");
        Idle.pass(300);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals(activity.getString(R.string.PERMISSION_EXIT_APP), message.getText().toString());
        Remote.press("ok");
        Idle.pass(300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptComesFourteenDaysAfterInstallAndRemembersTheAnswer() throws Exception {
        SharedPreferences prefs = prefs(false);
        // Thirteen days is one short of the 14-day wait, so the first start must show no rate
        // dialog; getLatestDialog may be null, which instanceof also treats as false.
        long installed = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(13);
        prefs.edit().putLong("installDate", installed).commit();
        start();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
        close();

        // Fifteen days is past the wait; the restart reads the new date.
        installed = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15);
        prefs.edit().putLong("installDate", installed).commit();
        start();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Cancel closes the prompt, leaves installDate at the value written above and leaves
        // evaluateState unset, so the next start still asks.
        rate.findViewById(R.id.btn_cancel).performClick();
        assertFalse(rate.isShowing());
        assertEquals(installed, prefs.getLong("installDate", 0));
        assertFalse(prefs.getBoolean("evaluateState", false));
        close();

        // Still past 14 days, so the prompt returns; this time confirm stores evaluateState true.
        start();
        rate = (RateDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_confirm).performClick();
        assertTrue(prefs.getBoolean("evaluateState", false));
    }

    @Test
    public void localMediaPresentAtStartIsListed() throws Exception {
        prefs(true);
        // A three-byte image named by AppPaths.buildFileName sits beside a text file in the image
        // folder before start; waiting for exactly one listed item, then matching its path, checks
        // that only the image is listed.
        File snapshot = new File(AppPaths.imageDir, AppPaths.buildFileName("IMAGE", "1%^%Hall%^%2%^%Door%^%", 1700000000000L));
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            out.write(new byte[]{1, 2, 3});
        }
        new File(AppPaths.imageDir, "notes.txt").createNewFile();
        start();
        Idle.until(() -> FileManagerRepository.INSTANCE.fileItems.size() == 1);
        assertEquals(snapshot.getPath(), FileManagerRepository.INSTANCE.fileItems.get(0).filePath.get());
    }
}
