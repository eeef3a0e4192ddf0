package com.scwang.smartrefresh.layout.g;

import com.scwang.smartrefresh.layout.a.i;

/**
 * Stand-in for SmartRefreshLayout's OnLoadMoreListener, under the shrunk name its callers use.
 */
public interface b_2 {
    /** onLoadMore */
    void a(i refreshLayout);
}
