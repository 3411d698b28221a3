/*
 * Builds the app's storage locations and capture file names, and maps one value computed from the
 * application's deviceLevel to channel limits. Every directory is a static string ending in the
 * platform separator, most of them under the internal files path. buildFilePaths joins those
 * directories with names from buildFileName, so each capture goes into the folder for its media
 * type. maxChannelCount and clampByLicense read the same value but handle different cases.
 */
package app.core;

import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.io.File;

public class AppPaths {
    /**
     * Read once at class load. Each directory below is built from it, so every path ends with a
     * separator and can take a bare file name directly.
     */
    public static final String baseDir = PathUtils.getInternalAppFilesPath() + File.separator;
    public static String glideDir = baseDir + "glide" + File.separator;
    public static String imageDir = baseDir + "images" + File.separator;
    public static String videoDir = baseDir + "video" + File.separator;
    public static String coverDir = baseDir + "cover" + File.separator;
    public static String wirelessDir = baseDir + "wireless" + File.separator;
    public static String logDir = baseDir + "log" + File.separator;
    public static String tempDir = baseDir + "temp" + File.separator;
    public static String faceDir = baseDir + "faceIntelligence" + File.separator;
    /**
     * Falls back under baseDir when there is no external cache path; crashDir does the same when the
     * external files path is empty.
     */
    public static String shareDir = !TextUtils.isEmpty(PathUtils.getExternalAppCachePath()) ? PathUtils.getExternalAppCachePath() + File.separator + "share" + File.separator : baseDir + File.separator + "share" + File.separator;
    public static String qrCodeDir = !TextUtils.isEmpty(PathUtils.getExternalAppCachePath()) ? PathUtils.getExternalAppCachePath() + File.separator + "qrCode" + File.separator : baseDir + File.separator + "qrCode" + File.separator;
    /**
     * CrashHandler writes its log files into this folder. Unlike shareDir and qrCodeDir, it is
     * final.
     */
    public static final String crashDir = !TextUtils.isEmpty(PathUtils.getExternalAppFilesPath()) ? PathUtils.getExternalAppFilesPath() + File.separator + "crash" + File.separator : baseDir + File.separator + "crash" + File.separator;
    
    /**
     * Values 1 and 2 allow 4 channels. Value 3 and every other value, including 0, give 1.
     */
    public static int maxChannelCount() {
        int license = a.f.a.g_2.a(DallaTiaApplication.instance.deviceLevel);
        switch (license) {
            case 1:
            case 2:
                return 4;
            case 3:
            default:
                return 1;
        }
    }
    
    /**
     * Unlike maxChannelCount, only 0 and 1 change count here: 0 forces 1, and 1 caps it at 4, so 7
     * becomes 4 and 2 stays 2. Any other value returns count unchanged.
     */
    public static int clampByLicense(int count) {
        int license = a.f.a.g_2.a(DallaTiaApplication.instance.deviceLevel);
        switch (license) {
            case 0:
                count = 1;
                break;
            case 1:
                count = Math.min(count, 4);
                break;
        }
        return count;
    }
    
    /**
     * Returns two slots. For VIDEO they hold the video path and a cover path; for IMAGE only slot
     * 0 is set; for any other type both stay null. The prefix is device key, device name, channel
     * key and channel name, each followed by %^%.
     */
    public static String[] buildFilePaths(RSChannel channel, String mediaType) {
        String[] paths = new String[2];
        RSDevice device = channel.device;
        ChannelModel chModel = channel.model;
        DeviceModel devModel = device.model;
        
        String base = devModel.primaryKey + "%^%" + devModel.devName + "%^%" + chModel.primaryKey + "%^%";
        String prefix = base + chModel.channelName + "%^%";
        // Taken once, so the video and its cover share the same timestamp in their names.
        long timestamp = System.currentTimeMillis();
        String fileName = buildFileName(mediaType, prefix, timestamp);
        
        if (mediaType.equals("VIDEO")) {
            String coverName = buildFileName("VIDEOCOVER", prefix, timestamp);
            paths[0] = videoDir + fileName;
            paths[1] = coverDir + coverName;
        } else if (mediaType.equals("IMAGE")) {
            paths[0] = imageDir + fileName;
        }
        
        return paths;
    }
    
    /**
     * Trims the prefix, then appends the timestamp and an extension; an unknown type gives an
     * empty string. For example, prefix "1%^%cam%^%2%^%ch%^%" with timestamp 1000 and IMAGE gives
     * "1%^%cam%^%2%^%ch%^%1000.jpg".
     */
    public static String buildFileName(String type, String prefix, long timestamp) {
        String trimmed = prefix.trim();
        
        if (type.equals("VIDEO")) {
            return trimmed + timestamp + ".mp4";
        }
        if (type.equals("IMAGE")) {
            return trimmed + timestamp + ".jpg";
        }
        if (type.equals("VIDEOCOVER")) {
            return trimmed + timestamp + ".jpg";
        }
        
        return "";
    }
}
