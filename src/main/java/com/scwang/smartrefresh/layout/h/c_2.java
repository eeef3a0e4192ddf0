package com.scwang.smartrefresh.layout.h;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;

/**
 * AppBar监听帮助类
 */
public class c_2 {
    /**
     * Only a CoordinatorLayout content view gets AppBar tracking. Any exception while wiring it is
     * swallowed, so the refresh layout still works without tracking.
     */
    public static void a(View contentView, h refreshKernel, final com.scwang.smartrefresh.layout.g.a_2 listener) {
        try {
            if (contentView instanceof CoordinatorLayout) {
                refreshKernel.a().c(false);
                a((ViewGroup) contentView, refreshKernel.a(), listener);
            }
        } catch (Throwable ignored) {
        }
    }

    private static void a(final ViewGroup viewGroup, final i refreshBottom, final com.scwang.smartrefresh.layout.g.a_2 listener) {
        int count = viewGroup.getChildCount();
        // Children are walked from last to first, and every AppBarLayout found gets a listener,
        // not just the first.
        for (int i = count - 1; i >= 0; i--) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // An offset of 0 means fully expanded. With a total range of 300, an
                        // offset of -300 gives 300 + -300 = 0, which counts as collapsed, but only
                        // when refreshBottom.j() also holds.
                        boolean isNotCollapsed = verticalOffset >= 0;
                        boolean isCollapsed = refreshBottom.j() && appBarLayout.getTotalScrollRange() + verticalOffset <= 0;
                        listener.a(isNotCollapsed, isCollapsed);
                    }
                });
            }
        }
    }
}
