/*
 * Extends ListAdapter with one header id and one header view per row position.
 */
package com.zalnetro.views.stickylisthead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into groups: consecutive rows with the same header id share one
 * header.
 */
public interface StickyHeaderAdapter extends ListAdapter {

    /**
     * The list always passes a null convertView, so a new header view is built on every call.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Rows are grouped only by comparing each position with the one before it, so equal ids that
     * are not adjacent start separate groups.
     */
    long getHeaderId(int position);
}
