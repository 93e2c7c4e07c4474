/*
 * Progress bar that paints its progress as a whole-number percentage centred on top of the bar.
 * setProgress turns the new value into a label string before passing it to ProgressBar, and onDraw
 * paints that stored label after the bar itself is drawn.
 */
package com.lorretra.xysdk.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DownloadProgress extends ProgressBar {
    String progressText;
    Paint textPaint;

    public DownloadProgress(Context context) {
        super(context);
        initText();
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    private void initText() {
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#0DC5A0"));
        textPaint.setTextSize(20);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void setText() {
        setText(getProgress());
    }

    private void setText(int progress) {
        // Integer division truncates: progress 37 with max 120 gives 3700 / 120 = 30, so the label
        // reads "30%".
        int i = (progress * 100) / getMax();
        progressText = String.valueOf(i) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        textPaint.getTextBounds(progressText, 0, progressText.length(), bounds);
        // The text's measured centre is placed on the view's centre; y is the baseline, and
        // centerY is negative for glyphs above it, so the baseline moves down.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(progressText, x, y, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The label is updated first so the redraw that the superclass asks for shows the new
        // percentage.
        setText(progress);
        super.setProgress(progress);
    }
}
