/*
 * Builds the playback menu: seven items, each posting a RecordPlayEvent with an operation code
 * from 1 to 7 on the default EventBus. The pause and sound items take their icons from the
 * PlaybackTimerViewModel in playState, and the full-screen item takes its icon from fullScreen.
 * Both fields must therefore be set before getMenuItems runs. While playState is present, a
 * callback on isPaused keeps the pause item's icon and label in step, and onDestroy removes that
 * callback.
 */
package app.ui.menu;

import android.view.View;

import androidx.databinding.Observable;

import app.filemanager.ui.PlaybackTimerViewModel;
import app.ui.menu2.BaseMenuFragment;
import app.ui.menu2.MenuAdapter;
import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemAdapter;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecordPlayMenuFragment extends BaseMenuFragment {

    public boolean fullScreen;
    public PlaybackTimerViewModel playState;
    /**
     * Holds the isPaused callback created in getMenuItems, so onDestroy can detach the same
     * instance.
     */
    public Observable.OnPropertyChangedCallback stateListener = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playState != null) {
            // Detaching stops the callback from updating menu items and calling getString after
            // the fragment is gone.
            playState.isPaused.removeOnPropertyChangedCallback(stateListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // Focus is requested on every resume so key input lands in the menu again.
            getView().requestFocus();
        }
    }

    @Override
    public MenuItemAdapter createAdapter() {
        return new MenuAdapter(new ArrayList<MenuItem>(), this);
    }

    @Override
    public List<MenuItem> getMenuItems() {
        List<MenuItem> items = new ArrayList<>();

        SelectableMenuItem singleFrame = new SelectableMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_SINGLE_FRAME_PLAY)) {
            @Override
            public void onItemClick(View v, MenuItem item) {
                sendPlayEvent(RecordPlayMenuFragment.this, 1);
            }
        };
        // The item's index field holds the drawable resource shown as its icon.
        singleFrame.index.set(R.drawable.ic_play_single);

        SelectableMenuItem slowPlay = new SelectableMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_SLOW_PLAY)) {
            @Override
            public void onItemClick(View v, MenuItem item) {
                sendPlayEvent(RecordPlayMenuFragment.this, 2);
            }
        };
        slowPlay.index.set(R.drawable.ic_play_slow);


        SelectableMenuItem fastPlay = new SelectableMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_FAST_PLAY)) {
            @Override
            public void onItemClick(View v, MenuItem item) {
                sendPlayEvent(RecordPlayMenuFragment.this, 3);
            }
        };
        fastPlay.index.set(R.drawable.ic_play_fast);

        SelectableMenuItem pause = new SelectableMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_PAUSE)) {
            @Override
            public void onItemClick(View v, MenuItem item) {
                sendPlayEvent(RecordPlayMenuFragment.this, 4);
            }
        };
        // When paused, the item shows the play icon and label; when playing, it shows the pause
        // ones. A null playState counts as playing.
        pause.index.set(playState != null && playState.isPaused.get() ? R.drawable.ic_play : R.drawable.ic_play_pause);

        pause.setName(getString(playState != null && playState.isPaused.get() ? R.string.RECORD_PLAY_MENU_ITEM_PLAY : R.string.RECORD_PLAY_MENU_ITEM_PAUSE));

        if (playState != null) {
            // A new callback is created and added on each getMenuItems call, while stateListener
            // keeps only the latest one.
            stateListener = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    pause.index.set(playState.isPaused.get() ? R.drawable.ic_play : R.drawable.ic_play_pause);
                    pause.setName(getString(playState.isPaused.get() ? R.string.RECORD_PLAY_MENU_ITEM_PLAY : R.string.RECORD_PLAY_MENU_ITEM_PAUSE));
                }
            };
            playState.isPaused.addOnPropertyChangedCallback(stateListener);
        }

        SelectableMenuItem snapshot = new SelectableMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_SNAPSHOT_PLAY)) {
            @Override
            public void onItemClick(View v, MenuItem item) {
                sendPlayEvent(RecordPlayMenuFragment.this, 5);
            }
        };
        snapshot.index.set(R.drawable.ic_screenshot);

        SelectableMenuItem soundControl = new SelectableMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_SOUND_CONTROL_PLAY)) {
            @Override
            public void onItemClick(View v, MenuItem item) {
                sendPlayEvent(RecordPlayMenuFragment.this, 6);
                // Re-reads isSoundOn right after posting operation 6, so the icon shows whatever
                // state the model holds once the post returns.
                index.set(playState != null && playState.isSoundOn.get() ? R.drawable.ic_audio_open : R.drawable.ic_audio_close);
            }
        };
        soundControl.index.set(playState != null && playState.isSoundOn.get() ? R.drawable.ic_audio_open : R.drawable.ic_audio_close);

        SelectableMenuItem fullScreenItem = new SelectableMenuItem(getString(R.string.RECORD_PLAY_MENU_ITEM_FULL_SCREEN_PLAY)) {
            @Override
            public void onItemClick(View v, MenuItem item) {
                sendPlayEvent(RecordPlayMenuFragment.this, 7);
                // Closes the sub-menu after toggling full screen; the icon chosen from fullScreen
                // is not changed here.
                RecordPlayMenuFragment.this.popSubMenuBackStack();
            }
        };
        fullScreenItem.index.set(fullScreen ? R.drawable.ic_exitfullscreen : R.drawable.ic_fullscreen);

        // List order sets the on-screen order, and the operation codes 1 to 7 follow it, with
        // pause as 4 and full screen as 7.
        items.add(singleFrame);
        items.add(slowPlay);
        items.add(fastPlay);
        items.add(pause);
        items.add(snapshot);
        items.add(soundControl);

        items.add(fullScreenItem);
        return items;
    }

    @Override
    public String getLogTag() {
        return "RecordPlayMenuFragment";
    }

    /**
     * Posts on the default EventBus; only the operation code reaches subscribers.
     */
    public static void sendPlayEvent(RecordPlayMenuFragment rf, int operation) {
        EventBus.getDefault().post(new RecordPlayEvent(operation));
    }

}
