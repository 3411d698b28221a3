/*
 * Drives MainActivity's settings page under Robolectric and checks four things: its two
 * cache-clearing confirm dialogs, its stream-type wheel, its hardware-decode toggle, and the
 * stored choices shown when the page is built. Every test starts with openSettings, which builds
 * the activity and turns the pager to the settings title, and tearDown relies on the controller it
 * sets. PreviewRequests records the JSON of each rs_start_preview call. nextPreview brings a
 * device online and starts one preview, so a test can read what the settings made that request ask
 * for. setUp empties the device list and the recorded requests, both static, so nothing carries
 * over between tests.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import a.v.AppHelpers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.AppPaths;
import app.net.callback.TraceSink;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import tools.AppRunner;
import tools.Idle;
import tools.Remote;
import tools.TvApp;

/**
 * The settings page as MainActivity shows it: cache clearing (T1), the default stream type (T2) and
 * hardware decode (T3), the last two read back from what the next live preview asks the device SDK
 * stand-in for.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = SettingsFragmentTest.PreviewRequests.class, instrumentedPackages = "com.dallatia.sdkwrapper.functions")
public class SettingsFragmentTest {

    /** Keeps the JSON of each rs_start_preview call and lets the stand-in answer it. */
    @Implements(JniHandler.class)
    public static class PreviewRequests {
        /**
         * Static so the shadowed static method can reach it; nextPreview expects exactly one entry
         * here.
         */
        static final List<JSONObject> sent = new ArrayList<>();

        @Implementation
        protected static long rs_start_preview(long dev, String json, TraceSink cb) throws Exception {
            // Parsing comes before forwarding, so a request that is not valid JSON throws here and
            // is never forwarded.
            sent.add(new JSONObject(json));
            // Calls JniHandler's own rs_start_preview through the Direct reflector and returns its
            // result unchanged, so the preview still starts.
            return reflector(Real.class).rs_start_preview(dev, json, cb);
        }

        /**
         * The Static Direct method reaches the unshadowed implementation; calling
         * JniHandler.rs_start_preview by name would re-enter this shadow.
         */
        @ForType(JniHandler.class)
        interface Real {
            @Static
            @Direct
            long rs_start_preview(long dev, String json, TraceSink cb);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SettingsFragment page;

    @Before
    public void setUp() {
        // DeviceRepository.INSTANCE is a singleton, so a device added by an earlier test would
        // otherwise stay listed into the next one.
        DeviceRepository.INSTANCE.devices.clear();
        PreviewRequests.sent.clear();
    }

    @After
    public void tearDown() {
        // controller is set only by openSettings, which every test here calls first.
        controller.pause().stop().destroy();
    }

    private void openSettings() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // turnTo waits until the activity's pending tasks are done before turning the pager, then
        // returns the fragment at the settings title's index.
        page = (SettingsFragment) TvApp.turnTo(activity, R.id.header_title_settings);
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the click posted on the main looper, such as showing a dialog, before the
        // caller looks.
        Idle.pass(0);
    }

    /** Clicks a button of the confirm dialog on top and returns its message. */
    private static String answer(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        click(dialog.findViewById(buttonId));
        // Either button must close the dialog.
        assertFalse(dialog.isShowing());
        return message;
    }

    private static File put(String dir) throws Exception {
        // createTempFile needs the directory to exist already; each file gets a unique name, so
        // repeated puts never collide.
        File file = File.createTempFile("cached", ".jpg", new File(dir));
        assertTrue(file.exists());
        return file;
    }

    @Test
    public void clearAppCacheAsksThenEmptiesTheAppDirectories() throws Exception {
        openSettings();
        File image = put(AppPaths.imageDir), video = put(AppPaths.videoDir), glide = put(AppPaths.glideDir), log = put(AppPaths.logDir);
        // An entry in the file list; confirming the clear must empty this list as well as the
        // disk.
        FileManagerRepository.INSTANCE.fileItems.add(new FileItemData(new File(AppPaths.imageDir, "1%^%NVR%^%2%^%CH1%^%1709625600000.jpg")));

        click(page.mBtnClearAppCache);
        // The click only opens the confirm dialog, so nothing is deleted before an answer.
        assertTrue(image.exists() && video.exists() && glide.exists() && log.exists());
        assertEquals(activity.getString(R.string.SETTING_DIALOG_CONTENT_CLEAR_APP_CACHE), answer(R.id.dialog_positive));

        assertFalse(image.exists() || video.exists() || glide.exists() || log.exists());
        // The files go, but the directory itself is kept.
        assertTrue(new File(AppPaths.imageDir).isDirectory());
        assertTrue(FileManagerRepository.INSTANCE.fileItems.isEmpty());
    }

    @Test
    public void clearImageCacheAsksAndOnConfirmEmptiesOnlyTheImageCache() throws Exception {
        openSettings();
        File glide = put(AppPaths.glideDir), snapshot = put(AppPaths.imageDir);

        click(page.mBtnClearImageCache);
        // The first round answers no and the glide file stays. The second round confirms, and only
        // the glide file goes while the snapshot in the image directory survives.
        assertEquals(activity.getString(R.string.SETTING_DIALOG_CONTENT_CLEAR_IMAGE_CACHE), answer(R.id.dialog_negative));
        assertTrue(glide.exists());

        click(page.mBtnClearImageCache);
        answer(R.id.dialog_positive);
        assertFalse(glide.exists());
        assertTrue(snapshot.exists());
    }

    /** A recorder online and the live page opening its first channel as the live menu asks. */
    private JSONObject nextPreview() throws Exception {
        RSDevice device = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        // The preview is started only once the first channel reports online.
        Idle.until(() -> device.channels.get(0).online.get());
        TvApp.turnTo(activity, R.id.header_title_live);
        RSChannel channel = device.channels.get(0);
        // Posts the same event the live menu posts, keyed by the channel's primary key.
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartPreviewChannel, channel.model.primaryKey));
        Idle.pass(0);
        // A single request shows that this preview alone read the stored settings.
        assertEquals(1, PreviewRequests.sent.size());
        return PreviewRequests.sent.get(0);
    }

    @Test
    public void streamTypePickedInTheWheelIsStoredAndUsedByTheNextPreview() throws Exception {
        openSettings();
        // With nothing stored, the page shows sub stream.
        assertEquals(activity.getString(R.string.MENU_SUB_STREAM), page.mBtnStreamSet.getText().toString());

        click(page.mBtnStreamSet);
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        // Up moves the wheel from sub stream to main stream, and ok confirms, which closes the
        // wheel.
        Remote.press("up");
        Remote.press("ok");

        assertFalse(wheel.isShowing());
        assertEquals(activity.getString(R.string.MENU_MAIN_STREAM), page.mBtnStreamSet.getText().toString());
        assertEquals("main stream", nextPreview().getString("stream type"));
    }

    @Test
    public void hardwareDecodeToggleFlipsItsLabelAndWhatTheNextPreviewAsks() throws Exception {
        openSettings();
        Button toggle = page.mBtnHardCodeSet;
        assertEquals(activity.getString(R.string.MENU_ON), toggle.getText().toString());

        click(toggle);
        assertEquals(activity.getString(R.string.MENU_OFF), toggle.getText().toString());
        // The off label goes with a request whose "disable hardware decode" is true.
        assertTrue(nextPreview().getBoolean("disable hardware decode"));

        click(toggle);
        assertEquals(activity.getString(R.string.MENU_ON), toggle.getText().toString());
    }

    @Test
    public void storedChoicesAreShownWhenThePageIsBuilt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both values are stored before openSettings because the page reads them while it is
        // built. Stream type 4 shows as mobile stream, and hardware decode 0 shows as off.
        AppHelpers.putInt(app, "configMaxSizeStreamType", 4);
        AppHelpers.putInt(app, "configHardwareDecode", 0);
        openSettings();
        assertEquals(activity.getString(R.string.MENU_MOBILE_STREAM), page.mBtnStreamSet.getText().toString());
        assertEquals(activity.getString(R.string.MENU_OFF), page.mBtnHardCodeSet.getText().toString());
    }
}
