/*
 * Runs on each tick of a time poll for one PlaybackManager: it reads the current playback time and
 * passes it to the manager's timeListener. When the time parses past endTime, the shown time is
 * clamped to endTime, and the view model is marked loading, restarted and titled with the
 * end-of-records message. If every view model in the pager that has a request is also started and
 * loading, the playback menu closes and the settings fragment is shown.
 */
package app.playback.search;

import android.text.TextUtils;

import app.camera.control.RecordController;
import app.playback.devicemenu.PlaybackFragment;
import app.playback.devicemenu.PlaybackPagerAdapter;
import app.playback.devicemenu.PlaybackViewModel;
import app.playback.devicemenu.RemotePlaybackContract;
import app.playback.devicemenu.RemotePlaybackFragment;
import app.ui.menu2.BaseMenuFragment;

import com.blankj.utilcode.util.TimeUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;

import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

public final class PlaybackTimeUpdater implements Consumer {
    public final PlaybackManager playback;

    public PlaybackTimeUpdater(PlaybackManager playback) {
        this.playback = playback;
    }

    @Override
    public final void accept(Object it) {
        long beStartTime;
        String currentTimeString = this.playback.getCurrentTime();
        // A null or empty time, as returned for a missing or zero handle, is ignored and no
        // listener is called.
        if (!TextUtils.isEmpty(currentTimeString)) {
            DateFormat dateFormat = this.playback.timeFormat;
            try {
                beStartTime = dateFormat.parse(currentTimeString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable time becomes -1, which can't exceed a non-negative endTime, so the
                // raw text is forwarded unchanged.
                beStartTime = -1;
            }
            // Playback went past the end of the searched range
            if (beStartTime > this.playback.endTime) {
                // Zero seconds are added, so endTime E gives millis2String(0 * 1000 + E), which is
                // E formatted in the same pattern.
                currentTimeString = TimeUtils.millis2String(((long) 0) * 1000 + this.playback.endTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                RecordController.StatusCallback listener = this.playback.listener;
                if (listener != null) {
                    // The listener is cast to PlaybackCallback to reach its view model.
                    PlaybackViewModel viewModel = ((PlaybackViewModel.PlaybackCallback) listener).viewModel;
                    viewModel.loading = true;
                    viewModel.restart();
                    viewModel.setTitle(DallaTiaApplication.instance.getResources().getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_END), 0);
                    PlaybackViewModel.PlayerStateListener stateListener = viewModel.pendingCallback;
                    if (stateListener != null) {
                        PlaybackPagerAdapter.PageStateListener l = (PlaybackPagerAdapter.PageStateListener) stateListener;
                        boolean tmpLoading = true;
                        // tmpLoading stays true only if every non-null view model with a request
                        // is both started and loading. One idle page is enough to skip the
                        // navigation.
                        Iterator<PlaybackViewModel> iterator = l.adapter.viewModels.values().iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                PlaybackViewModel t = iterator.next();
                                if (t != null && t.playbackState.request != null && (!t.started || !t.loading)) {
                                    tmpLoading = false;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (tmpLoading) {
                            PlaybackPagerAdapter.PlaybackListener pagerListener = l.adapter.listener;
                            if (pagerListener != null) {
                                PlaybackFragment fragment = ((PlaybackFragment.PagerListener) pagerListener).fragment;
                                RemotePlaybackContract contract = fragment.menuState;
                                if (contract != null) {
                                    // An open playback menu closes first, as on back.
                                    BaseMenuFragment menu = ((RemotePlaybackFragment) contract).findFragmentByTag("PlaybackMenuFragment");
                                    if (menu != null) {
                                        ((RemotePlaybackFragment) contract).popActivityBackStack(fragment.getActivity(), menu);
                                    }
                                    ((RemotePlaybackFragment) contract).handleChildFragment(fragment);
                                    ((RemotePlaybackFragment) fragment.menuState).showSettingFragment();
                                }
                            }
                        }
                    }
                }
            }
            // The listener receives either the native time or, past the end, the clamped end time.
            PlaybackManager.TimeListener timeListener = this.playback.timeListener;
            if (timeListener != null) {
                timeListener.onTimeChanged(currentTimeString);
            }
        }
    }
}
