/*
 * Shows the repository's files as leanback rows, one row per date group, and handles edit-mode
 * selection, search clearing and the back key. On first visibility it builds FileListViewModel,
 * attaches FileListObserver to liveFiles, and connects an ItemBridgeAdapter over listAdapter to
 * the RecyclerView. Data changes follow one path: liveFiles is set or item selection changes,
 * updateGroups rebuilds groupedFiles, then refreshList rebuilds every row from groupedFiles.
 * EventBus events for edit mode, select-all and delete drive that path once registerEventBus has
 * run at the end of onFirstUserVisible. unregisterEventBus runs in onDestroy.
 */
package app.filemanager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.config.AppConstants;
import app.db.migration.ApiRequests;
import app.search.SearchHelper;
import app.ui.binding.FileListBindingBase;
import app.ui.fragment.ActivityEventInterceptor;
import app.ui.fragment.TitleProvider;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;
import com.dallatia.camviewplus.tv.model.event.FileManagerEvent;
import com.dallatia.camviewplus.tv.model.event.FileSelectAllEvent;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists files grouped by createDate, with the groups in descending string order of that key. In
 * edit mode, sections and items can be selected.
 */
public class FileListFragment extends BaseMediaFragment implements ActivityEventInterceptor, TitleProvider,
        SelectableHeaderAdapter.SelectionListener,
        FileListAdapter.FileClickListener {

    /**
     * Set by FileManagerFragment.showFileList when it creates this fragment.
     */
    public FileManagerHost host;
    public FileListBindingBase binding;
    public FileListViewModel viewModel;
    /**
     * Null until onFirstUserVisible, and refreshList does nothing while it is null.
     */
    public ArrayObjectAdapter listAdapter;
    // Groups sorted by key in descending order
    public TreeMap<String, List<FileItemData>> groupedFiles =
            new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    String key1 = (String) obj1;
                    // Comparing the second key to the first reverses natural order, so keys "A",
                    // "C", "B" iterate as "C", "B", "A".
                    return ((String) obj2).compareTo(key1);
                }
            });

    /**
     * Read by refreshList for every header and item presenter it builds, and by
     * FileManagerFragment, which opens no menu while this is true.
     */
    public boolean editMode = false;

    /**
     * Returns true when this fragment consumed the back action. Each press handles one step, so
     * the first press clears the search text and a later press handles edit mode.
     */
    @Override
    public boolean canHandleActivity(FragmentActivity activity) {
        if (!TextUtils.isEmpty(binding.searchEdit.getText().toString())) {
            binding.searchEdit.setText("");
            return true;
        }

        if (editMode) {
            // This fragment receives the event in onEvent(FileManagerEvent) and copies its
            // editMode.
            EventBus.getDefault().post(new FileManagerEvent());
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated binding supplies searchEdit, editPanel and fileListRecycleView to the rest
        // of the class.
        binding = (FileListBindingBase) DataBindingUtil
                .inflate(inflater, R.layout.fragment_file_list,
                        container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerEventBus call at the end of onFirstUserVisible.
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileManagerEvent event) {
        // The new mode must be stored before refreshList runs, because refreshList passes editMode
        // to the presenters it builds.
        editMode = event.editMode;
        List<FileItemData> data = viewModel.liveFiles.get();
        if (data != null) {
            for (FileItemData each : data) {
                // Every item is deselected, so a change of mode starts with nothing selected.
                each.setSelected(false);
            }
            updateGroups(data);
            refreshList();
            // The edit panel is visible only in edit mode. It is not updated when liveFiles has no
            // list yet.
            binding.editPanel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // viewModel is null until first visibility, so hiding and showing before that reloads
            // nothing.
            if (viewModel != null) {
                viewModel.refresh();
            }
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        int logLevel = AppConstants.logLevel;
        Log.e(getLogTag(), "FileListFragment onFirstUserVisible");
        FragmentActivity activity = getActivity();
        // viewModel is created only here. The EventBus handlers dereference it, which is why
        // registration happens later in this method.
        viewModel = new FileListViewModel(activity);
        binding.setItem(viewModel);
        viewModel.liveFiles.addOnPropertyChangedCallback(new FileListObserver(this));
        // liveFiles is still null, so setting the cloned list fires FileListObserver. Its
        // refreshList call returns early because listAdapter is not created yet, but updateGroups
        // has already filled groupedFiles.
        viewModel.refresh();

        this.listAdapter = new ArrayObjectAdapter();
        // Builds the rows from the groups filled by the refresh above.
        refreshList();
        // The RecyclerView gets an ItemBridgeAdapter, while refreshList keeps writing rows into
        // listAdapter.
        ItemBridgeAdapter gridSheets = new ItemBridgeAdapter(listAdapter);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.fileListRecycleView.setLayoutManager(layoutManager);
        binding.fileListRecycleView.setAdapter(gridSheets);


        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索的逻辑
                    SearchHelper.onSearch();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        binding.searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String msg = "onFocusChange etSearch hasFocus: " + hasFocus;
                int logLevel = AppConstants.logLevel;
                Log.e("FileListFragment", msg);
            }
        });
        binding.fileListRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String msg = "onFocusChange fileListRecycleView hasFocus: " + hasFocus;
                int logLevel = AppConstants.logLevel;
                Log.e("FileListFragment", msg);
            }
        });
        // Registration happens last, after viewModel and listAdapter exist, because the handlers
        // use both.
        registerEventBus();
        // The tip shows while the flag is unset or true. Confirm writes false through
        // DismissTipListener, while cancel does nothing, so the tip returns on a later first
        // visibility.
        if (a.v.AppHelpers.getBoolean(getContext(), "firstEnterFile", true)) {
            String message = getString(R.string.USER_OPERATOR_TIP1);
            ApiRequests.showDialog(getContext(),
                    getString(R.string.AUTHORITY_NOTICE_TITLE),
                    message, Gravity.CENTER,
                    getString(R.string.IDS_CONFIRM),
                    new DismissTipListener(this),
                    getString(R.string.IDS_CANCEL),
                    new NoOpClickListener(this), true);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Reloads from the repository each time the user returns, so files added elsewhere, such
        // as captures, appear.
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    /**
     * A null list leaves the previous groups unchanged. Items with createDate values "A", "B", "A"
     * give "B" → [item 2] and "A" → [item 1, item 3], keeping input order within each group.
     */
    public final void updateGroups(List<FileItemData> data) {
        if (data != null) {
            groupedFiles.clear();
            for (FileItemData file : data) {
                // The createDate value is read twice, once for lookup and once for insert, and
                // both reads must give the same key.
                List<FileItemData> content = groupedFiles.get(file.createDate.get());
                if (content == null) {
                    content = new ArrayList<>();
                    content.add(file);
                    groupedFiles.put(file.createDate.get(), content);
                } else {
                    content.add(file);
                }
            }
        }
    }

    public final void refreshList() {
        // Before first visibility there is no adapter to fill.
        if (listAdapter == null) {
            return;
        }
        // Old rows are cleared and reported as removed before anything new is added, so
        // the reported count matches what was removed.
        listAdapter.clear();
        // New presenters are built on each call so that the current editMode reaches the headers
        // and items.
        RowPresenter sheetsConfig = new FileSectionConfig();
        sheetsConfig.setHeaderPresenter(new SelectableHeaderAdapter(editMode, this));

        listAdapter.setPresenterSelector(new SinglePresenterSelector(sheetsConfig));


        // Groups come out in the map's descending key order, which becomes the row order on
        // screen.
        for (String each : groupedFiles.keySet()) {
            SelectableItem selectableItem = new SelectableItem(each);
            List<FileItemData> list = groupedFiles.get(each);
            // Each list holds at least one item, because updateGroups creates a list only when it
            // adds a file.
            if (list != null) {
                // Each group gets its own ArrayObjectAdapter, built with the current editMode.
                ArrayObjectAdapter l = new ArrayObjectAdapter(new FileListAdapter(getActivity(), editMode, this));
                // The flag stays true only while every item so far is selected. For selections
                // true, false, true it ends false, and for true, true it ends true.
                boolean isAllSelected = true;
                for (FileItemData item : list) {
                    l.add(item);
                    if (isAllSelected && (item.selected.get())) {
                        isAllSelected = true;
                    } else {
                        isAllSelected = false;
                    }
                }
                // 设置sections是否全选
                selectableItem.selected = isAllSelected;
                ListRow row = new ListRow(selectableItem, l);
                listAdapter.add(row);
            }
        }
        // The list is hidden when there are no groups, for example when the repository is empty.
        if (listAdapter.size() > 0) {
            binding.fileListRecycleView.setVisibility(View.VISIBLE);
        } else {
            binding.fileListRecycleView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileSelectAllEvent event) {
        boolean selected = event.selectAll;
        // Selection is set on the shared FileItemData objects, and the whole list is rebuilt
        // because header checkmarks depend on the items.
        List<FileItemData> items = viewModel.liveFiles.get();
        if (items != null) {
            for (FileItemData item : items) {
                item.setSelected(selected);
            }
            updateGroups(items);
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDeleteEvent event) {
        // refresh sets a newly cloned list, which fires FileListObserver, so the rows are rebuilt
        // from the repository's current contents.
        viewModel.refresh();
    }

    @Override
    public String getTitle() {
        // Matches the menu tag FileManagerFragment uses for this fragment.
        return "FileListMenuFragment";
    }

    @Override
    public String getLogTag() {
        return "FileListFragment";
    }
}
