/*
 * Child row of a DeviceTreeItem, used as item type 1 and wrapping an optional RSChannel.
 * refreshIcon sets the inherited index field from the channel's online and selected flags.
 * changeCallback reruns refreshIcon whenever it is attached to an observable and that observable
 * fires. Clicking a row whose channel is online posts a StartPreviewChannel event with the
 * channel's primary key on the default EventBus.
 */
package app.live.preview;

import android.view.View;

import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemListener;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import org.greenrobot.eventbus.EventBus;

public class ChannelTreeItem extends MenuItem implements MenuItemListener, MultiItemEntity {

    /**
     * Null leaves the row permanently offline: it shows the offline icon and clicks are ignored.
     */
    public RSChannel channel;

    public final ObservableField<String> title = new ObservableField<>("");

    public final ObservableBoolean expanded = new ObservableBoolean(false);

    /**
     * A null channel and an offline channel both get the offline icon. An online channel shows the
     * playing icon when selected and the online icon otherwise.
     */
    public void refreshIcon() {
        if (this.channel == null) {
            this.index.set(R.drawable.ic_channel_offline);
        } else if (this.channel.online.get()) {
            if (this.channel.selected.get()) {
                this.index.set(R.drawable.ic_channel_playing);
            } else {
                this.index.set(R.drawable.ic_channel_online);
            }
        } else {
            this.index.set(R.drawable.ic_channel_offline);
        }
    }

    public ChannelTreeItem(String text) {
        super(text);
        if (text != title.get()) {
            title.set(text);
        }
    }

    /**
     * Any change notification from the observable it is registered on triggers a full icon
     * recompute, whatever the field id.
     */
    public Observable.OnPropertyChangedCallback changeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable dataObservable, int fieldId) {
            refreshIcon();
        }
    };

    @Override
    public int getItemType() {
        // Type 1 marks channel rows; DeviceTreeItem rows use type 0 in the same multi-type
        // adapter.
        return 1;
    }

    @Override
    public void onItemFocusChange(View v, MenuItem item, boolean focus) {

    }

    @Override
    public void onItemClick(View v,MenuItem item) {
        // The online check is read at click time, so a channel that dropped offline after the row
        // was drawn does nothing.
        if(this.channel != null && this.channel.online.get()) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartPreviewChannel, this.channel.model.primaryKey));
        }
    }
}
