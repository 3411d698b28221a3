package tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Predicate;

import org.robolectric.shadows.ShadowToast;

/** Looks into the shown views: a view that matches, a list's row, the first text, the last toast. */
public final class Views {
    private Views() {
    }

    /** The first view under view (itself included) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown row (a child of a list) under view that shows the text, or null. */
    public static View row(View view, String text) {
        View shown = find(view, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()) && listChild(v) != null);
        return shown == null ? null : listChild(shown);
    }

    private static View listChild(View view) {
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The text of the first TextView under view (itself included), or null. */
    public static String firstText(View view) {
        View text = find(view, v -> v instanceof TextView);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return firstText(toast.getView());
    }
}
