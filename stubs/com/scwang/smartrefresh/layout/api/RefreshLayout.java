package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface. Only the members util/DesignUtil calls.
 */
public interface RefreshLayout {
    void setEnableNestedScroll(boolean enabled);

    boolean isEnableLoadMore();
}
