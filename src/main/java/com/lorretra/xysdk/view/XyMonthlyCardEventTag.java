/*
 * Paints a slanted tag shape behind the TextView's text: the top-left corner rectangle is shifted
 * right and the bottom-right one left by endInset, giving a parallelogram with rounded corners.
 * onLayout builds the rectangles from the view size. onDraw fills the path with a horizontal
 * two-color gradient when enabled or a flat color when disabled, then lets TextView draw the text
 * on top.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class XyMonthlyCardEventTag extends TextView {

    Paint paint = new Paint();
    int radius = 2;
    float endInset = 6f;
    float notchHeight = 8f;
    RectF topLeftRect;
    RectF topRightRect;
    RectF bottomRightRect;
    RectF bottomLeftRect;

    public XyMonthlyCardEventTag(Context context) {
        super(context);
    }

    public XyMonthlyCardEventTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XyMonthlyCardEventTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path p = new Path();
        int w = getWidth();
        int h = getHeight();
        paint.setAntiAlias(true);
        if (isEnabled()) {
            LinearGradient linearGradient = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, Color.parseColor("#FF6674"), Color.parseColor("#B84DFF"), Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else {
            // The Paint is reused across draws, so the shader must be cleared or the gradient from
            // an enabled frame would override the flat color.
            paint.setShader(null);
            paint.setColor(Color.parseColor("#DBDBDB"));
        }
        p.arcTo(topLeftRect, 180, 90, false);
        // With radius 2 and endInset 6 the top-left rectangle is x 6 to 10, y 0 to 4, so the
        // contour restarts at (8, 0) and the final lineTo ends at (6, 1), next to the slanted left
        // edge.
        p.moveTo(topLeftRect.centerX(), topLeftRect.centerY() - radius);
        p.arcTo(topRightRect, 270, 90, false);
        p.arcTo(bottomRightRect, 360, 90, false);
        p.arcTo(bottomLeftRect, 90, 90, false);
        p.lineTo(topLeftRect.centerX() - radius, topLeftRect.centerY() - 1);
        canvas.drawPath(p, paint);
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);


        topRightRect = new RectF(getWidth() - radius * 2, 0, getWidth(), radius * 2);
        bottomRightRect = new RectF(getWidth() - radius * 2 - endInset, getHeight() - radius * 2, getWidth() - endInset, getHeight());
        topLeftRect = new RectF(endInset + 0, 0, endInset + radius * 2, radius * 2);
        bottomLeftRect = new RectF(0, getHeight() - radius * 2, radius * 2, getHeight());


    }
}
