package app.filemanager.ui;

import android.content.Context;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.util.ArrayList;
import java.util.List;

import a.k.a_2;
import a.k.j_2;

public class FileListViewModel extends a_2 {
    public Context context;

    public FileListViewModel(Context context) {
        this.context = context;
    }

    public final j_2<List<FileItemData>> liveFiles = new j_2<>();

    public void refresh() {
        // ArrayList.clone is shallow. Edits to liveFiles leave the repository list alone, but the
        // FileItemData objects are shared. The cast needs fileList to be an ArrayList.
        ArrayList<FileItemData> fileItemData =
                (ArrayList<FileItemData>) ((ArrayList) FileManagerRepository.INSTANCE.fileList).clone();

        liveFiles.k(fileItemData);
    }
}
