package com.lab.ugcmodule.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row of {@link BaseListAdapter}: finds its views once and, with an action listener set, opens
 * the row's item when the row is tapped.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final SparseArray<View> views = new SparseArray<>();
    private DraftActionListener actionListener;

    public ItemViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setActionListener(DraftActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            actionListener.openDraft(getAdapterPosition());
        }
    }

    public interface DraftActionListener {
        void openDraft(int position);

        void deleteDraft(int position);
    }
}
