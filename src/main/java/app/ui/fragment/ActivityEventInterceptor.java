/*
 * Declares one check of whether an implementer handles a given FragmentActivity.
 */
package app.ui.fragment;

import androidx.fragment.app.FragmentActivity;

public interface ActivityEventInterceptor {
    boolean canHandleActivity(FragmentActivity activity);
}
