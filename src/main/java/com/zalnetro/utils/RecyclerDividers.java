/*
 * Builds the support library's DividerItemDecoration, which draws the theme's list divider
 * drawable after each item along the chosen orientation.
 */
package com.zalnetro.utils;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

public class RecyclerDividers {

    /**
     * A line between the rows of a vertical list, or between the columns of a horizontal one.
     */
    public static RecyclerView.ItemDecoration create(Context context, boolean vertical) {
        return new DividerItemDecoration(context, vertical ? DividerItemDecoration.VERTICAL : DividerItemDecoration.HORIZONTAL);
    }
}
