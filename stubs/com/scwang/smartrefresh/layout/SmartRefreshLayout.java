package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DesignUtil;
import com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.util.ArrayDeque;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served by any registry), with the
 * members the app calls. It wraps one content view: a pull-down drag while the content is at its top
 * refreshes, a pull-up drag at its bottom or the content scrolling to its end loads more; each stays busy
 * until the matching finish call. A plain text header and footer show the state. SmartRefreshLayout's own
 * util/ScrollBoundaryUtil (can the content scroll) and util/DesignUtil (AppBarLayout inside a
 * CoordinatorLayout content), which the app ships in src/main/java, do the checks.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /** The content follows the finger at half its speed. */
    private static final float DRAG_RATE = 0.5f;

    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private View content;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    /** Set by util/DesignUtil when the content is a CoordinatorLayout: refresh only with the AppBar expanded, load-more only collapsed. */
    private boolean contentAllowsRefresh = true;
    private boolean contentAllowsLoadMore = true;

    private int state = IDLE;
    /** 1 while the finger pulls down to refresh, -1 while it pulls up to load more, 0 otherwise. */
    private int dragDirection;
    private float downX;
    private float downY;
    private float dragStartY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createIndicator();
        footer = createIndicator();
    }

    private TextView createIndicator() {
        TextView indicator = new TextView(getContext());
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indicator.setTextColor(Color.parseColor("#808080"));
        indicator.setVisibility(GONE);
        return indicator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.TOP));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.BOTTOM));
        if (content == null) {
            return;
        }
        DesignUtil.checkCoordinatorLayout(content, new RefreshKernel() {
            @Override
            public RefreshLayout getRefreshLayout() {
                return SmartRefreshLayout.this;
            }
        }, new CoordinatorLayoutListener() {
            @Override
            public void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore) {
                contentAllowsRefresh = enableRefresh;
                contentAllowsLoadMore = enableLoadMore;
            }
        });
        if (Build.VERSION.SDK_INT >= 23) {
            // View's own scroll listener: NestedScrollView's listener of the same name stays free for the app.
            findScrollingView(content).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    autoLoadMore(v);
                }
            });
        }
    }

    /** The content itself when it scrolls, else the first scrolling view inside it, else the content. */
    private static View findScrollingView(View content) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (SmartUtil.isScrollableView(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int index = 0; index < group.getChildCount(); index++) {
                    queue.add(group.getChildAt(index));
                }
            }
        }
        return content;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** This stand-in takes no nested scrolling from the content, so there is nothing to turn off. */
    @Override
    public void setEnableNestedScroll(boolean enabled) {
    }

    @Override
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    /** A no-op unless refreshing. The plain header shows no result. */
    public void finishRefresh(boolean success) {
        if (state == REFRESHING) {
            // Drops straight back to the rest position. SmartRefreshLayout instead animates the
            // header back.
            state = IDLE;
            setOffset(0);
        }
    }

    /** A no-op unless loading more. */
    public void finishLoadMore(boolean success) {
        // This stub ignores the success flag and snaps the footer back at once. In
        // SmartRefreshLayout, false shows a failed load on the footer, and the footer animates
        // back.
        if (state == LOADING) {
            state = IDLE;
            setOffset(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                super.dispatchTouchEvent(ev);
                // The rest of the gesture comes here even when the content does not take it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = startDrag(ev);
                }
                if (dragDirection != 0) {
                    float distance = (ev.getY() - dragStartY) * DRAG_RATE;
                    setOffset(dragDirection > 0 ? Math.max(0, distance) : Math.min(0, distance));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the gesture over once it has moved past the touch slop, mostly vertically, in a direction the
     * content cannot scroll at the point where it began. The content gets a cancel.
     */
    private int startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (state != IDLE || content == null || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return 0;
        }
        PointF point = new PointF(downX - content.getLeft(), downY - content.getTop());
        int direction = 0;
        if (dy > 0 && enableRefresh && contentAllowsRefresh && ScrollBoundaryUtil.canRefresh(content, point)) {
            direction = 1;
        } else if (dy < 0 && enableLoadMore && contentAllowsLoadMore && ScrollBoundaryUtil.canLoadMore(content, point, true)) {
            direction = -1;
        }
        if (direction != 0) {
            dragStartY = ev.getY();
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return direction;
    }

    /** A drag let go past the indicator's height starts the job; a shorter or cancelled one springs back. */
    private void release(boolean letGo) {
        int direction = dragDirection;
        dragDirection = 0;
        if (letGo && direction > 0 && offset >= indicatorHeight) {
            startRefresh();
        } else if (letGo && direction < 0 && -offset >= indicatorHeight) {
            startLoadMore();
        } else {
            setOffset(0);
        }
    }

    /** Auto load-more: the content has been scrolled down to its end. */
    private void autoLoadMore(View scrollingView) {
        if (state == IDLE && dragDirection == 0 && enableLoadMore && contentAllowsLoadMore
                && !ScrollBoundaryUtil.canScrollDown(scrollingView)
                && ScrollBoundaryUtil.canScrollUp(scrollingView)) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        setOffset(indicatorHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(true);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        setOffset(-indicatorHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(true);
        }
    }

    /** Moves the content by the pull; the header follows above it, the footer below it. */
    private void setOffset(float newOffset) {
        offset = newOffset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(offset - indicatorHeight);
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
        header.setText(state == REFRESHING ? "正在刷新..." : offset >= indicatorHeight ? "释放立即刷新" : "下拉可以刷新");
        footer.setTranslationY(offset + indicatorHeight);
        footer.setVisibility(offset < 0 ? VISIBLE : GONE);
        footer.setText(state == LOADING ? "正在加载..." : -offset >= indicatorHeight ? "释放立即加载" : "上拉加载更多");
    }
}
