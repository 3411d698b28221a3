package com.dallatia.camviewplus.tv;

import a.f.a.g_2;
import a.v.s;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import app.db.migration.ApiRequests;
import app.db.migration.MigrationOpenHelper;
import app.db.schema.DaoMaster;
import app.db.schema.DaoSession;
import app.crash.CrashCallback;
import app.core.AppPaths;
import app.core.CrashHandler;
import app.core.SysFiles;
import app.p2p.config.DefaultServerConfig;
import app.video.common.log.AppConstants;

import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import k.e_2;
import k.h_2;
import k.j_2;
import k.k_2;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import xcrash.NativeHandler;

/**
 * Sets up the database, phone id, directories, logging, crash capture and SDK in a fixed order,
 * then rates the device into deviceLevel 1 to 3.
 */
public class DallaTiaApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "DallaTiaApplication";


    public static DallaTiaApplication instance;

    public List<Activity> activities = new ArrayList<>();

    public String phoneUid = "";


    /**
     * Finishes every listed activity (skipping nulls), clears the list, then kills this process.
     * Nothing after a call to this method runs.
     */
    public void finishActivities() {
        for (Activity activity : activities) {
            if (activity != null)
                activity.finish();
        }

        activities.clear();

        android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the database setup, which receives it as its context.
        instance = this;

        // init db
        ApiRequests.openHelper = new MigrationOpenHelper(instance, "appdata.db", null);
        ApiRequests.database = ApiRequests.openHelper.getWritableDatabase();
        // Write-ahead logging is enabled before any DAO objects are built on this database.
        ApiRequests.database.enableWriteAheadLogging();
        DaoMaster daoMaster = new DaoMaster(ApiRequests.database);
        ApiRequests.daoMaster = daoMaster;
        ApiRequests.daoSession = new DaoSession(daoMaster.db, IdentityScopeType.Session, daoMaster.daoConfigMap);

        // read or create phone uid
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        phoneUid = sp.getString("KEY_PHONE_UID", "");
        // A missing or empty stored value yields a new 32-character id, which is the 36-character
        // UUID minus its 4 dashes.
        if (TextUtils.isEmpty(phoneUid)){
            phoneUid = UUID.randomUUID().toString().replace("-", "");
            s.C(this, "KEY_PHONE_UID", phoneUid);
        }

        s.r(this);

        // An already-set config is kept. One must exist before rs_sdk_wrapper_init reads its JSON
        // further down.
        if (ApiRequests.serverConfig == null)
            ApiRequests.serverConfig = new DefaultServerConfig();
        synchronized (ApiRequests.class) {
            ApiRequests.context = getApplicationContext();
        }

        // make sure the app directories exist
        c.b.a.a.c_2.e(AppPaths.ROOT_DIR);
        c.b.a.a.c_2.e(AppPaths.SNAPSHOT_DIR);
        c.b.a.a.c_2.e(AppPaths.THUMBNAIL_DIR);
        c.b.a.a.c_2.e(AppPaths.RECORD_DIR);
        c.b.a.a.c_2.e(AppPaths.DOWNLOAD_DIR);
        c.b.a.a.c_2.e(AppPaths.LOG_DIR);
        c.b.a.a.c_2.e(AppPaths.CACHE_DIR);
        c.b.a.a.c_2.e(AppPaths.TEMP_DIR);
        c.b.a.a.c_2.e(AppPaths.IMPORT_DIR);
        c.b.a.a.c_2.e(AppPaths.EXPORT_DIR);

        AppConstants.configXlog(this, "CamViewTV", AppPaths.LOG_DIR, true, 10L);

        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.context = this;
        // The current default handler is stored before being replaced. Swapping these lines would
        // store CrashHandler itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // java and native crash capture
        CrashCallback crashCallback = new CrashCallback(this);
        String appVersion = String.valueOf(60);
        String[] javaThreadPatterns = {"^main$", "^Binder:.*", ".*Finalizer.*"};
        String crashLogDir = AppPaths.CRASH_DIR;
        String[] nativeThreadPatterns = {"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"};
        // Runs under k_2's class lock. Only the first caller sees k_2.a false, sets it and does
        // the setup; later calls skip the whole block.
        synchronized (k_2.class) {
            if (!k_2.a) {
                k_2.a = true;
                Context applicationContext = getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = this;
                }
                String packageName = applicationContext.getPackageName();
                k_2.b = packageName;
                if (TextUtils.isEmpty(packageName)) {
                    k_2.b = "unknown";
                }
                if (TextUtils.isEmpty(appVersion)) {
                    String versionName = null;
                    try {
                        versionName = applicationContext.getPackageManager()
                                .getPackageInfo(applicationContext.getPackageName(), 0).versionName;
                    } catch (Exception e) {}
                    if (TextUtils.isEmpty(versionName)) {
                        appVersion = "unknown";
                    } else {
                        appVersion = versionName;
                    }
                }
                k_2.c = appVersion;
                k_2.e = applicationContext.getApplicationInfo().nativeLibraryDir;
                if (TextUtils.isEmpty(crashLogDir)) {
                    // An empty crash directory falls back to the app's files dir plus
                    // "/tombstones".
                    crashLogDir = applicationContext.getFilesDir() + "/tombstones";
                }
                int myPid = android.os.Process.myPid();
                String processName = j_2.n(myPid);
                // Only a process whose name equals the package name counts as the main one. An
                // empty name counts as not main.
                boolean isMainProcess = !TextUtils.isEmpty(processName) && processName.equals(packageName);
                e_2 fileManager = e_2.a;
                fileManager.g(crashLogDir, 30, 30, 30, 3, 512, 1000);
                if (applicationContext instanceof Application) {
                    k.b_2 activityMonitor = k.b_2.a;
                    Application application = (Application) applicationContext;
                    activityMonitor.b = new LinkedList<>();
                    application.registerActivityLifecycleCallbacks(new k.a_2(activityMonitor));
                }
                h_2.a.d(myPid, processName, k_2.b, appVersion, crashLogDir, true, 50, 50, 200, true, true, true, 30,
                        javaThreadPatterns, crashCallback);
                NativeHandler.a.a(applicationContext, null, k_2.b, appVersion, crashLogDir, true, true, 50, 50, 200, true,
                        true, true, true, true, 30, nativeThreadPatterns, crashCallback, isMainProcess, true, true, 50, 50,
                        200, true, true, crashCallback, null);
                fileManager.h();
            }
        }


        registerActivityLifecycleCallbacks(this);

        // sdk initialization.
        JniHandler.rs_sdk_wrapper_init(ApiRequests.serverConfig.getServerConfigJson());

        // rate the device by total memory and highest cpu frequency
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // 1048576 is 1024 × 1024 bytes, so 2 GiB of total memory gives 2048.
        long totalMemMb = memoryInfo.totalMem / 1048576L;
        int maxFreqKHz = -1;
        try {
            int maxFreq = -1;
            int cpu = 0;
            while (true) {
                int cores;
                try {
                    // The core count tries "possible", then "present", then counts the entries
                    // matched by CPU_FILTER. A SecurityException or NullPointerException gives -1,
                    // which ends the loop at cpu 0.
                    cores = SysFiles.readCoreCount("/sys/devices/system/cpu/possible");
                    if (cores == -1) {
                        cores = SysFiles.readCoreCount("/sys/devices/system/cpu/present");
                    }
                    if (cores == -1) {
                        cores = new File("/sys/devices/system/cpu/").listFiles(SysFiles.CPU_FILTER).length;
                    }
                } catch (SecurityException | NullPointerException e) {
                    cores = -1;
                }
                if (cpu >= cores) {
                    break;
                }
                // Sysfs reports values in kHz. The highest value across the readable cores is
                // kept, and unreadable or unparsable cores are skipped.
                File file = new File("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/cpuinfo_max_freq");
                if (file.exists() && file.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        stream.read(buffer);
                        int length;
                        for (length = 0; Character.isDigit(buffer[length]) && length < 128; length++) {}
                        int freq = Integer.parseInt(new String(buffer, 0, length));
                        if (freq > maxFreq) {
                            maxFreq = freq;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
                cpu++;
            }
            // Reached only when no core yielded a frequency.
            if (maxFreq == -1) {
                // fall back to the "cpu MHz" line of /proc/cpuinfo
                FileInputStream cpuInfo = new FileInputStream("/proc/cpuinfo");
                int mhz = -1;
                try {
                    byte[] buffer = new byte[1024];
                    try {
                        int read = cpuInfo.read(buffer);
                        search:
                        for (int i = 0; i < read; i++) {
                            // Matches "cpu MHz" at the buffer start or right after a newline.
                            // Offset 6 is the last of its 7 characters. Only the first 1024 bytes
                            // are scanned.
                            if (buffer[i] == '\n' || i == 0) {
                                if (buffer[i] == '\n') {
                                    i++;
                                }
                                for (int j = i; j < read; j++) {
                                    int offset = j - i;
                                    if (buffer[j] != "cpu MHz".charAt(offset)) {
                                        break;
                                    }
                                    if (offset == 6) {
                                        mhz = SysFiles.extractValue(buffer, j);
                                        break search;
                                    }
                                }
                            }
                        }
                    } catch (IOException | NumberFormatException e) {
                    }
                } finally {
                    cpuInfo.close();
                }
                // Converts MHz to kHz to match the sysfs values. When nothing matched, -1 × 1000
                // is below -1, so maxFreq stays -1.
                int freq = mhz * 1000;
                if (freq > maxFreq) {
                    maxFreq = freq;
                }
            }
            // An IOException anywhere above leaves maxFreqKHz at -1.
            maxFreqKHz = maxFreq;
        } catch (IOException e) {
        }
        int maxFreqMHz = maxFreqKHz / 1000;
        // An unknown frequency gives -1 / 1000 = 0 MHz, which is level 1. For example, 3000 MB at
        // 1800 MHz gives level 2, and 4000 MB at 2200 MHz gives level 3.
        deviceLevel = totalMemMb <= 1000L || maxFreqMHz < 1500 ? 1 : maxFreqMHz < 2000 ? 2 : 3;
        Log.i(TAG, "device themis level"+ g_2.b(deviceLevel));
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory");

        c.c.a.c_2.b(this).onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory, level: " + level);

        c.c.a.c_2.b(this).onTrimMemory(level);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public int deviceLevel;
}
