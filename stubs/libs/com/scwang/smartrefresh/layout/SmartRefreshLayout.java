// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout, not served), written from the
// app's calls: it holds one content view (its first child). autoRefresh or a pull down at the top
// ends in the OnRefreshListener; scrolling the content to its end or a pull up there ends in the
// OnLoadMoreListener. Both are posted to the main looper. Header and footer come from the static
// creators and are shown over the content while busy.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike SmartRefreshLayout, which drags the content and animates the header and footer into view,
 * this stub never moves the content: a finished pull only fires the listener and shows the
 * overlaid part.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int slop;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] colors;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData, loading;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(context, this);
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (dy > 0 && !view.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        } else if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && !v.canScrollVertically(1)) {
                    loadMore();
                }
            });
        }
        addPart((View) header, Gravity.TOP);
        addPart((View) footer, Gravity.BOTTOM);
    }

    private void addPart(View part, int gravity) {
        if (part == null) {
            return;
        }
        part.setVisibility(GONE);
        if (colors != null) {
            part.setBackgroundColor(ContextCompat.getColor(getContext(), colors[0]));
            if (colors.length > 1 && part instanceof TextView) {
                ((TextView) part).setTextColor(ContextCompat.getColor(getContext(), colors[1]));
            }
        }
        addView(part, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pull(e.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(e.getY() - downY);
            if (pull > 0) {
                autoRefresh();
            } else if (pull < 0) {
                loadMore();
            }
        }
        return true;
    }

    /** 1 for a pull down with the content at its top, -1 for a pull up at its end, else 0. */
    private int pull(float dy) {
        if (content == null) {
            return 0;
        }
        if (dy > slop && !content.canScrollVertically(-1)) {
            return 1;
        }
        return dy < -slop && !content.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh) {
            return false;
        }
        if (header != null) {
            header.setRefreshing(true);
        }
        handler.post(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
        return true;
    }

    private void loadMore() {
        if (!enableLoadMore || noMoreData || loading || loadMoreListener == null) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.setLoading(true);
        }
        handler.post(() -> loadMoreListener.onLoadMore(this));
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Closes at once; the app only passes 0. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        // The delay is ignored and the header hides at once, whereas the library waits that many
        // milliseconds before closing.
        if (header != null) {
            header.setRefreshing(false);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /** Closes at once; the app only passes 0. */
    public RefreshLayout finishLoadMore(int delayed) {
        // The delay is ignored here too.
        loading = false;
        if (footer != null) {
            footer.setLoading(false);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        // Only blocks later loads; the library also switches the footer to its no-more-data
        // display.
        this.noMoreData = noMoreData;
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

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Background and text colours of header and footer. */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorResIds) {
        // Colours are read only in onFinishInflate, so a call after inflation changes nothing
        // here, unlike the library, which recolours the header and footer at once.
        colors = colorResIds;
        return this;
    }
}
