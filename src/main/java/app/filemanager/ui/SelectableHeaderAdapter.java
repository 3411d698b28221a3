/*
 * Presents each group's header in a Leanback row: its name and, when selectable, a checkbox bound
 * to the row's SelectableItem. Checking or unchecking the box copies the state to every file in
 * rows with the same header name. Those rows' adapters are then told to rebind, so FileListAdapter
 * redraws the file checkboxes and masks. The listener must be a FileListFragment, whose
 * listAdapter is walked.
 */
package app.filemanager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.uisdk.widget.CustomCheckBox;

public class SelectableHeaderAdapter extends RowHeaderPresenter {

    public SelectionListener listener;
    /**
     * When false, the checkbox is hidden and no change listener is attached.
     */
    public boolean selectable = false;

    public SelectableHeaderAdapter(boolean selectable, SelectionListener listener) {
        this.selectable = selectable;
        this.listener = listener;
    }

    /**
     * Empty marker type; the handler casts the listener to FileListFragment.
     */
    public interface SelectionListener {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root gets no layout params from one.
        View view = inflater.inflate(R.layout.layout_selectable_header_item, null);
        return new RowHeaderPresenter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        // The item must be a ListRow whose header is a SelectableItem.
        final ListRow hi = (ListRow)item;
        final SelectableItem header = (SelectableItem) hi.getHeaderItem();

        final View viewRoot = vh.view;
        CustomCheckBox checkBox = viewRoot.findViewById(R.id.cb_check);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
            // Set on every bind, replacing the listener left from the view's previous row, and
            // before the box is set silently below, so binding does not rewrite the files.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                header.selected = isChecked;
                if (listener != null) {
                    //同步该分组下所有文件的选中状态
                    String name = header.name;
                    FileListFragment fragment = (FileListFragment)listener;
                    int rowCount = fragment.listAdapter.size();
                    for (int i = 0; i < rowCount; i++) {
                        ListRow row = (ListRow) fragment.listAdapter.get(i);
                        // Every row whose header name matches is updated, so groups that share a
                        // name change together.
                        if (((SelectableItem) row.getHeaderItem()).name.equals(name)) {
                            ArrayObjectAdapter items = (ArrayObjectAdapter) row.getAdapter();
                            int itemCount = items.size();
                            for (int j = 0; j < itemCount; j++) {
                                ObservableBoolean selected = ((FileItemData) items.get(j)).selected;
                                selected.set(isChecked);
                            }
                            // Rebinding the whole range makes FileListAdapter redraw each file's
                            // checkbox and mask from the new flags.
                            items.notifyArrayItemRangeChanged(0, itemCount);
                        }
                    }
                }
            });
            // The box shows header.selected, which this box and FileListAdapter's file clicks keep.
            checkBox.setCheckedWithOutNotify(header.selected);
        } else {
            // Headers that aren't selectable show only the name.
            checkBox.setVisibility(View.GONE);
        }

        TextView textView = viewRoot.findViewById(R.id.tv_title);
        textView.setText(header.name);
    }
}
