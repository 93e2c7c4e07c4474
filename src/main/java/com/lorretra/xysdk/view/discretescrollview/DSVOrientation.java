package com.lorretra.xysdk.view.discretescrollview;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Scroll direction of a {@link DiscreteScrollView}.
 */
public enum DSVOrientation {

    HORIZONTAL(LinearLayoutManager.HORIZONTAL),
    VERTICAL(LinearLayoutManager.VERTICAL);

    private final int layoutOrientation;

    DSVOrientation(int layoutOrientation) {
        this.layoutOrientation = layoutOrientation;
    }

    /**
     * @return the matching {@link LinearLayoutManager} orientation constant
     */
    public int getLayoutOrientation() {
        return layoutOrientation;
    }
}
