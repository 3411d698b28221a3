/*
 * Click listener that only dismisses the holder's dialog, so the holder's dialog field must be set
 * before the first click.
 */
package app.ui.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DialogHolder dialogHolder;

    public DismissClickListener( DialogHolder dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View v) {
        dialogHolder.dialog.dismiss();
    }
}
