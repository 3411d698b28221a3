package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.playback.devicemenu.ChannelMenuItem;

/**
 * Base of ChannelItemBinding, a channel row of the playback device menu (view_devicesubmenu):
 * binding_1 checkView, binding_2 iconView, binding_3 titleView, binding_4 badgeView, and the bound
 * ChannelMenuItem in Model.
 */
public abstract class ChannelBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView checkView;
    @NonNull
    public final TextView titleView;

    @Nullable
    public ChannelMenuItem Model;

    public long mDirtyFlags = -1L;

    public ChannelBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            ImageView badgeView, ImageView iconView, ImageView checkView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.badgeView = badgeView;
        this.iconView = iconView;
        this.checkView = checkView;
        this.titleView = titleView;
    }
}
