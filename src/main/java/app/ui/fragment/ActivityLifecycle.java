package app.ui.fragment;

import androidx.fragment.app.FragmentActivity;

/**
 * The keys MainActivity hands to its current page, with the activity as an argument: left, the
 * first press of the center key, and the menu key (a held center key or a mouse back button).
 */
public interface ActivityLifecycle {
    void onMenuLeftFocused(FragmentActivity activity);
    void onMenuKeyClicked(FragmentActivity activity);
    void onCenterKeyDown(FragmentActivity activity);

}
