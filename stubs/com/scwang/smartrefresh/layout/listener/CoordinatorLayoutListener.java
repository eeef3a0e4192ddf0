package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for SmartRefreshLayout's CoordinatorLayoutListener, used by util/DesignUtil.
 */
public interface CoordinatorLayoutListener {
    /** Whether the content now allows a refresh and a load-more. */
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
