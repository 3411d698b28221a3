/*
 * Top-level row (level 0, item type 0) of the live-preview tree, holding an optional RSDevice and
 * its ChannelTreeItem children. The adapter's expand and collapse calls go through setExpanded and
 * isExpanded, backed by the observable expanded. select and deselect push one flag to every
 * child's expanded field and to selectedAll. A click on a row with a device starts that device's
 * preview if it is online. A click on a row without a device treats the row's name as a live-menu
 * command and dispatches it through the host LiveMenuFragment.
 */
package app.live.preview;

import android.view.View;

import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemListener;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeviceTreeItem extends MenuItem implements MenuItemListener, IExpandable<ChannelTreeItem>, MultiItemEntity {

    /**
     * onItemClick casts this to LiveMenuFragment, so it must be one. A null host fails at
     * Objects.requireNonNull with a NullPointerException on any click.
     */
    public PreviewTreeHost host;

    /**
     * Null marks a command row rather than a device row; onItemClick branches on it.
     */
    public RSDevice device;

    public final ObservableField<String> title = new ObservableField<>("");

    public final ObservableBoolean expanded = new ObservableBoolean(false);

    /**
     * Follows the last flag given to setChannelsExpanded, but only when there were children to
     * update.
     */
    public final ObservableBoolean selectedAll = new ObservableBoolean(false);

    /**
     * getSubItems returns this same list object, so the adapter works directly on it.
     */
    public List<ChannelTreeItem> channels = new ArrayList<>();

    /**
     * There are only two icons: online, or offline for both a null device and an offline device.
     */
    public final void refreshIcon() {
        if (this.device == null) {
            this.index.set(R.drawable.ic_device_offline);
        } else if (this.device.online.get()) {
            this.index.set(R.drawable.ic_device_online);
        } else {
            this.index.set(R.drawable.ic_device_offline);
        }
    }

    public DeviceTreeItem(String text, PreviewTreeHost host) {
        super(text);
        if (text != title.get()) {
            title.set(text);
        }
        this.host = host;
    }

    /**
     * Reruns refreshIcon for any property change on whatever observable it is attached to.
     */
    public Observable.OnPropertyChangedCallback changeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable dataObservable, int fieldId) {
            refreshIcon();
        }
    };

    /**
     * Clears the expanded flag on every child and clears selectedAll.
     */
    @Override
    public void deselect() {
        setChannelsExpanded(false);
    }

    @Override
    public int getItemType() {
        // 0 marks a device row; ChannelTreeItem uses 1.
        return 0;
    }

    // 获取二级菜单项目
    @Override
    public List<ChannelTreeItem> getSubItems() {
        return channels;
    }

    /**
     * Expansion is stored in the observable field, so anything observing expanded sees the
     * adapter's expand and collapse calls.
     */
    @Override
    public void setExpanded(boolean expanded) {
        if(expanded != this.expanded.get()) {
            this.expanded.set(expanded);
        }
    }

    @Override
    public boolean isExpanded() {
        return this.expanded.get();
    }

    @Override
    public void select() {
        setChannelsExpanded(true);
    }

    /**
     * Writes select to the expanded flag of each non-null child, then to selectedAll. With a null
     * or empty list it returns early and selectedAll keeps its old value. Example: with three
     * children and select true, all three become expanded and selectedAll becomes true.
     */
    public final void setChannelsExpanded(boolean select) {
        if (this.channels == null || this.channels.isEmpty()) {
            return;
        }
        for (ChannelTreeItem channel : this.channels) {
            if (channel == null) {
                continue;
            }
            if (select != channel.expanded.get()) {
                channel.expanded.set(select);
            }
        }
        if (select != this.selectedAll.get()) {
            this.selectedAll.set(select);
        }
        if (select != this.selectedAll.get()) {
            this.selectedAll.set(select);
        }
    }

    @Override
    public int getLevel() {
        // This is the top of the tree; channel rows sit beneath it through getSubItems.
        return 0;
    }

    @Override
    public void onItemFocusChange(View v, MenuItem item, boolean focus) {

    }

    @Override
    public void onItemClick(View v,MenuItem item) {
        if(this.device != null) {
            // Fails fast when no host is set, even for an offline device whose click would
            // otherwise do nothing.
            Objects.requireNonNull((LiveMenuFragment) this.host);
            // An offline device does not start a preview.
            if(this.device.online.get()) {
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartPreviewDevice, this.device.model.primaryKey));
            }
        } else {

            // Rows without a device are menu commands. The row's name is compared with the
            // fragment's localized strings, the first match wins, and a name that matches nothing
            // does nothing.
            LiveMenuFragment fragment = (LiveMenuFragment) this.host;
            Objects.requireNonNull(fragment);
            // Shared by the split branches, which send the window count as the event argument; for
            // example, MENU_SPLIT_FOUR posts SplitPlayWindows with 4.
            RSDefine.ActionEventType eventType = RSDefine.ActionEventType.SplitPlayWindows;
            // The name must equal the string resource text exactly; any difference in wording or
            // case falls through every branch.
            String text = item.name;
            if (fragment.getString(R.string.MENU_SNAPSHOT).equals(text)) {
                // 抓拍
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessLiveSnapshot));
                // Most actions close the submenu afterwards. The white-light, alert and split
                // entries leave it open so the user can continue choosing.
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_RECORD).equals(text)) {
                // 录像
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessLiveRecord));
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_PTZ).equals(text)) {
                // PTZ
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.OpenOrClosePTZView));
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_MAIN_STREAM).equals(text)) {
                // 主码流
                fragment.setStreamType(RSDefine.StreamType.MainStream);
                // Stream choices call the fragment's setStreamType directly instead of posting an
                // event.
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_SUB_STREAM).equals(text)) {
                // 子码流
                fragment.setStreamType(RSDefine.StreamType.SubStream);
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_MOBILE_STREAM).equals(text)) {
                // 手机码流
                fragment.setStreamType(RSDefine.StreamType.MobileStream);
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_SOUND_CONTROL).equals(text)) {
                // 关闭/打开声音
                fragment.mainMenuCallback.setAudioEnabled(!fragment.soundOn);
                // The sound entry passes the inverse of the fragment's current soundOn to
                // mainMenuCallback, so each press toggles audio.
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_WHITE_LIGHT).equals(text)) {
                // 白光/闪光灯
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessFloodLight));
            } else if (fragment.getString(R.string.MENU_ALERT).equals(text)) {
                // 警笛/声光报警
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessAlert));
            } else if (fragment.getString(R.string.MENU_FULL_SCREEN).equals(text)) {
                // 全屏显示
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessFullScreen));
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_SPLIT_ONE).equals(text)) {
                // 一分屏
                EventBus.getDefault().post(new ActionEvent(eventType, 1));
            } else if (fragment.getString(R.string.MENU_SPLIT_FOUR).equals(text)) {
                // 四分屏
                EventBus.getDefault().post(new ActionEvent(eventType, 4));
            } else if (fragment.getString(R.string.MENU_SPLIT_SIX).equals(text)) {
                // 六分屏
                EventBus.getDefault().post(new ActionEvent(eventType, 6));
            } else if (fragment.getString(R.string.MENU_SPLIT_EIGHT).equals(text)) {
                // 八分屏
                EventBus.getDefault().post(new ActionEvent(eventType, 8));
            } else if (fragment.getString(R.string.MENU_SPLIT_NINE).equals(text)) {
                // 九分屏
                EventBus.getDefault().post(new ActionEvent(eventType, 9));
            } else if (fragment.getString(R.string.MENU_SPLIT_SIXTEEN).equals(text)) {
                // 十六分屏
                EventBus.getDefault().post(new ActionEvent(eventType, 16));
            } else if (fragment.getString(R.string.MENU_CLOSE_PREVIEW).equals(text)) {
                // 关闭单窗口预览
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StopPreviewChannel));
                // The stop events carry no channel key, so the receiver decides which window or
                // windows to close.
                fragment.popSubMenuBackStack();
            } else if (fragment.getString(R.string.MENU_CLOSE_ALL_PREVIEW).equals(text)) {
                // 关闭所有窗口预览
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StopAllPreviewChannel));
                fragment.popSubMenuBackStack();
            }
        }
    }


}
