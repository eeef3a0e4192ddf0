package com.scwang.smartrefresh.layout.g;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener (refresh and load-more in one), under the
 * shrunk name its callers use.
 */
public interface e extends d_2, b_2 {
}
