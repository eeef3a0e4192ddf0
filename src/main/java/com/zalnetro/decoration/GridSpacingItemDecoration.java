/*
 * Computes per-cell offsets so that every column gives up the same total width, while the two
 * offsets on either side of each gap add up to columnSpacing. Every row after the first gets
 * rowSpacing above it.
 */
package com.zalnetro.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of spanCount columns: columnSpacing between columns,
 * rowSpacing between rows (both dimension resources), none at the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int columnSpacing;
    private final int rowSpacing;
    private final int spanCount;

    public GridSpacingItemDecoration(Context context, int columnSpacingRes, int rowSpacingRes, int spanCount) {
        this.columnSpacing = context.getResources().getDimensionPixelSize(columnSpacingRes);
        this.rowSpacing = context.getResources().getDimensionPixelSize(rowSpacingRes);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position (NO_POSITION, -1) gets no offsets set here.
        if (position < 0) {
            return;
        }
        // Example with spanCount 3 and columnSpacing 30: column 0 gets left 0 and right 20, column
        // 1 gets 10 and 10, and column 2 gets 20 and 0. Each gap is therefore 30, and each cell
        // gives up 20. The column is held as a long, so the products below use long arithmetic.
        long column = position % spanCount;
        outRect.left = (int) (column * columnSpacing / spanCount);
        outRect.right = (int) (columnSpacing - (column + 1) * columnSpacing / spanCount);
        // Positions below spanCount form the first row. This column and row math holds only when
        // every item takes one span.
        outRect.top = position >= spanCount ? rowSpacing : 0;
    }
}
