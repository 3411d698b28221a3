package app.filemanager.ui;

import a.k.h_2;

public class FileListObserver extends h_2.a_2 {
    public final FileListFragment fragment;

    public FileListObserver(FileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any property change regroups and redraws the whole list; propertyId is not checked.
     */
    @Override
    public void c(h_2 sender, int propertyId) {
        fragment.updateGroups(fragment.viewModel.liveFiles.c);
        fragment.refreshList();
    }
}
