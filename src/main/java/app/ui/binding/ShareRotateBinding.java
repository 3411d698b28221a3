/*
 * Wires the share, delete and rotate buttons of a snapshot screen to a SnapshotPresenter. Each
 * button gets a PositionClickListener carrying a fixed position number. Every click comes back
 * through onPositionClick, which switches on that number and acts on whatever presenter is in
 * model at that moment. executeBindings attaches the listeners only on a full invalidate, so
 * swapping the model through setModel changes what a click acts on without reattaching anything.
 * No observable slots exist, so onFieldChange never reports a change.
 */
package app.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;

import java.io.File;

import app.core.AppPaths;
import app.db.migration.ApiRequests;
import app.filemanager.ui.FileDeleteClickListener;
import app.filemanager.ui.SnapshotPresenter;
import app.ui.listener.PositionClickListener;

public class ShareRotateBinding extends ShareRotateBaseBinding implements PositionClickListener.Callback {

    /**
     * Views without binding tags are listed by id: the operator layout at slot 5 and the preview
     * image at slot 6.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    static {
        viewIdIndex.put(R.id.ll_operator, 5);
        viewIdIndex.put(R.id.imageView, 6);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // listeners
    public final View.OnClickListener shareClickListener;
    public final View.OnClickListener deleteClickListener;
    public final View.OnClickListener rotateLeftClickListener;
    public final View.OnClickListener rotateRightClickListener;

    /**
     * Starting at -1 keeps hasPendingBindings true until the constructor narrows it to 0x2.
     */
    public long dirtyFlags = -1L;

    public ShareRotateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdIndex));
    }

    private ShareRotateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are 0 root, 1 rotate left, 2 rotate right, 3 share, 4 delete, 5 operator layout
        // and 6 preview image. The 0 passed up means no observable slots.
        super(bindingComponent, root, 0, (Button) bindings[4], (Button) bindings[1], (Button) bindings[2], (Button) bindings[3], (ImageView) bindings[6], (LinearLayout) bindings[5]);
        // views
        this.deleteButton.setTag(null);
        this.rotateLeftButton.setTag(null);
        this.rotateRightButton.setTag(null);
        this.shareButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        this.shareClickListener = new PositionClickListener(this, 3); // share
        this.deleteClickListener = new PositionClickListener(this, 4); // delete
        this.rotateLeftClickListener = new PositionClickListener(this, 1); // rotate left
        this.rotateRightClickListener = new PositionClickListener(this, 2); // rotate right
        // invalidateAll comes after the listener fields are assigned, because the rebind it
        // schedules attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests before attaching listeners; setModel's
                // 0x1 alone never reattaches them.
                dirtyFlags = 0x2L;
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
        // Variable id 9 is the presenter; any other id is rejected with false.
        if (9 == itemId) {
            setModel((SnapshotPresenter) value);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable SnapshotPresenter Model) {
        // No registration is made on the presenter, so its own changes never dirty this binding;
        // the bit only records the swap.
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
            notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.deleteButton.setOnClickListener(this.deleteClickListener);
            this.rotateLeftButton.setOnClickListener(this.rotateLeftClickListener);
            this.rotateRightButton.setOnClickListener(this.rotateRightClickListener);
            this.shareButton.setOnClickListener(this.shareClickListener);
        }
    }
    // callback impls
    @Override
    public final void onPositionClick(int _internalCallbackPosition, View callbackArg_1) {
        // Positions match those given to the PositionClickListeners in the constructor: 1 rotate
        // left, 2 rotate right, 3 share, 4 delete.
        switch(_internalCallbackPosition) {
                case 3: {
                final SnapshotPresenter model = this.model;
                if (model != null) {
                    // A presenter with no file item shows a notice, and a null external app cache
                    // path shows a storage error. Only when neither applies is the file copied and
                    // shared.
                    if (model.fileItem == null) {
                        ToastUtils.showShort(R.string.FILE_NOTICE_CONTENT);
                    } else if (PathUtils.getExternalAppCachePath() == null) {
                        ToastUtils.showShort(R.string.FILE_SDCARD_ERROR);
                    } else {
                        // copy the file to a named share location before handing it to the chooser
                        String sharePath = AppPaths.shareDir + model.fileItem.getDeviceName() + "_"
                                + model.fileItem.getChannelName() + "_" + model.fileItem.createTime.get() + "."
                                + model.fileItem.fileExt.get();
                        // The copy is named device_channel_createTime.ext under AppPaths.shareDir.
                        // For example, device Cam, channel CH1, time 123 and extension jpg give
                        // shareDir followed by Cam_CH1_123.jpg.
                        FileUtils.copy(model.fileItem.filePath.get(), sharePath);
                        Intent intent = new Intent();
                        if (model.fileItem.isVideo()) {
                            intent.setType("video/*");
                        } else {
                            intent.setType("image/*");
                        }
                        intent.addFlags(268435456);
                        File file = new File(sharePath);
                        // The receiving app gets the Uri returned by ApiRequests.getUriForFile for
                        // the copy, built with the presenter's context.
                        Uri uri = ApiRequests.getUriForFile(model.context, file);
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        Context context = model.context;
                        // The chooser's title comes from the FILE_SHARE string resource of the
                        // presenter's context.
                        context.startActivity(Intent.createChooser(intent,
                                context.getResources().getText(R.string.FILE_SHARE)));
                    }
                }
                break;
            }
                case 4: {
                final SnapshotPresenter model = this.model;
                // Deleting needs both a presenter and a file item. Confirming the dialog runs a
                // FileDeleteClickListener built on the presenter, and the cancel button has no
                // listener.
                if (model != null && model.fileItem != null) {
                    Context context = model.context;
                    ApiRequests.showDialog(context, context.getString(R.string.FILE_ALERTOR_TITLE),
                            model.context.getString(R.string.FILE_ALERTOR_CONTENT_ALL), Gravity.CENTER,
                            model.context.getString(R.string.FILE_ALERTOR_CONFORM), new FileDeleteClickListener(model),
                            model.context.getString(R.string.FILE_ALERTOR_CANCEL), null, true);
                }
                break;
            }
                case 1: {
                final SnapshotPresenter model = this.model;
                if (model != null) {
                    ObservableInt modelState = model.state;
                    // Java's remainder keeps the sign of the dividend, so from 0 a left turn gives
                    // -90, and further turns give -180, -270, then 0. The state stays within -270
                    // to 270.
                    modelState.set((modelState.get() - 90) % 360);
                }
                break;
            }
                case 2: {
                final SnapshotPresenter model = this.model;
                if (model != null) {
                    ObservableInt modelState = model.state;
                    // Right turns from 0 step through 90, 180, 270 and back to 0. A right turn
                    // after left ones, for example from -90, gives 0.
                    modelState.set((modelState.get() + 90) % 360);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
