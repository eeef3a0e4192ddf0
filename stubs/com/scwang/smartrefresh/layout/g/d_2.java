package com.scwang.smartrefresh.layout.g;

import com.scwang.smartrefresh.layout.a.i;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshListener, under the shrunk name its callers use.
 */
public interface d_2 {
    /** onRefresh */
    void b(i refreshLayout);
}
