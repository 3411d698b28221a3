/*
 * Click handler, shared through one static instance, that empties the folder at AppPaths.glideDir
 * while keeping the folder itself.
 */
package ui.settings.wheel;

import android.view.View;

import app.core.AppPaths;
import com.blankj.utilcode.util.FileUtils;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;

public final class ReloadClickListener implements View.OnClickListener {
    public static final ReloadClickListener instance = new ReloadClickListener();
    @Override public final void onClick(View v) {
        int i = SettingsFragment.DEFAULT_VALUE;
        FileUtils.deleteAllInDir(AppPaths.glideDir);
    }
}
