package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshKernel interface.
 */
public interface RefreshKernel {
    /**
     * SmartRefreshLayout's RefreshKernel also has state and spinner controls; only this getter is
     * here.
     */
    RefreshLayout getRefreshLayout();
}
