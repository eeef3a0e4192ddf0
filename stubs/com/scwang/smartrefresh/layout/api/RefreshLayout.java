package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface. Only the members the first commit's
 * util/DesignUtil calls.
 */
public interface RefreshLayout {
    void setEnableNestedScroll(boolean enabled);

    boolean isEnableLoadMore();
}
