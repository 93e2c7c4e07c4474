/*
 * An ImageView that clips its drawing so that the top-left and bottom-left corners are rounded and
 * the right-hand corners stay square. The radius starts at 0, giving a plain rectangle, and either
 * setter changes it and redraws.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private Path roundRectPath;
    private RectF rect;
    private float cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        roundRectPath = new Path();
        rect = new RectF();
        cornerRadius = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        roundRectPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // addRoundRect reads x/y pairs for the corners in the order top-left, top-right,
        // bottom-right, bottom-left, so only the first and last pairs are rounded.
        float[] radius = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        roundRectPath.addRoundRect(rect, radius, Path.Direction.CW);
        // Clipping before super.onDraw makes the image itself follow the rounded outline.
        canvas.clipPath(roundRectPath);
        super.onDraw(canvas);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void setCornerRadiusDp(float radiusDp) {
        // The dp value is scaled by screen density. For example, 8 dp at density 2.0 gives a
        // 16-pixel radius.
        float radius = radiusDp * getResources().getDisplayMetrics().density;
        setCornerRadius(radius);
    }
}
