package app.filemanager.ui;

import a.n.d.f0;
import a.n.d.j0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.uisdk.widget.CustomCheckBox;

/**
 * Binds group headers with an optional checkbox that selects or clears every file in that group.
 */
public class SelectableHeaderAdapter extends j0 {

    public SelectionListener listener;
    public boolean selectable = false;

    public SelectableHeaderAdapter(boolean selectable, SelectionListener listener) {
        this.selectable = selectable;
        this.listener = listener;
    }

    public interface SelectionListener {
    }

    @Override
    public f0.a_2 d(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_selectable_header_item, null);
        return new j0.a_2(view);
    }

    @Override
    public void c(f0.a_2 vh, Object item) {
        final a.n.d.u hi = (a.n.d.u)item;
        final SelectableItem header = hi.a;

        final View viewRoot = vh.a_4;
        CustomCheckBox checkBox = viewRoot.findViewById(R.id.cb_check);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
            // listener must be a FileListFragment. Every row whose header name matches is updated,
            // so groups sharing a name change together. Only files whose state differs are written
            // and notified.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    //同步该分组下所有文件的选中状态
                    String name = header.name;
                    FileListFragment fragment = (FileListFragment)listener;
                    int rowCount = fragment.rowsAdapter.b();
                    for (int i = 0; i < rowCount; i++) {
                        a.n.d.u row = (a.n.d.u) fragment.rowsAdapter.c(i);
                        if (row.a.name.equals(name)) {
                            a.n.d.c_2 items = (a.n.d.c_2) row.b;
                            int itemCount = items.b();
                            for (int j = 0; j < itemCount; j++) {
                                a.k.i_2 selected = ((FileItemData) items.c(j)).selected;
                                if (isChecked != selected.c) {
                                    selected.c = isChecked;
                                    selected.h();
                                }
                            }
                            items.a.b(0, itemCount);
                        }
                    }
                }
            });
            // The box shows header.selected; FileListAdapter sets this box directly on file clicks
            // but does not write this field.
            checkBox.setCheckedWithOutNotify(header.selected);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        TextView textView = viewRoot.findViewById(R.id.tv_title);
        textView.setText(header.name);
    }
}
