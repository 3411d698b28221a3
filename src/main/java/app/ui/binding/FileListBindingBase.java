/*
 * Shared base of the file list screen's binding: it keeps the seven views found by a subclass and
 * the nullable view model. The subclass supplies the views to the constructor and implements
 * setItem. The base class itself never assigns item.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

import app.filemanager.ui.FileListViewModel;

/**
 * Base of the file list screen's binding (fragment_file_list): the four edit buttons, the search
 * box, the file list and the edit panel that holds the buttons, and the nullable view model.
 */
public abstract class FileListBindingBase extends ViewDataBinding {

    @NonNull
    public final Button selectAllButton;
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final Button deselectAllButton;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final RSTvEditText searchEdit;
    @NonNull
    public final RecyclerView fileListRecycleView;
    @NonNull
    public final LinearLayout editPanel;
    @Nullable
    public FileListViewModel item;

    protected FileListBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , Button selectAllButton, Button deleteButton, Button deselectAllButton, Button shareButton
            , RSTvEditText searchEdit, RecyclerView fileListRecycleView, LinearLayout editPanel
    ) {
        // localFieldCount is the number of observable slots the subclass registers in the binding
        // library.
        super(bindingComponent, root, localFieldCount);
        this.selectAllButton = selectAllButton;
        this.deleteButton = deleteButton;
        this.deselectAllButton = deselectAllButton;
        this.shareButton = shareButton;
        this.searchEdit = searchEdit;
        this.fileListRecycleView = fileListRecycleView;
        this.editPanel = editPanel;
    }

    /**
     * Left to the concrete binding, which decides how the view model reaches the views.
     */
    public abstract void setItem(@Nullable FileListViewModel item);
}
