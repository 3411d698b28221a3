/*
 * Runnable that deletes each selected item's file, and for videos its thumbnail, on whatever
 * thread runs it; it does not change any repository list.
 */
package app.device.callback;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.io.File;
import java.util.List;

public class FileDeleteTask implements Runnable {

    public final List<FileItemData> files;

    public FileDeleteTask(FileManagerRepository repository, List<FileItemData> selectedList) {
        this.files = selectedList;
    }

    @Override
    public void run() {

        // A null list throws NullPointerException; files that no longer exist are skipped without
        // error.
        for(FileItemData fileItemData: files){
            File file = new File(fileItemData.filePath.get());
            if (file.exists()) {
                file.delete();
            }
            if(fileItemData.isVideo()){
                File thumbnailFile = new File(fileItemData.thumbnailPath.get());
                if (thumbnailFile.exists()) {
                    thumbnailFile.delete();
                }
            }
        }

    }
}
