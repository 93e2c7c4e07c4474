package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ui.indicator.PageIndicatorListener;

/**
 * A row of title views from a NavigatorAdapter, with an optional indicator drawn
 * over them. In adjust mode the titles share the width equally; otherwise they keep
 * their own width and the row scrolls to keep the current title in view.
 */
public class CommonNavigator extends FrameLayout implements PageIndicatorListener {

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;

    private NavigatorAdapter.Adapter adapter;
    private NavigatorAdapter.Indicator indicator;
    private boolean adjustMode;
    private boolean built;

    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastScroll;
    // how far each title is selected: 0 = not at all, 1 = fully
    private float[] levels = new float[0];
    private final List<Rect> titleBounds = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);

        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        if (this.adjustMode == adjustMode) {
            return;
        }
        this.adjustMode = adjustMode;
        if (built) {
            buildTitles();
        }
    }

    public NavigatorAdapter.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavigatorAdapter.Adapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        buildTitles();
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= lastScroll;
        lastScroll = scroll;
        int count = levels.length;
        for (int i = 0; i < count; i++) {
            float level = 0f;
            if (i == position) {
                level = 1f - positionOffset;
            } else if (i == position + 1) {
                level = positionOffset;
            }
            updateLevel(i, level, leftToRight);
        }
        scrollToTitle(position, positionOffset);
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int oldIndex = currentIndex;
        currentIndex = position;
        int count = levels.length;
        if (oldIndex != position && oldIndex < count) {
            getTitle(oldIndex).onDeselected(oldIndex, count);
        }
        if (position < count) {
            getTitle(position).onSelected(position, count);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // no scroll will follow (page set without animation): settle now
            onPageScrolled(position, 0f, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        buildTitles();
    }

    @Override
    public void onAttachToMagicIndicator() {
        if (!built) {
            buildTitles();
        }
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (indicator != null) {
            indicator.onTitleBoundsChanged(new ArrayList<>(titleBounds));
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(currentIndex, 0f);
        }
    }

    private void buildTitles() {
        built = true;
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        indicator = null;
        titleBounds.clear();

        int count = adapter == null ? 0 : adapter.getCount();
        List<NavigatorAdapter.TitleView> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NavigatorAdapter.TitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titles.add(title);
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
            }
        }
        count = titles.size();
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        levels = new float[count];
        for (int i = 0; i < count; i++) {
            NavigatorAdapter.TitleView title = titles.get(i);
            if (i == currentIndex) {
                levels[i] = 1f;
                title.onSelected(i, count);
                title.onEnter(i, count, 1f, true);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f, true);
            }
        }
        lastScroll = currentIndex;

        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
        }
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            indicator.onPageSelected(currentIndex);
            indicator.onPageScrolled(currentIndex, 0f, 0);
        } else {
            indicator = null;
        }
        requestLayout();
    }

    private NavigatorAdapter.TitleView getTitle(int index) {
        return (NavigatorAdapter.TitleView) titleContainer.getChildAt(index);
    }

    private void updateLevel(int index, float level, boolean leftToRight) {
        float old = levels[index];
        if (old == level) {
            return;
        }
        levels[index] = level;
        NavigatorAdapter.TitleView title = getTitle(index);
        if (level > old) {
            title.onEnter(index, levels.length, level, leftToRight);
        } else {
            title.onLeave(index, levels.length, 1f - level, leftToRight);
        }
    }

    /**
     * Keeps the current title in the middle of the row when the row is wider than the view.
     */
    private void scrollToTitle(int position, float positionOffset) {
        if (adjustMode || titleBounds.isEmpty() || position < 0) {
            return;
        }
        int last = titleBounds.size() - 1;
        Rect current = titleBounds.get(Math.min(position, last));
        Rect next = titleBounds.get(Math.min(position + 1, last));
        float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }
}
