// Stand-in for the chanven pull-to-refresh library (com.chanven.lib.cptr), not served at a usable version.
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * Holds one content view. A downward pull on the content at its top (or autoRefresh) starts a
 * refresh through the PtrHandler; scrolling the content to its end asks the OnLoadMoreListener
 * for more while load-more is enabled and the last page said there is more.
 */
public class PtrFrameLayout extends FrameLayout {

    private PtrHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    protected View header;
    private View content;
    private boolean refreshing;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    private float downY;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                setContentView(getChildAt(i));
                break;
            }
        }
    }

    private void setContentView(View view) {
        content = view;
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!recyclerView.canScrollVertically(1)) {
                        tryLoadMore();
                    }
                }
            });
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView listView, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView listView, int first, int visibleCount, int total) {
                    if (total > 0 && first + visibleCount >= total) {
                        tryLoadMore();
                    }
                }
            });
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Starts a refresh without a pull; atOnce false waits for the next frame.
     */
    public void autoRefresh(boolean atOnce) {
        if (atOnce) {
            startRefresh();
        } else {
            post(this::startRefresh);
        }
    }

    private void startRefresh() {
        if (refreshing || ptrHandler == null) {
            return;
        }
        refreshing = true;
        onRefreshStateChanged(true);
        ptrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            onRefreshStateChanged(false);
        }
    }

    protected void onRefreshStateChanged(boolean refreshing) {
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        hasMore = true;
        loadingMore = false;
    }

    /**
     * Ends one load-more; hasMore false stops further ones until load-more is enabled again.
     */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
    }

    private void tryLoadMore() {
        if (loadMoreEnable && hasMore && !loadingMore && !refreshing && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.loadMore();
        }
    }

    /**
     * This only records where the finger goes down and where it lifts: if it lifts more than a
     * fifth of the layout's height lower, a refresh starts, and nothing moves during the drag. The
     * library works differently, since it drags the header and content with the finger and
     * measures the pull against the header's height.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (ev.getY() - downY > getHeight() / 5f && !refreshing && ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, content, header)) {
                    startRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
