/*
 * Sets the spacing around each RecyclerView item according to an orientation code. A value of 1
 * gives vertical half-spacing with a larger gap under the last item, 0 puts spacing to the right
 * of every item but the last, and any other value gives vertical half-spacing to every item but
 * the last. The Context parameter is not used.
 */
package com.lorretra.xysdk.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int spacing;
    /**
     * Read only in the branch for orientations other than 1.
     */
    private boolean noBottomOffset = false;

    public SpacingItemDecoration(Context context, int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation= orientation;
    }
    public SpacingItemDecoration(Context context, int spacing, int orientation, boolean noLastOffset) {
        this.spacing = spacing;
        this.orientation= orientation;
        this.noBottomOffset = noLastOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int allCount = parent.getAdapter().getItemCount();
        // For example, with spacing 20 every item gets 10 above and 10 below, and the last item
        // gets 40 below.
        if (1 == orientation) {
            //垂直
            outRect.top =  spacing / 2;
            outRect.bottom = spacing / 2;
            if (position == allCount - 1) {
                outRect.bottom = spacing * 2;
            }

        } else {
            // The last item gets no offset in this branch.
            if (position != allCount - 1) {
                if (orientation == 0) {//水平
                    outRect.right = spacing;
                } else {
                    outRect.top =  spacing / 2;
                    outRect.bottom = spacing / 2;
                }
            }
            // Applies to every item, so in the third mode the bottom half-spacing is removed.
            if (noBottomOffset) {
                outRect.bottom = 0;
            }
        }
    }
}
