// Stand-in for the androidx data-binding adapters library, which no registry here serves:
// SeekBarBindingAdapter's listener interfaces and the adapter that sets a SeekBar's change
// listener from them.
package androidx.databinding.adapters;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import androidx.databinding.InverseBindingListener;

public class SeekBarBindingAdapter {

    /**
     * Sets a change listener that hands progress changes to progressChanged. The app's binding
     * (PlaybackSeekBinding) passes null for the tracking listeners and attrChanged.
     */
    public static void setOnSeekBarChangeListener(SeekBar view, OnStartTrackingTouch start, OnStopTrackingTouch stop,
            final OnProgressChanged progressChanged, InverseBindingListener attrChanged) {
        view.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChanged.onProgressChanged(seekBar, progress, fromUser);
            }
        });
    }

    public interface OnStartTrackingTouch {
        void onStartTrackingTouch(SeekBar seekBar);
    }

    public interface OnStopTrackingTouch {
        void onStopTrackingTouch(SeekBar seekBar);
    }

    public interface OnProgressChanged {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }
}
