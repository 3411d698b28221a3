/*
 * Drives a paged grid of remote playback cells. getItemView binds each cell's view model to an
 * item index in viewModels, and playbackInfos holds the search info each index plays. setPageState
 * stops the cells outside the new page, saving the time each reached back into playbackInfos, then
 * loadPageItems starts the page's cells, either from one shared sync time or each from its own
 * saved time. setCurrentIndex moves the host fragment's focus and listeners from the previous cell
 * to the selected one. Wherever host is used, it is cast to PlaybackFragment.
 */
package app.playback.devicemenu;

import android.content.Context;
import android.util.ArrayMap;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackVideoView;

import app.core.AppPaths;
import app.grid.adapter.AbstractGridAdapter;
import app.playback.presenter.PlaybackListPresenter;
import app.playback.search.PlaybackManager;
import app.playback.search.SearchInfo;

import java.util.Map;
import java.util.Objects;

public class PlaybackPagerAdapter extends AbstractGridAdapter {
    /**
     * When true, loadPageItems starts each cell as a sync playback from searchKey instead of
     * resuming its own saved time.
     */
    public boolean searchEnabled;              // 是否同步播放
    /**
     * Passed to copyPlaybackInfo as the sync begin time; when null, each item's own beginTime is
     * used instead.
     */
    public String searchKey;                     // 同步播放的开始时间
    public PlaybackListener listener;        // 数据适配器接口
    /**
     * Keyed by item index. A recycled view moves its own view model to the new index, so an index
     * maps to the model that renders it and each model stays under one key.
     */
    public ArrayMap<Integer, PlaybackViewModel> viewModels = new ArrayMap<>();
    /**
     * Item index to the search info that cell plays. Its beginTime is overwritten with the reached
     * time whenever a cell is stopped here, so a later load resumes there. Its size also sets the
     * page count.
     */
    public ArrayMap<Integer, SearchInfo> playbackInfos = new ArrayMap<>();
    /**
     * One shared listener, handed to startPlaybackWith for every cell this adapter starts.
     */
    public PlaybackViewModel.PlayerStateListener callback = new PageStateListener();

    /**
     * The cells' player state listener (PlaybackTimeUpdater); adapter is this adapter.
     */
    public class PageStateListener implements PlaybackViewModel.PlayerStateListener {
        public final PlaybackPagerAdapter adapter = PlaybackPagerAdapter.this;
    }
    public Context context;                      // 当前环境
    public PlaybackHost host;                    // 播放界面

    /**
     * Keeps the application context, so cells built later in getItemView do not hold the caller's
     * context.
     */
    public PlaybackPagerAdapter(Context context, PlaybackHost host) {
        LayoutInflater.from(context);
        this.context = context.getApplicationContext();
        this.host = host;
        // Current and previous counts both start at AppPaths.maxChannelCount();
        // previousDisplayCount is what canStartDrag returns to after switching to one cell.
        displayCount = previousDisplayCount = AppPaths.maxChannelCount();
        updateGridSpan(displayCount);
    }

    @Override
    public void onDisplayChanged(int displayCount) {

    }

    @Override
    public void setDisplayCount(int displayCount) {
        // Every change of the count goes through this override, including the toggle in
        // canStartDrag, so AppPaths.clampByLicense bounds it before the base class applies it.
        super.setDisplayCount(AppPaths.clampByLicense(displayCount));
    }

    @Override
    public int findTargetPage(boolean isLeftSide) {
        if (isLeftSide) {
            return currentPage + 1;
        } else {
            return currentPage - 1;
        }
    }

    @Override
    public void reset() {
        if (host != null) {
            Objects.requireNonNull((PlaybackFragment) host);
        }
    }

    @Override
    public boolean isItemEnabled(int index) {
        return true;
    }

    @Override
    public boolean canStartDrag(int index) {
        // Starting a drag toggles the layout: from one cell back to previousDisplayCount,
        // otherwise down to one cell. With 4 per page it becomes 1, and a second drag returns to
        // previousDisplayCount. The drag is always allowed.
        int targetCount = displayCount == 1 ? previousDisplayCount : 1;
        setDisplayCount(targetCount);
        return true;
    }

    @Override
    public void moveItem(int start, int end) {

    }

    @Override
    public boolean onDragEvent(int index, DragEvent event) {
        return false;
    }

    @Override
    public View getItemView(int index, View convertView, ViewParent parent) {
        PlaybackViewModel viewModel;
        View view;

        if (convertView == null) {
            // 创建播放窗口
            RemotePlaybackVideoView videoView = new RemotePlaybackVideoView(context);
            view = videoView;
            viewModel = videoView.getVideoViewModel();
            viewModels.put(index, viewModel);
        } else {
            view = convertView;
            viewModel = ((RemotePlaybackVideoView) convertView).getVideoViewModel();
            // A model recycled from another index leaves it, as LiveGridAdapter's presenters do: it
            // stops, its channel keeps the time it reached, and the new index plays its own info.
            int previous = viewModels.indexOfValue(viewModel);
            // The model sits under at most one key, so indexOfValue finds its old slot. If that
            // slot already is this index, nothing is stopped and the put below rewrites the same
            // entry.
            if (previous >= 0 && viewModels.keyAt(previous) != index) {
                viewModel.stopPlayback();
                SearchInfo left = playbackInfos.get(viewModels.keyAt(previous));
                if (left != null && viewModel.playbackState.request != null) {
                    left.beginTime = viewModel.playbackState.request.beginTime;
                }
                // With the request cleared, loadPageItems builds a fresh one from this index's
                // playbackInfos entry instead of reusing the old channel's request.
                viewModel.playbackState.request = null;
                viewModels.removeAt(previous);
            }
            viewModels.put(index, viewModel);
        }
        return view;
    }

    @Override
    public void setCurrentIndex(int index) {
        // The index is recorded even when no model is bound there yet; focus then moves only once
        // a model exists.
        currentIndex = index;
        PlaybackViewModel viewModel = viewModels.get(currentIndex);
        if (viewModel == null) {
            return;
        }
        if (host != null) {
            PlaybackFragment fragment = (PlaybackFragment) host;
            if (fragment.currentChannel != viewModel) {
                if (fragment.currentChannel != null) {
                    fragment.currentChannel.navigationListener = null;
                    fragment.currentChannel.externalListener = null;
                    // play() turns the sound off, so the cell losing focus goes silent while its
                    // video keeps running.
                    fragment.currentChannel.play();
                }
                fragment.currentChannel = viewModel;
                ((PlaybackListPresenter) fragment.presenter).applyLayout(viewModel);
                fragment.currentChannel.externalListener = new CourseTimeListener(fragment);
                fragment.currentChannel.navigationListener = new PlaybackChannelListener(fragment);
                fragment.updateTimeBar();
                fragment.refreshMenu();
            }
        }
    }

    @Override
    public void setPageState(int page, int limit) {
        currentPage = page;
        pageLimit = limit;
        int startItemIndex = page * displayCount;
        int endItemIndex = (page + 1) * displayCount;

        for (Map.Entry<Integer, PlaybackViewModel> entry : viewModels.entrySet()) {
            int index = entry.getKey();
            if (index < startItemIndex || index >= endItemIndex) {
                PlaybackViewModel viewModel = entry.getValue();
                if (viewModel == null) {
                    continue;
                }
                SearchInfo statusInfo = viewModel.playbackState.request;
                if (statusInfo == null) {
                    continue;
                }
                SearchInfo playbackInfo = playbackInfos.get(index);
                if (playbackInfo == null) {
                    continue;
                }
                // The request's beginTime is rewritten on each time tick by PlaybackTextListener,
                // so this saves the last time shown.
                playbackInfo.beginTime = statusInfo.beginTime;
                viewModel.stopPlayback();
            }
        }
        loadPageItems(page);

        if (host != null) {
            PlaybackFragment fragment = (PlaybackFragment) host;
            fragment.indicatorView.setText(String.format("%d/%d", page + 1, limit));
        }
    }

    @Override
    public int computePageLimit() {
        if (playbackInfos == null || playbackInfos.isEmpty()) {
            return 1;
        }
        return 1 + (playbackInfos.size() - 1) / displayCount;
    }

    /**
     * Starts each bound cell of the page that is not already playing and has a playbackInfos
     * entry. A cell with no request yet starts from that entry.
     */
    public final void loadPageItems(int page) {
        int startItemIndex = page * displayCount;
        int endItemIndex = (page + 1) * displayCount;

        for (Map.Entry<Integer, PlaybackViewModel> entry : viewModels.entrySet()) {
            int index = entry.getKey();
            if (index < startItemIndex || index >= endItemIndex) {
                continue;
            }
            PlaybackViewModel viewModel = entry.getValue();
            if (viewModel == null) {
                continue;
            }
            PlaybackManager player = viewModel.player;
            // A cell that is still playing is left running, so reloading the same page does not
            // restart it.
            if (player == null ? false : player.isPlaying()) {
                continue;
            }
            SearchInfo playbackInfo = playbackInfos.get(index);
            if (playbackInfo == null) {
                continue;
            }
            SearchInfo statusInfo = viewModel.playbackState.request;
            if (statusInfo == null) {
                statusInfo = playbackInfo;
            }
            if (searchEnabled) {
                // The sync copy keeps the cell's last request but takes searchKey, or the item's
                // saved beginTime when searchKey is null, as its sync begin time.
                String key = searchKey == null ? playbackInfo.beginTime : searchKey;
                viewModel.playbackState.request = viewModel.copyPlaybackInfo(statusInfo, key, true);
                viewModel.startPlaybackWith(callback);
            } else {
                // Writes the saved time into the cell's request before copying, so playback
                // resumes where the cell stopped. When the cell had no request, this writes the
                // entry into itself.
                statusInfo.beginTime = playbackInfo.beginTime;
                viewModel.playbackState.request = viewModel.copyPlaybackInfo(statusInfo, null, false);
                viewModel.startPlaybackWith(callback);
            }
        }
    }

    /**
     * Stops every bound cell that has a request and an info entry, on any page, saving each
     * reached time. Nothing restarts here, so a later loadPageItems resumes from those times.
     */
    public void refreshItems() {
        for (Map.Entry<Integer, PlaybackViewModel> entry : viewModels.entrySet()) {
            PlaybackViewModel viewModel = entry.getValue();
            Integer index = entry.getKey();
            if (viewModel == null) {
                continue;
            }
            SearchInfo statusInfo = viewModel.playbackState.request;
            if (statusInfo == null) {
                continue;
            }
            SearchInfo playbackInfo = playbackInfos.get(index);
            if (playbackInfo == null) {
                continue;
            }
            playbackInfo.beginTime = statusInfo.beginTime;
            viewModel.stopPlayback();
        }
    }

    // 数据监听接口
    public interface PlaybackListener {
        void onItemSelected(int position, PlaybackViewModel viewModel);

        void onPageChanged(int pageIndex);
    }
}
