// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written for this app (called members only).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Hosts one content child. Dragging down while the content cannot scroll up (or up while it
 * cannot scroll down) by at least TRIGGER_DP starts a refresh (or a load-more) and calls its
 * listener; finishRefresh/finishLoadMore return the state to None.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int TRIGGER_DP = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The drag state a move of dy would start, or None. */
    private RefreshState dragFor(float dy) {
        if (state != RefreshState.None) return RefreshState.None;
        View content = content();
        if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return RefreshState.PullDownToRefresh;
        }
        if (dy < -touchSlop && enableLoadMore && (content == null || !content.canScrollVertically(1))) {
            return RefreshState.PullUpToLoad;
        }
        return RefreshState.None;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                offset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                RefreshState drag = dragFor(ev.getY() - downY);
                if (drag != RefreshState.None) {
                    state = drag;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None) {
                    RefreshState drag = dragFor(dy);
                    if (drag == RefreshState.None) return true;
                    state = drag;
                }
                if (state == RefreshState.PullDownToRefresh) {
                    offset = Math.max(0, dy);
                } else if (state == RefreshState.PullUpToLoad) {
                    offset = Math.min(0, dy);
                }
                View content = content();
                // No header or footer view is shown; only the content moves, by half the drag,
                // where the library draws its header or footer.
                if (content != null) content.setTranslationY(offset / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The state goes straight from a pull state to Refreshing, Loading or None, without the
     * ReleaseToRefresh or ReleaseToLoad stage the library enters once the drag passes its trigger.
     */
    private void release(boolean up) {
        View content = content();
        if (content != null) content.setTranslationY(0);
        boolean reached = up && Math.abs(offset) >= triggerDistance;
        offset = 0;
        if (state == RefreshState.PullDownToRefresh) {
            if (reached) {
                state = RefreshState.Refreshing;
                if (refreshListener != null) refreshListener.onRefresh(this);
            } else {
                state = RefreshState.None;
            }
        } else if (state == RefreshState.PullUpToLoad) {
            if (reached) {
                state = RefreshState.Loading;
                if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
            } else {
                state = RefreshState.None;
            }
        }
    }

    /**
     * Only the state is reset, at once; the library also animates the header closed.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) state = RefreshState.None;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(this::finishRefresh, delayed);
        return this;
    }

    /**
     * Only the state is reset, at once; the library also animates the footer closed.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) state = RefreshState.None;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(this::finishLoadMore, delayed);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
