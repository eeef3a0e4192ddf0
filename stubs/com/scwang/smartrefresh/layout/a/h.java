package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout's RefreshKernel interface, under the shrunk name its callers use.
 */
public interface h {
    /** getRefreshLayout */
    i a();
}
