/*
 * Sets up the process-wide state the app needs at launch. It opens the greenDAO database and
 * publishes it through static ApiRequests fields, loads or creates a persistent phone id, creates
 * the app directories, installs crash capture, and starts the native SDK with the server config
 * JSON. It registers itself for activity lifecycle callbacks, so the activities list tracks every
 * live activity; finishActivities uses that list to close them all and then kill the process.
 * Memory callbacks are passed on to Glide, and onCreate ends by rating the device into deviceLevel
 * from total RAM and the top CPU frequency.
 */
package com.dallatia.camviewplus.tv;

import a.f.a.g_2;
import a.v.AppHelpers;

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
import app.device.memory.CpuInfo;
import app.p2p.config.DefaultServerConfig;
import app.config.AppConstants;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import xcrash.XCrash;
import com.blankj.utilcode.util.Utils;

public class DallaTiaApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "DallaTiaApplication";


    /**
     * Set at the start of onCreate, so it is null until the framework has created the application.
     */
    public static DallaTiaApplication instance;

    /**
     * Filled by onActivityCreated and drained by onActivityDestroyed, so it holds the activities
     * that currently exist; only the lifecycle callbacks and finishActivities touch it.
     */
    public List<Activity> activities = new ArrayList<>();

    /**
     * Empty until onCreate runs. After that it is a 32-character hex string: a random UUID with
     * its four dashes removed.
     */
    public String phoneUid = "";


    /**
     * Finishes each tracked activity, skipping null slots, then clears the list and kills its own
     * process, so callers should not rely on any code after this call running.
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
        instance = this;

        // init db
        ApiRequests.openHelper = new MigrationOpenHelper(instance, "appdata.db", null);
        // The database has to be open before DaoMaster can wrap it. Write-ahead logging lets reads
        // proceed while a write is in progress.
        ApiRequests.database = ApiRequests.openHelper.getWritableDatabase();
        ApiRequests.database.enableWriteAheadLogging();
        DaoMaster daoMaster = new DaoMaster(ApiRequests.database);
        ApiRequests.daoMaster = daoMaster;
        // With the Session identity scope, the session caches the entities it loads, so reading
        // the same row twice through it returns the same object.
        ApiRequests.daoSession = (DaoSession) daoMaster.newSession(IdentityScopeType.Session);

        // read or create phone uid
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        phoneUid = sp.getString("KEY_PHONE_UID", "");
        // A new id is made only when none is stored, on first run or after the preference is lost.
        // Otherwise the stored id is reused, so it stays the same across launches.
        if (TextUtils.isEmpty(phoneUid)){
            phoneUid = UUID.randomUUID().toString().replace("-", "");
            AppHelpers.putString(this, "KEY_PHONE_UID", phoneUid);
        }

        Utils.init(this);

        // A server config set earlier is kept, and the default is installed only when none exists.
        // The SDK init below reads its JSON, so this step must come first.
        if (ApiRequests.serverConfig == null)
            ApiRequests.serverConfig = new DefaultServerConfig();
        // The context is written under the ApiRequests class lock, so code that reads it under the
        // same lock sees the value.
        synchronized (ApiRequests.class) {
            ApiRequests.context = getApplicationContext();
        }

        // make sure the app directories exist
        FileUtils.createOrExistsDir(AppPaths.baseDir);
        FileUtils.createOrExistsDir(AppPaths.imageDir);
        FileUtils.createOrExistsDir(AppPaths.coverDir);
        FileUtils.createOrExistsDir(AppPaths.videoDir);
        FileUtils.createOrExistsDir(AppPaths.wirelessDir);
        FileUtils.createOrExistsDir(AppPaths.logDir);
        FileUtils.createOrExistsDir(AppPaths.glideDir);
        FileUtils.createOrExistsDir(AppPaths.tempDir);
        FileUtils.createOrExistsDir(AppPaths.qrCodeDir);
        FileUtils.createOrExistsDir(AppPaths.shareDir);

        AppConstants.init(this, "CamViewTV", AppPaths.logDir, true, 10L);

        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.app = this;
        // The old default handler is saved before it is replaced, so it stays reachable from
        // CrashHandler.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // java and native crash capture
        CrashCallback crashCallback = new CrashCallback(this);
        // Crash reports carry the fixed version string "60".
        String appVersion = String.valueOf(60);
        // Besides the crashing thread, only threads whose names match these patterns are dumped,
        // at most 30 of them.
        String[] javaThreadPatterns = {"^main$", "^Binder:.*", ".*Finalizer.*"};
        String crashLogDir = AppPaths.crashDir;
        String[] nativeThreadPatterns = {"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"};
        // Only the first init takes effect; the ANR handler runs in the main process alone.
        XCrash.init(this, new XCrash.InitParameters()
                .setAppVersion(appVersion)
                .setLogDir(crashLogDir)
                .setJavaLogCountMax(30)
                .setNativeLogCountMax(30)
                .setAnrLogCountMax(30)
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(1000)
                .setJavaRethrow(true)
                .setJavaLogcatSystemLines(50)
                .setJavaLogcatEventsLines(50)
                .setJavaLogcatMainLines(200)
                .setJavaDumpFds(true)
                .setJavaDumpNetworkInfo(true)
                .setJavaDumpAllThreads(true)
                .setJavaDumpAllThreadsCountMax(30)
                .setJavaDumpAllThreadsWhiteList(javaThreadPatterns)
                .setJavaCallback(crashCallback)
                .setNativeRethrow(true)
                .setNativeLogcatSystemLines(50)
                .setNativeLogcatEventsLines(50)
                .setNativeLogcatMainLines(200)
                .setNativeDumpElfHash(true)
                .setNativeDumpMap(true)
                .setNativeDumpFds(true)
                .setNativeDumpNetwork(true)
                .setNativeDumpAllThreads(true)
                .setNativeDumpAllThreadsCountMax(30)
                .setNativeDumpAllThreadsWhiteList(nativeThreadPatterns)
                .setNativeCallback(crashCallback)
                .setAnrRethrow(true)
                .setAnrCheckProcessState(true)
                .setAnrLogcatSystemLines(50)
                .setAnrLogcatEventsLines(50)
                .setAnrLogcatMainLines(200)
                .setAnrDumpFds(true)
                .setAnrDumpNetwork(true)
                .setAnrCallback(crashCallback)
                .setAnrFastCallback(null));


        // Registered in onCreate, before any activity of this process exists, so the activities
        // list sees every one.
        registerActivityLifecycleCallbacks(this);

        // sdk initialization.
        JniHandler.rs_sdk_wrapper_init(ApiRequests.serverConfig.getServerConfigJson());

        // rate the device by total memory and highest cpu frequency
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        long totalMemMb = memoryInfo.totalMem / 1048576L;
        int maxFreqKHz = CpuInfo.getCpuMaxFreqKHz();
        int maxFreqMHz = maxFreqKHz / 1000;
        // Example: 3072 MB of RAM and a top core at 1,800,000 kHz gives 1800 MHz, which is at
        // least 1500 but under 2000, so level 2. At most 1000 MB, or under 1500 MHz, gives level 1
        // whatever the other value is. More than 1000 MB with at least 2000 MHz gives level 3.
        deviceLevel = totalMemMb <= 1000L || maxFreqMHz < 1500 ? 1 : maxFreqMHz < 2000 ? 2 : 3;
        Log.i(TAG, "device themis level"+ g_2.b(deviceLevel));
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory");

        // Passes the event to Glide so it can release its in-memory caches.
        Glide.get(this).onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory, level: " + level);

        // Glide decides how much of its caches to trim from the level it is given.
        Glide.get(this).onTrimMemory(level);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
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
        // Drops destroyed activities from the list, so finishActivities never calls finish on
        // them.
        activities.remove(activity);
    }

    /**
     * Holds 1, 2 or 3 once onCreate has run, and 0 before that.
     */
    public int deviceLevel;
}
