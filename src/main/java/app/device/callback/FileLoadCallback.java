/*
 * Observer that fills the repository's fileItems list from a stream of File objects. Each file is
 * wrapped in a FileItemData and appended. On completion, the whole list is sorted newest timestamp
 * first. On error, only a log line is written, and the items gathered so far stay in arrival
 * order.
 */
package app.device.callback;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.tencent.mars.xlog.Log;

import app.config.AppConstants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class FileLoadCallback implements Observer {

    public final FileManagerRepository repository;

    public FileLoadCallback(FileManagerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object value) {
        File file = (File) value;
        FileItemData fileItemData = new FileItemData(file);
        // Items are appended without clearing the list, so entries from any earlier load stay
        // unless the caller empties the list first.
        repository.fileItems.add(fileItemData);
    }

    @Override
    public void onComplete() {
        int level = AppConstants.logLevel;
        Log.e("loading file", "complete");

        // newest files first
        Collections.sort(repository.fileItems, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                // Timestamps 5, 9 and 7 sort to 9, 7, 5. Collections.sort is stable, so items with
                // equal timestamps keep their arrival order.
                long time1 = ((FileItemData) object1).timestamp.get();
                long time2 = ((FileItemData) object2).timestamp.get();
                if (time1 > time2) {
                    return -1;
                } else if (time1 == time2) {
                    return 0;
                }
                return 1;
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        int level = AppConstants.logLevel;
        Log.e("loading file", "error");
    }
}
