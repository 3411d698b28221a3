package app.crash;

import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.util.Map;

import xcrash.ICrashCallback;
import xcrash.TombstoneParser;

/**
 * 崩溃回调接口
 * 当应用被捕获到异常或者anr时回调
 */
public class CrashCallback implements ICrashCallback {

    public final DallaTiaApplication application;

    public CrashCallback(DallaTiaApplication application) {
        this.application = application;
    }

    /**
     * The log file and the emergency text are parsed into one map, with the fields the file lacks
     * filled from the file's name and this device. An unreadable logPath throws IOException.
     */
    @Override
    public void onCrash(String logPath, String emergency) throws IOException {
        Object[] args = {logPath, emergency};
        Log.e("DallaTiaApplication", "ICrashCallback, logPath: %s, emergency: %s", args);
        Map<String, String> infos = TombstoneParser.parse(logPath, emergency);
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
