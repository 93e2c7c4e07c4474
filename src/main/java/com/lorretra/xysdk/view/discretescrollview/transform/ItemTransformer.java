package com.lorretra.xysdk.view.discretescrollview.transform;

import android.view.View;

/**
 * Changes the look of an item of a DiscreteScrollView depending on how far it is from the centre.
 */
public interface ItemTransformer {

    /**
     * @param item     the item view
     * @param position distance of the item centre from the centre of the list, in item sizes:
     *                 0 is centred, -1 is one item before the centre, 1 is one item after it
     *                 (clamped to [-1, 1])
     */
    void transformItem(View item, float position);
}
