package ui.settings.wheel;

import android.view.View;

import app.core.AppPaths;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;

import java.util.ArrayList;
import java.util.Objects;

public final class ClearDataClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public ClearDataClickListener(SettingsFragment fragment) { this.fragment = fragment; }
    @Override public final void onClick(View v) {
        // Fails fast with a NullPointerException when the listener was built without a fragment,
        // before any of the steps below run.
        Objects.requireNonNull(fragment);
        // Each app directory is passed to c_2.g in turn, and the shared file list is emptied
        // afterwards.
        c.b.a.a.c_2.g(AppPaths.glideDir);
        c.b.a.a.c_2.g(AppPaths.imageDir);
        c.b.a.a.c_2.g(AppPaths.wirelessDir);
        c.b.a.a.c_2.g(AppPaths.videoDir);
        c.b.a.a.c_2.g(AppPaths.coverDir);
        c.b.a.a.c_2.g(AppPaths.logDir);
        c.b.a.a.c_2.g(AppPaths.tempDir);
        c.b.a.a.c_2.g(AppPaths.faceDir);
        ArrayList<FileItemData> items = FileManagerRepository.INSTANCE.fileItems;
        // A null list is left as is.
        if (items != null) items.clear();
    }
}
