/*
 * Hosts the TV main screen: a horizontal title grid above a ViewPager of six fragments whose order
 * matches the title list built in onCreate. Whichever fragment started last becomes the key and
 * back-press handler, so onKeyDown forwards D-pad left and center presses to it, while a
 * center-key hold or a mouse back button triggers its onMenuKeyClicked. findFragmentIndex maps a
 * title id to a pager index by fragment type, and focusTitle uses that index to focus a title
 * view, queuing a retry on the MainThreadExecutor when the view does not exist yet. Between
 * onResume and onPause the activity listens on the EventBus to toggle the title grid or open the
 * live preview, and onResume may also show a rate dialog.
 */
package com.dallatia.camviewplus.tv.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.viewpager.widget.ViewPager;

import app.db.migration.ApiRequests;
import app.ui.fragment.ActivityEventInterceptor;
import app.ui.fragment.ActivityLifecycle;
import app.device.callback.FileListMapper;
import app.device.callback.FileLoadCallback;
import app.ui.main.ActionClickListener;
import app.ui.main.FocusLogListener;
import app.ui.main.RateCancelListener;
import app.ui.main.RateLaterListener;
import app.ui.main.TitleSelectListener;
import app.ui.about.RateDialog;
import app.filemanager.ui.FileManagerFragment;
import app.ui.helps.HelpsFragment;
import app.live.preview.LiveFragment;
import app.ui.main2.BaseMainFragment;
import app.ui.main2.DeviceManagerFragment;
import app.playback.devicemenu.RemotePlaybackFragment;
import app.ui.title.TitlePresenter;
import app.concurrent.main.MainThreadExecutor;
import app.concurrent.main.RemoveTask;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.Title;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.ui.about.AboutsFragment;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity implements BaseMainFragment.FragmentInteractionListener {

    /**
     * focusTitle picks the child of this grid at the fragment's index, so title order and fragment
     * order must agree.
     */
    public HorizontalGridView titleGrid;
    public ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;

    public static final int initialIndex = 0;

    /**
     * Order defines both the pager positions and findFragmentIndex results; it must stay aligned
     * with the titles added in onCreate.
     */
    public List<BaseMainFragment> fragments = new ArrayList<>();

    /**
     * The key handler instance.
     */
    public ActivityLifecycle currentKeyHandler;

    /**
     * Set to the same started fragment as currentKeyHandler and cleared on detach; while null,
     * back presses go straight to the fragment manager and then the exit dialog.
     */
    public ActivityEventInterceptor backPressHandler;

    /**
     * Created in onCreate and nulled in onDestroy; focusTitle queues retries only while this is
     * non-null and not paused.
     */
    public MainThreadExecutor pendingTasks;

    /**
     * 确认键长按是否已触发
     */
    public boolean keyLongPressed = false;


    @Override
    public void onFragmentAttached(BaseMainFragment fragment) {
    }

    /**
     * The last fragment to start replaces any earlier handler; live, playback and devices re-focus
     * their own title, while files, settings and about leave title focus unchanged.
     */
    @Override
    public void onFragmentStarted(BaseMainFragment fragment) {
        currentKeyHandler = fragment;
        backPressHandler = fragment;

        // restore title item focus status
        if (fragment instanceof LiveFragment) {
            focusTitle(R.id.header_title_live);
        } else if (fragment instanceof RemotePlaybackFragment) {
            focusTitle(R.id.header_title_playback);
        } else if (fragment instanceof DeviceManagerFragment) {
            focusTitle(R.id.header_title_devices);
        } else if (fragment instanceof FileManagerFragment) {
        } else if (fragment instanceof SettingsFragment) {
        } else if (fragment instanceof AboutsFragment) {
        }
    }

    /**
     * Clears both handlers on any detach, whichever fragment is current, so key and back events
     * reach no fragment until the next onFragmentStarted.
     */
    @Override
    public void onFragmentDetached(BaseMainFragment fragment) {
        Log.d(TAG, "onDetachFragment: " + fragment.toString());
        currentKeyHandler = null;
        backPressHandler = null;
    }

    /**
     * 将方向左键和确认键的按下事件转发给当前 fragment，
     * 之后总是执行 super.onKeyDown()
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "keyCode: " + keyCode + ", keyEvent: " + KeyEvent.keyCodeToString(event.getKeyCode()));
        if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            if (currentKeyHandler != null) {
                currentKeyHandler.onMenuLeftFocused(this);
            }
        } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            // A repeat count above zero means the center key is being held. keyLongPressed makes
            // onMenuKeyClicked fire once per hold, not on every repeat.
            if (event.getRepeatCount() > 0) {
                // Long press down
                if (currentKeyHandler != null && !keyLongPressed) {
                    currentKeyHandler.onMenuKeyClicked(this);
                    keyLongPressed = true;
                }
            } else {
                // The first press (repeat 0) always calls onCenterKeyDown, so a long press runs
                // onCenterKeyDown first and onMenuKeyClicked later.
                if (currentKeyHandler != null) {
                    currentKeyHandler.onCenterKeyDown(this);
                }
            }
        }
        // No key is consumed here; every key, forwarded or not, still returns the result of
        // super.onKeyDown.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            Log.d(TAG, "onKeyUp isKeyLongPress: " + keyLongPressed);
            // Releasing the center key lets the next hold fire onMenuKeyClicked again.
            if (keyLongPressed) {
                keyLongPressed = false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 通知当前 Activity 的退屏请求
     * 当前 fragment 未拦截时，弹出 "退出应用" 对话框
     */
    @Override
    public void onBackPressed() {
        // Reset here as well, so a back press also lets the next center-key hold fire onMenuKeyClicked.
        keyLongPressed = false;

        // The current fragment gets first refusal: if canHandleActivity returns true the press
        // ends here and no back-stack pop or exit dialog happens.
        if (backPressHandler != null && backPressHandler.canHandleActivity(this)) {
            //intercept
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // isStateSaved is checked first because popBackStackImmediate throws once state is saved;
        // a successful pop also ends the press without the dialog.
        if (fm.isStateSaved() || fm.popBackStackImmediate()) {
            return;
        }
        // Only confirm has a listener (ActionClickListener); cancel passes null.
        ApiRequests.showDialog(this,
                getString(R.string.AUTHORITY_NOTICE_TITLE),
                getString(R.string.PERMISSION_EXIT_APP), Gravity.CENTER,
                getString(R.string.IDS_CONFIRM),
                new ActionClickListener(this),
                getString(R.string.IDS_CANCEL), null, true);
    }

    /**
     * 鼠标返回键按下时与确认键长按处理相同
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int buttonState = ev.getButtonState();
        // getButtonState is a bitmask and this is an exact match, so BUTTON_BACK held together
        // with BUTTON_PRIMARY does not match and falls through to super.
        if (buttonState == MotionEvent.BUTTON_BACK && currentKeyHandler != null) {
            currentKeyHandler.onMenuKeyClicked(this);
            return true;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must exist before any retry can be queued; focusTitle returns without retrying while
        // this is null.
        this.pendingTasks = new MainThreadExecutor();

        // header title
        titleGrid = findViewById(R.id.hg_title);
        titleGrid.setHorizontalSpacing(20);

        // list adapter
        TitlePresenter titlePresenter = new TitlePresenter();
        titlePresenter.listener = new TitleSelectListener(this);
        ArrayObjectAdapter titleAdapter = new ArrayObjectAdapter(titlePresenter);

        // wrap list adapter to grid adapter
        ItemBridgeAdapter gridAdapter = new ItemBridgeAdapter(titleAdapter);
        titleGrid.setAdapter(gridAdapter);

        // list data
        ArrayList<Title> titles = new ArrayList<>();
        // Titles are added in the same order as the fragments below, which findFragmentIndex and
        // focusTitle both rely on.
        titles.add(new Title(R.id.header_title_live, getString(R.string.header_title_live)));
        titles.add(new Title(R.id.header_title_playback, getString(R.string.header_title_playback)));
        titles.add(new Title(R.id.header_title_devices, getString(R.string.header_title_devices)));
        titles.add(new Title(R.id.header_title_files, getString(R.string.header_title_files)));
        titles.add(new Title(R.id.header_title_settings, getString(R.string.header_title_settings)));
        titles.add(new Title(R.id.header_title_about, getString(R.string.header_title_about)));
        // bind adapter with data set
        int size = titles.size();
        if (size != 0) {
            titleAdapter.addAll(0, titles);
        }

        // mapping/sync the adapter index with board index
        viewPager = findViewById(R.id.view_pager);
        // The adapter reads the fragments list on demand through getCount and getItem, so filling
        // the list after construction is fine as long as it is full before setAdapter.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        LiveFragment liveFragment = new LiveFragment();
        liveFragment.setArguments(new Bundle());
        fragments.add(liveFragment);
        RemotePlaybackFragment playbackFragment = new RemotePlaybackFragment();
        playbackFragment.setArguments(new Bundle());
        fragments.add(playbackFragment);
        fragments.add(new DeviceManagerFragment());
        fragments.add(new FileManagerFragment());
        fragments.add(new SettingsFragment());
        AboutsFragment aboutsFragment = new AboutsFragment();
        aboutsFragment.setArguments(new Bundle());
        fragments.add(aboutsFragment);

        // The limit equals the list size, 6, which keeps every page alive while paging instead of
        // destroying distant ones.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setAdapter(pagerAdapter);
        // With no devices the pager opens on the device manager page (index 2) instead of the
        // default first page, live.
        if (DeviceRepository.INSTANCE.devices.isEmpty()) {
            int index = findFragmentIndex(R.id.header_title_devices);
            if (index != -1) {
                viewPager.setCurrentItem(index);
            }
        }

        // reload the local media files in the background
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        // Emptied synchronously before the background listing starts, so old entries are gone even
        // before new results arrive.
        repository.fileItems.clear();
        // Both listFiles calls run on this thread while the array is built; only FileListMapper
        // runs on the io scheduler, and FileLoadCallback receives results on the main thread.
        Observable.fromArray(new File[][]{FileManagerRepository.recordDir.listFiles(FileManagerRepository.mediaFilter),
                FileManagerRepository.snapshotDir.listFiles(FileManagerRepository.mediaFilter)})
                .flatMap(new FileListMapper(repository)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FileLoadCallback(repository));

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new FocusLogListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can run many times and EventBus rejects registering the same
        // subscriber twice; paired with onPause, events arrive only while resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Once evaluateState is true the rate prompt is never considered; until then every resume
        // re-checks the date.
        if (!a.v.AppHelpers.getBoolean(getApplicationContext(), "evaluateState", false)) {
            Context context = getApplicationContext();
            long installDate = context != null
                    ? context.getSharedPreferences("config", 0).getLong("installDate", 0L) : 0L;
            // A stored value of 0 means no install date, and 0 plus fourteen days is long past, so
            // the dialog then shows at once.
            if (installDate == 0) {
                context = getApplicationContext();
                installDate = context != null
                        ? context.getSharedPreferences("config", 0).getLong("installDate", 0L) : 0L;
            }
            // Fourteen days in milliseconds: 1000*60*60*24*14 = 1,209,600,000, which still fits in
            // an int (limit about 2,147,483,647).
            int delayTime = 1000 * 60 * 60 * 24 * 14;
            // Example: with installDate T, any resume at T + 1,209,600,000 ms or later shows the
            // dialog.
            if ((installDate + delayTime) <= System.currentTimeMillis()) {
                RateDialog rateDialog = new RateDialog(this);

                rateDialog.titleText = getString(R.string.ABOUT_RATE_DIALOG_TITLE);
                String confirmText = getString(R.string.ABOUT_RATE_DIALOG_CONFIRM);
                // The confirm button is wired to RateCancelListener and the cancel button to
                // RateLaterListener, which is also given installDate.
                RateCancelListener confirmListener = new RateCancelListener(this, rateDialog);
                if (confirmText != null) {
                    rateDialog.confirmText = confirmText;
                }
                rateDialog.confirmListener = confirmListener;
                String cancelText = getString(R.string.ABOUT_RATE_DIALOG_CANCEL);
                RateLaterListener cancelListener = new RateLaterListener(this, installDate, rateDialog);
                if (cancelText != null) {
                    rateDialog.cancelText = cancelText;
                }
                rateDialog.cancelListener = cancelListener;
                rateDialog.show();
                rateDialog.sizeWindow(rateDialog);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause matches the guarded register in onResume, so no events are
        // delivered while the activity is not in the foreground.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A local copy keeps the lock and the clearing on the same executor even though the field
        // is nulled afterwards.
        MainThreadExecutor executor = this.pendingTasks;
        if (executor != null) {
            // The executor lock is shared with focusTitle. Setting paused stops new retries from
            // being queued, and every retry already posted is removed from the executor's own
            // handler (it holds the RemoveTask wrappers, not the retries themselves).
            synchronized (executor) {
                executor.paused = true;
                executor.handler.removeCallbacksAndMessages(null);
                executor.pending.clear();
            }
            // With the field null, any later focusTitle call that finds no title view returns
            // without queuing.
            this.pendingTasks = null;
        }
    }


    /**
     * Delivered on the main thread, so views and the pager can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        // Toggles between VISIBLE and GONE; a grid that is INVISIBLE counts as shown and becomes
        // GONE.
        if (RSDefine.ActionEventType.ProcessMainTitle.equals(event.type)) {
            if (titleGrid.getVisibility() == View.GONE) {
                titleGrid.setVisibility(View.VISIBLE);
            } else {
                titleGrid.setVisibility(View.GONE);
            }
        } else if (RSDefine.ActionEventType.StartDevicesPreview.equals(event.type)) {
            // Replaces the live fragment's arguments with the event data under
            // start_devices_preview and then switches to the live page; event.data must be a
            // non-null Long for the unboxing cast.
            int index = findFragmentIndex(R.id.header_title_live);
            if (index != -1) {
                LiveFragment liveFragment = (LiveFragment) fragments.get(index);
                Bundle args = new Bundle();
                args.putLong("start_devices_preview", (Long) event.data);
                liveFragment.setArguments(args);

                viewPager.setCurrentItem(index);
            }
        }

    }

    /**
     * Returns the first position whose fragment type matches the title id, or -1; with the list
     * from onCreate, header_title_files gives 3 and header_title_help gives -1 because no
     * HelpsFragment is added.
     */
    public final int findFragmentIndex(long titleId) {
        for (int index = 0; index < fragments.size(); index++) {
            BaseMainFragment fragment = fragments.get(index);
            if ((fragment instanceof LiveFragment) && titleId == R.id.header_title_live) {
                return index;
            } else if ((fragment instanceof RemotePlaybackFragment) && titleId == R.id.header_title_playback) {
                return index;

            } else if ((fragment instanceof DeviceManagerFragment) && titleId == R.id.header_title_devices) {
                return index;
            } else if ((fragment instanceof FileManagerFragment) && titleId == R.id.header_title_files) {
                return index;
            } else if ((fragment instanceof SettingsFragment) && titleId == R.id.header_title_settings) {
                return index;
            } else if ((fragment instanceof HelpsFragment) && titleId == R.id.header_title_help) {
                return index;
            } else if ((fragment instanceof AboutsFragment) && titleId == R.id.header_title_about) {
                return index;
            }
        }
        return -1;
    }

    /**
     * title Grid view item focus request
     *
     * @param titleId title Grid view item id
     */
    public final void focusTitle(final long titleId) {
        // Does nothing before titleGrid is set or when the id has no matching fragment.
        if (titleGrid != null) {
            int index = findFragmentIndex(titleId);
            if (index != -1) {
                View titleView = titleGrid.getChildAt(index);
                if (titleView != null) {
                    final ViewGroup titleViewGroup = (ViewGroup) titleView;

                    View focusView = titleView;
                    // Requesting focus and then performClick runs the title's click handling as
                    // well as moving focus to it.
                    focusView.requestFocus();
                    focusView.performClick();
                } else if (pendingTasks == null) {
                    return;
                } else {
                    // title view not created yet, retry after 50 ms
                    MainThreadExecutor executor = pendingTasks;
                    // The retry re-enters focusTitle, so if the title view is still missing
                    // another retry is queued, until the view exists or the executor is paused.
                    Runnable retry = new Runnable() {
                        @Override
                        public void run() {
                            focusTitle(titleId);
                        }
                    };
                    // Locks on the executor like onDestroy, so a retry is never added after
                    // onDestroy has set paused and cleared the queue.
                    synchronized (executor) {
                        if (!executor.paused) {
                            executor.pending.add(retry);
                            executor.handler.postDelayed(new RemoveTask(executor, retry), 50L);
                        }
                    }
                }

            }
        }
    }

    /**
     * Serves pages straight from the activity's list, so position i is fragments.get(i);
     * FragmentPagerAdapter keeps created pages in the FragmentManager and calls getItem only for
     * positions not yet added.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private static final String TAG = "MainActivity";
}
