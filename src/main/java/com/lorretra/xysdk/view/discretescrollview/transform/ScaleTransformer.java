package com.lorretra.xysdk.view.discretescrollview.transform;

import android.view.View;

/**
 * Scales the centred item to {@code maxScale} and the items one item size (or more) away
 * from the centre to {@code minScale}, linearly in between.
 * <p>
 * Items closer to the centre than {@code closeToCenter} (in item sizes) count as centred.
 */
public class ScaleTransformer implements ItemTransformer {

    private Pivot pivotX = Pivot.X.CENTER.create();
    private Pivot pivotY = Pivot.Y.CENTER.create();
    private float minScale = 0.8f;
    private float maxScale = 1f;
    private float closeToCenter = 0f;

    @Override
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);

        float distance = Math.min(1f, Math.abs(position));
        float progress;
        if (distance <= closeToCenter) {
            progress = 0f;
        } else {
            progress = (distance - closeToCenter) / (1f - closeToCenter);
        }
        float scale = maxScale - (maxScale - minScale) * progress;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        /**
         * @param closeToCenter distance from the centre, in item sizes (0..1), under which an item
         *                      is shown at {@code maxScale}
         */
        public Builder setCloseToCenter(float closeToCenter) {
            transformer.closeToCenter = Math.max(0f, Math.min(0.99f, closeToCenter));
            return this;
        }

        public Builder setPivotX(Pivot.X pivotX) {
            transformer.pivotX = pivotX.create();
            return this;
        }

        public Builder setPivotY(Pivot.Y pivotY) {
            transformer.pivotY = pivotY.create();
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
