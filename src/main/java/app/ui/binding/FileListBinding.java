/*
 * Binds a FileListViewModel to the file screen. A search text watcher filters the model's file
 * list, and four buttons select all, deselect all, share or delete the selected files. setItem
 * registers the model and marks it dirty. executeBindings then installs the click listeners on a
 * full refresh and gives the search field a watcher that carries the current model. Select and
 * deselect post a FileSelectAllEvent on the default EventBus. Share copies the selected files into
 * AppPaths.shareDir and opens a chooser, and delete asks for confirmation through a
 * DeleteClickListener.
 */
package app.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileSelectAllEvent;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import app.core.AppPaths;
import app.db.migration.ApiRequests;
import app.filemanager.ui.DeleteClickListener;
import app.filemanager.ui.FileListViewModel;
import app.ui.listener.PositionClickListener;

/**
 * Binds a FileListViewModel to the file screen. The four buttons route through
 * PositionClickListener with source ids 1-4 into onPositionClick.
 */
public class FileListBinding extends FileListBindingBase implements PositionClickListener.Callback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // These two views have ids but no binding expressions. Listing them with array indices 6
        // and 7 makes mapBindings fill those slots for the base constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_slide, 6);
        sViewsWithIds.put(R.id.file_list_recycview, 7);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback3;
    public FileSearchWatcher modelWatcher;

    public FileListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 8 covers indices 0 to 7: the root, the five bound views and the two
        // id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private FileListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only slot 0, the view model, is observed.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[1]
                , (android.widget.Button) bindings[4]
                , (android.widget.Button) bindings[2]
                , (android.widget.Button) bindings[3]
                , (RSTvEditText) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.LinearLayout) bindings[6]
        );
        this.selectAllButton.setTag(null);
        this.deleteButton.setTag(null);
        this.deselectAllButton.setTag(null);
        this.shareButton.setTag(null);
        this.searchEdit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Source ids: 1 select all, 2 deselect all, 3 share, 4 delete. The ids must match the
        // cases in onPositionClick.
        mCallback4 = new PositionClickListener(this, 4);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback1 = new PositionClickListener(this, 1);
        // Starts with the full-refresh bit, so the first pass wires both the click listeners and
        // the search watcher.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // 0x2 is the full-refresh bit. It alone guards the click listeners, so those are set
            // on a full refresh and not on a model change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the registered view model, is dispatched. Any other slot returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeItem((FileListViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeItem(FileListViewModel Model, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a whole-object change, marks the model dirty. Other property
            // notifications from the model are ignored.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted. Other ids return false without touching the binding.
        if (9 == variableId) {
            setItem((FileListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable FileListViewModel item) {
        // Slot 0 now listens to the new model, so a whole-object change on it leads to
        // onChangeItem. A null model leaves the slot without a listener.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 9, the item, changed. requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change made during the pass sets
        // new bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FileListViewModel item = this.item;
        FileSearchWatcher jBItemsearchFileAfte = null;

        // One watcher is reused across passes and only its item is swapped. While item is null the
        // watcher is not handed out, and setTextWatcher receives null instead.
        if ((dirtyFlags & 0x3L) != 0
                && (item != null)) {


                if (this.modelWatcher == null) {
                    this.modelWatcher = new FileSearchWatcher();
                }
                this.modelWatcher.item = item;
                jBItemsearchFileAfte = this.modelWatcher;
        }
        // The listeners are attached only on the full-refresh bit. A later setItem does not
        // reattach them, because the callbacks read this.item at click time anyway.
        if ((dirtyFlags & 0x2L) != 0) {

            this.selectAllButton.setOnClickListener(mCallback1);
            this.deleteButton.setOnClickListener(mCallback4);
            this.deselectAllButton.setOnClickListener(mCallback2);
            this.shareButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the on-changed slot is filled. The before-change and after-change watchers are
            // null. The watcher itself is null while the item is null.
            TextViewBindingAdapter.setTextWatcher(this.searchEdit, null, jBItemsearchFileAfte, null, null);
        }
    }

    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        // The item is read at click time, so a click after the model is replaced acts on the new
        // one. Every branch does nothing when it is null.
        FileListViewModel item = this.item;

        switch(sourceId) {
            case 4: {
                // item != null
                if (item != null) {
                    ArrayList<FileItemData> selectedFiles = new ArrayList<>();
                    // Walks liveFiles and keeps the entries whose selected flag is true. The list
                    // is fetched again on each step.
                    for (int i = 0; i < item.liveFiles.get().size(); i++) {
                        if (item.liveFiles.get().get(i).selected.get()) {
                            selectedFiles.add(item.liveFiles.get().get(i));
                        }
                    }
                    // With nothing selected, only a notice toast is shown and no dialog opens.
                    if (selectedFiles.size() == 0) {
                        ToastUtils.showShort(R.string.FILE_NOTICE_CONTENT);
                    } else {
                        for (FileItemData data : selectedFiles) {
                            // Logs the creation time of each selected file before the dialog is
                            // shown.
                            Log.i("FileViewModel", "createTime: " + data.createTime.get());
                        }
                        Context context = item.context;
                        // The confirm button gets a DeleteClickListener built from the model and
                        // the selected list collected above. The cancel button gets a null
                        // listener.
                        ApiRequests.showDialog(context, context.getString(R.string.FILE_ALERTOR_TITLE),
                                item.context.getString(R.string.FILE_ALERTOR_CONTENT_ALL), Gravity.CENTER,
                                item.context.getString(R.string.FILE_ALERTOR_CONFORM),
                                new DeleteClickListener(item, selectedFiles),
                                item.context.getString(R.string.FILE_ALERTOR_CANCEL), null, true);
                    }
                }
                break;
            }
            case 2: {
                // item != null
                if (item != null) {
                    // Deselect all posts an event with selectAll false. It does not change the
                    // model here.
                    FileSelectAllEvent event = new FileSelectAllEvent();
                    event.selectAll = false;
                    EventBus.getDefault().post(event);
                }
                break;
            }
            case 3: {
                // item != null
                if (item != null) {
                    // When the external cache path is null, only a toast is shown and nothing is
                    // copied.
                    if (PathUtils.getExternalAppCachePath() == null) {
                        ToastUtils.showShort(R.string.FILE_SDCARD_ERROR);
                    } else {
                        ArrayList<String> sharePaths = new ArrayList<>();
                        // The share folder is emptied before copying, so files from an earlier
                        // share are not sent again.
                        FileUtils.deleteAllInDir(AppPaths.shareDir);
                        boolean hasVideo = false;
                        for (int i = 0; i < item.liveFiles.get().size(); i++) {
                            FileItemData data = item.liveFiles.get().get(i);
                            if (data.selected.get()) {
                                if (!hasVideo && data.isVideo()) {
                                    hasVideo = true;
                                }
                                // copy each selected file into the share folder under a readable name
                                String path = AppPaths.shareDir + data.getDeviceName() + "_" + data.getChannelName()
                                        + "_" + data.createTime.get() + "." + data.fileExt.get();
                                // Copies each selected file under the composed name. Two selected
                                // files with equal device, channel, time and extension map to the
                                // same path, so the later copy replaces the earlier one and the
                                // path is listed twice.
                                FileUtils.copy(data.filePath.get(), path);
                                sharePaths.add(path);
                            }
                        }
                        // When no file was selected, only a notice toast is shown, even though the
                        // share folder was already emptied.
                        if (sharePaths.size() == 0) {
                            ToastUtils.showShort(R.string.FILE_NOTICE_CONTENT);
                        } else {
                            Intent intent = new Intent();
                            intent.addFlags(268435456);
                            if (hasVideo) {
                                intent.setType("video/*");
                            } else {
                                intent.setType("image/*");
                            }
                            // One path is sent as a single stream with SEND. More than one is sent
                            // as a list of URIs with SEND_MULTIPLE. Each URI comes from
                            // ApiRequests.getUriForFile.
                            if (sharePaths.size() == 1) {
                                File file = new File(sharePaths.get(0));
                                Uri uri = ApiRequests.getUriForFile(item.context, file);
                                intent.setAction("android.intent.action.SEND");
                                intent.putExtra("android.intent.extra.STREAM", uri);
                            } else if (sharePaths.size() > 1) {
                                ArrayList<Uri> uris = new ArrayList<>();
                                for (String path : sharePaths) {
                                    File file = new File(path);
                                    uris.add(ApiRequests.getUriForFile(item.context, file));
                                }
                                intent.setAction("android.intent.action.SEND_MULTIPLE");
                                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                            }
                            Context context = item.context;
                            // Opens a chooser titled with the FILE_SHARE string from the model's
                            // context, so the user picks the target app.
                            context.startActivity(Intent.createChooser(intent,
                                    context.getResources().getText(R.string.FILE_SHARE)));
                        }
                    }
                }
                break;
            }
            case 1: {
                // Select all posts an event with selectAll true when a model is bound. It is the
                // last case, so no break is needed.
                final FileListViewModel item_ = item;
                final boolean javaLangObjectNull = item_ != null;
                if(javaLangObjectNull) {
                    FileSelectAllEvent event = new FileSelectAllEvent();
                    event.selectAll = true;
                    EventBus.getDefault().post(event);
                }
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/

    public static class FileSearchWatcher implements TextViewBindingAdapter.OnTextChanged {

        /**
         * Set by executeBindings before the watcher is attached. onTextChanged uses it without a
         * null check, so the watcher must not fire before this is set.
         */
        public FileListViewModel item;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            FileListViewModel manger = item;
            // refresh runs on every text change, including a change to empty text. Filtering then
            // works on liveFiles as it stands after refresh.
            manger.refresh();

            // Empty text skips filtering, so the list is left as refresh produced it.
            if(s.length() != 0) {
                ArrayList<FileItemData> tempfiletmp = new ArrayList<>();
                // The query is lowercased and split on single whitespace characters. Two spaces in
                // a row yield an empty keyword, which every string contains. For example, "front
                // ch2" gives "front", "" and "ch2".
                String[] keywords = s.toString().toLowerCase().split("\\s");

                // A file is kept only if every keyword appears in one of its two match strings.
                // The first miss jumps to the next file through the outer label.
                outer: for (FileItemData item : manger.liveFiles.get()) {
                    String device = item.getDeviceName().toLowerCase();
                    String channel = item.getChannelName().toLowerCase();
                    String time = item.createTime.get();

                    // 提取数字的时间
                    String tmpTime = Pattern.compile("[^0-9]").matcher(time).replaceAll("").trim();

                    // Strips every non-digit from the time, so a digit-only query can match. For
                    // example, device "gate", channel "ch1" and time "12:30:05" give
                    // "gate-ch1123005". The time in createTime is not lowercased.
                    String formatTime = device + "-" + channel + tmpTime;
                    String createTime = device + "-" + channel + time;

                    for (String k : keywords) {
                        boolean contain = true;

                        if (!formatTime.contains(k) && !createTime.contains(k)) {
                            contain = false;
                        }

                        if (!contain) {
                            continue outer;
                        }
                    }

                    // Reached only when no keyword missed. A query that splits into no keywords
                    // keeps every file.
                    tempfiletmp.add(item);
                }

                //把数据刷新到ui上
                // tempfiletmp is always a new list, so the value is always replaced and notified.
                manger.liveFiles.set(tempfiletmp);
            }
        }
    }
}
