/*
 * Data binding base for one PTZ menu row: a title text, an arrow image and an icon image, bound to
 * a MenuItem view model.
 */
package app.ptz.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.menu2.MenuItem;

public abstract class PtzItemBinding extends ViewDataBinding {
    public final TextView ptzTitle;

    public final ImageView ptzArrow;

    public final ImageView ptzImage;

    /**
     * Assigned through setVariable in the implementation, which also registers the item for change
     * callbacks.
     */
    public MenuItem viewModel;

    public PtzItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView ptzTitle, ImageView ptzArrow, ImageView ptzImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ptzTitle = ptzTitle;
        this.ptzArrow = ptzArrow;
        this.ptzImage = ptzImage;
    }

}
