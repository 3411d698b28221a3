/*
 * Abstract base binding for a device-channel status row, holding a DeviceTreeItem as model. It
 * keeps three of the six views its constructor receives: the ConstraintLayout as rootLayout, the
 * player-channel ImageView as iconView and the title TextView. The connect button, checkbox and
 * playback-channel image are accepted but not stored. The binding component, root and slot count
 * go to ViewDataBinding first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.live.preview.DeviceTreeItem;

public abstract class ChannelStatusBaseBinding extends ViewDataBinding {
    // variables
    @Nullable
    public DeviceTreeItem model;

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;

    public ChannelStatusBaseBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount
        , Button btnConnectToDevice, CheckBox cbSelectDeviceChannel, ConstraintLayout ClChannelView
        , ImageView ivPlaybackChannel, ImageView ivPlayerChannel, TextView tvChannelTitle
    ) {
        super(bindingComponent, root_, localFieldCount);

        // views
        this.rootLayout = ClChannelView;
        this.iconView = ivPlayerChannel;
        this.titleView = tvChannelTitle;

    }
}
