package app.ui.fragment;

import androidx.fragment.app.FragmentActivity;

/**
 * Lifecycle hooks that take the activity as an argument, so implementers need not hold it.
 */
public interface ActivityLifecycle {
    void onStart(FragmentActivity activity);
    void onStop2(FragmentActivity activity);
    void onResume2(FragmentActivity activity);

}
