/*
 * Abstract base binding for a snapshot operation row. It holds the SnapshotPresenter model and, as
 * final fields, the delete, rotate-left, rotate-right and share buttons plus the preview image.
 * The constructor forwards the binding component, root and observable-slot count and stores those
 * views; the operator LinearLayout it receives is not kept. Subclasses supply setModel, which is
 * how the presenter is bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.filemanager.ui.SnapshotPresenter;

public abstract class ShareRotateBaseBinding extends ViewDataBinding {

    // variables
    @Nullable
    public SnapshotPresenter model;

    @NonNull
    public final Button deleteButton;
    @NonNull
    public final Button rotateLeftButton;
    @NonNull
    public final Button rotateRightButton;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final ImageView previewImage;

    public ShareRotateBaseBinding(@Nullable Object bindingComponent, @NonNull View root_, int localFieldCount
        , Button deleteButton, Button rotateLeftButton, Button rotateRightButton, Button shareButton
        , ImageView previewImage, LinearLayout LlOperator
    ) {
        super(bindingComponent, root_, localFieldCount);

        // views
        this.deleteButton = deleteButton;
        this.rotateLeftButton = rotateLeftButton;
        this.rotateRightButton = rotateRightButton;
        this.shareButton = shareButton;
        this.previewImage = previewImage;

    }

    public abstract void setModel(@Nullable SnapshotPresenter Model);
}
