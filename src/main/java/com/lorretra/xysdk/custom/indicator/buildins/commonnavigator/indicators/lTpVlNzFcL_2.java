package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.NavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ColorEvaluator;

/**
 * A line along the bottom of the current title. While the pages scroll it slides
 * (and changes colour, if several colours are set) towards the next title.
 */
public class lTpVlNzFcL_2 extends View implements NavigatorAdapter.Indicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final float lineHeight;
    private final float roundRadius;

    private int[] colors;
    private List<Rect> titleBounds = new ArrayList<>();
    private int position;
    private float positionOffset;

    public lTpVlNzFcL_2(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        roundRadius = lineHeight / 2;
    }

    /**
     * One colour per page, repeated when there are fewer colours than pages.
     */
    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTitleBoundsChanged(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titleBounds.isEmpty() || colors == null || colors.length == 0) {
            return;
        }
        int last = titleBounds.size() - 1;
        int index = Math.max(0, Math.min(position, last));
        Rect current = titleBounds.get(index);
        Rect next = titleBounds.get(Math.min(index + 1, last));

        line.left = current.left + (next.left - current.left) * positionOffset;
        line.right = current.right + (next.right - current.right) * positionOffset;
        line.bottom = getHeight();
        line.top = line.bottom - lineHeight;

        int startColor = colors[index % colors.length];
        int endColor = colors[(index + 1) % colors.length];
        paint.setColor(ColorEvaluator.eval(positionOffset, endColor, startColor));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
