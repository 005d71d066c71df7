// Stand-in for SmartRefreshLayout 1 (com.scwang.smartrefresh.layout): wraps its child and calls the load-more
// listener when the RecyclerView inside is scrolled to its end (no pull-to-refresh, no header or footer).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnLoadMoreListener loadMoreListener;
    private boolean autoLoadMore = true;
    private boolean loading;
    private RecyclerView watched;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1)) {
                loadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watch();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watch();
    }

    private void watch() {
        RecyclerView rv = findList(this);
        if (rv != null && rv != watched) {
            if (watched != null) watched.removeOnScrollListener(scrollListener);
            rv.addOnScrollListener(scrollListener);
            watched = rv;
        }
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView rv = findList(g.getChildAt(i));
                if (rv != null) return rv;
            }
        }
        return null;
    }

    private void loadMore() {
        if (autoLoadMore && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // With auto load-more off, this stub never calls the listener, because it has no pull-up
        // gesture or footer; the real SmartRefreshLayout still loads when the footer is pulled up
        // by hand.
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        watch();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Only the flag is cleared here; the real layout also closes its footer.
        loading = false;
        return this;
    }
}
