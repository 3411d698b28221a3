/*
 * Abstract base binding for the channel-selection row. It holds the bound ChannelTreeItem in model
 * and keeps only the title TextView out of the four views its constructor receives. The binding
 * component, root and observable-slot count go up to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.live.preview.ChannelTreeItem;

public abstract class ChannelSelectBaseBinding extends ViewDataBinding {

    // variables
    @Nullable
    public ChannelTreeItem model;

    @NonNull
    public final TextView titleView;

    public ChannelSelectBaseBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount
        , Button btnStartChannelLive, CheckBox cbSelectChannel, ImageView ivChannel, TextView tvChannelTitle
    ) {
        super(bindingComponent, root_, localFieldCount);

        // views
        this.titleView = tvChannelTitle;

    }
}
