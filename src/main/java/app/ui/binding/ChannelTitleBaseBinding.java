/*
 * Abstract base binding for a channel title row bound to a ChildItem. It exposes the icon, the
 * root ConstraintLayout and the title view as final fields for subclasses and callers. The
 * constructor only forwards the binding component, root view and observable-slot count to
 * ViewDataBinding and assigns the three views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.tree.item.ChildItem;

public abstract class ChannelTitleBaseBinding extends ViewDataBinding {

    // variables
    @Nullable
    public ChildItem model;

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleView;

    public ChannelTitleBaseBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount
        , ImageView iconView, ConstraintLayout rootLayout, TextView titleView
    ) {
        super(bindingComponent, root_, localFieldCount);

        // views
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.titleView = titleView;

    }
}
