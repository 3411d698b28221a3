/*
 * Presents one file tile per FileItemData in a Leanback row, with a title, a Glide-loaded
 * thumbnail, a play icon for videos and, in selection mode, a checkbox with a mask. A click does
 * one of two things. In selection mode it toggles the file's selection, then recomputes and
 * redraws its group's header checkbox. Otherwise it opens the file in a child fragment of the host
 * FileManagerFragment and hides the list. Both click paths cast the listener to FileListFragment,
 * so the listener must be that fragment. The group state lives in SelectableItem, which
 * SelectableHeaderAdapter also reads and writes.
 */
package app.filemanager.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.uisdk.widget.CustomCheckBox;

import java.io.File;
import com.blankj.utilcode.util.FragmentUtils;

public class FileListAdapter extends Presenter {

    /**
     * Read on every bind and click to decide whether tiles act as selectable or open their file.
     */
    public boolean selectionMode = false;
    /**
     * No method of the interface is called; both click paths cast this to FileListFragment to
     * reach its rows, recycler view and host.
     */
    public FileClickListener listener;
    /**
     * Context passed to Glide.with for every thumbnail load.
     */
    public Context context;

    public FileListAdapter(Context context, boolean selectionMode, FileClickListener listener) {
        this.context = context;
        this.selectionMode = selectionMode;
        this.listener = listener;
    }

    /**
     * Empty marker type; callers depend on the concrete FileListFragment behind it, not on any
     * method here.
     */
    public interface FileClickListener {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the layout root gets no layout params from a parent.
        View view = inflater.inflate(R.layout.layout_selectable_file_item, null);

        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        // Holders of any other type are left untouched.
        if (!(vh instanceof FileViewHolder))
            return;

        final FileViewHolder holder = (FileViewHolder)vh;
        // Items must be FileItemData, otherwise the cast throws.
        final FileItemData fileItem = (FileItemData)item;

        // The tag lets onUnbindViewHolder read back this file's selection state.
        holder.view.setTag(fileItem);

        StringBuilder sb = new StringBuilder();
        // The title is the creation time, a space, then channel and device joined by a hyphen; for
        // example time 10:30, channel CH1 and device Gate give "10:30 CH1-Gate".
        sb.append(fileItem.createTime.get()).append(" ").append(fileItem.getChannelName()).append("-").append(fileItem.getDeviceName());

        holder.titleView.setText(sb.toString());

        File file = new File(fileItem.thumbnailPath.get());
        // The placeholder shows until the thumbnail file decodes; the decode is sized to the
        // cover's current width and height.
        RequestOptions options = new RequestOptions() //
                .placeholder(R.drawable.ic_thumbnails) //
                .override(holder.cover.getWidth(), holder.cover.getHeight());

        RequestBuilder<Drawable> request = Glide.with(context).load(file);
        request.apply(options);
        request.into(holder.cover);

        holder.playIcon.setVisibility(fileItem.isVideo() ? View.VISIBLE : View.GONE);

        // Checkbox and mask are set from the model on every bind, so a recycled view never keeps
        // another file's state; the mask only shows for selected files in selection mode.
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(fileItem.selected.get());

        holder.maskView.setVisibility(selectionMode && fileItem.selected.get() ? View.VISIBLE : View.GONE);

        holder.view.setOnClickListener(v -> {
            if (selectionMode) {
                // Toggles from the checkbox's current state and keeps checkbox, mask and the
                // model's flag in step.
                boolean current = holder.checkBox.isChecked();

                holder.checkBox.setChecked(!current);
                holder.maskView.setVisibility(current ? View.GONE : View.VISIBLE);

                fileItem.setSelected(!current);

                if (listener != null) {
                    holder.checkBox.isChecked();
                    //根据分组内文件是否全部选中，更新分组头部的勾选框
                    FileListFragment fragment = (FileListFragment)listener;
                    // A file belongs to the group whose header name equals its createDate; every
                    // row with that header name is rechecked.
                    String groupName = fileItem.createDate.get();
                    int rowCount = fragment.listAdapter.size();
                    for (int i = 0; i < rowCount; i++) {
                        ListRow row = (ListRow) fragment.listAdapter.get(i);
                        if (((SelectableItem) row.getHeaderItem()).name.equals(groupName)) {
                            ArrayObjectAdapter items = (ArrayObjectAdapter) row.getAdapter();
                            int itemCount = items.size();
                            // AND over every file in the row: one unselected file makes it false,
                            // and a row with no items counts as all selected. With three files of
                            // which two are selected, the result is false.
                            boolean allSelected = true;
                            for (int j = 0; j < itemCount; j++) {
                                FileItemData data = (FileItemData) items.get(j);
                                allSelected = allSelected && data.selected.get();
                            }
                            ((SelectableItem) row.getHeaderItem()).selected = allSelected;
                            // The header checkbox is only patched if its row is on screen; rows
                            // above the first visible position are skipped and show
                            // header.selected when next bound.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.binding.fileListRecycleView.getLayoutManager();
                            if (layoutManager != null) {
                                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                                if (i >= firstPosition) {
                                    // Assumes one recycler child per row, so row i sits at child i
                                    // minus the first visible position; row 5 with first visible 3
                                    // is child 2.
                                    View childAt = fragment.binding.fileListRecycleView.getChildAt(i - firstPosition);
                                    if (childAt != null) {
                                        View headerPanel = childAt.findViewById(R.id.header_panel);
                                        if (headerPanel != null) {
                                            CustomCheckBox box = headerPanel.findViewById(R.id.cb_check);
                                            if (box != null) {
                                                // Set without notify, as the header presenter does
                                                // on bind, so the header's change listener, which
                                                // rewrites every file in the group, is not meant to
                                                // run here.
                                                box.setCheckedWithOutNotify(allSelected);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Outside selection mode the mask is hidden and the click opens the file instead.
                holder.maskView.setVisibility(View.GONE);

                if (listener != null) {
                    FileListFragment fragment = (FileListFragment)listener;
                    // host must be a FileManagerFragment.
                    if (fragment.host != null) {
                        if (fileItem.isVideo()) {
                            //录像文件：打开播放页面
                            FileManagerFragment host = (FileManagerFragment) fragment.host;
                            // The player is found by tag. A new one gets this fileItem and is
                            // added visible into fl_content and onto the back stack. An existing
                            // one is only shown again and keeps the fileItem it was created with.
                            RecordPlayFragment playFragment = (RecordPlayFragment) host.getChildFragmentManager().findFragmentByTag("RecordPlayFragment");
                            if (playFragment == null) {
                                playFragment = new RecordPlayFragment();
                                playFragment.fileItem = fileItem;
                                FragmentUtils.add(host.getChildFragmentManager(), playFragment, R.id.fl_content, "RecordPlayFragment",
                                        false, true);
                            } else {
                                FragmentUtils.show(playFragment);
                            }
                            // The list fragment is hidden rather than removed, so it stays in the
                            // fragment manager with its state.
                            FileListFragment listFragment = (FileListFragment) host.getChildFragmentManager()
                                    .findFragmentByTag("FileListFragment");
                            if (listFragment != null) {
                                FragmentUtils.hide(listFragment);
                            }
                            // currentChild records which child fragment the host is showing.
                            host.currentChild = playFragment;
                        } else {
                            //图片文件：打开显示页面
                            FileManagerFragment host = (FileManagerFragment) fragment.host;
                            // Same flow as for videos, using the snapshot display fragment under
                            // its own tag.
                            SnapShotDisplayFragment displayFragment = (SnapShotDisplayFragment) host.getChildFragmentManager().findFragmentByTag("SnapShotDisplayFragment");
                            if (displayFragment == null) {
                                displayFragment = new SnapShotDisplayFragment();
                                displayFragment.fileItem = fileItem;
                                FragmentUtils.add(host.getChildFragmentManager(), displayFragment, R.id.fl_content,
                                        "SnapShotDisplayFragment", false, true);
                            } else {
                                FragmentUtils.show(displayFragment);
                            }
                            FileListFragment listFragment = (FileListFragment) host.getChildFragmentManager()
                                    .findFragmentByTag("FileListFragment");
                            if (listFragment != null) {
                                FragmentUtils.hide(listFragment);
                            }
                            host.currentChild = displayFragment;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder vh) {
        if (vh instanceof FileViewHolder) {

            // Restores checkbox and mask from the model before the view is reused, then clears the
            // title; the tag is left in place.
            FileItemData tag = (FileItemData)vh.view.getTag();
            if (tag != null) {
                FileViewHolder holder = (FileViewHolder)vh;
                holder.checkBox.setChecked(tag.selected.get());
                holder.maskView.setVisibility(selectionMode && tag.selected.get() ? View.VISIBLE : View.GONE);
            }

            ((FileViewHolder)vh).titleView.setText(null);
        }
    }

    /**
     * Looks up the tile's views once by id, so binds don't repeat findViewById.
     */
    public static class FileViewHolder extends Presenter.ViewHolder {
        public CheckBox checkBox;
        public ImageView cover, playIcon, maskView;
        public TextView titleView;

        public FileViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.cb_check);
            cover = itemView.findViewById(R.id.iv_cover);
            playIcon = itemView.findViewById(R.id.iv_play);
            maskView = itemView.findViewById(R.id.iv_mask);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
