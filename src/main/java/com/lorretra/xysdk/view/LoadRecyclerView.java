/*
 * Extends RecyclerView to report when the list can no longer scroll down and to show or hide an
 * optional scroll-to-top view. onScrolled keeps a running vertical offset in totalY and compares
 * it with rangeShowScrollBtn to set the view's visibility. It then notifies loadMoreListener when
 * canScrollVertically(1) is false. On the first scroll it also caches the layout manager's kind
 * and rejects any kind it does not support.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class LoadRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;

    private OnScrollBtnShowListener scrollBtnShowListener;
    private View scrollBtn;
    /**
     * Running total of vertical scroll distance, adding each onScrolled dy. It can be reset by the
     * button click or by setTotalY.
     */
    int totalY = 0;
    private int rangeShowScrollBtn = 50;

    public LoadRecyclerView(Context context) {
        super(context);
    }

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With the default threshold of 50, scrolls of dy 30 and then 30 give totalY 60, so the view
     * becomes visible and onShow fires. onShow or onHide fires on every call, not only when the
     * state changes.
     */
    private void updateScrollBtnState() {
        if (scrollBtn == null) {
            return;
        }
        if (totalY == 0 || totalY <= rangeShowScrollBtn) {
            if (scrollBtnShowListener != null) {
                scrollBtnShowListener.onHide();
            }
        }

        if (totalY > rangeShowScrollBtn) {
            scrollBtn.setVisibility(View.VISIBLE);
            if (scrollBtnShowListener != null) {
                scrollBtnShowListener.onShow();
            }
        } else {
            scrollBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Clicking the bound view jumps to the first item and zeroes totalY, which hides the view at
     * once. The final call matches the view's visibility to the current offset.
     */
    public void bindScrollBtn(View view) {
        this.scrollBtn = view;
        scrollBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPosition(0);
                totalY = 0;
                updateScrollBtnState();
            }
        });
        updateScrollBtnState();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        totalY += dy;

        updateScrollBtnState();

        // 判断滚动是否到底
        RecyclerView.LayoutManager layoutManager = getLayoutManager();


        // 判断当前是怎么样的通过layout实现的
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                break;
            case GRID:
                ((GridLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array is sized from the span count on the first scroll and reused
                // afterwards.
                if (spanPositions == null) {
                    spanPositions = new int[staggeredGridLayoutManager
                            .getSpanCount()];
                }
                staggeredGridLayoutManager
                        .findLastVisibleItemPositions(spanPositions);
                findMax(spanPositions);
                break;
        }

        if (loadMoreListener != null) {
            // 不能再向下滚动即已到底
            boolean isBottom =
                    !canScrollVertically(1);

            if (isBottom) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    private int[] spanPositions;

    /**
     * Returns the largest entry, for example 7 for [3, 7, 5]. The array must not be empty, because
     * it starts from positions[0].
     */
    private int findMax(int[] positions) {
        int max = positions[0];
        for (int value : positions) {
            max = value > max ? value : max;
        }
        return max;
    }

    public void setLoadingData(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }


    public enum LAYOUT_MANAGER_TYPE {
        LINEAR, GRID, STAGGERED_GRID
    }

    private LAYOUT_MANAGER_TYPE layoutManagerType;

    public interface OnLoadMoreListener {
        /**
         * 加载更多的请求被调用
         */
        void onLoadMore();
    }

    public void setOnScrollBtnShowListener(OnScrollBtnShowListener onScrollBtnShowListener) {
        this.scrollBtnShowListener = onScrollBtnShowListener;
    }

    public interface OnScrollBtnShowListener {
        void onShow();

        void onHide();
    }

    /**
     * Lets the caller resync the offset, for example after replacing the data. Visibility is only
     * updated on the next scroll or bind.
     */
    public void setTotalY(int totalY) {
        this.totalY = totalY;
    }

    /**
     * The threshold is in the same pixel units as onScrolled's dy. It takes effect at the next
     * update.
     */
    public void setRangeShowScrollBtn(int rangeShowScrollBtn) {
        this.rangeShowScrollBtn = rangeShowScrollBtn;
    }
}
