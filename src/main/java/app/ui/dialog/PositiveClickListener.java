/*
 * Wraps a click listener so the holder's dialog is dismissed first and the wrapped listener then
 * gets the same view; both dialog and listener must be non-null.
 */
package app.ui.dialog;

import android.view.View;

public class PositiveClickListener implements View.OnClickListener {
    public final DialogHolder dialogHolder;
    public final View.OnClickListener listener;

    public PositiveClickListener(DialogHolder dialogHolder, View.OnClickListener listener) {
        this.dialogHolder = dialogHolder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialogHolder.dialog.dismiss();
        listener.onClick(v);
    }
}
