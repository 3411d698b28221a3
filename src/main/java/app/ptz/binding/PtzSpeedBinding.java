/*
 * Abstract base holding the speed panel's views: a seek bar, two repeat buttons, the root layout
 * and two text views, all handed in by the implementing constructor. It also keeps the current
 * PtzController in mModel, which setModel() in the implementation stores and schedules for
 * binding.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.ptz.PtzController;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.seekbar.IndicatorSeekBar;

public abstract class PtzSpeedBinding extends ViewDataBinding {

    public PtzSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , IndicatorSeekBar speedSeekBar, RepeatImageView speedUpButton
        , RepeatImageView speedDownButton, RelativeLayout seekBarRootLayout, TextView speedText
        , TextView tvSpeedupText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.speedSeekBar = speedSeekBar;
        this.speedUpButton = speedUpButton;
        this.speedDownButton = speedDownButton;
        this.seekBarRootLayout = seekBarRootLayout;
        this.speedText = speedText;
        this.tvSpeedupText = tvSpeedupText;
    }
    public final IndicatorSeekBar speedSeekBar;
    public final RepeatImageView speedUpButton;
    public final RepeatImageView speedDownButton;
    public final RelativeLayout seekBarRootLayout;
    public final TextView speedText;
    public final TextView tvSpeedupText;
    /**
     * Null until setModel() runs; executeBindings() in the implementation reads it once per pass.
     */
    public PtzController mModel;

    public abstract void setModel(@Nullable PtzController Model);
}
