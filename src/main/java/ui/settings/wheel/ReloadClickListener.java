package ui.settings.wheel;

import android.view.View;

import app.core.AppPaths;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;

public final class ReloadClickListener implements View.OnClickListener {
    /**
     * Shared instance; the listener keeps no state of its own.
     */
    public static final ReloadClickListener instance = new ReloadClickListener();
    @Override public final void onClick(View v) {
        int i = SettingsFragment.DEFAULT_VALUE;
        // The result of c_2.i on the glide directory is passed to c_2.f.
        c.b.a.a.c_2.f(c.b.a.a.c_2.i(AppPaths.glideDir));
    }
}
