/*
 * Marker type for the host that FileListFragment keeps in its host field.
 */
package app.filemanager.ui;

public interface FileManagerHost {
}
