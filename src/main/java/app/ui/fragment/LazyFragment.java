/*
 * Turns view creation and setUserVisibleHint calls into onFirstUserVisible, onUserVisible and
 * onUserInvisible callbacks. The viewCreated flag gates them: a hint that arrives while no view
 * exists is only stored, and onViewCreated replays the current hint.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment{

    public boolean viewCreated = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        // This runs on every view creation, not once per fragment, because onDestroyView resets
        // viewCreated.
        onFirstUserVisible();
        if (getUserVisibleHint()){
            onUserVisible();
        }else {
            onUserInvisible();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibility changes are only reported once the view exists
        if (viewCreated) {
            if (getUserVisibleHint()) {
                onUserVisible();
            } else {
                onUserInvisible();
            }
        }

    }

    public abstract void onFirstUserVisible();
    public abstract void onUserVisible();
    public abstract void onUserInvisible();
    public abstract String getLogTag();

}
