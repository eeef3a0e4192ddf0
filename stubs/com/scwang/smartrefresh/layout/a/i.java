package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.api), under the
 * shrunk name its callers use. Only the members the first commit's h/c_2 calls.
 */
public interface i {
    /** setEnableNestedScroll */
    void c(boolean enabled);

    /** isEnableLoadMore */
    boolean j();
}
