/*
 * Shows ten hotkey entries for the digits 0 to 9. Clicking one opens a wheel picker over the
 * hotkey_list_values string array, starting at an index chosen from the clicked key. The views are
 * bound in onCreateView through ButterKnife, whose binding class also sends every entry's click to
 * onViewClicked, and onDestroyView releases that binding. selectedIndex carries the chosen index
 * from the switch into the WheelDialog constructor.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.main2.BaseMainFragment;
import ui.settings.wheel.WheelDialog;
import app.config.AppConstants;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.client.satvision.tv.R;
import com.tencent.mars.xlog.Log;

public class SettingHotkeyFragment extends BaseMainFragment{

    @BindView(R.id.hot_key_1)
    public TextView hotKey1;
    @BindView(R.id.hot_key_2)
    public TextView hotKey2;
    @BindView(R.id.hot_key_3)
    public TextView hotKey3;
    @BindView(R.id.hot_key_4)
    public TextView hotKey4;
    @BindView(R.id.hot_key_5)
    public TextView hotKey5;
    @BindView(R.id.hot_key_6)
    public TextView hotKey6;
    @BindView(R.id.hot_key_7)
    public TextView hotKey7;
    @BindView(R.id.hot_key_8)
    public TextView hotKey8;
    @BindView(R.id.hot_key_9)
    public TextView hotKey9;
    @BindView(R.id.hot_key_0)
    public TextView hotKey0;

    public Unbinder unbinder;
    /**
     * Starts at -1 and is only overwritten by a matched click, so it keeps the last key's index
     * between clicks.
     */
    public int selectedIndex = -1;

    @Override
    public String getLogTag() {
        return "SettingHotkeyFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_hotkey,container,false);
        // ButterKnife.bind runs the matching _ViewBinding constructor, which fills the fields
        // above and wires the click handlers; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws, because the binding refuses to release
        // twice.
        unbinder.unbind();
    }

    @OnClick({R.id.hot_key_1, R.id.hot_key_2, R.id.hot_key_3, R.id.hot_key_4, R.id.hot_key_5, R.id.hot_key_6, R.id.hot_key_7, R.id.hot_key_8, R.id.hot_key_9, R.id.hot_key_0})
    public void onViewClicked(View view) {
        // Keys 1..9 map to indices 8..16, key 0 maps to index 7
        switch (view.getId()) {
            case R.id.hot_key_1:
                selectedIndex = 8;
                break;
            case R.id.hot_key_2:
                selectedIndex = 9;
                break;
            case R.id.hot_key_3:
                selectedIndex = 10;
                break;
            case R.id.hot_key_4:
                selectedIndex = 11;
                break;
            case R.id.hot_key_5:
                selectedIndex = 12;
                break;
            case R.id.hot_key_6:
                selectedIndex = 13;
                break;
            case R.id.hot_key_7:
                selectedIndex = 14;
                break;
            case R.id.hot_key_8:
                selectedIndex = 15;
                break;
            case R.id.hot_key_9:
                selectedIndex = 16;
                break;
            case R.id.hot_key_0:
                selectedIndex = 7;
                break;
        }

        // For example, clicking hot_key_5 sets selectedIndex to 12, so the wheel opens at entry 12
        // of this array. The array therefore needs at least 17 entries to cover key 9's index of
        // 16.
        String[] keyNameArry = getResources().getStringArray(R.array.hotkey_list_values);

        // A fresh dialog is built on every click, and it is shown only if its dialog exists and is
        // not already on screen.
        WheelDialog wheelDialog = new WheelDialog(getContext(),keyNameArry,selectedIndex);
        if (wheelDialog.dialog != null && !wheelDialog.dialog.isShowing()){
            wheelDialog.dialog.show();
        }


    }

    @Override
    public void onMenuLeftFocused(FragmentActivity activity) {
        int logLevel = AppConstants.logLevel;
        // Logs each left-menu focus event under this fragment's tag.
        Log.d("SettingHotkeyFragment",
                "onMenuLeftFocused in BaseMainFragment");

        if (!hotKey1.isFocused() && !hotKey4.isFocused() && !hotKey7.isFocused()) {
            hotKey0.isFocused();
        }
    }
}
