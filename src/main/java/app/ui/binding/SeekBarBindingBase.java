/*
 * Base for bindings that show a playback timer model. It holds the frame, the RSSeekBar and the
 * value text view together with the currently bound PlaybackTimerViewModel, and subclasses supply
 * setItem.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.uisdk.widget.RSSeekBar;

import app.filemanager.ui.PlaybackTimerViewModel;

public abstract class SeekBarBindingBase extends ViewDataBinding {

    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final RSSeekBar seekBar;
    @NonNull
    public final TextView valueText;
    @Nullable
    public PlaybackTimerViewModel item;


    protected SeekBarBindingBase(@Nullable Object bindingComponent, @NonNull View root,
            int localFieldCount, FrameLayout frameLayout, RSSeekBar playbackSeekbar,
            TextView tvVlue) {
        // The three views are kept under shorter field names. item stays null until a subclass's
        // setItem assigns it.
        super(bindingComponent, root, localFieldCount);
        this.frame = frameLayout;
        this.seekBar = playbackSeekbar;
        this.valueText = tvVlue;
    }

    public abstract void setItem(@Nullable PlaybackTimerViewModel item);

}
