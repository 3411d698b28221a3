/*
 * Binds a PlaybackTimerViewModel to a playback seek bar and a time label. The model's duration
 * sets the bar's maximum, its progress sets the bar's position, and its currentTime sets the label
 * text. A SeekBarListener is created once and repointed at the current item; it turns user-driven
 * progress into a seek on that item's playback. Slots 0 to 2 watch duration, currentTime and
 * progress, and slot 3 watches the item. Each change sets a dirtyFlags bit, and executeBindings
 * clears the bits, re-registers on the current item's fields and updates only the views whose
 * inputs changed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.blankj.utilcode.util.TimeUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.uisdk.widget.RSSeekBar;

import app.filemanager.ui.PlaybackTimerViewModel;

public class PlaybackSeekBinding extends SeekBarBindingBase  {

    /**
     * Only the frame view is listed by id, at slot 3; the root, label and seek bar are found
     * through binding tags.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    static {
        viewIdIndex.put(R.id.frame_record, 3);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // variables
    @Nullable
    public SeekBarListener seekListener;

    /**
     * Starting at -1 keeps hasPendingBindings true until the constructor narrows it to 0x10.
     */
    public long dirtyFlags = -1L;

    public PlaybackSeekBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdIndex));
    }

    private PlaybackSeekBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // View slots from mapBindings are 0 root, 1 label, 2 seek bar and 3 frame. The 4 passed up
        // also sizes the four observable slots used by onFieldChange.
        super(bindingComponent, root, 4, (FrameLayout) bindings[3], (RSSeekBar) bindings[2], (TextView) bindings[1]);
        // views
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.seekBar.setTag(null);
        this.valueText.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in every view mask (0x18, 0x19, 0x1a, 0x1c), so a full invalidate
                // reapplies the max, the progress, the listener and the label.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int itemId, @Nullable Object value) {
        boolean variableSet = false;
        // Variable id 10 is the item; any other id returns false with nothing changed.
        if (10 == itemId) {
            setItem((PlaybackTimerViewModel) value);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable PlaybackTimerViewModel Item) {
        // Registering slot 3 on the new item before storing it moves the listener off the previous
        // item, so that item's changes stop dirtying this binding.
        updateRegistration(3, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
            notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemDuration((ObservableInt) object, fieldId);
            case 1 :
                return onChangeItemCurrentTime((ObservableField) object, fieldId);
            case 2 :
                return onChangeItemProgress((ObservableInt) object, fieldId);
            case 3 :
                return onChangeItem((PlaybackTimerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDuration(ObservableInt ItemDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemCurrentTime(ObservableField ItemCurrentTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemProgress(ObservableInt ItemProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(PlaybackTimerViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PlaybackTimerViewModel item = this.item;
        String itemCurrentTimeValue;
        int itemProgressValue;
        int itemDurationValue;
        PlaybackSeekBinding.SeekBarListener itemSeekListener;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is duration (0x1), item (0x8) and invalidate (0x10), the inputs of the bar's
            // maximum.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableInt itemDuration;
                if (item != null) {
                    itemDuration = item.duration;
                } else {
                    itemDuration = null;
                }
                // Re-registering with the current item's field, or with null when there is no
                // item, drops the listener on a field of an earlier item.
                updateRegistration(0, itemDuration);
                if (itemDuration != null) {
                    itemDurationValue = itemDuration.get();
                } else {
                    // A missing item or field yields 0, so the maximum falls back to 0; progress
                    // below does the same.
                    itemDurationValue = 0;
                }
            } else {
                itemDurationValue = 0;
            }
            // 0x1a is currentTime (0x2), item and invalidate, the inputs of the label.
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> itemCurrentTime;
                if (item != null) {
                    itemCurrentTime = item.currentTime;
                } else {
                    itemCurrentTime = null;
                }
                updateRegistration(1, itemCurrentTime);
                if (itemCurrentTime != null) {
                    itemCurrentTimeValue = itemCurrentTime.get();
                } else {
                    itemCurrentTimeValue = null;
                }
            } else {
                itemCurrentTimeValue = null;
            }
            // The listener is refreshed only when the item itself changed or everything was
            // invalidated. With a null item it stays null, so the bar's listener is cleared below.
            if ((dirtyFlags & 0x18L) != 0 && item != null) {
                itemSeekListener = this.seekListener;
                // One listener instance is reused across items; only its value field is repointed.
                if (itemSeekListener == null) {
                    itemSeekListener = new PlaybackSeekBinding.SeekBarListener();
                    this.seekListener = itemSeekListener;
                }
                itemSeekListener.value = item;
            } else {
                itemSeekListener = null;
            }
            // 0x1c is progress (0x4), item and invalidate, the inputs of the bar position.
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableInt itemProgress;
                if (item != null) {
                    itemProgress = item.progress;
                } else {
                    itemProgress = null;
                }
                updateRegistration(2, itemProgress);
                if (itemProgress != null) {
                    itemProgressValue = itemProgress.get();
                } else {
                    itemProgressValue = 0;
                }
            } else {
                itemProgressValue = 0;
            }
        } else {
            itemSeekListener = null;
            itemCurrentTimeValue = null;
            itemProgressValue = 0;
            itemDurationValue = 0;
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The maximum is applied before the progress below, so a new progress above the old
            // maximum is not clamped to it.
            this.seekBar.setMax(itemDurationValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // only touch the seek bar when the progress actually changed
            if (itemProgressValue != this.seekBar.getProgress()) {
                this.seekBar.setProgress(itemProgressValue);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if (itemSeekListener == null) {
                // With no item, the bar is left with no change listener at all.
                this.seekBar.setOnSeekBarChangeListener(null);
            } else {
                // Only the progress-changed callback is supplied; the start-tracking and
                // stop-tracking callbacks are null.
                SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, itemSeekListener, null);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.valueText, itemCurrentTimeValue);
        }
    }
    // Listener Stub Implementations
    public static class SeekBarListener implements SeekBarBindingAdapter.OnProgressChanged  {
        /**
         * Item the listener seeks on. executeBindings sets it before attaching the listener,
         * because onProgressChanged dereferences it.
         */
        public PlaybackTimerViewModel value;

        /**
         * A progress the user picks (D-pad on RSSeekBar) seeks the playback to beginTime plus that
         * offset, written in the view model's TIME_FORMAT.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress that executeBindings sets itself arrives with fromUser false, so rebinding
            // the position never triggers a seek. For example, a beginTime of 1000 and progress of
            // 5000 seek to the time 6000 ms, formatted as text.
            if (fromUser) {
                value.playback.seekToTime(TimeUtils.millis2String(value.beginTime + progress,
                        PlaybackTimerViewModel.TIME_FORMAT));
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): item.duration
        flag 1 (0x2L): item.currentTime
        flag 2 (0x4L): item.progress
        flag 3 (0x8L): item
        flag 4 (0x10L): null
    flag mapping end*/
}
