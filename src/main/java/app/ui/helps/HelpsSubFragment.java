/*
 * Help detail pane opened by HelpsFragment. onCreate reads the "position" argument into
 * selectedPosition, using -1 when there are no arguments or the key is absent. onCreateView finds
 * the recycler view. onActivityCreated then attaches a HelpsRecyclerLayoutManager and a host-less
 * HelpsListAdapter in "HelpsSubFragment" mode over contents. The adapter is registered as the
 * layout manager's selection listener and this fragment as its focus callback.
 */
package app.ui.helps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.PreviewHost;
import app.ui.fragment.BaseLazyFragment;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.Content;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.helps.HelpsRecyclerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HelpsSubFragment extends BaseLazyFragment implements PreviewHost {
    public RecyclerView recyclerView;

    public MainActivity activity;

    public HelpsRecyclerLayoutManager layoutManager;

    /**
     * -1 means no position was supplied in the arguments.
     */
    public int selectedPosition = -1;

    /**
     * Handed to the adapter as the same list object, so the adapter shows exactly what this list
     * holds.
     */
    public List<Content> contents = new ArrayList<>();

    @Override
    public String getLogTag() {
        return "HelpsSubFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            selectedPosition = getArguments().getInt("position", -1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing a null host makes the adapter's row listeners do nothing; in this mode binding
        // only sets icons.
        HelpsListAdapter adapter = new HelpsListAdapter(R.layout.helps_sub_list_item, contents, null, "HelpsSubFragment");
        // Built with this.activity, which onAttach sets only when the host is a MainActivity.
        layoutManager = new HelpsRecyclerLayoutManager(this.activity, 0, false);
        layoutManager.focusCallback = this;
        // 监听Item选中
        layoutManager.selectionListener = adapter;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_helps_sub, container, false);
        recyclerView = rootView.findViewById(R.id.helps_sub_recycler);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the activity reference set in onAttach.
        this.activity = null;
    }

}
