package app.live.preview;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

/**
 * The live menu's sound switch (LiveMenuFragment.mainMenuCallback): LiveMenuPresenter.
 */
public interface SoundToggle {
    RSDefine.RSErrorCode setAudioEnabled(boolean enabled);
}
