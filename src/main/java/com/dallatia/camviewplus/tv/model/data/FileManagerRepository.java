/*
 * Holds the recording and snapshot directories, the filter that recognizes media files by name,
 * and the list of loaded items. Deletion hands an item to FileDeleteCallback on the main thread.
 */
package com.dallatia.camviewplus.tv.model.data;

import com.blankj.utilcode.util.RegexUtils;

import app.core.AppPaths;
import app.device.callback.FileDeleteCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public enum FileManagerRepository implements DataSource<FileItemData> {
    INSTANCE;

    public static File recordDir = new File(AppPaths.videoDir);
    public static File snapshotDir = new File(AppPaths.imageDir);

    public static FileFilter mediaFilter = new FileFilter() {
        @Override
        public boolean accept(File f) {
            // Rejects empty files and directories. The regex requires two "digits%^%text%^%"
            // groups, then digits and a png, jpg, mp4 or avi extension, which matches the format
            // parseFileName splits.
            return f.length() != 0 && !f.isDirectory() && RegexUtils.isMatch("^(\\d+%\\^%.+%\\^%){2}\\d+(\\.png|\\.jpg|\\.mp4|\\.avi)$", f.getName());
        }
    };

    public ArrayList<FileItemData> fileItems = new ArrayList<>();

    /**
     * Hands the item to FileDeleteCallback on the main thread, which drops it from fileItems,
     * deletes its files and posts FileDeleteEvent.
     */
    public void delete(FileItemData item) {
        // just emits the item immediately; subscribeOn places that emission on an IO thread and
        // observeOn delivers it to the callback on the main thread.
        Observable.just(item).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileDeleteCallback(this, item));
    }

    FileManagerRepository() {

    }
}
