/*
 * Opens MainActivity, turns to the About page through TvApp.turnTo and works the page's own
 * fields: the version text, the user plan popup that opens when its button takes focus, and the
 * rate dialog. Answers are checked in the activity's "config" preferences and in the next started
 * activity, read through Robolectric's shadow. A fresh activity is built before each test and
 * destroyed after it.
 */
package com.dallatia.camviewplus.tv.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.test.platform.app.InstrumentationRegistry;

import app.ui.about.RateDialog;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import tools.AppRunner;
import tools.Idle;
import tools.TvApp;

/**
 * The About page as MainActivity shows it: version text and user plan popup (A1), rate dialog (A2).
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AboutsFragmentTest {

    /**
     * Built fresh before each test; close destroys it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AboutsFragment page;
    /**
     * The preferences file that holds the rate prompt's installDate and evaluateState and the
     * crash report consent flag.
     */
    private SharedPreferences config;

    @Before
    public void openAbout() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV remote
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // turnTo switches to the About page by its header id and returns the fragment shown there.
        page = (AboutsFragment) TvApp.turnTo(activity, R.id.header_title_about);
        config = activity.getSharedPreferences("config", 0);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void versionTextAndUserPlanPopupWhoseAgreeOpensThePrivacyPageWithItsButtons() {
        assertEquals("TV Camera Viewer 1.0.4(build001)", page.aboutTvVersion.getText().toString());

        // Focus alone, with no click, opens the popup; requestFocus returns true only if the
        // button could take focus, which non-touch mode allows.
        assertTrue(page.aboutBtnPlan.requestFocus());
        assertTrue(page.planPopup.isShowing());
        // Agree closes the popup and starts PrivacyPolicyActivity with isShowAgreeLayout set, so
        // that page shows its agree buttons.
        page.planPopup.getContentView().findViewById(R.id.tv_agree).performClick();

        assertFalse(page.planPopup.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowAgreeLayout", false));
    }

    @Test
    public void disagreeInThePlanPopupTurnsCrashReportConsentOff() {
        // Set true first, so the assertion below shows disagree turning the flag off rather than
        // reading a default.
        config.edit().putBoolean("enableBugly", true).commit();
        page.aboutBtnPlan.requestFocus();
        page.planPopup.getContentView().findViewById(R.id.tv_disagree).performClick();

        assertFalse(page.planPopup.isShowing());
        assertFalse(config.getBoolean("enableBugly", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The click may post the dialog's showing; Idle.pass(0) runs what is queued so that isShowing
     * is true before the dialog is returned.
     */
    private RateDialog openRateDialog() {
        page.aboutBtnRate.performClick();
        Idle.pass(0);
        assertTrue(page.rateDialog.isShowing());
        return page.rateDialog;
    }

    @Test
    public void rateDialogShowsTheStoreQrAndStoresLaterOrNever() throws Exception {
        RateDialog dialog = openRateDialog();
        assertEquals(activity.getString(R.string.ABOUT_RATE_DIALOG_TITLE), dialog.titleView.getText().toString());
        // Copies the QR bitmap's pixels into an int array, one ARGB value per pixel row by row,
        // which zxing's RGBLuminanceSource reads so the code can be decoded to the store address.
        Bitmap qr = dialog.qrBitmap;
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.viewer", text);

        // later: asked again 14 days from now (MainActivity reads installDate)
        long before = System.currentTimeMillis();
        // Cancel writes the current time as installDate, so the 14-day wait starts over; the
        // bounds taken before and after the click pin it to this moment.
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        long installDate = config.getLong("installDate", 0);
        assertTrue(installDate >= before && installDate <= System.currentTimeMillis());
        assertFalse(config.getBoolean("evaluateState", false));

        // never: not asked again
        dialog = openRateDialog();
        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(config.getBoolean("evaluateState", false));
    }
}
