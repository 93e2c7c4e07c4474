package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;

import java.util.List;

/**
 * The types a CommonNavigator is built from: the adapter that supplies the
 * titles and the indicator, and the two view contracts.
 */
public final class NavigatorAdapter {

    private NavigatorAdapter() {
    }

    /**
     * Supplies one title view per page and an optional indicator.
     */
    public abstract static class Adapter {

        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        /**
         * The returned object must be a View.
         */
        public abstract TitleView getTitleView(Context context, int index);

        /**
         * The returned object must be a View; null for no indicator.
         */
        public abstract Indicator getIndicator(Context context);

        public final void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public final void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        /**
         * Makes the navigator build its titles again.
         */
        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }

    /**
     * A title (tab) view.
     */
    public interface TitleView {

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        /**
         * @param enterPercent 0 = not selected yet, 1 = fully selected
         */
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        /**
         * @param leavePercent 0 = still fully selected, 1 = fully left
         */
        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
    }

    /**
     * A view drawn over the titles that follows the current page.
     */
    public interface Indicator {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        /**
         * The bounds of every title, in the indicator's own coordinates.
         */
        void onTitleBoundsChanged(List<Rect> titleBounds);
    }
}
