package app.playback.presenter;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.config.AppConfig;
import app.db.migration.ApiRequests;
import app.playback.contract.PlaybackListView;
import app.playback.contract.PlaybackView;
import app.playback.devicemenu.PlaybackFragment;
import app.playback.devicemenu.PlaybackHost;
import app.playback.devicemenu.PlaybackPagerAdapter;
import app.playback.devicemenu.PlaybackViewModel;
import app.playback.search.SearchInfo;

import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.ArrayList;
import java.util.List;

public class PlaybackListPresenter implements PlaybackListView {

    public PlaybackView view;

    public PlaybackListPresenter(PlaybackView playbackView) {
        this.view = playbackView;
    }


    /**
     * Builds one SearchInfo per channel for the given day and loads them into the pager. A null
     * list gives no infos but still clears the adapter.
     */
    public void updateList(List<RSChannel> rsChannels, String date) {
        int size = rsChannels == null ? 0 : rsChannels.size();

        // the search ends at the last second of the given day
        String endTime = "";
        // For example, "D 08:30:00" becomes "D 23:59:59". Text after a second space is dropped,
        // and input without a time part leaves endTime empty.
        if (!TextUtils.isEmpty(date)) {
            String[] split = date.split(" ");
            if (split.length >= 2) {
                String timeStr = "23:59:59";
                split[1] = timeStr;
                endTime = split[0] + " " + split[1];
            }
        }

        List<SearchInfo> searchInfoList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SearchInfo searchInfo = new SearchInfo();
            searchInfo.channel = rsChannels.get(i);
            searchInfo.date = date;
            // The search starts at the exact time given, not at midnight.
            searchInfo.beginTime = date;
            searchInfo.endTime = endTime;
            searchInfo.recordType = -1;
            RSChannel channel = rsChannels.get(i);

            // Stays null when the channel or its device is null. Otherwise it is the sub stream
            // with page control on and the main stream without.
            RSDefine.StreamType streamType = null;
            if (channel != null) {
                RSDevice device = channel.device;
                if (device != null) {
                    streamType = RSDefine.StreamType.SubStream;
                    if (!device.getPageControl()) {
                        streamType = RSDefine.StreamType.MainStream;
                    }
                }
            }
            searchInfo.streamType = streamType;
            searchInfoList.add(searchInfo);
        }

        if (view != null) {

            boolean support = ApiRequests.isSearchSupported(DallaTiaApplication.instance);
            PlaybackFragment fragment = (PlaybackFragment) view;
            PlaybackPagerAdapter adapter = fragment.pagerAdapter;
            if (adapter != null) {
                adapter.searchSupported = support;
                // Running pages are stopped before their search infos are replaced.
                adapter.stopAll();
                adapter.searchInfos.clear();
                int count = searchInfoList.size();
                for (int i = 0; i < count; i++) {
                    // Keys are positions 0 to n-1, in list order.
                    adapter.searchInfos.put(i, searchInfoList.get(i));
                }
                // Paging and selection restart at the first entry.
                adapter.currentPage = 0;
                adapter.selectedPosition = 0;
                ArrayMap<Integer, SearchInfo> searchInfos = adapter.searchInfos;
                int infoCount = searchInfos != null ? searchInfos.size() : 0;
                String tag = AppConfig.tag;
                // several channels are shown in a four-way split
                adapter.setSplitCount(infoCount > 1 ? 4 : 1);
                PlaybackHost host = adapter.host;
                if (host != null) {
                    PlaybackFragment hostFragment = (PlaybackFragment) host;
                }
                fragment.pagerAdapter.a.notifyChanged();
            }

        }

    }


    /**
     * A null view model does nothing, not even the menu refresh. In landscape, sound is opened
     * instead of playback being started.
     */
    public void applyLayout(PlaybackViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        if (ApiRequests.isLandscape(DallaTiaApplication.instance)) {
            viewModel.openSound();
        } else {
            viewModel.play();
        }

        if (view != null) {
            ((PlaybackFragment) view).refreshMenu();
        }
    }


    /**
     * Acts only when the type differs and a search info exists; otherwise the request is dropped.
     */
    public void setStreamType(PlaybackViewModel viewModel, RSDefine.StreamType streamType) {
        if (viewModel == null) {
            return;
        }

        if (streamType != viewModel.getStreamType()) {
            SearchInfo searchInfo = viewModel.playbackState.searchInfo;
            if (searchInfo != null) {
                searchInfo.streamType = streamType;
                viewModel.refreshPlaybackInfo();
            }
        }
    }

}
