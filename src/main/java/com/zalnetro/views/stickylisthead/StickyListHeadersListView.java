/*
 * Stacks a pinned-header container over an inner ListView. setAdapter wraps the data adapter in
 * HeaderRowAdapter, which puts a group's header inside that group's first row. Scroll callbacks
 * and data changes both feed updatePinnedHeader, which rebuilds the pinned view only when the
 * first visible row's header id changes. pinnedHeaderId is the state they share, and resetting it
 * to -1 forces the next rebuild.
 */
package com.zalnetro.views.stickylisthead;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows carry a header above the first row of each group, and whose current group's
 * header stays pinned at the top while scrolling. Headers are drawn inside the rows, so row
 * positions (in clicks too) are the data adapter's positions.
 */
public class StickyListHeadersListView extends FrameLayout {

    private ListView listView;
    private FrameLayout pinnedHeader;
    private StickyHeaderAdapter adapter;
    /**
     * -1 means nothing is pinned and forces a rebuild on the next update.
     */
    private long pinnedHeaderId = -1;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pinnedHeader = new FrameLayout(context);
        // Added after the list, so the FrameLayout draws it on top of the list's first rows.
        addView(pinnedHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem);
            }
        });
    }

    private void updatePinnedHeader(int firstVisibleItem) {
        // An out-of-range position clears the pin, e.g. an empty adapter reports position 0
        // against a count of 0.
        if (adapter == null || firstVisibleItem < 0 || firstVisibleItem >= adapter.getCount()) {
            pinnedHeader.removeAllViews();
            pinnedHeaderId = -1;
            return;
        }
        long headerId = adapter.getHeaderId(firstVisibleItem);
        // Scrolling inside one group keeps the same view; the empty-container check refills the
        // pin after it was cleared even if the id matches.
        if (headerId != pinnedHeaderId || pinnedHeader.getChildCount() == 0) {
            pinnedHeader.removeAllViews();
            // Built from the first visible row's position with a null convertView, so each group
            // change inflates a fresh header.
            pinnedHeader.addView(adapter.getHeaderView(firstVisibleItem, null, pinnedHeader));
            pinnedHeaderId = headerId;
        }
    }

    public void setAdapter(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        // Forces the next scroll update to rebuild the pin for the new data.
        pinnedHeaderId = -1;
        // The adapter must not be null, since the wrapper registers an observer on it at once. The
        // ListView sees only the wrapper, which adds no rows, so counts, items and ids stay the
        // delegate's.
        listView.setAdapter(new HeaderRowAdapter(adapter));
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Positions in clicks match the delegate's, because header views live inside rows rather
        // than as rows of their own.
        listView.setOnItemClickListener(listener);
    }

    /**
     * Wraps each row with its group's header when it is the group's first row.
     */
    private class HeaderRowAdapter extends BaseAdapter {

        private StickyHeaderAdapter delegate;

        HeaderRowAdapter(StickyHeaderAdapter delegate) {
            this.delegate = delegate;
            // Data changes are forwarded to the ListView and also refresh the pinned header.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    // Reset so the pin is rebuilt even when the first row's header id is
                    // unchanged, since its header content may have changed.
                    pinnedHeaderId = -1;
                    // Uses the list's current first position because a data change need not be
                    // followed by a scroll event.
                    updatePinnedHeader(listView.getFirstVisiblePosition());
                }

                @Override
                public void onInvalidated() {
                    // Invalidation is passed on without touching the pinned header.
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View itemConvertView = null;
            // A recycled row holds an optional header followed by the item view, so its last child
            // is the old item view, which is handed back to the delegate as its convertView.
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() > 0) {
                row = (LinearLayout) convertView;
                itemConvertView = row.getChildAt(row.getChildCount() - 1);
                // Emptying the row detaches the old item view, so the delegate can return it and
                // it can be added again without already having a parent; the old header is dropped
                // and rebuilt if needed.
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            }
            // A header goes into the row at position 0 and wherever the id differs from the row
            // above, e.g. ids A, A, B put headers on rows 0 and 2.
            if (position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1)) {
                row.addView(delegate.getHeaderView(position, null, row));
            }
            row.addView(delegate.getView(position, itemConvertView, row));
            return row;
        }
    }
}
