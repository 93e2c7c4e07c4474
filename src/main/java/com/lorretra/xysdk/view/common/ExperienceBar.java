/*
 * Progress bar that draws a black experience label centred over the bar. The label reads "- / -"
 * until setExperienceText replaces it with a "current / max" string.
 */
package com.lorretra.xysdk.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ExperienceBar extends ProgressBar {

    private Paint paint;
    private String experienceText = "- / -";

    public ExperienceBar(Context context) {
        super(context);
        initPaint();
    }

    public ExperienceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ExperienceBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    @Override protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.getTextBounds(experienceText, 0, experienceText.length(), rect);
        // The text's measured centre is aligned with the view's centre, as in DownloadProgress; y
        // is the text baseline.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(experienceText, x, y, paint);
    }

    /**
     * Only the string is replaced and no redraw is requested here, so the new label appears on the
     * next draw, for example after setProgress or invalidate.
     */
    public void setExperienceText(int currentExp, int maxExp) {
        experienceText = "经验值：" + currentExp + " / " + maxExp;
    }
}
