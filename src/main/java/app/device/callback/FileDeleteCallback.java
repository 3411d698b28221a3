/*
 * Observer that deletes the single FileItemData captured at construction. Each onNext removes that
 * item from the repository's fileItems list, logs the result, and deletes the item's file and, for
 * a video, its thumbnail. onComplete then posts a FileDeleteEvent on the default EventBus so that
 * listeners can refresh.
 */
package app.device.callback;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;
import com.tencent.mars.xlog.Log;

import app.config.AppConstants;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class FileDeleteCallback implements Observer {

    public final FileManagerRepository repository;
    public final FileItemData fileItem;

    public FileDeleteCallback(FileManagerRepository repository, FileItemData data) {
        this.repository = repository;
        this.fileItem = data;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object value) {
        FileItemData fileItemData = (FileItemData) value;
        // List.remove returns false when the item is already gone; the log line joins that flag
        // directly to the path.
        boolean remove = repository.fileItems.remove(fileItem);
        int level = AppConstants.logLevel;
        Log.e("delete file", remove + fileItem.filePath.get());

        File file = new File(fileItem.filePath.get());
        // The exists check skips files that are already missing. The result of delete is not
        // checked, so a failed delete goes unnoticed.
        if (file.exists()) {
            file.delete();
        }
        if(fileItem.isVideo()){
            File thumbnailFile = new File(fileItem.thumbnailPath.get());
            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }
        }
    }

    @Override
    public void onComplete() {
        // The event is posted only on completion; an error ends the stream without any event.
        EventBus.getDefault().post(new FileDeleteEvent());
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
