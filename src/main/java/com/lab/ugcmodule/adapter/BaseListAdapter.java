/*
 * Each row is inflated from the layout id that getItemViewType returns, because that id is also
 * the view type. The row and its item are then passed to the subclass's bindItem. items is kept by
 * reference, so the caller changes the list and notifies the adapter itself.
 */
package com.lab.ugcmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter over the caller's list; each row uses the fixed layout, or the one the
 * {@link #viewTypeResolver} picks for its item.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    protected final Context context;
    protected final List<T> items;
    private final int layoutId;
    /**
     * When it is null, every row uses layoutId. When it is set, it decides per position and must
     * return a layout resource, because onCreateViewHolder inflates the view type directly.
     */
    protected ViewTypeResolver<T> viewTypeResolver;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    protected abstract void bindItem(ItemViewHolder holder, T item);

    @Override
    public int getItemViewType(int position) {
        return viewTypeResolver != null ? viewTypeResolver.getItemLayout(items.get(position), position) : layoutId;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is a layout id, not an index.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so items.get is never reached for it.
        return items == null ? 0 : items.size();
    }
}
