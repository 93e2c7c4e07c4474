package com.lorretra.xysdk.view.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lorretra.xysdk.view.discretescrollview.transform.ItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that lays its items out in one row (or column) and always settles with one item
 * in the centre. That item is the "current item"; listeners hear about it when scrolling stops.
 * <p>
 * Each layout or scroll passes every child and its distance from the centre to the item transformer.
 * The first and last item can be centred because the padding along the scroll axis is set to
 * half of the space left around an item.
 */
public class DiscreteScrollView extends RecyclerView {

    private static final int DEFAULT_TRANSITION_TIME_MILLIS = 150;

    private LinearLayoutManager layoutManager;
    private LinearSnapHelper snapHelper;
    private ItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = DEFAULT_TRANSITION_TIME_MILLIS;
    private int currentPosition = NO_POSITION;
    private boolean scrolling;

    private final List<OnItemChangedListener<RecyclerView.ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<qMrJgGhGuM_2<RecyclerView.ViewHolder>> scrollStateListeners = new ArrayList<>();

    private final Runnable paddingUpdater = new Runnable() {
        @Override
        public void run() {
            updateCenterPadding(true);
        }
    };

    public DiscreteScrollView(Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.getLayoutOrientation());
        requestLayout();
    }

    /**
     * @param millis how long a smooth scroll takes to move by one item
     */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransform();
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add(castListener(listener));
    }

    public void removeOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.remove(listener);
    }

    public void addScrollStateChangeListener(@NonNull qMrJgGhGuM_2<?> listener) {
        scrollStateListeners.add(castListener(listener));
    }

    public void removeScrollStateChangeListener(@NonNull qMrJgGhGuM_2<?> listener) {
        scrollStateListeners.remove(listener);
    }

    /**
     * @return adapter position of the item nearest to the centre, or {@link #NO_POSITION}
     */
    public int getCurrentItem() {
        View center = findCenterView();
        if (center != null) {
            int position = getChildAdapterPosition(center);
            if (position != NO_POSITION) {
                return position;
            }
        }
        return currentPosition;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        currentPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        Adapter<?> adapter = getAdapter();
        LayoutManager manager = getLayoutManager();
        if (isLayoutFrozen() || manager == null || adapter == null
                || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        CenterSmoothScroller scroller = new CenterSmoothScroller(getContext());
        scroller.setTargetPosition(position);
        manager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransform();

        Adapter<?> adapter = getAdapter();
        if (adapter != null && currentPosition >= adapter.getItemCount()) {
            currentPosition = NO_POSITION;
        }
        boolean paddingSettled = !updateCenterPadding(false);
        if (paddingSettled && currentPosition == NO_POSITION && !scrolling) {
            updateCurrentItem();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransform();
        dispatchOnScroll();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            scrolling = false;
            updateCurrentItem();
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
            if (holder != null) {
                for (qMrJgGhGuM_2<RecyclerView.ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
                    listener.onScrollEnd(holder, currentPosition);
                }
            }
        } else if (!scrolling) {
            scrolling = true;
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
            if (holder != null) {
                for (qMrJgGhGuM_2<RecyclerView.ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
                    listener.onScrollStart(holder, currentPosition);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(paddingUpdater);
        super.onDetachedFromWindow();
    }

    private boolean isHorizontal() {
        return layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Nullable
    private View findCenterView() {
        LayoutManager manager = getLayoutManager();
        if (manager == null || getChildCount() == 0) {
            return null;
        }
        return snapHelper.findSnapView(manager);
    }

    /**
     * Takes the centred child as the current item and tells the listeners if it changed.
     */
    private void updateCurrentItem() {
        View center = findCenterView();
        if (center == null) {
            return;
        }
        int position = getChildAdapterPosition(center);
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        RecyclerView.ViewHolder holder = getChildViewHolder(center);
        for (OnItemChangedListener<RecyclerView.ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    /**
     * Distance of the child centre from the centre of the list, in child sizes, clamped to [-1, 1].
     */
    private float getOffsetFromCenter(View child) {
        float parentCenter;
        float childCenter;
        int size;
        if (isHorizontal()) {
            parentCenter = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
            childCenter = (child.getLeft() + child.getRight()) / 2f;
            size = child.getWidth();
        } else {
            parentCenter = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
            childCenter = (child.getTop() + child.getBottom()) / 2f;
            size = child.getHeight();
        }
        if (size <= 0) {
            return 0f;
        }
        float offset = (childCenter - parentCenter) / size;
        return Math.max(-1f, Math.min(1f, offset));
    }

    private void applyItemTransform() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, getOffsetFromCenter(child));
        }
    }

    private void dispatchOnScroll() {
        if (scrollStateListeners.isEmpty() || currentPosition == NO_POSITION) {
            return;
        }
        RecyclerView.ViewHolder currentHolder = findViewHolderForAdapterPosition(currentPosition);
        if (currentHolder == null) {
            return;
        }
        // > 0 while moving towards the next item, < 0 while moving towards the previous one
        float scrollPosition = -getOffsetFromCenter(currentHolder.itemView);
        int newIndex = currentPosition;
        if (scrollPosition > 0) {
            newIndex = currentPosition + 1;
        } else if (scrollPosition < 0) {
            newIndex = currentPosition - 1;
        }
        Adapter<?> adapter = getAdapter();
        RecyclerView.ViewHolder newHolder = null;
        if (adapter == null || newIndex < 0 || newIndex >= adapter.getItemCount()) {
            newIndex = NO_POSITION;
        } else {
            newHolder = findViewHolderForAdapterPosition(newIndex);
        }
        for (qMrJgGhGuM_2<RecyclerView.ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
            listener.onScroll(scrollPosition, currentPosition, newIndex, currentHolder, newHolder);
        }
    }

    /**
     * Pads both ends of the scroll axis so that the first and last item can reach the centre.
     *
     * @param apply set the padding now; otherwise only post the change
     * @return true if the padding has to change
     */
    private boolean updateCenterPadding(boolean apply) {
        if (getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(0);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        int padding;
        if (isHorizontal()) {
            int childSize = layoutManager.getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            padding = Math.max(0, (getWidth() - childSize) / 2);
            if (padding == getPaddingLeft() && padding == getPaddingRight()) {
                return false;
            }
            if (apply) {
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
            }
        } else {
            int childSize = layoutManager.getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            padding = Math.max(0, (getHeight() - childSize) / 2);
            if (padding == getPaddingTop() && padding == getPaddingBottom()) {
                return false;
            }
            if (apply) {
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
            }
        }
        if (!apply) {
            removeCallbacks(paddingUpdater);
            post(paddingUpdater);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <L> L castListener(Object listener) {
        return (L) listener;
    }

    /**
     * Smooth scroller that puts the target item in the centre, moving one item per
     * {@link #itemTransitionTimeMillis}.
     */
    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            int itemSize = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                itemSize = isHorizontal() ? child.getWidth() : child.getHeight();
            }
            if (itemSize <= 0) {
                return super.calculateTimeForScrolling(dx);
            }
            return Math.max(1, (int) Math.ceil((double) Math.abs(dx) * itemTransitionTimeMillis / itemSize));
        }

        @Override
        protected int calculateTimeForDeceleration(int dx) {
            return calculateTimeForScrolling(dx);
        }
    }

    /**
     * Told about the centred item whenever it changes (after scrolling stops, and after the first layout).
     */
    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {

        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    /**
     * Scroll state listener: start and end of a scroll, and progress in between.
     */
    public interface qMrJgGhGuM_2<T extends RecyclerView.ViewHolder> {

        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        /**
         * @param scrollPosition how far the list moved from currentIndex towards newIndex, in item sizes:
         *                       positive towards the next item, negative towards the previous one
         * @param currentIndex   the current item
         * @param newIndex       the neighbour being scrolled to, or {@link RecyclerView#NO_POSITION}
         */
        void onScroll(float scrollPosition, int currentIndex, int newIndex,
                      @Nullable T currentHolder, @Nullable T newHolder);
    }

    /**
     * Scroll progress only (see {@link qMrJgGhGuM_2#onScroll}).
     */
    public interface dYeZvExXtY_2<T extends RecyclerView.ViewHolder> {

        void onScroll(float scrollPosition, int currentIndex, int newIndex,
                      @Nullable T currentHolder, @Nullable T newHolder);
    }
}
