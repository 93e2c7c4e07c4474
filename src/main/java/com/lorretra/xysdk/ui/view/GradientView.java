/*
 * Full-size view that paints a horizontal linear gradient from a settable start color to a fixed
 * end color, either left to right or reversed. Each setter triggers a redraw.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientView extends View {

    private Paint paint;
    private int startColor;
    private boolean leftToRight = true;

    public GradientView(Context context) {
        super(context);
        init();
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        startColor = 16711680;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The direction is chosen by swapping the x ends. With width 200 and leftToRight false,
        // the gradient runs from x=200 to x=0, so startColor sits at the right edge. CLAMP only
        // matters outside that span, which the rectangle never reaches.
        int startX = leftToRight ? 0 : width;
        int endX = leftToRight ? width : 0;
        LinearGradient mLinearGradient = new LinearGradient(startX, 0, endX, 0, startColor, 16777215, Shader.TileMode.CLAMP);
        paint.setShader(mLinearGradient);
        canvas.drawRect(0, 0, width, height, paint);
    }

    public void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

}
