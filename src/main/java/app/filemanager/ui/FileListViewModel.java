package app.filemanager.ui;

import android.content.Context;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

public class FileListViewModel extends BaseObservable {
    public Context context;

    public FileListViewModel(Context context) {
        this.context = context;
    }

    public final ObservableField<List<FileItemData>> liveFiles = new ObservableField<>();

    public void refresh() {
        // ArrayList.clone is shallow. Edits to liveFiles leave the repository list alone, but the
        // FileItemData objects are shared. The cast needs fileItems to be an ArrayList.
        ArrayList<FileItemData> fileItemData =
                (ArrayList<FileItemData>) ((ArrayList) FileManagerRepository.INSTANCE.fileItems).clone();

        liveFiles.set(fileItemData);
    }
}
