/*
 * Holds the PTZ panel state and the listeners that turn button presses into pan, tilt, zoom,
 * focus, iris and preset commands. The listeners read the shared fields commandSpeed, presetText
 * and presetFlag at the moment they fire. They send commands through callback cast to
 * LivePreviewPresenter, so callback must be set to such a presenter before any listener runs. The
 * speed buttons in directionHandler change speed and commandSpeed together and push the new value
 * to panels.speedText and seekBar, so both must be set first. focusListener only switches which
 * panels are visible.
 */
package app.ui.ptz;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import android.view.View;
import android.widget.ImageView;

import app.live.preview.LivePreviewPresenter;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

import java.util.Objects;

public class PtzController {
    /**
     * Every command goes through a cast of this field to LivePreviewPresenter, so any other
     * implementation fails with ClassCastException, and null fails when the method is called.
     */
    public PtzCallback callback;
    public PtzPanels panels = new PtzPanels();
    /**
     * Raw preset number as typed; parsePresetNumber may rewrite it to "255".
     */
    public String presetText = "1";
    /**
     * Passed unchanged as the last argument of every preset command.
     */
    public boolean presetFlag;
    /**
     * Observable upper and lower bounds for speed; only the speed buttons check them, and speed is
     * not re-clamped if they change.
     */
    public final ObservableInt maxSpeed = new ObservableInt(10);
    public final ObservableInt minSpeed = new ObservableInt(1);
    /**
     * Speed sent with each command. It starts at 10 to match speed 1 in coarse mode, where it is
     * speed times 10, and it equals speed itself when fineMode is set.
     */
    public int commandSpeed = 10;
    public int speed = 1;
    public boolean fineMode;
    /**
     * Kept in step with speed by the speed buttons; must be non-null before either of them is
     * pressed.
     */
    public IndicatorSeekBar seekBar;

    /**
     * Panel flags. The five options are the device's PTZ abilities, all shown until a capability
     * reply says otherwise: first direction, second focus, third zoom, fourth iris, fifth speed.
     * autoScan is whether auto scan runs (the direction panel's check box).
     */
    public static class PtzPanels {
        /**
         * leftPanel, rightPanel and bottomPanel start in the control layout, with only the right
         * panel shown, and are switched by focusListener; speedText shows speed as text.
         */
        public final ObservableBoolean leftPanel        = new ObservableBoolean(false);
        public final ObservableField<String> speedText = new ObservableField<>("1");
        public final ObservableBoolean rightPanel       = new ObservableBoolean(true);
        public final ObservableBoolean bottomPanel      = new ObservableBoolean(false);
        public final ObservableBoolean irisPanel        = new ObservableBoolean(false);
        public final ObservableBoolean firstOption        = new ObservableBoolean(true);
        public final ObservableBoolean secondOption        = new ObservableBoolean(true);
        public final ObservableBoolean thirdOption        = new ObservableBoolean(true);
        public final ObservableBoolean fourthOption        = new ObservableBoolean(true);
        public final ObservableBoolean fifthOption        = new ObservableBoolean(true);
        public final ObservableBoolean autoScan = new ObservableBoolean(false);
    }

    // Parses the preset number, clamping it (and the text) to 255 when too large or not a number
    public static int parsePresetNumber(PtzController instance) {
        // A null instance throws NullPointerException here rather than later.
        Objects.requireNonNull(instance);
        int n;
        try {
            // A null text, an empty one and a value beyond int range all throw
            // NumberFormatException, so they fall to 255 as well.
            n = Integer.valueOf(instance.presetText);
        } catch (NumberFormatException e) {
            n = 255;
            instance.presetText = "255";
            return n;
        }

        // Only the upper bound is enforced: "300" gives 255 and sets the text to "255", while "0"
        // or "-5" are returned as they are.
        if (n > 255) {
            n = 255;
            instance.presetText = "255";
        }

        return n;
    }

    /**
     * Switches panels according to which tab button's focus changed: the control button on gaining
     * focus shows only the right panel, and the preset button shows the left and bottom panels on
     * any focus change.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean focused) {
            if (v.getId() == R.id.btn_ptz_control && focused) {
                panels.leftPanel.set(false);
                panels.rightPanel.set(true);
                panels.bottomPanel.set(false);
            }

            if (v.getId() == R.id.btn_ptz_preset) {
                panels.leftPanel.set(true);
                panels.rightPanel.set(false);
                panels.bottomPanel.set(true);
            }
        }
    };

    /**
     * Both focus buttons share the iv_plus and iv_minus ids with the zoom and iris handlers, so
     * the command depends on which handler the button is registered with. Plus sends focus near
     * and minus sends focus far, with the action word chosen by isStart.
     */
    public RepeatImageView.RepeatStateListener focusHandler = new RepeatImageView.RepeatStateListener() {
        @Override
        public void onRepeatStateChanged(ImageView imageView, boolean isStart) {
            if (imageView.getId() == R.id.iv_plus) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtz("focus near", commandSpeed, "stop");
                } else {
                    ((LivePreviewPresenter) callback).controlPtz("focus near", commandSpeed, "start");
                }
            } else if (imageView.getId() == R.id.iv_minus) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtz("focus far", commandSpeed, "stop");
                } else {
                    ((LivePreviewPresenter) callback).controlPtz("focus far", commandSpeed, "start");
                }
            }
        }
    };
    /**
     * Plus maps to zoom in and minus to zoom out, each sent with the commandSpeed current at the
     * time of the press or release.
     */
    public RepeatImageView.RepeatStateListener zoomHandler = new RepeatImageView.RepeatStateListener() {
        @Override
        public void onRepeatStateChanged(ImageView imageView, boolean isStart) {
            if (imageView.getId() == R.id.iv_plus) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtz("zoom in", commandSpeed, "stop");
                } else {
                    ((LivePreviewPresenter) callback).controlPtz("zoom in", commandSpeed, "start");
                }
            } else if (imageView.getId() == R.id.iv_minus) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtz("zoom out", commandSpeed, "stop");
                } else {
                    ((LivePreviewPresenter) callback).controlPtz("zoom out", commandSpeed, "start");
                }
            }

        }
    };
    /**
     * Plus maps to iris open and minus to iris close, following the same pattern as the focus and
     * zoom handlers.
     */
    public RepeatImageView.RepeatStateListener irisHandler = new RepeatImageView.RepeatStateListener() {
        @Override
        public void onRepeatStateChanged(ImageView imageView, boolean isStart) {
            if (imageView.getId() == R.id.iv_plus) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtz("iris open", commandSpeed, "stop");
                } else {
                    ((LivePreviewPresenter) callback).controlPtz("iris open", commandSpeed, "start");
                }
            } else if (imageView.getId() == R.id.iv_minus) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtz("iris close", commandSpeed, "stop");
                } else {
                    ((LivePreviewPresenter) callback).controlPtz("iris close", commandSpeed, "start");
                }
            }

        }
    };
    /**
     * Handles the eight direction buttons, the three preset buttons and the two speed buttons in
     * one listener. Each block compares the view id, and since resource ids are distinct, only one
     * block acts per event.
     */
    public RepeatImageView.RepeatStateListener directionHandler = new RepeatImageView.RepeatStateListener() {
        @Override
        public void onRepeatStateChanged(ImageView imageView, boolean isStart) {

            {  //up left
                if (R.id.iv_left_up == imageView.getId() ) {
                    if (isStart) {
                        ((LivePreviewPresenter) callback).controlPtz("up left", commandSpeed, "stop");
                    } else {
                        ((LivePreviewPresenter) callback).controlPtz("up left", commandSpeed, "start");
                    }
                }
            }

            {   // up
                if (R.id.iv_up == imageView.getId()) {
                    if (isStart) {
                        ((LivePreviewPresenter) callback).controlPtz("up", commandSpeed, "stop");
                    } else {
                        ((LivePreviewPresenter) callback).controlPtz("up", commandSpeed, "start");
                    }
                }
            }

            {   // up right
                if (R.id.iv_right_up == imageView.getId() ) {
                    if (isStart) {
                        ((LivePreviewPresenter) callback).controlPtz("up right", commandSpeed, "stop");
                    } else {
                        ((LivePreviewPresenter) callback).controlPtz("up right", commandSpeed, "start");
                    }
                }
            }

            {   // left
                if (R.id.iv_left == imageView.getId()) {
                    if (isStart) {
                        ((LivePreviewPresenter) callback).controlPtz("left", commandSpeed, "stop");
                    } else {
                        ((LivePreviewPresenter) callback).controlPtz("left", commandSpeed, "start");
                    }
                }
            }

            {   // right
                if (R.id.iv_right == imageView.getId()) {
                    if (isStart) {
                        ((LivePreviewPresenter) callback).controlPtz("right", commandSpeed, "stop");
                    } else {
                        ((LivePreviewPresenter) callback).controlPtz("right", commandSpeed, "start");
                    }
                }
            }

            {   // down left
                if (R.id.iv_left_down == imageView.getId()) {
                    if (isStart) {
                        ((LivePreviewPresenter) callback).controlPtz("down left", commandSpeed, "stop");
                    } else {
                        ((LivePreviewPresenter) callback).controlPtz("down left", commandSpeed, "start");
                    }
                }
            }

            {   // down
                if (R.id.iv_down == imageView.getId()) {
                    if (isStart) {
                        ((LivePreviewPresenter) callback).controlPtz("down", commandSpeed, "stop");
                    } else {
                        ((LivePreviewPresenter) callback).controlPtz("down", commandSpeed, "start");
                    }
                }
            }

            {   // down right
                if (R.id.iv_right_down == imageView.getId()) {
                    if (isStart) {
                        ((LivePreviewPresenter) callback).controlPtz("down right", commandSpeed, "stop");
                    } else {
                        ((LivePreviewPresenter) callback).controlPtz("down right", commandSpeed, "start");
                    }
                }
            }

            // Preset buttons act only when isStart is true. The preset number is parsed afresh
            // each time, so a bad entry is clamped and written back before the command is sent.
            if (R.id.iv_preset_add == imageView.getId()) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtzPreset("set", parsePresetNumber(PtzController.this), presetFlag);
                }
            }

            if (R.id.iv_preset_delete == imageView.getId()) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtzPreset("clear", parsePresetNumber(PtzController.this), presetFlag);
                }
            }

            if (R.id.iv_preset_jump == imageView.getId()) {
                if (isStart) {
                    ((LivePreviewPresenter) callback).controlPtzPreset("call", parsePresetNumber(PtzController.this), presetFlag);
                }
            }

            // Lowers speed by one unless it is already at minSpeed, then updates the text, the
            // seek bar and commandSpeed. From speed 3 this gives speed 2 and a commandSpeed of 20
            // in coarse mode, or 2 in fine mode.
            if (R.id.iv_minus_speed == imageView.getId()) {
                if (isStart && speed > minSpeed.get()) {
                    --speed;
                    panels.speedText.set(speed + "");
                    seekBar.setProgress(speed);
                    if (fineMode) {
                        commandSpeed = speed;
                    } else {
                        commandSpeed = speed * 10;
                    }
                }
            }

            if (R.id.iv_plus_speed == imageView.getId()) {
                // Raises speed by one up to maxSpeed. At the default bound of 10 a further press
                // changes nothing, and from 9 it gives 10 and a commandSpeed of 100 in coarse
                // mode.
                if (isStart && speed < maxSpeed.get()) {
                    ++speed;
                    panels.speedText.set(speed + "");
                    seekBar.setProgress(speed);
                    if (fineMode) {
                        commandSpeed = speed;
                    } else {
                        commandSpeed = speed * 10;
                    }
                }
            }

        }
    };


}
