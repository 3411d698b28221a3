/*
 * Observer on FileListViewModel.liveFiles that rebuilds the date groups, then the rows, each time
 * a new list is set.
 */
package app.filemanager.ui;

import androidx.databinding.Observable;

public class FileListObserver extends Observable.OnPropertyChangedCallback {
    public final FileListFragment fragment;

    public FileListObserver(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Regrouping must come first, because refreshList reads only groupedFiles.
        fragment.updateGroups(fragment.viewModel.liveFiles.get());
        fragment.refreshList();
    }
}
