/*
 * Base for the main-area fragments that requires the host activity to implement
 * FragmentInteractionListener and reports attach, detach and each visible moment to it. Its back
 * handling walks the child fragments. It first returns to an activity-level menu fragment named by
 * the top child's title, then lets the top child handle the key, then pops the child back stack.
 * It reports false when none of these applies.
 */
package app.ui.main2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.ui.fragment.ActivityEventInterceptor;
import app.ui.fragment.ActivityLifecycle;
import app.ui.fragment.BaseLazyFragment;
import app.ui.fragment.TitleProvider;
import app.ui.menu2.BaseMenuFragment;

import com.tencent.mars.xlog.Log;
import com.blankj.utilcode.util.FragmentUtils;

public abstract class BaseMainFragment extends BaseLazyFragment implements ActivityLifecycle, ActivityEventInterceptor {

    /**
     * 对应 Fragment 的接口
     */
    public interface FragmentInteractionListener {

        void onFragmentAttached(BaseMainFragment fragment);

        void onFragmentDetached(BaseMainFragment fragment);

        void onFragmentStarted(BaseMainFragment fragment);
    }

    public FragmentInteractionListener listener;


    @Override
    public void onMenuLeftFocused(FragmentActivity activity) {
        Log.d(getLogTag(), "onMenuLeftFocused in BaseMainFragment");
    }

    @Override
    public void onMenuKeyClicked(FragmentActivity activity) {
        Log.d(getLogTag(), "onMenuKeyClicked in BaseMainFragment");
    }

    @Override
    public void onCenterKeyDown(FragmentActivity activity) {

    }

    @Override
    public boolean canHandleActivity(FragmentActivity activity) {
        Log.d(getLogTag(), "onBackKeyPressed in BaseMainFragment");

        // 检查子Fragment，依次查找
        // 判断子Fragment是否还有上一级 Menu，有则退回；没有则继续向下游传递
        BaseLazyFragment fragment = (BaseLazyFragment) FragmentUtils.getTop(getChildFragmentManager());
        if (fragment != null) {
            if (fragment instanceof TitleProvider) {
                // The title doubles as the tag of a menu fragment in the activity's fragment
                // manager.
                BaseMenuFragment menuFragment = findFragmentByTag(((TitleProvider) fragment).getTitle());
                if (menuFragment != null) {
                    popActivityBackStack(activity, menuFragment);
                    return true;
                }
            }

            // 查找子Fragment，然后递归调用
            if (fragment instanceof ActivityEventInterceptor && ((ActivityEventInterceptor) fragment).canHandleActivity(activity)) {
                return true;
            }
        }

        // 子 FragmentManager 中还有 Fragment 时退回
        if (!FragmentUtils.getFragmentsInStack(getChildFragmentManager()).isEmpty()) {
            getChildFragmentManager().popBackStackImmediate();
            return true;
        }

        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener interface fails at once with a
        // RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
            listener.onFragmentAttached(this);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener.onFragmentDetached(this);
            // Cleared after the detach report, so onUserVisible makes no call while detached.
            listener = null;
        }
    }

    @Override
    public void onUserVisible() {
        if (listener != null) {
            listener.onFragmentStarted(this);
        }
    }

    public void popActivityBackStack(FragmentActivity activity, BaseMenuFragment fragment) {
        // Nothing is popped once the activity is finishing or the menu fragment is already being
        // removed; the pop takes whatever entry is on top of the activity's back stack.
        if (activity != null && !activity.isFinishing() && !fragment.isRemoving()) {
            if (!FragmentUtils.getFragmentsInStack(activity.getSupportFragmentManager()).isEmpty()) {
                activity.getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    public BaseMenuFragment findFragmentByTag(String tag) {
        if (getActivity() != null) {
            // Returns null when no fragment has this tag or this fragment has no activity; a
            // fragment of another type under the tag would fail the cast.
            return (BaseMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        } else {
            return null;
        }
    }
}
