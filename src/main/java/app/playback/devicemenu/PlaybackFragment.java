/*
 * Shows a playback page with a grid of channel players, a scalable time bar and a page indicator,
 * and turns event-bus action events into presenter calls on the selected channel. Setup waits
 * until the page is first shown to the user: onFirstUserVisible creates the presenter, finds the
 * views and builds the grid with its adapter. The grid listener then keeps currentChannel in step
 * with selection and paging, and pushes the new state to the time bar and the menu fragment.
 * Event-bus registration follows visibility, and needsReload defers a list reload to the next
 * resume or show.
 */
package app.playback.devicemenu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.playback.search.SearchInfo;
import app.playback.contract.PlaybackView;
import app.playback.presenter.PlaybackListPresenter;
import app.ui.fragment.TitleProvider;
import app.db.migration.ApiRequests;

import com.blankj.utilcode.util.TimeUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridView;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimeBar;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackFragment extends BasePlaybackFragment implements PlaybackHost, PlaybackView, TitleProvider {

    public static final int NO_STATE = 0;

    /**
     * Assigned only in onFirstUserVisible, so presenter calls made before the page is first shown
     * have no target.
     */
    public PlaybackListPresenter presenter;
    public RSGridView gridView;
    public PlaybackPagerAdapter gridAdapter;

    public FrameLayout gridContainer;
    public TextView indicatorView;

    public ScalerTimeBar timeBar;

    /**
     * The grid item every action is applied to; while it is null, updateTimeBar does nothing.
     */
    public PlaybackViewModel currentChannel;
    public RemotePlaybackContract menuState;

    public List<RSChannel> channels;
    public String channelFilter;
    public boolean fullScreen;
    /**
     * When set, the next onResume or onUserVisible reloads the list through presenter.updateList
     * with channels and channelFilter, then clears the flag; otherwise only the adapter observers
     * are notified.
     */
    public boolean needsReload = false;

    public ScalerTimeBar.CourseMoveListener timeBarListener = new ScalerTimeBar.CourseMoveListener() {
        @Override
        public void onMoveStart(long position) {
            
        }

        @Override
        public void onMoving(long position) {
            
        }

        @Override
        public void onMoveEnd(long position) {
            // Only the end of a drag seeks, so intermediate positions send no requests to the
            // presenter.
            presenter.onSeekTime(currentChannel, position);
        }
    };

    public PlaybackPagerAdapter.PlaybackListener gridListener = new PagerListener();

    /**
     * The grid adapter's listener; fragment is this page.
     */
    public class PagerListener implements PlaybackPagerAdapter.PlaybackListener {
        public final PlaybackFragment fragment = PlaybackFragment.this;

        @Override
        public void onItemSelected(int position, @NonNull PlaybackViewModel viewModel) {
            // Stored first because applyLayout, updateTimeBar and refreshMenu all read
            // currentChannel.
            currentChannel = viewModel;

            presenter.applyLayout(currentChannel);
            updateTimeBar();
            refreshMenu();
        }

        @Override
        public void onPageChanged(int pageIndex) {
            gridAdapter.currentPage = pageIndex;

            //set indicator
            int pageCount = gridAdapter.pageLimit;
            StringBuilder sb = new StringBuilder();
            // With pageLimit 3 and pageIndex 0, the text becomes "1/3"; with a single page, the
            // indicator text is set to an empty string.
            if (pageCount > 1) {
                sb.append(pageIndex + 1);
                sb.append("/");
                sb.append(pageCount);
            }
            indicatorView.setText((sb.toString()));

            // The channel is read from the adapter's currentIndex, not from pageIndex, so it
            // follows whatever item the adapter treats as current on the new page.
            currentChannel = gridAdapter.viewModels.get(gridAdapter.currentIndex);
            updateTimeBar();

            refreshMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentLayout = inflater.inflate(R.layout.fragment_playback, parent, false);
        return fragmentLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent action) {
        Log.e(PlaybackFragment.class.getSimpleName(), "onEvent: " + action.type);
        // Matched on action.type in one chain; most branches forward currentChannel to the
        // presenter, and types not listed are ignored apart from the log line.
        if (RSDefine.ActionEventType.ProcessPlaybackSnapshot.equals(action.type)) {
            presenter.captureImage(currentChannel);
        } else if (RSDefine.ActionEventType.ProcessPlaybackRecord.equals(action.type)) {
            presenter.captureVideo(currentChannel);
        } else if (RSDefine.ActionEventType.ProcessPlayFast.equals(action.type)) {
            presenter.fastForward(currentChannel);
        } else if (RSDefine.ActionEventType.ProcessPlaySlow.equals(action.type)) {
            presenter.slowForward(currentChannel);
        } else if (RSDefine.ActionEventType.ProcessPlayPause.equals(action.type)) {
            presenter.pausePlayback(currentChannel);
        } else if (RSDefine.ActionEventType.ProcessPlaySingleFrame.equals(action.type)) {
            presenter.playSingleFrame(currentChannel);
        } else if (RSDefine.ActionEventType.ProcessPlayMainStream.equals(action.type)) {
            presenter.setStreamType(currentChannel, RSDefine.StreamType.MainStream);
        } else if (RSDefine.ActionEventType.ProcessPlaySubStream.equals(action.type)) {
            presenter.setStreamType(currentChannel, RSDefine.StreamType.SubStream);
        } else if (RSDefine.ActionEventType.ProcessSound.equals(action.type)) {
            presenter.applyLayout(currentChannel);
        } else if (RSDefine.ActionEventType.ProcessRecordType .equals(action.type)) {
            // The payload must be an Integer; any other type throws ClassCastException here.
            presenter.setRecordType(currentChannel, (Integer) action.data);
        } else if (RSDefine.ActionEventType.ProcessTimeUnit.equals(action.type)) {
            // The payload must be a TimebarType; refreshMenu then copies the new unit into the
            // menu through timeBar.getTimebarType().
            ScalerTimeBar.TimebarType timeUnit = (ScalerTimeBar.TimebarType) action.data;
            timeBar.setTimebarMode(timeUnit);

            refreshMenu();
        } else if (RSDefine.ActionEventType.ProcessSynchPlay.equals(action.type)) {
            presenter.setSyncMode();
        } else if (RSDefine.ActionEventType.ProcessFullScreen.equals(action.type)) {
            // update toolbar state according to fullscreen state
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));

            // Toggled after the title event is posted; refreshMenu then passes the new value to
            // the menu fragment.
            fullScreen = !fullScreen;
            refreshMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning from another screen: a pending reload is run once, otherwise observers
        // are refreshed with the existing data.
        if (needsReload) {
            presenter.updateList(channels, channelFilter);
            needsReload = false;
        } else {
            gridAdapter.observable.notifyChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Items are refreshed and the bus listener is dropped on stop; onUserVisible registers it
        // again.
        gridAdapter.refreshItems();
        unregisterEventBus();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Registered before the presenter and views are set up, so the main-thread subscriber can
        // receive actions only after this method returns.
        this.registerEventBus();

        presenter = new PlaybackListPresenter(this);
        gridContainer = (FrameLayout) getView().findViewById(R.id.playback_grideview);
        indicatorView = (TextView) getView().findViewById(R.id.playback_indicator);

        timeBar = (ScalerTimeBar) getView().findViewById(R.id.playback_scalertimebar);
        timeBar.setOnCourseMoveListener(timeBarListener);

        // 设置网格视图
        setupGridView();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        gridAdapter.refreshItems();
        unregisterEventBus();
        // The grid view is a bus subscriber too, and it is removed only when it is currently
        // registered.
        if (gridView != null && EventBus.getDefault().isRegistered(gridView)) {
            EventBus.getDefault().unregister(gridView);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        registerEventBus();
        // The isRegistered check is needed because EventBus throws when a subscriber registers
        // twice.
        if (gridView != null && !EventBus.getDefault().isRegistered(gridView)) {
            EventBus.getDefault().register(gridView);
        }
        gridAdapter.observable.notifyChanged();

        getView().requestFocus();

        if (needsReload) {
            presenter.updateList(channels, channelFilter);
            needsReload = false;
        } else {
            gridAdapter.observable.notifyChanged();
        }
    }

    private void setupGridView() {
        // An existing grid view is reused, but first it is detached from its old parent, because
        // addView throws for a view that already has a parent.
        if (gridView == null) {
            gridView = new RSGridView(getContext());
        } else {
            if (gridView.getParent() != null) {
                ((ViewGroup) gridView.getParent()).removeView(gridView);
            }
        }
        Log.e(PlaybackFragment.class.getSimpleName(), "setupGridView: " + gridView);

        // A new adapter is built on each setup, and the shared gridListener is attached to it
        // after it is installed on the grid view.
        gridAdapter = new PlaybackPagerAdapter(getContext(), this);
        gridView.setRSGridAdapterInterface(gridAdapter);
        gridAdapter.listener = gridListener;

        gridContainer.addView(gridView);

        // 检查是否首次进入播放页面
        boolean isFirstEnter = a.v.AppHelpers.getBoolean(getContext(), "firstEnterPlayback", true);
        // The flag defaults to true, so the two-tip dialog appears until the stored value reads
        // false; confirm goes to FirstEnterClickListener and cancel to NoOpClickListener.
        if (isFirstEnter) {
            String msgContent = "1. " + getString(R.string.USER_OPERATOR_TIP1)
                    + "\n2. " + getString(R.string.USER_OPERATOR_TIP2);
            ApiRequests.showDialog(
                    getContext(),
                    getString(R.string.AUTHORITY_NOTICE_TITLE),
                    msgContent,
                    Gravity.START,
                    getString(R.string.IDS_CONFIRM),
                    new FirstEnterClickListener(this),
                    getString(R.string.IDS_CANCEL),
                    new NoOpClickListener(this),
                    true);
        }
    }

    public final PlaybackMenuFragment getMenuFragment() {
        // Returns null while the fragment is detached or when no fragment has the tag; callers
        // must check for null.
        if (getActivity() == null) return null;
        return (PlaybackMenuFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(PlaybackMenuFragment.class.getSimpleName());
    }

    public final void updateTimeBar() {
        // Nothing is selected yet, so there is no range to show.
        if (currentChannel == null) {
            return;
        }
        SearchInfo searchInfo = currentChannel.playbackState.request;
        // The bar spans from the request's date to its endTime, both parsed by
        // TimeUtils.string2Millis; without a request, the bar keeps its previous range and cells.
        if (searchInfo != null) {
            long startTime = TimeUtils.string2Millis(searchInfo.date);
            long endTime = TimeUtils.string2Millis(searchInfo.endTime);
            timeBar.setStartValue(startTime);
            timeBar.setEndValue(endTime);

            // Recorded segments are drawn as colored cells, and postInvalidate schedules the
            // redraw instead of drawing at once.
            timeBar.setColorCells(currentChannel.recordList);
            timeBar.postInvalidate();
        }
    }

    /**
     * Copies the selected channel, the time unit and the fullscreen flag into the menu, then asks
     * it to redraw; this does nothing while the menu fragment is absent.
     */
    public final void refreshMenu() {
        PlaybackMenuFragment menuFragment = getMenuFragment();
        if (menuFragment != null) {
            menuFragment.playbackController = currentChannel;
            menuFragment.timeUnit = timeBar.getTimebarType();
            menuFragment.fullScreen = fullScreen;
            menuFragment.refreshMenuState();
        }
    }

    @NonNull
    @Override
    public String getTitle() {
        // Returns the same class-name string that getMenuFragment uses as the menu fragment's tag.
        return PlaybackMenuFragment.class.getSimpleName();
    }
}
