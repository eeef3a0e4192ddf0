/*
 * Hooks a refresh layout up to the AppBarLayouts of a CoordinatorLayout content view, so a
 * listener learns whether the app bar is fully expanded or collapsed. checkCoordinatorLayout is
 * the entry point: it turns off the refresh layout's nested scrolling and hands the
 * CoordinatorLayout to wrapperCoordinatorLayout. That method adds an offset listener to each
 * AppBarLayout child. Every later offset change then reports two flags to the
 * CoordinatorLayoutListener.
 */
package com.scwang.smartrefresh.layout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

/**
 * AppBar监听帮助类
 */
public class DesignUtil {
    /**
     * Only a CoordinatorLayout content view gets AppBar tracking. Any exception while wiring it is
     * swallowed, so the refresh layout still works without tracking.
     */
    public static void checkCoordinatorLayout(View contentView, RefreshKernel refreshKernel, final CoordinatorLayoutListener listener) {
        try {
            if (contentView instanceof CoordinatorLayout) {
                // Nested scrolling is switched off before any listener is added, so if the wiring
                // fails partway it still stays off.
                refreshKernel.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((ViewGroup) contentView, refreshKernel.getRefreshLayout(), listener);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only direct children are checked, so an AppBarLayout nested deeper gets no listener. Each
     * call creates new listener objects, so wrapping the same view twice makes every offset change
     * report twice.
     */
    private static void wrapperCoordinatorLayout(final ViewGroup viewGroup, final RefreshLayout refreshLayout, final CoordinatorLayoutListener listener) {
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
                        // when refreshLayout.isEnableLoadMore() also holds.
                        boolean isNotCollapsed = verticalOffset >= 0;
                        boolean isCollapsed = refreshLayout.isEnableLoadMore() && appBarLayout.getTotalScrollRange() + verticalOffset <= 0;
                        // Runs on every offset change, not only when one of the flags flips, so
                        // the listener may get the same pair many times in a row.
                        listener.onCoordinatorUpdate(isNotCollapsed, isCollapsed);
                    }
                });
            }
        }
    }
}
