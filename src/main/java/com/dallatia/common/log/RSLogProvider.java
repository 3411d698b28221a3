/*
 * ContentProvider used only for its onCreate, which the platform runs when the app process starts.
 * It sets up logging: it reads the optional XLogMaxAliveTime manifest meta-data as a retention
 * period in days, finds the current process name by matching its pid, and calls AppConstants.init
 * with the app name, a log directory under the files dir and the retention in seconds, then logs a
 * startup line. Every data method throws UnsupportedOperationException.
 */
package com.dallatia.common.log;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.db.migration.ApiRequests;

import app.config.AppConstants;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RSLogProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        String processName = "";
        // The default retention is 10 days, or 864000 seconds, and is kept if the meta-data is
        // missing or unreadable.
        long maxSurvivalTime = TimeUnit.DAYS.toSeconds(10L);
        Context context = getContext();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String maxAliveTime = "";
        try {
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data.
            if (null != applicationInfo.metaData
                    && applicationInfo.metaData.containsKey("XLogMaxAliveTime")) {
                // String.valueOf accepts any stored type, whether a number or a string.
                maxAliveTime = String.valueOf(applicationInfo.metaData.get("XLogMaxAliveTime"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(maxAliveTime)) {
            try {
                int maxAliveDays = Integer.parseInt(maxAliveTime);
                // Example: "0" or "-3" gives 1 day (86400 s), and "7" gives 604800 s; a
                // non-numeric value throws NumberFormatException, which leaves the 10-day default
                // in place.
                if (maxAliveDays < 1) {
                    maxSurvivalTime = TimeUnit.DAYS.toSeconds(1L);
                } else {
                    maxSurvivalTime = TimeUnit.DAYS.toSeconds(maxAliveDays);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The path always ends with a separator, as in filesDir/log/.
        String path = getContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator;
        // 获取进程名
        Context context2 = getContext();
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) context2.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> it = list.iterator();
        // If no running process matches this pid, processName stays an empty string.
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = it.next();
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }

        String pkg = getContext().getPackageName();
        AppConstants.init(getContext(), ApiRequests.getAppName(getContext(), pkg), path, true, maxSurvivalTime);
        // The format arguments follow the placeholders in order; maxSurvivalTime is a long and
        // fills the %d.
        Log.i("RSLogProvider", "AppName: %s, packageName:%s, processName: %s, RSLog Version: %s, BuildTime: %s, maxAliveSeconds: %d",
                ApiRequests.getAppName(getContext(), pkg), pkg, processName, "1.0.9", "2022-12-16", maxSurvivalTime);
        // Returning true reports that the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // This method and the other data methods below cannot be used and always throw.
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
