package com.lorretra.xysdk.view.discretescrollview.transform;

import android.view.View;

/**
 * A pivot point on one axis of a view, given as a fraction of the view size.
 */
public class Pivot {

    public enum X {
        LEFT(0f),
        CENTER(0.5f),
        RIGHT(1f);

        private final float fraction;

        X(float fraction) {
            this.fraction = fraction;
        }

        public Pivot create() {
            return new Pivot(true, fraction);
        }
    }

    public enum Y {
        TOP(0f),
        CENTER(0.5f),
        BOTTOM(1f);

        private final float fraction;

        Y(float fraction) {
            this.fraction = fraction;
        }

        public Pivot create() {
            return new Pivot(false, fraction);
        }
    }

    private final boolean horizontal;
    private final float fraction;

    public Pivot(boolean horizontal, float fraction) {
        this.horizontal = horizontal;
        this.fraction = fraction;
    }

    public void setOn(View view) {
        if (horizontal) {
            view.setPivotX(view.getWidth() * fraction);
        } else {
            view.setPivotY(view.getHeight() * fraction);
        }
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public float getFraction() {
        return fraction;
    }
}
