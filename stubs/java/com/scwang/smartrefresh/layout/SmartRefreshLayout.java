// Stand-in for SmartRefreshLayout (not served by any registry): wraps one content view; pull down refreshes, pull up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lets one content view be dragged down to refresh or up to load more, moving it half the finger
 * distance: spinner offsets the content, header and footer in onLayout; a release with the offset
 * at 60 dp or more (a 120 dp drag) starts a refresh or load-more and calls its listener; and
 * finishRefresh or finishLoadmore shows the result text, then snaps the content back after 300 ms
 * if no new pull has started. Unlike the real SmartRefreshLayout, every move is an instant
 * relayout with no animation.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;

    private View content;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true, enableLoadmore = true, loadmoreFinished;
    private int state = NONE;
    /** Offset of the content: positive while pulled down, negative while pulled up. */
    private int spinner;
    /** Direction of the current drag: 1 down, -1 up, 0 none yet. */
    private int direction;
    private float downY;
    private final int touchSlop, threshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                header = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else {
                content = child;
            }
        }
    }

    public void setRefreshHeader(ClassicsHeader view) {
        removeView(header);
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(ClassicsFooter view) {
        removeView(footer);
        footer = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                w = child.getMeasuredWidth();
                h = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, unspecified);
            }
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content != null) {
            content.layout(0, spinner, w, spinner + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(0, spinner - header.getMeasuredHeight(), w, spinner);
        }
        if (footer != null) {
            footer.layout(0, h + spinner, w, h + spinner + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            direction = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - downY)) {
            direction = ev.getY() > downY ? 1 : -1;
        }
        return direction != 0;
    }

    private boolean canPull(float dy) {
        if (state != NONE || content == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            return enableRefresh && !content.canScrollVertically(-1);
        }
        return enableLoadmore && !loadmoreFinished && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (direction == 0 && canPull(dy)) {
                    direction = dy > 0 ? 1 : -1;
                }
                if (direction != 0) {
                    moveSpinner(dy * direction > 0 ? (int) (dy / 2) : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                direction = 0;
                if (spinner >= threshold) {
                    startRefresh();
                } else if (-spinner >= threshold) {
                    startLoadmore();
                } else {
                    moveSpinner(0);
                }
                return true;
        }
        return false;
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        if (offset > 0 && header != null) {
            header.onState(offset >= threshold ? 1 : 0);
        } else if (offset < 0 && footer != null) {
            footer.onState(-offset >= threshold ? 1 : 0);
        }
        requestLayout();
    }

    private void startRefresh() {
        state = REFRESHING;
        loadmoreFinished = false;
        spinner = threshold;
        if (header != null) {
            header.onState(2);
        }
        requestLayout();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = LOADING;
        spinner = -threshold;
        if (footer != null) {
            footer.onState(2);
        }
        requestLayout();
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    /** Leaves the finished text up for a moment, then puts the content back. */
    private void settle() {
        state = NONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == NONE) {
                    moveSpinner(0);
                }
            }
        }, 300);
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == LOADING;
    }

    @Override
    public void finishRefresh(boolean success) {
        if (state == REFRESHING) {
            if (header != null) {
                header.onState(success ? 3 : 4);
            }
            settle();
        }
    }

    @Override
    public void finishLoadmore(boolean success) {
        if (state == LOADING) {
            if (footer != null) {
                footer.onState(success ? 3 : 4);
            }
            settle();
        }
    }
}
