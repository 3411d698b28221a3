/*
 * Hosts the file manager's content area and routes the menu key and back key to the current child
 * fragment. currentChild is the shared state: showFileList sets it, and onMenuKeyClicked,
 * canHandleActivity and the visibility hooks branch on its type. The menu key toggles a menu
 * fragment in R.id.frame_menu, opening it through FragmentUtils.replace with the back-stack flag
 * set, or popping it when it is already found. The back key first closes an open playback menu or
 * leaves full-screen mode, then returns to the file list.
 */
package app.filemanager.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.ui.fragment.BaseLazyFragment;
import app.ui.main2.BaseMainFragment;
import app.ui.menu.FileListMenuFragment;
import app.ui.menu.RecordPlayMenuFragment;
import app.ui.menu2.BaseMenuFragment;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.blankj.utilcode.util.FragmentUtils;

import org.greenrobot.eventbus.EventBus;

public class FileManagerFragment extends BaseMainFragment implements FileManagerHost {
    /**
     * Null until showFileList runs on first visibility. Calls made before that take the branch for
     * a null child.
     */
    public BaseMediaFragment currentChild;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_file_manager;
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onMenuKeyClicked(FragmentActivity activity) {
        // Only a FileListFragment takes the else branch. A RecordPlayFragment gets the playback
        // menu, and other children, or no child, get nothing.
        if ((currentChild == null) || !(currentChild instanceof FileListFragment)) {
            if ((currentChild != null) && (currentChild instanceof RecordPlayFragment)) {
                RecordPlayFragment recordPlay = (RecordPlayFragment) currentChild;
                // When no menu is found, the activity's fragment manager is searched, and then a
                // new menu is created. playState and fullScreen are copied from the playback
                // fragment each time the menu opens.
                BaseMenuFragment menu = findFragmentByTag("RecordPlayMenuFragment");
                if (menu == null) {
                    if (recordPlay.getActivity() != null) {
                        menu = (RecordPlayMenuFragment) recordPlay
                                .getActivity()
                                .getSupportFragmentManager()
                                .findFragmentByTag("RecordPlayMenuFragment");
                        if (menu == null) {
                            menu = new RecordPlayMenuFragment();
                        }
                        ((RecordPlayMenuFragment) menu).playState = recordPlay.presenter;
                        ((RecordPlayMenuFragment) menu).fullScreen = recordPlay.fullScreen;
                    }
                    // menu is still null here only when the playback fragment has no activity, and
                    // then nothing opens.
                    if (menu != null) {
                        FragmentUtils.replace(activity.getSupportFragmentManager(),
                                menu, R.id.frame_menu, "RecordPlayMenuFragment", true);
                    }
                } else {
                    // A menu already exists under the tag, so this press closes it.
                    popActivityBackStack(activity, menu);
                }
            }
        } else {
            FileListFragment fileListFragment = (FileListFragment) currentChild;
            BaseMenuFragment menu = findFragmentByTag("FileListMenuFragment");
            if (menu == null) {
                // In edit mode menu stays null, so the menu key does nothing.
                if (!fileListFragment.editMode) {
                    if (fileListFragment.getActivity() != null) {
                        menu = (FileListMenuFragment) fileListFragment.getActivity()
                                .getSupportFragmentManager()
                                .findFragmentByTag("FileListMenuFragment");
                        if (menu == null) {
                            menu = new FileListMenuFragment();
                        }
                    } else {
                        menu = null;
                    }
                } else {
                    menu = null;
                }
                if (menu != null) {
                    FragmentUtils.replace(activity.getSupportFragmentManager(),
                            menu, R.id.frame_menu, "FileListMenuFragment", true);
                }
            } else {
                // The file list menu is open, so this press closes it.
                popActivityBackStack(activity, menu);
            }
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The file list is the first child shown.
        showFileList();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Visibility is forwarded so the child can react. For example, RecordPlayFragment pauses
        // and FileListFragment reloads.
        if (currentChild != null) {
            currentChild.onUserInvisible();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (currentChild != null) {
            currentChild.onUserVisible();
        }

    }

    public final void showFileList() {
        // Reusing the fragment by tag keeps repeated calls from adding a second list.
        BaseLazyFragment fragment = (FileListFragment) getChildFragmentManager().findFragmentByTag("FileListFragment");
        if (fragment == null) {
            fragment = new FileListFragment();
            ((FileListFragment) fragment).host = this;
            // The false flag keeps this replace off the back stack.
            FragmentUtils.replace(getChildFragmentManager(),
                    fragment, R.id.fl_content, "FileListFragment", false);
        } else {
            FragmentUtils.show(fragment);
        }
        // Set in both branches, so after this call the list is always the current child.
        currentChild = (BaseMediaFragment) fragment;
    }

    @Override
    public boolean canHandleActivity(FragmentActivity activity) {
        // Returns true when the back action was consumed. During playback, the first press closes
        // an open menu, the next leaves full screen, and the next pops the child back stack if it
        // is non-empty and shows the file list.
        boolean isRecordPlay = currentChild instanceof RecordPlayFragment;
        boolean isSnapShot = currentChild instanceof SnapShotDisplayFragment;
        if (currentChild != null && (isRecordPlay || isSnapShot)) {
            if (isRecordPlay) {
                RecordPlayFragment recordPlay = (RecordPlayFragment) currentChild;
                BaseMenuFragment menu = (BaseMenuFragment)
                        findFragmentByTag("RecordPlayMenuFragment");
                if (menu != null) {
                    popActivityBackStack(activity, menu);
                    return true;
                }

                boolean hasFullScreen = false;
                // Posts the same title event as RecordPlayFragment's toggle and clears fullScreen,
                // so the main title returns without leaving playback.
                if (recordPlay.fullScreen) {
                    EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
                    recordPlay.fullScreen = !recordPlay.fullScreen;
                    hasFullScreen = true;
                }

                if (hasFullScreen) {
                    return true;
                }
            }
            // The pop runs only when FragmentUtils.getFragmentsInStack returns a non-empty list;
            // the file list is shown in both cases.
            if (!FragmentUtils.getFragmentsInStack(getChildFragmentManager()).isEmpty()) {
                getChildFragmentManager().popBackStackImmediate();
            }
            // A snapshot child goes directly to this step, skipping the menu and full-screen
            // checks.
            showFileList();
        } else if (currentChild instanceof FileListFragment) {
            // The list's answer is returned as is. False lets the activity carry out its own back
            // handling.
            return ((FileListFragment) currentChild).canHandleActivity(activity);
        }
        // Reached after returning to the list, and also when currentChild is null or of another
        // type, so back is reported as consumed in those cases too.
        return true;
    }

    @Override
    public String getLogTag() {
        return "FileManagerFragment";
    }
}
