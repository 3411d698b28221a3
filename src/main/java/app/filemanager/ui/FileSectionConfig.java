package app.filemanager.ui;

import androidx.leanback.widget.ListRowPresenter;

/**
 * Adds nothing of its own; refreshList creates one and keeps it typed as RowPresenter.
 */
public class FileSectionConfig extends ListRowPresenter {
}
