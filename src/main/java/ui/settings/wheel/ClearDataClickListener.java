/*
 * Settings click handler that deletes the contents of the app directories in AppPaths, leaving out
 * the share, QR code and crash folders, then empties the in-memory file list.
 */
package ui.settings.wheel;

import android.view.View;

import app.core.AppPaths;
import com.blankj.utilcode.util.FileUtils;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;

import java.util.ArrayList;
import java.util.Objects;

public final class ClearDataClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public ClearDataClickListener(SettingsFragment fragment) { this.fragment = fragment; }
    @Override public final void onClick(View v) {
        // Throws NullPointerException when the listener was built without a fragment; the fragment
        // is not used otherwise.
        Objects.requireNonNull(fragment);
        // Each app directory is emptied in turn (the directories stay), and the shared file list is
        // emptied afterwards.
        FileUtils.deleteAllInDir(AppPaths.glideDir);
        FileUtils.deleteAllInDir(AppPaths.imageDir);
        FileUtils.deleteAllInDir(AppPaths.wirelessDir);
        FileUtils.deleteAllInDir(AppPaths.videoDir);
        FileUtils.deleteAllInDir(AppPaths.coverDir);
        FileUtils.deleteAllInDir(AppPaths.logDir);
        FileUtils.deleteAllInDir(AppPaths.tempDir);
        FileUtils.deleteAllInDir(AppPaths.faceDir);
        ArrayList<FileItemData> items = FileManagerRepository.INSTANCE.fileItems;
        // The null check covers a list that was never created. clear keeps the same list object,
        // so anything holding this reference sees it empty.
        if (items != null) items.clear();
    }
}
