package com.scwang.smartrefresh.layout.h;

import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ScrollingView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Stand-in for SmartRefreshLayout's view-kind check, under the shrunk name h/d_2 uses.
 */
public class e {
    /** isScrollableView: a view that scrolls its own content vertically */
    public static boolean b(View view) {
        return view instanceof AbsListView
                || view instanceof ScrollView
                || view instanceof ScrollingView
                || view instanceof WebView
                || view instanceof NestedScrollingChild;
    }
}
