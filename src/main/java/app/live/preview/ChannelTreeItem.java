package app.live.preview;

import android.view.View;

import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemListener;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;

import a.k.h_2;
import a.k.i_2;
import a.k.j_2;

import i.b.a.c_2;

/**
 * Second-level row of the preview tree for one channel. Its item type is 1, while device rows are
 * 0.
 */
public class ChannelTreeItem extends MenuItem implements MenuItemListener, MultiItemEntity {

    public RSChannel channel;

    public final j_2<String> title = new j_2<>("");

    public final i_2 expanded = new i_2(false);

    /**
     * Shows the offline icon when there is no channel or it is offline. The playing icon appears
     * only when online and selected.
     */
    public void refreshIcon() {
        if (this.channel == null) {
            this.icon.k(R.drawable.ic_channel_offline);
        } else if (this.channel.online.c) {
            if (this.channel.selected.c) {
                this.icon.k(R.drawable.ic_channel_playing);
            } else {
                this.icon.k(R.drawable.ic_channel_online);
            }
        } else {
            this.icon.k(R.drawable.ic_channel_offline);
        }
    }

    public ChannelTreeItem(String text) {
        super(text);
        // This is a reference comparison, so the title is set and notified only when a different
        // String object is passed.
        if (text != title.c) {
            title.c = text;
            title.h();
        }
    }

    /**
     * Recomputes the icon on any change it is notified of. fieldId is ignored.
     */
    public h_2.a_2 changeCallback = new h_2.a_2() {
        @Override
        public void c(h_2 dataObservable, int fieldId) {
            refreshIcon();
        }
    };

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public void onItemFocusChange(View v, MenuItem item, boolean focus) {

    }

    @Override
    public void onItemClick(View v,MenuItem item) {
        // Only an online channel starts a preview. The event carries the channel's id.
        if(this.channel != null && this.channel.online.c) {
            c_2.b().g(new ActionEvent(RSDefine.ActionEventType.StartPreviewChannel, this.channel.info.id));
        }
    }
}
