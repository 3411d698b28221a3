/*
 * Hosts the remote playback screen in frame_playback, keeping whichever child it shows in
 * currentFragment, and handles the back and menu keys for it. The menu key opens or closes a
 * PlaybackMenuFragment in the activity's frame_menu under the tag "PlaybackMenuFragment", seeding
 * a new one from the playback fragment's controller, time bar scale and full-screen flag. Back
 * closes that menu first, then leaves full screen, then returns to the setting fragment.
 * Visibility callbacks are passed on to currentFragment.
 */
package app.playback.devicemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.FragmentUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.ui.remoteplayback.PlaybackSettingFragment;
import com.tencent.mars.xlog.Log;

import app.ui.fragment.BaseLazyFragment;
import app.ui.main2.BaseMainFragment;
import app.ui.menu2.BaseMenuFragment;

import org.greenrobot.eventbus.EventBus;

public class RemotePlaybackFragment extends BaseMainFragment implements RemotePlaybackContract {

    /**
     * Set by showSettingFragment; key handling acts only when this is a PlaybackFragment and
     * otherwise declines.
     */
    public BasePlaybackFragment currentFragment = null;

    @Override
    public String getLogTag() {
        return "RemotePlaybackFragment";
    }

    @Override
    public boolean canHandleActivity(FragmentActivity activity) {

        // The back checks run in order and each returns at its first match: open menu, then full
        // screen, then back to settings.
        if (currentFragment == null) return false;
        if (currentFragment instanceof PlaybackFragment) {
            PlaybackFragment fragment = (PlaybackFragment) currentFragment;
            BaseMenuFragment menuFragment = findFragmentByTag("PlaybackMenuFragment");
            if (menuFragment != null) {
                popActivityBackStack(activity, menuFragment);
                return true;
            }

            if (fragment.fullScreen) {
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
                // fullScreen is true on this branch, so this clears it before refreshMenu redraws
                // the menu.
                fragment.fullScreen = !fragment.fullScreen;
                fragment.refreshMenu();
                return true;
            }

            // The child back stack is popped only when it holds entries, then the setting fragment
            // is shown.
            if (!FragmentUtils.getFragmentsInStack(getChildFragmentManager()).isEmpty()) {
                getChildFragmentManager().popBackStackImmediate();
            }
            showSettingFragment();
            return true;

        } else {
            return false;
        }

    }

    @Override
    public void onMenuKeyClicked(FragmentActivity activity) {
        if (currentFragment == null) return;
        if (currentFragment instanceof PlaybackFragment) {
            PlaybackFragment fragment = (PlaybackFragment) currentFragment;
            BaseMenuFragment menuFragment = findFragmentByTag("PlaybackMenuFragment");
            if (menuFragment == null) {
                Log.i("PlaybackFragment", "getMenuFragment");
                PlaybackMenuFragment mainFragment = null;
                if (fragment.getActivity() != null) {
                    // A menu the playback fragment already holds is reused as is; only a newly
                    // created one gets its fields seeded below.
                    mainFragment = fragment.getMenuFragment();
                    if (mainFragment == null) {
                        mainFragment = new PlaybackMenuFragment();
                        Bundle bundle = new Bundle();
                        // Passed to the new menu as an argument; this class does not read it.
                        bundle.putBoolean("auto_expand_submenu", true);
                        mainFragment.setArguments(bundle);
                        mainFragment.playbackController = fragment.currentChannel;
                        mainFragment.timeUnit = fragment.timeBar.getTimebarType();
                        mainFragment.fullScreen = fragment.fullScreen;
                    }
                }
                if (mainFragment != null) {
                    // Added to the back stack, so popActivityBackStack can close it on the next
                    // menu or back key.
                    FragmentUtils.replace(activity.getSupportFragmentManager(), mainFragment, R.id.frame_menu, "PlaybackMenuFragment", true);
                }
            } else {
                popActivityBackStack(activity, menuFragment);
            }
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.onUserVisible();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (currentFragment != null) {
            currentFragment.onUserInvisible();
        }
    }

    @Override
    public void onFirstUserVisible() {
        // The setting fragment is the first child shown when this screen first becomes visible.
        showSettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_remote_playback, container, false);
        return view;
    }

    public void handleChildFragment(BaseLazyFragment visibleFragment) {

        // For the setting fragment every child of the manager is hidden; for a playback fragment
        // the top back-stack entry is popped.
        if (visibleFragment instanceof PlaybackSettingFragment) {
            FragmentManager manager = getChildFragmentManager();
            FragmentUtils.hide(manager);

        } else if (visibleFragment instanceof PlaybackFragment) {

            getChildFragmentManager().popBackStackImmediate();
        }
    }

    public final void showSettingFragment() {

        // Looking up by tag reuses the existing setting fragment instead of adding a second one.
        // The tag must match the one passed to FragmentUtils.replace below.
        PlaybackSettingFragment targetFragment = (PlaybackSettingFragment) getChildFragmentManager().findFragmentByTag("SettingFragment");
        // Created only once; the fragment gets this host as playbackContract and is added without
        // a back-stack entry.
        if (targetFragment == null) {
            targetFragment = new PlaybackSettingFragment();
            targetFragment.setArguments(new Bundle());
            targetFragment.playbackContract = this;
            FragmentUtils.replace(getChildFragmentManager(), targetFragment, R.id.frame_playback, "SettingFragment", false);
        } else {
            FragmentUtils.show(targetFragment);
        }
        // After this call currentFragment always points at the setting fragment, so key handling
        // declines until another fragment replaces it.
        currentFragment = targetFragment;
    }
}
