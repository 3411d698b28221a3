/*
 * Holds the context and file item for the snapshot screen, plus an observable integer starting at
 * 0 that the preview reads as its rotation.
 */
package app.filemanager.ui;

import android.content.Context;

import androidx.databinding.ObservableInt;

import com.dallatia.camviewplus.tv.model.data.FileItemData;

public class SnapshotPresenter {

    public FileItemData fileItem;
    public Context context;
    public ObservableInt state = new ObservableInt(0);


    public SnapshotPresenter(Context context, FileItemData fileItem) {
        this.context = context;
        this.fileItem = fileItem;
    }
}
