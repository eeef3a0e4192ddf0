/*
 * Holds one row's views for BaseHeaderFooterAdapter. getView finds a child by id once and then
 * caches it. bindChildClick makes this holder the click listener of a child, so the child's clicks
 * go through onClick to the adapter's child-click listener, together with the row's current
 * position.
 */
package com.zalnetro.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of BaseHeaderFooterAdapter: caches child look-ups and routes child clicks to the
 * adapter's OnItemChildClickListener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final SparseArray<View> views = new SparseArray<>();
    private final BaseHeaderFooterAdapter adapter;

    public BaseViewHolder(View itemView, BaseHeaderFooterAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // SparseArray.get gives null both for an id that was never looked up and for one cached as
        // null, so an id that is not in the row is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // This cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller.
        return (V) view;
    }

    public void bindChildClick(View view) {
        view.setOnClickListener(this);
    }

    public void bindChildClickById(int id) {
        bindChildClick(getView(id));
    }

    @Override
    public void onClick(View v) {
        // Read when the click happens, as the row click is, so it follows items that have moved.
        int position = getAdapterPosition();
        if (adapter.onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            adapter.onItemChildClickListener.onItemChildClick(adapter, this, v, position);
        }
    }
}
