/*
 * Adds spacing between the cells of a RecyclerView laid out by a GridLayoutManager. It works out
 * each item's left, right and top offsets from the item's column and row. The spacing values are
 * fixed when the decoration is built, either as defaults or from dimension resources.
 * getItemOffsets reads them for every child the RecyclerView lays out. The outer edges of the grid
 * get no spacing, and each gap between neighbouring columns or rows equals the spacing.
 */
package com.lorretra.xysdk.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing = 0;//水平分隔线
    private int verticalSpacing = 0;//垂直分隔线


    public GridSpacingDecoration(Context context) {
        // The defaults are raw pixel counts that are not scaled by screen density, and the context
        // is not read.
        verticalSpacing = 12;
        horizontalSpacing = 12;
    }

    public GridSpacingDecoration(Context context, int paddingRes) {
        // A resource id of zero or less skips the lookup and leaves both spacings at 0.
        if (paddingRes > 0) {
            horizontalSpacing = verticalSpacing = context.getResources().getDimensionPixelSize(paddingRes);
        }
    }

    public GridSpacingDecoration(Context context, int horizontalSpacingRes, int verticalSpacingRes) {
        // Each id is checked on its own, so one direction can keep zero spacing while the other is
        // looked up.
        horizontalSpacing = horizontalSpacingRes > 0 ? context.getResources().getDimensionPixelSize(horizontalSpacingRes) : 0;
        verticalSpacing = verticalSpacingRes > 0 ? context.getResources().getDimensionPixelSize(verticalSpacingRes) : 0;
    }

    /**
     * Returns -1 for any other layout manager or for none, since instanceof is false on null;
     * getItemOffsets then leaves outRect as it was passed in.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Positions 0 through spanCount-1 form the first row; with spanCount 3, positions 0, 1 and 2
     * give true and 3 gives false.
     */
    private boolean isFirstRow(int pos, int spanCount) {
        return (pos + 1) <= spanCount;
    }

    private boolean isLastRow(int pos, int spanCount, int childCount) {
        int lineCount = (childCount / spanCount) + (childCount % spanCount != 0 ? 1 : 0);
        pos++;
        int currLine = (pos / spanCount) + (pos % spanCount != 0 ? 1 : 0);
        return lineCount == currLine;
    }

    private boolean isBottomEmpty(int pos, int spanCount, int childCount) {
        return childCount < (pos + 1) + spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        final int spanCount = getSpanCount(parent);

        int childCount = parent.getAdapter().getItemCount();
        // Returning here skips every assignment below, so non-grid layouts and empty adapters get
        // no spacing from this class.
        if (spanCount < 0 || childCount == 0)
            return;

        if (spanCount == 1){
            outRect.left = 0;
            outRect.right = 0;
        } else if (spanCount == 2){
            // The column is the position modulo the span count, which treats every item as one
            // span wide. Each side of the shared gap takes half, so 12 becomes 6 + 6; an odd 13
            // becomes 6 + 6 after the int cast.
            if (itemPosition % spanCount == 0){
                outRect.left = 0;
                outRect.right = (int)(horizontalSpacing * 0.5);
            }else {
                outRect.left = (int)(horizontalSpacing * 0.5);
                outRect.right = 0;
            }
        } else if (spanCount == 3){
            // The middle column takes half on both sides, so each of the two gaps adds up to the
            // full spacing, and the outer columns stay flush.
            switch (itemPosition % spanCount) {
                case 0:
                    outRect.left = 0;
                    outRect.right = (int) (horizontalSpacing * 0.5);
                    break;
                case 1:
                    outRect.left = (int) (horizontalSpacing * 0.5);
                    outRect.right = (int) (horizontalSpacing * 0.5);
                    break;
                default:
                    outRect.left = (int) (horizontalSpacing * 0.5);
                    outRect.right = 0;
                    break;
            }
        }else {
            // This spreads the spacing so the outer edges get 0 and every gap gets the full value.
            // With a spacing of 12 and 4 spans, columns 0 to 3 get left/right of 0/9, 3/6, 6/3 and
            // 9/0, giving gaps of 9+3, 6+6 and 3+9.
            outRect.left = itemPosition % spanCount * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (itemPosition % spanCount + 1) * horizontalSpacing / spanCount;
        }

        // Only rows after the first get a top offset, so the grid's top edge is flush.
        if (isFirstRow(itemPosition, spanCount)) {
            outRect.top = 0;
        }else {
            outRect.top = verticalSpacing;
        }

        // Bottom is always 0, so the vertical gaps come from the top offsets alone.
        outRect.bottom = 0;

    }

}
