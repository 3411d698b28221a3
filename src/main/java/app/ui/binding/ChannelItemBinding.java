/*
 * Keeps one channel menu row in step with a ChannelMenuItem. The item's name goes to the title
 * text, and the channel's online flag picks an online or offline icon. emptyVisibility sets the
 * badge visibility, and selected sets the check view's selected state. Changes from the item and
 * its nested observables arrive through onFieldChange, which only sets bits in mDirtyFlags.
 * executeBindings later takes and clears those bits under the object lock and refreshes only the
 * views whose bits are set. Each pass also re-registers the nested observables it reads, so the
 * listeners follow whatever objects the item holds at that moment.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;

import app.playback.devicemenu.ChannelMenuItem;

public class ChannelItemBinding extends ChannelBindingBase {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ChannelItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root for five bound views and returns them in an array of size 5,
        // indices 0 to 4, which the private constructor unpacks. Index 0 is the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private ChannelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 5 matches the five observable slots, 0 to 4, that onFieldChange
        // dispatches on.
        super(bindingComponent, root, 5
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        // Tags are cleared once the views are mapped, so no layout markers are left on them.
        this.badgeView.setTag(null);
        this.iconView.setTag(null);
        this.checkView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        // Tagging the root with this binding lets the data binding library find the existing
        // binding for this view instead of building another.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // invalidateAll sets the full-refresh bit, so the first executeBindings pass writes every
        // view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads mDirtyFlags under the same lock its writers take. Any set bit means a pass is
        // still pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-refresh bit. Every mask in executeBindings (0x70, 0x53, 0x54 and
            // 0x58) contains it, so all four views are rewritten.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 online, 1 channel, 2
        // emptyVisibility, 3 selected and 4 the model. A true result tells the library to schedule
        // a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeModelChannelOnline((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelChannel((RSChannel) object, fieldId);
            case 2:
                return onChangeModelEmptyVisibility((ObservableField) object, fieldId);
            case 3:
                return onChangeModelSelected((ObservableField) object, fieldId);
            case 4:
                return onChangeModel((ChannelMenuItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelChannelOnline(ObservableBoolean ModelChannelOnline, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the whole observable changed. Any other property id is ignored and
            // returns false, so no pass is scheduled.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelChannel(RSChannel ModelChannel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelEmptyVisibility(ObservableField ModelEmptyVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelSelected(ObservableField ModelSelected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * fieldId 0 marks 0x10, which every mask contains, so all views refresh. fieldId 6 marks only
     * 0x20, and 0x20 & 0x53, 0x54 and 0x58 are all 0 while 0x20 & 0x70 is 0x20. A property-6
     * change therefore refreshes just the title.
     */
    private boolean onChangeModel(ChannelMenuItem Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 6: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (2 == variableId) {
            ChannelMenuItem model = (ChannelMenuItem) variable;
            // Registering in slot 4 moves the change listener from the previous model to this one.
            // A null model leaves the slot without a listener.
            updateRegistration(4, model);
            this.Model = model;
            synchronized(this) {
                // 0x10 lies in every mask, so a new model rewrites all four views on the next
                // pass.
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during the pass
        // then sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelEmptyVisibilityGet = 0;
        boolean modelSelectedCGet = false;
        ObservableField modelSelected = null;
        Boolean modelSelectedC = null;
        java.lang.String javaLangStringModelName = null;
        ChannelMenuItem model = Model;
        ObservableBoolean modelChannelOnline = null;
        boolean modelChannelOnlineCGet = false;
        RSChannel modelChannel = null;
        Drawable modelChannelOnlineCAndroidGraphicsDrawableDrawableModelChannelOnlineCGetInt1 = null;
        ObservableField modelEmptyVisibility = null;
        Integer modelEmptyVisibilityGet1 = null;
        Drawable modelChannelOnlineCAndroidGraphicsDrawableDrawableModelChannelOnlineCGetInt2 = null;


        // The title is read only when the model, its name or the full-refresh bit changed. With a
        // null model the name stays null.
        if ((dirtyFlags & 0x70L) != 0) {


                if (model != null) {
                    // read Model.name
                    javaLangStringModelName = model.name;
                }
        }
        // The icon path runs when the model, its channel, the online holder or the full-refresh
        // bit changed. Here 0x53 is 0x40 | 0x10 | 0x2 | 0x1.
        if ((dirtyFlags & 0x53L) != 0) {


                if (model != null) {
                    // read Model.channel
                    modelChannel = model.channel;
                }
                // Slot 1 is re-registered on every icon pass, even with null, so the listener
                // tracks the channel the model holds now.
                updateRegistration(1,modelChannel);


                if (modelChannel != null) {
                    // read Model.channel.online
                    modelChannelOnline = modelChannel.online;
                }
                updateRegistration(0,modelChannelOnline);


                if (modelChannelOnline != null) {
                    // read Model.channel.online.get()
                    modelChannelOnlineCGet = modelChannelOnline.get();
                }
            if((dirtyFlags & 0x53L) != 0) {
                if(modelChannelOnlineCGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // When the model, channel or online holder is null, modelChannelOnlineCGet stays
                // false and the offline icon is chosen. The drawable is loaded with the icon
                // view's own context.
                if (modelChannelOnlineCGet) {
                    modelChannelOnlineCAndroidGraphicsDrawableDrawableModelChannelOnlineCGetInt1 = AppCompatResources.getDrawable(iconView.getContext(), R.drawable.ic_channel_online);
                } else {
                    modelChannelOnlineCAndroidGraphicsDrawableDrawableModelChannelOnlineCGetInt1 = AppCompatResources.getDrawable(iconView.getContext(), R.drawable.ic_channel_offline);
                }
                modelChannelOnlineCAndroidGraphicsDrawableDrawableModelChannelOnlineCGetInt2 = modelChannelOnlineCAndroidGraphicsDrawableDrawableModelChannelOnlineCGetInt1;
        }
        // When the model or its emptyVisibility is null, safeUnbox turns the null Integer into 0,
        // which equals View.VISIBLE, so the badge is shown.
        if ((dirtyFlags & 0x54L) != 0) {


                if (model != null) {
                    // read Model.emptyVisibility
                    modelEmptyVisibility = model.emptyVisibility;
                }
                updateRegistration(2,modelEmptyVisibility);


                if (modelEmptyVisibility != null) {
                    // read Model.emptyVisibility.get()
                    modelEmptyVisibilityGet1 = (Integer) modelEmptyVisibility.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(Model.emptyVisibility.get())
                modelEmptyVisibilityGet = ViewDataBinding.safeUnbox(modelEmptyVisibilityGet1);
        }
        // A null model or selected holder unboxes to false, so the check view is shown as not
        // selected.
        if ((dirtyFlags & 0x58L) != 0) {


                if (model != null) {
                    // read Model.selected
                    modelSelected = model.selected;
                }
                updateRegistration(3,modelSelected);


                if (modelSelected != null) {
                    // read Model.selected.get()
                    modelSelectedC = (Boolean) modelSelected.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(Model.selected.get())
                modelSelectedCGet = ViewDataBinding.safeUnbox(modelSelectedC);
        }
        // Views are written only after all values are read. Each setter is guarded by the same
        // mask that computed its value, so an unchanged view is not touched.
        if ((dirtyFlags & 0x54L) != 0) {

            this.badgeView.setVisibility(modelEmptyVisibilityGet);
        }
        if ((dirtyFlags & 0x53L) != 0) {

            this.iconView.setImageDrawable(modelChannelOnlineCAndroidGraphicsDrawableDrawableModelChannelOnlineCGetInt2);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            this.checkView.setSelected(modelSelectedCGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // A null name, for example from a null model, is passed to setText as null text.
            TextViewBindingAdapter.setText(this.titleView, javaLangStringModelName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model.channel.online
        flag 1 (0x2L): Model.channel
        flag 2 (0x4L): Model.emptyVisibility
        flag 3 (0x8L): Model.selected
        flag 4 (0x10L): Model
        flag 5 (0x20L): Model.name
        flag 6 (0x40L): null
        flag 7 (0x80L): Model.channel.online.get() ? ... : R.drawable.ic_channel_offline
        flag 8 (0x100L): Model.channel.online.get() ? R.drawable.ic_channel_online : ...
    flag mapping end*/
}
