package app.crash;

import android.os.Build;
import android.text.TextUtils;

import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import k.f_2;
import k.i_2;
import k.j_2;
import k.k_2;

/**
 * 崩溃回调接口
 * 当应用被捕获到异常或者anr时回调
 */
public class CrashCallback implements f_2 {

    public final DallaTiaApplication application;

    public CrashCallback(DallaTiaApplication application) {
        this.application = application;
    }

    /**
     * The log file and the emergency text are parsed into one map, file first. An unreadable
     * logPath throws IOException before anything is logged.
     */
    @Override
    public void a(String logPath, String emergency) throws IOException {
        Object[] args = {logPath, emergency};
        Log.e("DallaTiaApplication", "ICrashCallback, logPath: %s, emergency: %s", args);
        HashMap<String, String> infos = new HashMap<>();
        if (logPath != null) {
            BufferedReader reader = new BufferedReader(new FileReader(logPath));
            i_2.a(infos, reader, true);
            reader.close();
        }
        if (emergency != null) {
            BufferedReader reader = new BufferedReader(new StringReader(emergency));
            i_2.a(infos, reader, false);
            reader.close();
        }
        // Fill missing fields from the tombstone file's time and name
        fileInfo:
        {
            if (logPath != null) {
                if (TextUtils.isEmpty(infos.get("Crash time"))) {
                    // If the log gives no crash time, the file's last-modified time is used.
                    infos.put("Crash time",
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
                                    .format(new Date(new File(logPath).lastModified())));
                }
                String startTime = infos.get("Start time");
                String appVersion = infos.get("App version");
                String processName = infos.get("pname");
                String crashType = infos.get("Crash type");
                // The file name is parsed only when at least one of these four fields is still
                // empty.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(appVersion)
                        || TextUtils.isEmpty(processName) || TextUtils.isEmpty(crashType)) {
                    String fileName = logPath.substring(logPath.lastIndexOf('/') + 1);
                    if (!fileName.isEmpty() && fileName.startsWith("tombstone_")) {
                        // 10 is the length of "tombstone_". The suffix lengths are 12 for
                        // ".java.xcrash", 14 for ".native.xcrash" and 11 for ".anr.xcrash". For
                        // example, "tombstone_X.anr.xcrash" leaves "X".
                        String nameRest = fileName.substring(10);
                        String nameInfo;
                        if (nameRest.endsWith(".java.xcrash")) {
                            if (TextUtils.isEmpty(crashType)) {
                                infos.put("Crash type", "java");
                            }
                            nameInfo = nameRest.substring(0, nameRest.length() - 12);
                        } else if (nameRest.endsWith(".native.xcrash")) {
                            if (TextUtils.isEmpty(crashType)) {
                                infos.put("Crash type", "native");
                            }
                            nameInfo = nameRest.substring(0, nameRest.length() - 14);
                        } else {
                            // With an unknown suffix the file name is not used at all, but the
                            // defaults below still apply.
                            if (!nameRest.endsWith(".anr.xcrash")) {
                                break fileInfo;
                            }
                            if (TextUtils.isEmpty(crashType)) {
                                infos.put("Crash type", "anr");
                            }
                            nameInfo = nameRest.substring(0, nameRest.length() - 11);
                        }
                        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(appVersion)
                                || TextUtils.isEmpty(processName)) {
                            Matcher matcher = i_2.e.matcher(nameInfo);
                            // The name must match with exactly three groups: start time, app
                            // version and process name.
                            if (matcher.find() && matcher.groupCount() == 3) {
                                if (TextUtils.isEmpty(startTime)) {
                                    // The first group is read as microseconds. Dividing by 1000
                                    // gives milliseconds for Date, so 1500000000 becomes 1500000
                                    // ms.
                                    long time = Long.parseLong(matcher.group(1), 10) / 1000L;
                                    infos.put("Start time",
                                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
                                                    .format(new Date(time)));
                                }
                                if (TextUtils.isEmpty(appVersion)) {
                                    infos.put("App version", matcher.group(2));
                                }
                                if (TextUtils.isEmpty(processName)) {
                                    infos.put("pname", matcher.group(3));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each default is set only when the field is still empty, so values from the log win. The
        // fallbacks come from the current process and device.
        if (TextUtils.isEmpty(infos.get("App version"))) {
            String version = k_2.c;
            infos.put("App version", TextUtils.isEmpty(version) ? "unknown" : version);
        }
        if (TextUtils.isEmpty(infos.get("App ID"))) {
            infos.put("App ID", k_2.b);
        }
        if (TextUtils.isEmpty(infos.get("Tombstone maker"))) {
            infos.put("Tombstone maker", "xCrash 3.1.0");
        }
        if (TextUtils.isEmpty(infos.get("Rooted"))) {
            infos.put("Rooted", j_2.o() ? "Yes" : "No");
        }
        if (TextUtils.isEmpty(infos.get("API level"))) {
            infos.put("API level", String.valueOf(Build.VERSION.SDK_INT));
        }
        if (TextUtils.isEmpty(infos.get("OS version"))) {
            infos.put("OS version", Build.VERSION.RELEASE);
        }
        if (TextUtils.isEmpty(infos.get("Build fingerprint"))) {
            infos.put("Build fingerprint", Build.FINGERPRINT);
        }
        if (TextUtils.isEmpty(infos.get("Manufacturer"))) {
            infos.put("Manufacturer", Build.MANUFACTURER);
        }
        if (TextUtils.isEmpty(infos.get("Brand"))) {
            infos.put("Brand", Build.BRAND);
        }
        if (TextUtils.isEmpty(infos.get("Model"))) {
            infos.put("Model", j_2.k());
        }
        if (TextUtils.isEmpty(infos.get("ABI list"))) {
            infos.put("ABI list", j_2.c());
        }
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            Log.e("DallaTiaApplication_XCrash", "%s : %s", entry.getKey(), entry.getValue());
        }
        //收集信息完毕，关闭log功能
        Log.appenderClose();
        // Logging is complete before this point. Nothing logged after appenderClose is written by
        // the closed appender.
        application.finishActivities();
    }
}
