package app.filemanager.ui;

import a.n.d.x;

/**
 * Adds nothing of its own; refreshList creates one and keeps it typed as k0.
 */
public class FileSectionConfig extends x {
}
