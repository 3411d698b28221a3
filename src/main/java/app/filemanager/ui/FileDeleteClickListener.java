/*
 * Click handler that asks the shared file repository to delete the file item held by the given
 * presenter whenever its view is clicked.
 */
package app.filemanager.ui;

import android.view.View;

import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

public class FileDeleteClickListener implements View.OnClickListener {
    public final SnapshotPresenter holder;

    public FileDeleteClickListener(SnapshotPresenter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FileManagerRepository.INSTANCE.delete(holder.fileItem);
    }
}
