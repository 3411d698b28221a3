// Stand-in for the androidx data-binding adapters library, which no registry here serves:
// CompoundButtonBindingAdapter's "android:checked" setter.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    /** Checks or unchecks the button only when that changes it, so no listener fires needlessly. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
