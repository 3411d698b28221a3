/*
 * Help menu screen. It builds Content entries from help_list_values, lists them vertically through
 * a HelpsListAdapter tagged "HelpsFragment", and hosts a HelpsSubFragment in the helps_content
 * container. Focusing a row records its index and swaps in a new sub fragment. The first time the
 * screen becomes visible, the sub fragment opens for position 0. onCreateView assigns
 * recyclerView, which onActivityCreated and onUserVisible rely on; the fragment lifecycle runs it
 * first.
 */
package app.ui.helps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.SelectionMarker;
import app.ui.main2.BaseMainFragment;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.Content;
import com.dallatia.camviewplus.tv.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpsFragment extends BaseMainFragment implements SelectionMarker {

    public RecyclerView recyclerView;

    public MainActivity activity;

    /**
     * Becomes the "position" argument of each new HelpsSubFragment; HelpItemFocusListener updates
     * it on focus.
     */
    public int selectedPosition = 0;

    /**
     * Cleared and refilled on each onActivityCreated, so a recreated view does not duplicate
     * entries.
     */
    public final List<Content> contents = new ArrayList<>();

    @Override
    public String getLogTag() {
        return "HelpsFragment";
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Returns D-pad focus to the list every time the screen is shown again.
        recyclerView.requestFocus();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Opens the detail for the current selectedPosition, which starts at 0.
        openSubFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the fragment is attached to anything other than a MainActivity.
        if(context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 初始化帮助数据
        String[] values = getResources().getStringArray(R.array.help_list_values);
        final TypedArray icons = getResources().obtainTypedArray(R.array.help_list_values);
        contents.clear();
        for(int i=0; i<values.length; i++) {
            // -1 is the default returned when an entry is not a resource reference.
            int iconResource = icons.getResourceId(i, -1);
            contents.add(new Content(iconResource, values[i]));
        }
        // A TypedArray must be recycled once it has been read.
        icons.recycle();

        HelpsListAdapter adapter = new HelpsListAdapter(R.layout.helps_menu_list_item, contents, this, "HelpsFragment");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_helps, container, false);
        recyclerView = rootView.findViewById(R.id.helps_recycler_view);
        return rootView;
    }

    public final void openSubFragment() {
        Fragment subFragment = new HelpsSubFragment();
        subFragment.setArguments(new Bundle());
        // 可以设置需要的数据
        Bundle bundle = new Bundle();
        // HelpsSubFragment.onCreate reads this back and falls back to -1 if it is missing.
        bundle.putInt("position", selectedPosition);
        subFragment.setArguments(bundle);

        // 使用FragmentManager替换当前Fragment
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // The container id is resolved in the activity's views, and replace removes whichever sub
        // fragment was there before.
        fragmentManager.beginTransaction().replace(R.id.helps_content, subFragment, null).commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once detached, matching onAttach.
        this.activity = null;
    }
}
