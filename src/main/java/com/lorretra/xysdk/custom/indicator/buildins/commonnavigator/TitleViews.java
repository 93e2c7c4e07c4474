package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import ui.tab.ColorTextView;

/**
 * Ready-made title views for CommonNavigator.
 */
public final class TitleViews {

    private TitleViews() {
    }

    /**
     * A title that shows any content view; the caller reacts to the
     * selection changes through an OnPagerTitleChangeListener.
     */
    public static class SimpleTitleView extends FrameLayout implements NavigatorAdapter.TitleView {

        private OnPagerTitleChangeListener listener;

        public SimpleTitleView(Context context) {
            super(context);
        }

        public void setContentView(View contentView) {
            removeAllViews();
            if (contentView != null) {
                addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }

        public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSelected(int index, int totalCount) {
            if (listener != null) {
                listener.onSelected(index, totalCount);
            }
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            if (listener != null) {
                listener.onDeselected(index, totalCount);
            }
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            if (listener != null) {
                listener.onEnter(index, totalCount, enterPercent, leftToRight);
            }
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            if (listener != null) {
                listener.onLeave(index, totalCount, leavePercent, leftToRight);
            }
        }

        public interface OnPagerTitleChangeListener {

            void onSelected(int index, int totalCount);

            void onDeselected(int index, int totalCount);

            void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

            void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
        }
    }

    /**
     * A text title whose colour goes from normalColor to selectedColor as its page comes in.
     */
    public static class ColorTitleView extends ColorTextView implements NavigatorAdapter.TitleView {

        public ColorTitleView(Context context) {
            super(context);
        }
    }
}
