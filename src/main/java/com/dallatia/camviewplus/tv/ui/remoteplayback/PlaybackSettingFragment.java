/*
 * Lets the user choose channels and a day, then starts remote playback of them. onFirstUserVisible
 * creates the search presenter and callback holder and connects the calendar. onUserVisible must
 * run after it, because it reads callbackHolder; each time it builds a fresh device list from
 * DeviceRepository. Select-all and inverse-selection clicks run a month search for the selected
 * channels. updateMonthFlags ORs flags into monthFlags, repaints the calendar and enables the play
 * button only while any flag is set. Start play needs channels plus a day from onDaySelected, then
 * shows or creates PlaybackFragment inside the parent RemotePlaybackFragment.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.playback.contract.MonthSearchListener;
import app.playback.contract.SearchPresenter;
import app.playback.contract.SearchView;
import app.playback.presenter.PlaybackSearchPresenter;
import app.playback.presenter.SearchCallbackHolder;
import app.playback.devicemenu.BasePlaybackFragment;
import app.playback.devicemenu.DeviceMenuItem;
import app.playback.devicemenu.DeviceViewFragment;
import app.playback.devicemenu.MenuCallback;
import app.playback.devicemenu.PlaybackFragment;
import app.playback.devicemenu.RemotePlaybackContract;
import app.playback.devicemenu.RemotePlaybackFragment;
import app.ui.menu2.MenuItem;
import app.ui.picker.PickerPopup;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.calendar.CalendarLayout;

import java.util.List;
import java.util.Locale;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class PlaybackSettingFragment extends BasePlaybackFragment
        implements SearchView, MonthSearchListener, CalendarLayout.CalendarListener, MenuCallback {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;

    @BindView(R.id.calendar)
    public CalendarLayout calendarLayout;
    @BindView(R.id.calendar_year)
    public TextView calendarYear;// year
    @BindView(R.id.calendar_month)
    public TextView calendarMonth;// month

    @BindView(R.id.frame_device)
    public FrameLayout frameDevice;

    /**
     * A new instance replaces this on every onUserVisible, and it is null before the first one.
     */
    public DeviceViewFragment deviceFragment;

    /**
     * Created in onFirstUserVisible, and the click handlers cast it to PlaybackSearchPresenter.
     */
    public SearchPresenter presenter;
    public SearchCallbackHolder callbackHolder;

    /**
     * Flags passed to calendarLayout.setMonthData. They pile up by OR in updateMonthFlags and go
     * back to 0 when the month changes or the selection is inverted.
     */
    public int monthFlags = 0;

    /**
     * Filled by onDaySelected as "year-MM-dd 00:00:00". It stays null until a day is picked, and
     * start play shows a toast instead of playing while it is null.
     */
    public String date;
    @BindView(R.id.tv_startplay)
    public TextView tvStartPlay;

    /**
     * Null-checked before start play and then cast to RemotePlaybackFragment.
     */
    public RemotePlaybackContract playbackContract;

    @OnClick({R.id.tv_selected_all, R.id.tv_inverse_selection, R.id.tv_startplay, R.id.calendar_year,
            R.id.calendar_month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calendar_month: {
                // month picker popup, 30% of ScreenUtils.getScreenWidth() wide
                PickerPopup popup = new PickerPopup(getContext(), (int) (ScreenUtils.getScreenWidth() * 0.3F), -2);
                // The range 1 to 12 matches calendar months, and the current calendar month is
                // preselected.
                popup.picker.setMinValue(1);
                popup.picker.setMaxValue(12);
                int month = calendarLayout.getMonth();
                popup.picker.setValue(month);
                View rootView = getView();
                PickerPopup.PickerListener listener = new PickerPopup.PickerListener() {
                    @Override
                    public void onValueSelected(int value) {
                        CalendarLayout calendarLayout = PlaybackSettingFragment.this.calendarLayout;
                        int year = calendarLayout.getYear();
                        // Both calendar pages switch to the picked month while the year stays the
                        // same.
                        calendarLayout.currentView.showMonth(year, value);
                        calendarLayout.adjacentView.showMonth(year, value);
                        popup.dismiss();
                    }

                    @Override
                    public void onValuesUpdated(String[] values, int index) {
                    }
                };
                // 17 is Gravity.CENTER, so the popup is centred over the fragment's root view, and
                // the picker then takes focus for remote-key input.
                popup.showAtLocation(rootView, 17, 0, 0);
                popup.listener = listener;
                popup.picker.requestFocus();
                break;
            }
            case R.id.calendar_year: {
                // year picker popup, 30% of ScreenUtils.getScreenWidth() wide
                PickerPopup popup = new PickerPopup(getContext(), (int) (ScreenUtils.getScreenWidth() * 0.3F), -2);
                // Years 1900 to 2100 can be picked, starting at the calendar's current year.
                popup.picker.setMinValue(1900);
                popup.picker.setMaxValue(2100);
                int year = calendarLayout.getYear();
                popup.picker.setValue(year);
                View rootView = getView();
                PickerPopup.PickerListener listener = new PickerPopup.PickerListener() {
                    @Override
                    public void onValueSelected(int value) {
                        CalendarLayout calendarLayout = PlaybackSettingFragment.this.calendarLayout;
                        int month = calendarLayout.getMonth();
                        // Only the year changes, and the calendar's current month is kept.
                        calendarLayout.currentView.showMonth(value, month);
                        calendarLayout.adjacentView.showMonth(value, month);
                        popup.dismiss();
                    }

                    @Override
                    public void onValuesUpdated(String[] values, int index) {
                    }
                };
                popup.showAtLocation(rootView, 17, 0, 0);
                popup.listener = listener;
                popup.picker.requestFocus();
                break;
            }
            case R.id.tv_inverse_selection: {
                DeviceViewFragment fragment = deviceFragment;
                List<MenuItem> menuItems = fragment.menuItems;
                // A null or empty device list skips the toggling but still runs the month search
                // below.
                if (menuItems != null && !menuItems.isEmpty()) {
                    for (MenuItem item : fragment.menuItems) {
                        // Null items, items whose level is not 0, and offline devices are
                        // skipped. The level check runs before the DeviceMenuItem cast, so the cast
                        // is only reached for level 0.
                        if (item == null || item.level != 0 || !((DeviceMenuItem) item).device.online.get()) {
                            continue;
                        }
                        // Each eligible top-level item flips its selected state and passes it down
                        // to its children.
                        item.setSelectedRecursive(!item.selected.get());
                    }
                }
                // Flags are cleared here so marks from the previous selection do not stay once the
                // new search runs.
                monthFlags = 0;
                // The search key is the year, a hyphen and a two-digit month, so month 3 becomes
                // "03".
                String yearMonth = String.format("%d-%02d", calendarLayout.getYear(), calendarLayout.getMonth());
                SearchPresenter searchPresenter = presenter;
                List<RSChannel> channels = deviceFragment.getSelectedChannels();
                ((PlaybackSearchPresenter) searchPresenter).searchMonths(channels, yearMonth);
                break;
            }
            case R.id.tv_selected_all: {
                DeviceViewFragment fragment = deviceFragment;
                List<MenuItem> menuItems = fragment.menuItems;
                if (menuItems != null && !menuItems.isEmpty()) {
                    for (MenuItem item : fragment.menuItems) {
                        if (item == null || item.level != 0 || !((DeviceMenuItem) item).device.online.get()) {
                            continue;
                        }
                        // Eligible top-level items are only selected, never cleared, and
                        // monthFlags is not reset, so new flags add to the ones already set.
                        item.select();
                    }
                }
                String yearMonth = String.format("%d-%02d", calendarLayout.getYear(), calendarLayout.getMonth());
                SearchPresenter searchPresenter = presenter;
                List<RSChannel> channels = deviceFragment.getSelectedChannels();
                ((PlaybackSearchPresenter) searchPresenter).searchMonths(channels, yearMonth);
                break;
            }
            case R.id.tv_startplay: {
                SearchPresenter searchPresenter = presenter;
                List<RSChannel> channels = deviceFragment.getSelectedChannels();
                String date = this.date;
                PlaybackSearchPresenter playbackPresenter = (PlaybackSearchPresenter) searchPresenter;
                // Both a non-empty channel list and a picked day are needed, or the code falls
                // through to the failure toast.
                if (channels != null && !channels.isEmpty() && !TextUtils.isEmpty(date)) {
                    // The presenter was built with this fragment as its view, so the cast gives
                    // back this same fragment.
                    PlaybackSettingFragment settingFragment = (PlaybackSettingFragment) playbackPresenter.view;
                    RemotePlaybackContract contract = settingFragment.playbackContract;
                    if (contract != null) {
                        ((RemotePlaybackFragment) contract).handleChildFragment(settingFragment);
                        RemotePlaybackFragment remoteFragment = (RemotePlaybackFragment) settingFragment.playbackContract;
                        PlaybackFragment playbackFragment = (PlaybackFragment) remoteFragment.getChildFragmentManager()
                                .findFragmentByTag("PlaybackFragment");
                        // On the first start a new PlaybackFragment gets the channels, the chosen
                        // day as channelFilter and needsReload. It is added to frame_playback
                        // under the tag "PlaybackFragment", so later starts find it.
                        if (playbackFragment == null) {
                            playbackFragment = new PlaybackFragment();
                            playbackFragment.menuState = remoteFragment;
                            playbackFragment.channels = channels;
                            playbackFragment.channelFilter = date;
                            playbackFragment.needsReload = true;
                            FragmentUtils.add(remoteFragment.getChildFragmentManager(), playbackFragment, R.id.frame_playback,
                                    "PlaybackFragment", false, true);
                        } else {
                            // The fields are updated before FragmentUtils.show is called.
                            playbackFragment.channels = channels;
                            playbackFragment.channelFilter = date;
                            playbackFragment.needsReload = true;
                            FragmentUtils.show(playbackFragment);
                        }
                        // The parent records the playback fragment as its current child.
                        remoteFragment.currentFragment = playbackFragment;
                    }
                    // This break skips the toast, including when playbackContract is null and
                    // nothing is shown.
                    break;
                }
                // Reached only when no channel is selected or no day has been picked.
                ToastUtils.showShort(R.string.PLAYBACK_PLAY_FAILED);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_playbacksetting, container, false);
        // The Unbinder is kept so onDestroyView can release the view fields and click listeners.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The presenter gets this fragment as its view, which the start-play handler relies on
        // when it casts presenter.view.
        presenter = new PlaybackSearchPresenter(this);

        callbackHolder = new SearchCallbackHolder(this);
        // The calendar starts with the current flags, which are 0 on the first show.
        calendarLayout.setMonthData(monthFlags);
        calendarLayout.setOnCalendarListener(this);

        // The year and month labels start from the calendar's own year and month.
        calendarYear.setText(String.format("%d", calendarLayout.getYear()));
        calendarMonth.setText(String.format("%d", calendarLayout.getMonth()));
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        //init deviceFragment;
        MonthSearchListener callback = callbackHolder.callback;
        //Every time to update all devices to deviceFragment
        DeviceRepository deviceRepository = DeviceRepository.INSTANCE;
        List<RSDevice> devices = deviceRepository.devices;
        // The holder's callback is cast back to this class, which needs callbackHolder to have
        // been created in onFirstUserVisible.
        PlaybackSettingFragment fragment = (PlaybackSettingFragment) callback;
        // A new DeviceViewFragment with the repository's current devices replaces the previous one
        // in frame_device on every show.
        DeviceViewFragment deviceViewFragment = new DeviceViewFragment();
        Bundle bundle = new Bundle();
        //设置是否需要自动展开可展开的子菜单，在初始化的时候需要
        bundle.putBoolean("auto_expand_submenu", true);
        deviceViewFragment.setArguments(bundle);

        fragment.deviceFragment = deviceViewFragment;
        deviceViewFragment.devices = devices;
        // Sets this fragment as the device fragment's listener.
        deviceViewFragment.listener = fragment;
        FragmentUtils.replace(fragment.getChildFragmentManager(), fragment.deviceFragment, R.id.frame_device, "DeviceViewFragment", false);
    }

    public void updateMonthFlags(int monthFlags) {
        // 没有视频就不能点击播放
        tvStartPlay.setEnabled((this.monthFlags = (this.monthFlags | monthFlags)) != (0x00000000));
        calendarLayout.setMonthData(this.monthFlags);
    }

    public void setYearMonth(int year, int month) {
        calendarYear.setText(String.format("%d", year));
        calendarMonth.setText(String.format("%d", month));
    }

    /**
     * A day picked on the calendar is the day to play, from its start.
     */
    @Override
    public void onDaySelected(int year, int month, int day) {
        // Locale.ENGLISH keeps ASCII digits, so day 5 of month 3 gives "...-03-05 00:00:00".
        date = String.format(Locale.ENGLISH, "%d-%02d-%02d 00:00:00", year, month, day);
    }

    /**
     * The calendar shows another month: its labels follow, and the selected channels' records of
     * that month are searched.
     */
    @Override
    public void onMonthChanged(int year, int month) {
        setYearMonth(year, month);
        monthFlags = 0;
        // Clearing the flags and then calling updateMonthFlags(0) disables play and clears the
        // calendar marks before any new results come in.
        updateMonthFlags(0);
        // deviceFragment is null until the first onUserVisible, so the selection is only reapplied
        // after that.
        if (deviceFragment != null) {
            deviceFragment.applySelection();
        }
    }
}
