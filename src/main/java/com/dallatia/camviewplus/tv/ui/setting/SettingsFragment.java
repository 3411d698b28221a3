/*
 * Shows a settings page with four buttons: clear the app cache, clear the image cache, choose the
 * preview stream, and toggle hardware decoding. onActivityCreated fills the stream and decoding
 * labels from stored settings and registers this fragment as each button's focus listener.
 * onFocusChange then shows a description panel for the focused button. Clicks arrive through the
 * ButterKnife binding at onViewClicked, which opens a confirmation dialog, opens a wheel picker
 * for the stream, or flips and saves the decoding flag. mainActivity is set in onAttach and
 * cleared in onDetach, and it is the context passed to the dialogs and the stream lookup.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import a.v.AppHelpers;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.callback.VisibilityMarker;
import app.ui.main2.BaseMainFragment;
import ui.settings.wheel.ClearDataClickListener;
import ui.settings.wheel.ReloadClickListener;
import ui.settings.wheel.WheelDialog;
import app.db.migration.ApiRequests;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.ui.MainActivity;

public class SettingsFragment extends BaseMainFragment implements View.OnFocusChangeListener, VisibilityMarker {
    @BindView(R.id.btn_clear_app_cache)
    public Button mBtnClearAppCache;
    @BindView(R.id.btn_clear_image_cache)
    public Button mBtnClearImageCache;
    @BindView(R.id.btn_stream_set)
    public Button mBtnStreamSet;
    @BindView(R.id.btn_hardcode_set)
    public Button mBtnHardCodeSet;
    @BindView(R.id.tv_describe)
    public TextView mTvDescribe;
    @BindView(R.id.ll_describe)
    public LinearLayout mLayoutDescribe;

    /**
     * Holds the value read in onActivityCreated, where -1 gets the same label as sub stream.
     */
    public int streamType = -1;
    /**
     * Local copy of the decoding setting; each click flips it and writes it back at once, so the
     * label and the stored value stay in step.
     */
    public boolean hardDecodeEnabled;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Null when the host is not a MainActivity or after onDetach, and any dialog opened then
     * receives null.
     */
    public MainActivity mainActivity;

    public Unbinder unbinder;

    @Override
    public String getLogTag() {
        return "SettingsFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has bound the views, so the buttons are non-null here.
        mBtnClearAppCache.setOnFocusChangeListener(this);
        mBtnClearImageCache.setOnFocusChangeListener(this);
        mBtnStreamSet.setOnFocusChangeListener(this);
        mBtnHardCodeSet.setOnFocusChangeListener(this);

        // For example, a stored value of 4 labels the button MENU_MOBILE_STREAM, and 1 or 2 label
        // it MENU_SUB_STREAM. Any value not listed, such as 3, leaves the layout's own text.
        streamType = ApiRequests.getPreviewMode(mainActivity, 1);
        if(streamType != -1){
            switch (streamType){
                case 0:
                    mBtnStreamSet.setText(getString(R.string.MENU_MAIN_STREAM));
                    break;
                case 1:
                case 2:
                    mBtnStreamSet.setText(getString(R.string.MENU_SUB_STREAM));
                    break;
                case 4:
                    mBtnStreamSet.setText(getString(R.string.MENU_MOBILE_STREAM));
                    break;
            }
        }else {
            // With -1 the button shows the same label as for 1 and 2.
            mBtnStreamSet.setText(getString(R.string.MENU_SUB_STREAM));
        }

        // Read through getContext rather than mainActivity, so the result does not depend on the
        // host type.
        hardDecodeEnabled = ApiRequests.isHardwareDecodeEnabled(getContext());
        mBtnHardCodeSet.setText(getString(hardDecodeEnabled ? R.string.MENU_ON : R.string.MENU_OFF));


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The instanceof check leaves mainActivity null for any other host instead of failing with
        // a ClassCastException.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The panel follows the hasFocus flag of whichever button reported last. Its text changes
        // only when a button gains focus, so a loss hides the panel but keeps the old description.
        mLayoutDescribe.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

        switch (v.getId()) {
            case R.id.btn_clear_app_cache:
                if (hasFocus) {
                    mTvDescribe.setText(getString(R.string.SETTING_CLEAR_APP_CACHE_DESCRIBE));
                }
                break;
            case R.id.btn_clear_image_cache:
                if (hasFocus) {
                    mTvDescribe.setText(getString(R.string.SETTING_CLEAR_IMAGE_CACHE_DESCRIBE));
                }
                break;
            case R.id.btn_stream_set:
                if(hasFocus){
                    mTvDescribe.setText(getString(R.string.SETTING_STREAM_SETTING_DESCRIBE));
                }
                break;
            case R.id.btn_hardcode_set:
                if(hasFocus){
                    mTvDescribe.setText(getString(R.string.SETTING_HARD_DECODE_SETTING_DESCRIBE));
                }
                break;

        }
    }

    /**
     * Each case handles one button. The image cache dialog shares the single ReloadClickListener
     * instance, while the app cache dialog gets a new ClearDataClickListener that holds this
     * fragment.
     */
    @OnClick({R.id.btn_clear_app_cache, R.id.btn_clear_image_cache,R.id.btn_hardcode_set,R.id.btn_stream_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_app_cache:
                ApiRequests.showDialog(mainActivity, getString(R.string.SETTING_DIALOG_TITLE), getString(R.string.SETTING_DIALOG_CONTENT_CLEAR_APP_CACHE), Gravity.CENTER
                        , getString(R.string.SETTING_DIALOG_OK),new ClearDataClickListener(this), getString(R.string.SETTING_DIALOG_CANCEL), null, true);
                break;
            case R.id.btn_clear_image_cache:
                ApiRequests.showDialog(mainActivity, getString(R.string.SETTING_DIALOG_TITLE), getString(R.string.SETTING_DIALOG_CONTENT_CLEAR_IMAGE_CACHE), Gravity.CENTER
                , getString(R.string.SETTING_DIALOG_OK), ReloadClickListener.instance, getString(R.string.SETTING_DIALOG_CANCEL), null, true);
                break;

            case R.id.btn_stream_set:
                String[] streamArry = getResources().getStringArray(R.array.setting_stream_values);
                // The picker receives this fragment itself, not a start index as in the hotkey
                // screen, and it is shown only if its dialog exists and is not already showing.
                WheelDialog wheelDialog = new WheelDialog(mainActivity,streamArry,this);
                if (wheelDialog.dialog != null && !wheelDialog.dialog.isShowing()) {
                    wheelDialog.dialog.show();
                }
                break;
            case R.id.btn_hardcode_set:
                // Flips before saving. For example, with decoding on, a click stores 0 under
                // configHardwareDecode and sets the label to MENU_OFF.
                hardDecodeEnabled = !hardDecodeEnabled;
                AppHelpers.putInt(getContext(), "configHardwareDecode",hardDecodeEnabled ? 1 : 0);
                mBtnHardCodeSet.setText(getString(hardDecodeEnabled ? R.string.MENU_ON : R.string.MENU_OFF));
                break;
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Sets the panel from the buttons' current focus rather than waiting for a focus change,
        // so it is correct on the first visit.
        if(mBtnClearAppCache.isFocused() || mBtnClearImageCache.isFocused() || mBtnStreamSet.isFocused() || mBtnHardCodeSet.isFocused()){
            mLayoutDescribe.setVisibility(View.VISIBLE);
        }else {
            mLayoutDescribe.setVisibility(View.GONE);
        }

    }



}
