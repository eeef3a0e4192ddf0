package com.scwang.smartrefresh.layout.g;

/**
 * Stand-in for SmartRefreshLayout's CoordinatorLayoutListener, under the shrunk name h/c_2 uses.
 */
public interface a_2 {
    /** onCoordinatorUpdate: whether the content now allows a refresh and a load-more */
    void a(boolean enableRefresh, boolean enableLoadMore);
}
