/*
 * Tells whether the view under a touch point, and the views nested under it, sit at their top or
 * bottom edge; this decides whether a pull may start a refresh or a load-more. canRefresh and
 * canLoadMore walk down the view tree along the child under the point. They use
 * isTransformedTouchPointInView both to find that child and to shift the shared PointF into its
 * coordinates, and they stop at the first visible view that can still scroll in the asked
 * direction. canScrollUp and canScrollDown give the answer for one view, with a fallback for
 * releases before API 14.
 */
package com.scwang.smartrefresh.layout.util;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 各种条件的滚动检测
 */
public class ScrollBoundaryUtil {
    /**
     * 判断视图是否可以向顶部方向滚动
     * {@link View#canScrollVertically(int)}
     */
    public static boolean canScrollUp(View view) {
        // canScrollVertically exists only from API 14. Older releases estimate scrollability from
        // list position or scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final ViewGroup viewGroup = (ViewGroup) view;
                // An empty list reports false. Otherwise the list can scroll up when its first
                // visible item is past position 0 or the first child's top sits above the top
                // padding.
                return viewGroup.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || viewGroup.getChildAt(0).getTop() < view.getPaddingTop());
            } else {
                // A view that is not a list counts as scrollable up only when it is already
                // scrolled away from its top, for example scrollY = 10.
                return view.getScrollY() > 0;
            }
        }
        // The argument -1 asks whether content is hidden above, that is, whether the view can move
        // toward its top.
        return view.canScrollVertically(-1);
    }

    /**
     * 判断坐标处的视图及其子视图是否都不能向顶部方向滚动
     */
    public static boolean canRefresh(View targetView, PointF point) {
        // A visible view on the path that can scroll up ends the search with false.
        if (canScrollUp(targetView) && targetView.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (targetView instanceof ViewGroup && point != null) {
            final ViewGroup viewGroup = (ViewGroup) targetView;
            final PointF newPoint = new PointF();
            // Children are scanned from last to first, so the child drawn on top under the point
            // decides.
            for (int i = viewGroup.getChildCount(); i > 0; i--) {
                final View child = viewGroup.getChildAt(i - 1);
                // Only the first hit child is followed; siblings lying under it are never checked,
                // even when that child returns true.
                if (isTransformedTouchPointInView(viewGroup, child, point.x, point.y, newPoint)) {
                    // The point is moved into child coordinates for the recursive call and moved
                    // back afterwards, so the caller's PointF comes out unchanged.
                    point.offset(newPoint.x, newPoint.y);
                    // The recursion moves one level at a time, so the point is re-based once per
                    // level and restored on the way back up.
                    boolean pointInScrollable = canRefresh(child, point);
                    point.offset(-newPoint.x, -newPoint.y);
                    return pointInScrollable;
                }
            }
        }
        // A plain View, a null point, or a point over no visible child counts as unable to scroll
        // up.
        return true;
    }

    /**
     * 判断坐标处的视图及其子视图是否都不能向底部方向滚动
     */
    public static boolean canLoadMore(View targetView, PointF point, boolean scrollableNested) {
        // Mirrors canRefresh: a visible view that can still scroll down ends the search with
        // false.
        if (canScrollDown(targetView) && targetView.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Descent stops when SmartUtil.isScrollableView(targetView) holds.
        if (targetView instanceof ViewGroup && point != null && !SmartUtil.isScrollableView(targetView)) {
            final ViewGroup viewGroup = (ViewGroup) targetView;
            final PointF newPoint = new PointF();
            // Unlike the upward check, children are scanned first to last, so the first listed
            // child containing the point decides.
            for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
                final View child = viewGroup.getChildAt(i);
                if (isTransformedTouchPointInView(viewGroup, child, point.x, point.y, newPoint)) {
                    point.offset(newPoint.x, newPoint.y);
                    // scrollableNested is passed down unchanged, so it applies at whatever depth
                    // the search ends.
                    boolean pointInScrollable = canLoadMore(child, point, scrollableNested);
                    point.offset(-newPoint.x, -newPoint.y);
                    return pointInScrollable;
                }
            }
        }
        // With no child under the point, scrollableNested alone makes this true. Otherwise the
        // result falls back to the upward check on this view.
        return scrollableNested || canScrollUp(targetView);
    }

    /**
     * 判断 坐标pointIn 是否在 child 的范围之内
     */
    public static boolean isTransformedTouchPointInView(View viewGroup, View child, float x, float y, PointF newPoint) {
        // Invisible or gone children never count as hit.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] point = new float[]{x, y};
        // Converts to child-local coordinates by adding the parent's scroll and subtracting the
        // child's position. For example, x=50, scrollX=0 and left=30 give 20.
        point[0] += (float) (viewGroup.getScrollX() - child.getLeft());
        // The same rule applies vertically. For example, y=120, scrollY=40 and top=100 give 60.
        point[1] += (float) (viewGroup.getScrollY() - child.getTop());
        // The bounds are half-open: a point exactly on the right or bottom edge is outside.
        boolean isPointInChild = point[0] >= 0.0F && point[1] >= 0.0F && point[0] < (float) (child.getWidth()) && point[1] < (float) (child.getHeight());
        // On a miss newPoint is left as it was, so callers read it only after this returns true.
        if (isPointInChild && newPoint != null) {
            // newPoint holds the local-minus-parent offset, which callers add to enter the child
            // and subtract to leave it.
            newPoint.set(point[0] - x, point[1] - y);
        }
        // For a child 100 wide, a local x of 99.5 is inside and 100 is outside, so the second case
        // returns false.
        return isPointInChild;
    }

    /**
     * 判断视图是否可以向底部方向滚动
     * {@link View#canScrollVertically(int)}
     */
    public static boolean canScrollDown(View view) {
        // Mirrors canScrollUp. Before API 14 a list is judged by its last visible position and
        // last child, and any other view by its scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                // An empty list reports false.
                return count > 0 && (absListView.getLastVisiblePosition() < count - 1
                        || viewGroup.getChildAt(count - 1).getBottom() > view.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        }
        // The argument 1 asks whether content is hidden below.
        return view.canScrollVertically(1);
    }
}
