/*
 * Observable view model for one recorded video or snapshot, with every field derived from its file
 * name. Both constructors set the name and then call parseFileName. That method splits the name
 * into device key, device name, channel key, channel name and timestamp. It links the live
 * RSChannel when DeviceRepository still knows the device and channel, and picks a thumbnail path.
 * getDeviceName and getChannelName prefer the live channel's names and otherwise use the names
 * stored in the file name.
 */
package com.dallatia.camviewplus.tv.model.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;

import app.core.AppPaths;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.blankj.utilcode.util.Utils;

public class FileItemData extends BaseObservable {

    public final ObservableField<String> fileName        = new ObservableField<>();

    public final ObservableField<String> filePath        = new ObservableField<>();

    public final ObservableLong deviceKey    = new ObservableLong(-1L);

    public final ObservableField<String> deviceName        = new ObservableField<>();

    public final ObservableLong channelKey    = new ObservableLong(-1L);

    public final ObservableField<String> channelName        = new ObservableField<>();

    public final ObservableField<String> createDate        = new ObservableField<>();

    public final ObservableField<String> createTime        = new ObservableField<>();

    public final ObservableField<String> fileExt        = new ObservableField<>();

    public final ObservableField<String> thumbnailPath        = new ObservableField<>();

    public final ObservableBoolean selected = new ObservableBoolean(false);

    public final ObservableLong timestamp = new ObservableLong();

    public final ObservableField<RSChannel> channel = new ObservableField<>();

    public FileItemData(File file) {
        filePath.set(file.getPath());
        this.fileName.set(file.getName());
        parseFileName();
    }

    public FileItemData(String filePath) {
        this.filePath.set(filePath);
        File file = new File(filePath);
        this.fileName.set(file.getName());
        parseFileName();
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with the same file name are equal even when their paths differ.
        return super.equals(obj) || obj instanceof FileItemData && this.fileName.get().equals(((FileItemData)obj).fileName.get());
    }

    /**
     * Expects a name such as "7%^%Door%^%2%^%Ch%^%1000.jpg", which mediaFilter also accepts. That
     * name gives ext "jpg", deviceKey 7, channelKey 2 and timestamp 1000. A name with no dot,
     * fewer than five fields, or non-numeric keys or timestamp throws from substring, array access
     * or parseLong.
     */
    public final void parseFileName() {
        String name = this.fileName.get();
        String nameWithoutExt = name.substring(0, name.lastIndexOf("."));
        String ext = name.substring(name.lastIndexOf(".")+1);
        String fileName = nameWithoutExt;

        // name format: deviceKey%^%deviceName%^%channelKey%^%channelName%^%timestamp
        String[] arr = fileName.split("%\\^%", 5);
        // The split limit of 5 leaves any further separators inside the last field, which
        // parseLong then has to accept.
        fileExt.set(ext);
        deviceKey.set(Long.parseLong(arr[0]));
        channelKey.set(Long.parseLong(arr[2]));
        RSDevice deviceItem = DeviceRepository.INSTANCE.findDeviceByKey(deviceKey.get());
        // The stored names are kept only when no live channel is linked, because the getters
        // ignore them once channel is set.
        if (deviceItem == null) {
            deviceName.set(arr[1]);
            channelName.set(arr[3]);
        } else {
            RSChannel item = deviceItem.findChannelById(channelKey.get());
            if (item != null) {
                channel.set(item);
            } else {
                deviceName.set(arr[1]);
                channelName.set(arr[3]);
            }

        }

        long timestamp = Long.parseLong(arr[4]);
        String time = TimeUtils.millis2String(timestamp, dateFormat);
        this.timestamp.set(timestamp);

        createTime.set(time);
        // createDate is the part of the formatted time before the first space, the "yyyy-MM-dd"
        // part of dateFormat.
        String date = createTime.get().split(" ")[0];
        createDate.set(date);

        // Only mp4 and avi files get a separate cover; images use their own path as the thumbnail.
        if ("mp4".equals(ext) || "avi".equals(ext) ) {
            String coverPath = AppPaths.coverDir + nameWithoutExt + ".jpg";

            boolean coverExist = false;
            File coverFile = FileUtils.getFileByPath(coverPath);
            if (coverFile != null) {
                if (!coverFile.exists()) {
                    // On Android Q and later, a missing plain file is retried by opening the cover
                    // path as a content URI. Opening it successfully counts as the cover existing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AssetFileDescriptor fd = null;
                        try {
                            Uri uri = Uri.parse(coverPath);
                            ContentResolver cr = Utils.getApp().getContentResolver();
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
                thumbnailPath.set(coverPath);
            } else {
                // When no jpg cover is found, the png path is used without checking that it
                // exists.
                thumbnailPath.set(AppPaths.coverDir + nameWithoutExt + ".png");
            }
        } else {
            thumbnailPath.set(this.filePath.get());
        }
    }

    public String getDeviceName() {
        if (channel.get() == null) {
            return this.deviceName.get();
        } else {
            // Reads the name from the live device, so renaming a device shows up here without
            // reparsing the file.
            return channel.get().device.model.devName;
        }
    }

    public String getChannelName() {
        if (channel.get() == null) {
            return this.channelName.get();
        } else {
            return channel.get().model.channelName;
        }
    }

    public boolean isVideo() {
        if ("mp4".equals(this.fileExt.get()) || "avi".equals(this.fileExt.get())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "FileItemData{" +
                "selected=" + selected.get() +
                ", createDate=" + createDate.get() +
                ", createTime=" + createTime.get() +
                ", stamp=" + timestamp.get() +
                ", fileName=" + fileName.get() +
                '}';
    }

    public void setSelected(boolean select) {
        // Writes and notifies only when the value actually changes.
        this.selected.set(select);
    }

    /**
     * Shared by all items; its pattern determines the format createTime uses and how createDate is
     * split.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
            Locale.getDefault());

}
