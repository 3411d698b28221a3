package app.device.callback;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;
import com.tencent.mars.xlog.Log;

import app.camera.control.AppConstants;

import d.a.h_2;

import java.io.File;

/**
 * Deletes the one item it was built with. The emitted value is cast but otherwise unused.
 */
public class FileDeleteCallback implements h_2 {

    public final FileManagerRepository repository;
    public final FileItemData fileItem;

    public FileDeleteCallback(FileManagerRepository repository, FileItemData data) {
        this.repository = repository;
        this.fileItem = data;
    }

    @Override
    public void f(d.a.l.b_2 disposable) {

    }

    @Override
    public void e(Object value) {
        FileItemData fileItemData = (FileItemData) value;
        boolean remove = repository.fileItems.remove(fileItem);
        int level = AppConstants.logLevel;
        // Logs whether the item was still in the list, followed by its path.
        Log.e("delete file", remove + fileItem.filePath.c);

        File file = new File(fileItem.filePath.c);
        if (file.exists()) {
            file.delete();
        }
        // Videos also have a thumbnail file, which is removed with them.
        if(fileItem.isVideo()){
            File thumbnailFile = new File(fileItem.thumbnailPath.c);
            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }
        }
    }

    @Override
    public void a() {
        // The FileDeleteEvent is created only on completion. Errors are ignored.
        i.b.a.c_2.b().g(new FileDeleteEvent());
    }

    @Override
    public void c(Throwable throwable) {

    }
}
