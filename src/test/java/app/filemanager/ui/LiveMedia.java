package app.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.AppPaths;

import com.blankj.utilcode.util.FileUtils;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

import tools.TvApp;

/**
 * Snapshots and recordings as the live page makes them: a preview of the simulated camera
 * SimIPC-PTZ, the device SDK stand-in's rs_capture_picture / rs_start_record + rs_stop_record,
 * files named by AppPaths (the name's time set to a given local time, so the files fall on known
 * days).
 */
final class LiveMedia {
    final RSChannel channel;
    final long preview;

    /** Adds the camera (it logs in) and opens a preview of its channel 1. */
    LiveMedia() throws Exception {
        FileUtils.deleteAllInDir(AppPaths.imageDir);
        FileUtils.deleteAllInDir(AppPaths.videoDir);
        FileUtils.deleteAllInDir(AppPaths.coverDir);
        DeviceRepository.INSTANCE.devices.clear();
        RSDevice device = TvApp.online("127.0.0.1", 9001, "admin", "ipc12345");
        channel = device.channels.get(0);
        preview = JniHandler.rs_start_preview(device.session.deviceHandle, "{\"channel\":0}", message -> { });
        assertTrue(preview != 0);
    }

    /** AppPaths' name for this channel with its time set to localTime ("yyyy-MM-dd HH:mm:ss"). */
    String named(String type, String dir, String localTime) throws Exception {
        String name = AppPaths.buildFilePaths(channel, "IMAGE")[0];
        name = new File(name).getName();
        String prefix = name.substring(0, name.lastIndexOf("%^%") + 3);
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(localTime).getTime();
        return dir + AppPaths.buildFileName(type, prefix, time);
    }

    String snapshot(String localTime) throws Exception {
        String path = named("IMAGE", AppPaths.imageDir, localTime);
        assertEquals(0, JniHandler.rs_capture_picture(preview, new JSONObject().put("picture name", path).toString()));
        return path;
    }

    /** A recording of about millis of live time, with its cover; answers the recording's path. */
    String recording(String localTime, long millis) throws Exception {
        String video = named("VIDEO", AppPaths.videoDir, localTime);
        String cover = named("VIDEOCOVER", AppPaths.coverDir, localTime);
        assertEquals(0, JniHandler.rs_start_record(preview,
                new JSONObject().put("file name", video).put("picture name", cover).toString()));
        Thread.sleep(millis);
        assertEquals(0, JniHandler.rs_stop_record(preview));
        return video;
    }
}
