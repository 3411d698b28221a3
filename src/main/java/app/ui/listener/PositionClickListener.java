/*
 * View click listener that remembers a fixed position and reports it, with the clicked view, to a
 * Callback.
 */
package app.ui.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final Callback listener;
    public final int position;

    public PositionClickListener(Callback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // listener must be non-null. Each click forwards the position given at construction.
        listener.onPositionClick(position, v);
    }

    public interface Callback {
        void onPositionClick(int position, View view);
    }
}
