/*
 * Builds StartupActivity under AppRunner and checks that it stops at a warning dialog instead of
 * starting another activity, and that the dialog's positive button finishes it.
 */
package com.dallatia.camviewplus.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.client.satvision.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tools.AppRunner;

@RunWith(AppRunner.class)
public class StartupActivityTest {

    @Test
    public void refusedSignatureShowsTheWarningAndItsButtonEndsTheApp() {
        // setup runs create, start and resume; the warning must already be showing once it
        // returns.
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        StartupActivity activity = controller.get();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        TextView message = warning.findViewById(R.id.dialog_message);
        assertEquals(activity.getString(R.string.PLEASE_USE_OFFICIAL_APP), message.getText().toString());
        // the main screen is not reached
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Clicking the positive button must finish the activity, ending the app from this screen.
        warning.findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.isFinishing());
    }
}
