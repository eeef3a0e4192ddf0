/*
 * Holds the items of a RecyclerView list and binds them through two subclass hooks: getLayoutId
 * gives the row layout for a view type, and convert fills a row. Items come in through updateData,
 * which redraws the whole list. onCreateViewHolder inflates the row, gives the holder a reference
 * back to this adapter and sets the row click. onBindViewHolder passes the item at the given
 * position to convert. BaseViewHolder reads the child-click listener field directly from this
 * adapter.
 */
package com.zalnetro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over its own list of items: a subclass names the row layout and fills a
 * row in convert(). Row and child clicks go to the listeners set at the time of the click.
 */
public abstract class BaseHeaderFooterAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<T> data = new ArrayList<>();
    /**
     * Taken from the parent in the most recent onCreateViewHolder call, so it is null until the
     * first row is created.
     */
    private Context context;
    /**
     * Package-private so BaseViewHolder can read it when a click happens. While it is null, row
     * clicks are ignored.
     */
    OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;

    public abstract int getLayoutId(int viewType);

    public abstract void convert(BaseViewHolder holder, T item, int position);

    /**
     * Replaces the items when refresh is true, appends them otherwise. A null list counts as
     * empty; the items are copied, so the caller may go on changing its list.
     */
    public void updateData(boolean refresh, List<T> items) {
        if (refresh) {
            data.clear();
        }
        if (items != null) {
            data.addAll(items);
        }
        // Redraws every row, even when items were only appended.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return data.get(position);
    }

    public List<T> getData() {
        // Returns the live list, not a copy. Changes made through it appear only after refresh()
        // or another notify call.
        return data;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view, this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after items move. NO_POSITION, for a row being removed, is
                // skipped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseHeaderFooterAdapter.this, holder, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Positions index data directly, so item 0 is row 0 and no extra rows are counted.
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
