/*
 * Maps grid positions to camera channels and to the preview presenters that show them, and keeps
 * both maps in step as cells are recycled, dragged, swapped and paged. channels holds the
 * RSChannel that belongs at each position. viewModels holds the presenter currently drawing each
 * position; getItemView fills it, and the drag, selection, paging and binding methods read it.
 * Paging works in blocks of displayCount positions: setPageState releases presenters outside the
 * current block and binds those inside it to their channel. Drops of a channel or a whole device,
 * and device events of type 2, change the channel map through bindChannel, setChannels and
 * unbindChannel, while the GridCallback, cast to LiveMenuPresenter, tracks the selected presenter
 * in streamHolder for audio and auto streaming.
 */
package app.live.preview;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.RSDeviceEvent;
import com.dallatia.camviewplus.tv.ui.live.LiveVideoView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.AppPaths;
import app.grid.adapter.AbstractGridAdapter;
import app.config.AppConstants;

public class LiveGridAdapter extends AbstractGridAdapter {
    /**
     * Holds the application context taken from the passed one; new LiveVideoView cells are built
     * with it.
     */
    public Context context;
    /**
     * Cast to LiveMenuPresenter wherever it is used, so any other implementation throws
     * ClassCastException in reset, setCurrentIndex, setPageState and onDisplayChanged.
     */
    public GridCallback callback;
    /**
     * Grid position to channel. Keys can be sparse after removals, and bindChannel removes a
     * channel's old key so that it is not listed twice.
     */
    public Map<Integer, RSChannel> channels = new HashMap();
    /**
     * Position to the presenter drawing it; getItemView keeps one key per presenter, with the
     * presenter's index equal to that key.
     */
    public Map<Integer, LivePreviewPresenter> viewModels = new HashMap();
    /**
     * Last position whose presenter became the streamHolder in setCurrentIndex; unlike
     * currentIndex, it is left alone for positions without a presenter.
     */
    public int selectedIndex = 0;

    public LiveGridAdapter(Context context, List<RSChannel> dataList, GridCallback callback) {
        LayoutInflater.from(context);
        this.context = context.getApplicationContext();
        // Channels take positions 0 to size-1 in list order; an empty list leaves the map empty.
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                this.channels.put(Integer.valueOf(i), dataList.get(i));
            }
        }
        // The grid starts at the layout size AppPaths.maxChannelCount returns, and
        // previousDisplayCount starts equal to it so canStartDrag has a layout to return to.
        int iMaxChannelCount = AppPaths.maxChannelCount();
        this.displayCount = iMaxChannelCount;
        this.previousDisplayCount = iMaxChannelCount;
        updateGridSpan(iMaxChannelCount);
        this.callback = callback;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(RSDeviceEvent deviceEvent) {
        // Only type 2 is handled: the extra is taken as the RSChannel to drop from the grid, and
        // other types are ignored.
        int action = deviceEvent.type;
        RSDevice device = (RSDevice) deviceEvent.data;
        Object object = deviceEvent.extra;
        if (action == 2) {
            unbindChannel((RSChannel) object);
        }
    }

    @Override
    public int findTargetPage(boolean isNext) {
        if (isNext) {
            int i = this.currentPage + 1;
            // In single-cell layout each page is one position, so the step skips positions with no
            // channel or an offline one. Example: currentPage 2, pageLimit 6, position 3 offline
            // and 4 online gives 4; if no later position qualifies, it stays on currentPage.
            if (this.displayCount == 1) {
                while (i < this.pageLimit) {
                    RSChannel ch = this.channels.get(Integer.valueOf(i));
                    if (ch != null && ch.online.get()) {
                        return i;
                    }
                    i++;
                }
                return this.currentPage;
            }
            // With more than one cell per page, the adjacent page is returned as is, with no check
            // against 0 or pageLimit.
            return i;
        }
        int i2 = this.currentPage - 1;
        // Mirror of the forward search, scanning down to position 0.
        if (this.displayCount == 1) {
            while (i2 >= 0) {
                RSChannel ch2 = this.channels.get(Integer.valueOf(i2));
                if (ch2 != null && ch2.online.get()) {
                    return i2;
                }
                i2--;
            }
            return this.currentPage;
        }
        return i2;
    }

    @Override
    public void reset() {
        GridCallback gridCallback = this.callback;
        // Clears muted only while a stream holder exists and the single-cell preview is active;
        // otherwise the flag stays as onDisplayChanged left it.
        if (gridCallback != null) {
            LiveMenuPresenter previewView = (LiveMenuPresenter) gridCallback;
            if (previewView.streamHolder.get() != null && previewView.active && previewView.muted) {
                previewView.muted = false;
            }
        }
    }

    @Override
    public boolean onDragEvent(int position, DragEvent event) {
        LivePreviewPresenter vm = this.viewModels.get(Integer.valueOf(position));
        // DragEvent.ACTION_DROP
        if (event.getAction() == 3) {
            ClipData data = event.getClipData();
            if (data == null) {
                return false;
            }
            ClipDescription descriptor = data.getDescription();
            if (descriptor == null) {
                return false;
            }
            ClipData.Item item = data.getItemAt(0);
            if (item == null) {
                return false;
            }
            CharSequence label = descriptor.getLabel();
            // A channel drop carries "deviceKey,channelId" as text, e.g. "12,3" binds channel 3 of
            // device 12 to this cell. Text that is not two parts is refused, and a part that is
            // not a number throws NumberFormatException from parseLong.
            if ("channel".equals(label)) {
                if (vm == null) {
                    return false;
                }
                String[] cha = item.getText().toString().split(",");
                if (cha.length != 2) {
                    return false;
                }
                long deviceKey = Long.parseLong(cha[0]);
                long channelId = Long.parseLong(cha[1]);
                RSDevice device = DeviceRepository.INSTANCE.findDeviceByKey(deviceKey);
                RSChannel channel = null;
                if (device != null) {
                    channel = device.findChannelById(channelId);
                }
                if (channel == null) {
                    return false;
                }
                bindChannel(position, channel);
            } else {
                // Labels other than channel and device are refused.
                if (!"device".equals(label)) {
                    return false;
                }
                RSDevice device2 = DeviceRepository.INSTANCE.findDeviceByKey(Long.parseLong(item.getText().toString()));
                if (device2 == null) {
                    return false;
                }
                // A device drop carries only the device key and replaces the whole grid with that
                // device's online channels, kept in the device's order.
                List<RSChannel> channels = new ArrayList<>();
                for (RSChannel ch : device2.channels) {
                    if (ch.online.get()) {
                        channels.add(ch);
                    }
                }
                // A device with no online channel is refused rather than clearing the grid.
                if (channels.size() <= 0) {
                    return false;
                }
                setChannels(channels);
            }
        }
        // Reached for every action other than a drop and for every drop that succeeded.
        return true;
    }

    @Override
    public boolean canStartDrag(int position) {
        LivePreviewPresenter vm = this.viewModels.get(Integer.valueOf(position));
        // Picking up a cell that has a channel toggles the layout: from single-cell back to
        // previousDisplayCount, otherwise to single-cell. Empty cells leave the layout alone, and
        // true is returned in both cases.
        if (vm != null && vm.channel != null) {
            setLayoutMode(this.displayCount == 1 ? this.previousDisplayCount : 1);
        }
        return true;
    }

    @Override
    public View getItemView(int position, View convertView, ViewParent parent) {
        LivePreviewPresenter vm;
        int previous;
        // A recycled view must be a LiveVideoView, as the cast assumes; each view carries its own
        // presenter.
        if (convertView == null) {
            LiveVideoView videoView = new LiveVideoView(this.context);
            vm = videoView.getVideoViewModel();
            convertView = videoView;
        } else {
            LiveVideoView videoView2 = (LiveVideoView) convertView;
            vm = videoView2.getVideoViewModel();
        }
        // Views are recycled, so a presenter can arrive here from another position. Its old key is
        // dropped so each presenter stays under exactly one key, and index always equals that key.
        vm.index = position;
        Iterator<Map.Entry<Integer, LivePreviewPresenter>> iterator = this.viewModels.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                previous = -1;
                break;
            }
            Map.Entry<Integer, LivePreviewPresenter> entry = iterator.next();
            if (vm == entry.getValue()) {
                previous = entry.getKey().intValue();
                break;
            }
        }
        if (previous != position) {
            // -1 means the presenter was not in the map yet, so it is only added.
            if (previous != -1) {
                this.viewModels.remove(Integer.valueOf(previous));
            }
            this.viewModels.put(Integer.valueOf(position), vm);
        }
        return convertView;
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Always returns true; the lookup does not change the result.
        LivePreviewPresenter vm = this.viewModels.get(Integer.valueOf(position));
        if (vm != null && vm.channel == null) {
            // empty cells are enabled as well
        }
        return true;
    }

    @Override
    public void setCurrentIndex(int index) {
        // currentIndex follows the focus even when the position has no presenter, and in that case
        // nothing else changes.
        this.currentIndex = index;
        LivePreviewPresenter vm = this.viewModels.get(Integer.valueOf(index));
        if (vm == null) {
            return;
        }
        this.selectedIndex = index;
        if (this.callback != null) {
            LiveMenuPresenter previewView = (LiveMenuPresenter) this.callback;
            // The old holder is switched off first, so this call leaves only the new holder
            // previewing.
            if (previewView.streamHolder.get() != null) {
                previewView.streamHolder.get().isPreviewing = false;
                previewView.streamHolder.get().setAutoStream(false);
                previewView.streamHolder.get().setSoundEnabled(false);
            }
            if (vm != previewView.streamHolder.get()) {
                previewView.streamHolder.set(vm);
            }
            // The new holder streams only when the single-cell preview is active, and it gets
            // sound when audioOn is false, since the flag is inverted here.
            previewView.streamHolder.get().isPreviewing = true;
            previewView.streamHolder.get().setAutoStream(previewView.active);
            previewView.streamHolder.get().setSoundEnabled(!previewView.audioOn);
        }
    }

    @Override
    public void setPageState(int page, int pages) {
        this.currentPage = page;
        this.pageLimit = pages;
        // First pass: every presenter whose key falls outside [currentPage*displayCount,
        // (currentPage+1)*displayCount) is released. Example: with displayCount 4, page 1 keeps
        // keys 4 to 7.
        Iterator<Map.Entry<Integer, LivePreviewPresenter>> iter = this.viewModels.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, LivePreviewPresenter> entry = iter.next();
            int key = entry.getKey().intValue();
            LivePreviewPresenter vm = entry.getValue();
            int i = this.displayCount;
            boolean isPageMatch = key >= this.currentPage * i && key < (this.currentPage + 1) * i;
            if (!isPageMatch) {
                releaseCell(vm);
            }
        }
        // Second pass: a presenter whose channel changed is released and rebound, an empty one
        // gets its channel, and one with an unchanged channel keeps playing. If a position has no
        // channel in the map, a presenter still showing a channel is released and bindCell then
        // does nothing.
        Iterator<Map.Entry<Integer, LivePreviewPresenter>> iter2 = this.viewModels.entrySet().iterator();
        while (iter2.hasNext()) {
            Map.Entry<Integer, LivePreviewPresenter> entry2 = iter2.next();
            int key2 = entry2.getKey().intValue();
            LivePreviewPresenter vm2 = entry2.getValue();
            int i2 = this.displayCount;
            boolean isPageMatch2 = key2 >= this.currentPage * i2 && key2 < (this.currentPage + 1) * i2;
            if (isPageMatch2) {
                RSChannel oldChannel = vm2.channel;
                RSChannel selChannel = this.channels.get(Integer.valueOf(key2));
                if (oldChannel != null) {
                    if (oldChannel != selChannel) {
                        releaseCell(vm2);
                        bindCell(vm2, selChannel);
                    }
                } else if (selChannel != null) {
                    bindCell(vm2, selChannel);
                }
            }
        }
        if (this.callback != null) {
            LiveMenuPresenter previewView2 = (LiveMenuPresenter) this.callback;
            // Shown 1-based, e.g. page 1 of 3 reads "2/3".
            previewView2.pageLabel.set((page + 1) + "/" + pages);
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Swaps both the channel and the presenter at the two positions. A missing side removes
        // the key instead of storing null, so empty positions stay absent from both maps.
        RSChannel a = this.channels.get(Integer.valueOf(fromPosition));
        RSChannel b = this.channels.get(Integer.valueOf(toPosition));
        LivePreviewPresenter vmA = this.viewModels.get(Integer.valueOf(fromPosition));
        LivePreviewPresenter vmB = this.viewModels.get(Integer.valueOf(toPosition));
        if (a != null) {
            this.channels.put(Integer.valueOf(toPosition), a);
        } else {
            this.channels.remove(Integer.valueOf(toPosition));
        }
        if (b != null) {
            this.channels.put(Integer.valueOf(fromPosition), b);
        } else {
            this.channels.remove(Integer.valueOf(fromPosition));
        }
        if (vmA != null) {
            this.viewModels.put(Integer.valueOf(toPosition), vmA);
        } else {
            this.viewModels.remove(Integer.valueOf(toPosition));
        }
        if (vmB != null) {
            this.viewModels.put(Integer.valueOf(fromPosition), vmB);
        } else {
            this.viewModels.remove(Integer.valueOf(fromPosition));
        }
        // Keeps each presenter's index equal to its new key.
        if (vmA != null) {
            vmA.index = toPosition;
        }
        if (vmB != null) {
            vmB.index = fromPosition;
        }
    }

    @Override
    public int computePageLimit() {
        // Pages needed for all entries at displayCount per page, rounded up: 5 channels at 4 per
        // page gives (4/4)+1 = 2. An empty map still counts as one page.
        if (this.channels != null && !this.channels.isEmpty()) {
            return ((this.channels.size() - 1) / this.displayCount) + 1;
        }
        return 1;
    }

    @Override
    public void onDisplayChanged(int displayCount) {
        GridCallback gridCallback = this.callback;
        if (gridCallback != null) {
            // The menu preview is active only in single-cell layout. On a change, muted is set
            // (reset clears it again while the preview stays active), and the current holder's
            // auto streaming follows the new state.
            boolean isNeedPreview = displayCount == 1;
            LiveMenuPresenter liveMenuPresenter = (LiveMenuPresenter) gridCallback;
            if (liveMenuPresenter.active != isNeedPreview) {
                liveMenuPresenter.muted = true;
                liveMenuPresenter.active = isNeedPreview;
                if (liveMenuPresenter.streamHolder.get() != null) {
                    liveMenuPresenter.streamHolder.get().setAutoStream(isNeedPreview);
                }
            }
        }
    }

    public boolean removeChannelAt(int position) {
        LivePreviewPresenter vm = this.viewModels.get(Integer.valueOf(position));
        // Only a presenter that shows a channel triggers removal, and the presenter itself stays
        // in viewModels. The result is always true.
        if (vm != null && vm.channel != null) {
            this.channels.remove(Integer.valueOf(position));
            vm.detachChannel();
        }
        return true;
    }

    public final int indexOfChannel(RSChannel channel) {
        // Compares by identity, not equals, and returns the first matching key in HashMap order,
        // or -1.
        for (Map.Entry<Integer, RSChannel> entry : this.channels.entrySet()) {
            if (entry.getValue() == channel) {
                return entry.getKey().intValue();
            }
        }
        return -1;
    }

    public void bindChannel(int index, RSChannel channel) {
        LivePreviewPresenter vm = this.viewModels.get(Integer.valueOf(index));
        // Without a presenter at index the call does nothing, so channel drops bind only to cells
        // that getItemView has created.
        if (vm == null) {
            return;
        }
        RSChannel oldChannel = vm.channel;
        int oldIndex = indexOfChannel(channel);
        // A channel already shown elsewhere is moved, not duplicated: its old key is removed and
        // that cell's channel is set to null.
        if (oldIndex != -1) {
            LivePreviewPresenter oldVM = this.viewModels.get(Integer.valueOf(oldIndex));
            this.channels.remove(Integer.valueOf(oldIndex));
            if (oldVM != null) {
                oldVM.setChannel(null);
            }
        }
        // If the cell's current channel has selected set, the cell is released and its entry
        // removed before binding; otherwise the put below simply overwrites the entry.
        if (oldChannel != null && oldChannel.selected.get()) {
            int level = AppConstants.logLevel;
            Log.d("LiveGridAdapter", "oldChannel is not null");
            releaseCell(vm);
            this.channels.remove(Integer.valueOf(index));
        }
        // In single-cell layout the new channel starts streaming at once.
        if (this.displayCount == 1) {
            vm.setAutoStream(true);
        }
        bindCell(vm, channel);
        // vm.index equals index here, because getItemView keeps it in step with the key.
        this.channels.put(Integer.valueOf(vm.index), channel);
    }

    public void unbindChannel(RSChannel channel) {
        int index = indexOfChannel(channel);
        if (index == -1) {
            return;
        }
        // The cell is released only when selected is set. If it is set but no presenter exists,
        // the entry is kept.
        if (channel.selected.get()) {
            LivePreviewPresenter vm = this.viewModels.get(Integer.valueOf(index));
            if (vm == null) {
                return;
            } else {
                releaseCell(vm);
            }
        }
        this.channels.remove(Integer.valueOf(index));
    }

    public void setChannels(List<RSChannel> channels) {
        int row;
        // An empty list is ignored and leaves the grid as it was.
        if (channels.size() == 0) {
            return;
        }
        // Presenters are detached before the map is rebuilt, so no cell keeps playing a channel
        // from the old set through this path.
        resetCells();
        this.channels.clear();
        for (int i = 0; i < channels.size(); i++) {
            this.channels.put(Integer.valueOf(i), channels.get(i));
        }
        // smallest layout that holds all channels
        if (channels.size() > 9) {
            row = 16;
        } else if (channels.size() > 6) {
            row = 9;
        } else if (channels.size() > 4) {
            row = 6;
        } else if (channels.size() > 1) {
            row = 4;
        } else {
            row = 1;
        }
        // Paging and focus restart at the first position before the layout changes.
        this.currentPage = 0;
        this.currentIndex = 0;
        setLayoutMode(row);
    }

    public void setLayoutMode(int mode) {
        // Every layout change in this class passes through here, and the value given to
        // setDisplayCount is what clampByLicense returns for the requested mode, not the mode
        // itself.
        int clamped = AppPaths.clampByLicense(mode);
        setDisplayCount(clamped);
    }

    public final void bindCell(LivePreviewPresenter cell, RSChannel channel) {
        // A null channel leaves the cell untouched, which setPageState relies on for positions
        // with no channel.
        if (channel == null) {
            return;
        }
        cell.setChannel(channel);
        cell.startPreview();
    }

    public void resetCells() {
        // Detaches each presenter but leaves both maps as they are; setChannels clears the channel
        // map itself afterwards.
        for (Map.Entry<Integer, LivePreviewPresenter> entry : this.viewModels.entrySet()) {
            entry.getValue().detachChannel();
        }
    }

    public final void releaseCell(LivePreviewPresenter cell) {
        // Null is ignored. The channel field is still set while detachChannel and refresh run, and
        // it is cleared last.
        if (cell == null) {
            return;
        }
        cell.detachChannel();
        cell.refresh();
        cell.setChannel(null);
    }
}
