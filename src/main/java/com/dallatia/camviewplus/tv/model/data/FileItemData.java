package com.dallatia.camviewplus.tv.model.data;

import a.k.a_2;
import a.k.i_2;
import a.k.j_2;
import a.k.l;
import a.v.s;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;

import app.core.AppPaths;

import c.b.a.a.c_2;
import c.b.a.a.k_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Observable view data for one saved snapshot or recording, parsed from its file name.
 */
public class FileItemData extends a_2 {

    public final j_2<String> fileName        = new j_2<>();

    public final j_2<String> filePath        = new j_2<>();

    public final l deviceKey    = new l(-1L);

    public final j_2<String> deviceName        = new j_2<>();

    public final l channelKey    = new l(-1L);

    public final j_2<String> channelName        = new j_2<>();

    public final j_2<String> createDate        = new j_2<>();

    public final j_2<String> createTime        = new j_2<>();

    public final j_2<String> fileExt        = new j_2<>();

    public final j_2<String> thumbnailPath        = new j_2<>();

    public final i_2 selected = new i_2(false);

    public final l timestamp = new l();

    public final j_2<RSChannel> channel = new j_2<>();

    public FileItemData(File file) {
        filePath.k(file.getPath());
        this.fileName.k(file.getName());
        parseFileName();
    }

    public FileItemData(String filePath) {
        this.filePath.k(filePath);
        File file = new File(filePath);
        this.fileName.k(file.getName());
        parseFileName();
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their file names match, whatever their paths.
        return super.equals(obj) || obj instanceof FileItemData && this.fileName.c.equals(((FileItemData)obj).fileName.c);
    }

    public final void parseFileName() {
        String name = this.fileName.c;
        // The name must contain a dot; without one substring(0, -1) throws.
        String nameWithoutExt = name.substring(0, name.lastIndexOf("."));
        String ext = name.substring(name.lastIndexOf(".")+1);
        String fileName = nameWithoutExt;

        // name format: deviceKey%^%deviceName%^%channelKey%^%channelName%^%timestamp
        String[] arr = fileName.split("%\\^%", 5);
        fileExt.k(ext);
        deviceKey.k(Long.parseLong(arr[0]));
        channelKey.k(Long.parseLong(arr[2]));
        RSDevice deviceItem = DeviceRepository.INSTANCE.findDeviceByKey(deviceKey.c);
        // Names from the file are used only when the device or channel is no longer saved;
        // otherwise the getters read the live models.
        if (deviceItem == null) {
            deviceName.k(arr[1]);
            channelName.k(arr[3]);
        } else {
            RSChannel item = deviceItem.findChannelById(channelKey.c);
            if (item != null) {
                channel.k(item);
            } else {
                deviceName.k(arr[1]);
                channelName.k(arr[3]);
            }

        }

        long timestamp = Long.parseLong(arr[4]);
        String time = k_2.a(timestamp, dateFormat);
        this.timestamp.k(timestamp);

        createTime.k(time);
        // The text before the first space of createTime.
        String date = createTime.c.split(" ")[0];
        createDate.k(date);

        // Only mp4 and avi files get a separate cover; for any other extension the file itself is
        // the thumbnail.
        if ("mp4".equals(ext) || "avi".equals(ext) ) {
            String coverPath = AppPaths.coverDir + nameWithoutExt + ".jpg";

            boolean coverExist = false;
            File coverFile = c_2.i(coverPath);
            if (coverFile != null) {
                if (!coverFile.exists()) {
                    // On Q and later a cover that fails the File check is tried again through the
                    // content resolver; the descriptor only proves it can be opened.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AssetFileDescriptor fd = null;
                        try {
                            Uri uri = Uri.parse(coverPath);
                            ContentResolver cr = s.f().getContentResolver();
                            fd = cr.openAssetFileDescriptor(uri, "r"); 
                            if (fd != null) {
                                try {
                                    fd.close();
                                } catch (IOException e) {
                                }
                                coverExist = true;
                            }
                        } catch (FileNotFoundException e) {
                            
                        }
                    }
                } else {
                    coverExist = true;
                }
            }
            if (coverExist) {
                thumbnailPath.k(coverPath);
            } else {
                // Falls back to the png cover path without checking it exists.
                thumbnailPath.k(AppPaths.coverDir + nameWithoutExt + ".png");
            }
        } else {
            thumbnailPath.k(this.filePath.c);
        }
    }

    public String getDeviceName() {
        // Prefers the live device name so renames show up.
        if (channel.c == null) {
            return this.deviceName.c;
        } else {
            return channel.c.device.deviceModel.devName;
        }
    }

    public String getChannelName() {
        if (channel.c == null) {
            return this.channelName.c;
        } else {
            return channel.c.channelModel.name;
        }
    }

    public boolean isVideo() {
        if ("mp4".equals(this.fileExt.c) || "avi".equals(this.fileExt.c)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "FileItemData{" +
                "selected=" + selected.c +
                ", createDate=" + createDate.c +
                ", createTime=" + createTime.c +
                ", stamp=" + timestamp.c +
                ", fileName=" + fileName.c +
                '}';
    }

    public void setSelected(boolean select) {
        // Writes and calls h() only when the value actually changes.
        if (select != this.selected.c) {
            this.selected.c = select;
            this.selected.h();
        }
    }

    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
            Locale.getDefault());

}
