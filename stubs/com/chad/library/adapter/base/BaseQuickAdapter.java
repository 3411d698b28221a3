// Stand-in for BaseRecyclerViewAdapterHelper, which no registry here serves: BaseQuickAdapter, a
// RecyclerView adapter over a list that inflates one item layout, makes the holder type K named
// in the subclass's type arguments, and hands each holder and item to convert.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private final int mLayoutResId;
    private List<T> mData;
    private OnItemChildClickListener mOnItemChildClickListener;
    protected LayoutInflater mLayoutInflater;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one item to its holder. */
    protected abstract void convert(K helper, T item);

    /** The adapter's live list; changing it needs a notify call. */
    public List<T> getData() {
        return mData;
    }

    /**
     * Whether an empty view would stand in for an empty list. The app sets no empty view, so the
     * item count is always the list size either way.
     */
    public void isUseEmpty(boolean isUseEmpty) {
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        K holder = createBaseViewHolder(getItemView(mLayoutResId, parent));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    /** Inflates an item layout into parent without attaching it. */
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * A holder of the type K that the adapter's class names in its BaseQuickAdapter type arguments;
     * an inner holder class gets this adapter as its outer instance.
     */
    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        Class<?> adapter = getClass();
        while (adapter.getSuperclass() != BaseQuickAdapter.class) {
            adapter = adapter.getSuperclass();
        }
        Class<?> holder = (Class<?>) ((ParameterizedType) adapter.getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            if (holder.getEnclosingClass() != null && !Modifier.isStatic(holder.getModifiers())) {
                Constructor<?> inner = holder.getDeclaredConstructor(holder.getEnclosingClass(), View.class);
                return (K) inner.newInstance(this, view);
            }
            return (K) holder.getDeclaredConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create view holder " + holder.getName(), e);
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
