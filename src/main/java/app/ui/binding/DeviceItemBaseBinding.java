/*
 * Abstract base binding for a device row bound to a ParentItem. It holds the row's icon, root
 * layout, status icon and title as final view fields. The constructor passes the binding
 * component, root and observable-slot count to ViewDataBinding, then stores the views, taking the
 * status icon and title from its device-status and device-title parameters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.tree.item.ParentItem;

public abstract class DeviceItemBaseBinding extends ViewDataBinding {

    // variables
    @Nullable
    public ParentItem model;

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView titleView;

    public DeviceItemBaseBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount
        , ImageView iconView, ConstraintLayout rootLayout, ImageView iconDeviceStatus, TextView tvDeviceTitle
    ) {
        super(bindingComponent, root_, localFieldCount);

        // views
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.statusIcon = iconDeviceStatus;
        this.titleView = tvDeviceTitle;

    }
}
