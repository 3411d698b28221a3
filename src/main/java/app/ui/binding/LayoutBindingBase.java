/*
 * Base for bindings that show a LiveMenuPresenter. It holds the status text view and the currently
 * bound presenter, and subclasses supply setItem to bind a new one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.live.preview.LiveMenuPresenter;

public abstract class LayoutBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView statusText;
    @Nullable
    public LiveMenuPresenter item;


    protected LayoutBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , FrameLayout frameContent
            , FrameLayout frameLive
            , FrameLayout frameLiveLeft
            , FrameLayout frameLiveRight
            , TextView statusText
    ) {
        // Of the five views passed in, only statusText is kept as a field. item stays null until a
        // subclass sets it.
        super(bindingComponent, root, localFieldCount);
        this.statusText = statusText;
    }

    public abstract void setItem(@Nullable LiveMenuPresenter item);

}
