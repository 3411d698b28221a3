/*
 * Checks what starting DallaTiaApplication under Robolectric leaves behind: AppConfig is set and
 * an install time is stored before the application runs, and the appdata.db file exists. It also
 * checks a 32-character phoneUid, existing image and video directories, and a deviceLevel from 1
 * to 3, all in one test against the runner's application instance.
 */
package com.dallatia.camviewplus.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.AppConfig;
import app.core.AppPaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import tools.AppRunner;

@RunWith(AppRunner.class)
public class DallaTiaApplicationTest {

    @Test
    public void startOpensTheDatabaseAndPreparesTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof DallaTiaApplication);
        // the providers ran before the application
        assertNotNull(AppConfig.instance);
        assertTrue(context.getSharedPreferences("config", 0).getLong("app_install_time", 0) > 0);

        assertTrue(context.getDatabasePath("appdata.db").exists());

        assertEquals(32, DallaTiaApplication.instance.phoneUid.length());
        assertTrue(new File(AppPaths.imageDir).isDirectory());
        assertTrue(new File(AppPaths.videoDir).isDirectory());
        int level = DallaTiaApplication.instance.deviceLevel;
        assertTrue(level >= 1 && level <= 3);
    }
}
