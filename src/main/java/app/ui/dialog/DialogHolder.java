/*
 * Mutable holder for one dialog's context, views and visibility flags, all starting false. Only
 * the context is set by the constructor, so the dialog and views must be assigned before any of
 * the dismissing click listeners run.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogHolder {
    public Context context;
    public Dialog dialog;
    public LinearLayout layout;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public ImageView iconView;

    public boolean titleVisible = false;
    public boolean messageVisible = false;
    public boolean buttonsVisible = false;
    public boolean iconVisible = false;

    public DialogHolder(Context context) {
        this.context = context;
    }
}
