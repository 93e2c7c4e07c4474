/*
 * Paints a RelativeLayout's background as one filled outline with four small rounded corners,
 * where one corner is shifted sideways by arc so that one side slants. Styling comes from XML
 * attributes read once in initAttrs, or from the setters. onLayout turns the current size, radius,
 * arc and exclude flags into four corner rectangles. onDraw joins arcs of those rectangles into a
 * single path and fills it with bgColor, optionally mirrored left to right. The rectangles change
 * only on layout, so a flag change needs a new layout pass before it shows.
 */
package com.lorretra.xysdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorretra.xysdk.tools.ResourceUtils;

public class CornerScaleRelativeLayout extends RelativeLayout {

    /**
     * Fill colour of the outline; with the one-argument constructor it stays at the int default 0
     * until setBg runs, because only initAttrs sets it otherwise.
     */
    int bgColor;
    /**
     * One Paint reused by every draw; its colour is set again in each onDraw, and its default FILL
     * style closes the open path when it is filled.
     */
    Paint paint = new Paint();
    private boolean excludeTopLeftRadius = false;
    private boolean excludeTopRightRadius = false;
    private boolean excludeBottomLeftRadius = false;
    private boolean excludeBottomRightRadius = false;

    /**
     * Corner radius; each corner rect is radius * 2 on a side, so 2.5 gives a 5-pixel square.
     */
    float radius = 2.5f;
    /**
     * Horizontal inset of the one shifted corner, which is what makes one side slant.
     */
    float arc = 7f;
    boolean reverseView =false;

    /**
     * Picks the shifted corner: the top-left moves right by arc when true, and the bottom-right
     * moves left by arc when false.
     */
    boolean angleOnLeft = false;

    public CornerScaleRelativeLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, so without this the outline would never be painted.
        setWillNotDraw(false);
    }

    public CornerScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        setWillNotDraw(false);
    }

    public CornerScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Builds the outline for a w by h area with full quarter arcs and no exclusions; the path
     * starts at the left end of the top-left arc, and each later arcTo adds a straight edge to the
     * next arc's start. For w=100, h=40, radius=2.5, arc=7, r4 is (88, 35, 93, 40), so the right
     * edge runs from (100, 2.5) down to (93, 37.5).
     */
    public static Path getCutPath(int w, int h, float radius, float arc) {
        RectF r1 = new RectF(0, 0, 0 + radius * 2, 0 + radius * 2);//topleft
        RectF r2 = new RectF(0, h - radius * 2, 0 + radius * 2, h);// bottomLeft
        RectF r3 = new RectF(w - radius * 2, 0, w, 0 + radius * 2);//topright
        RectF r4 = new RectF(w - radius * 2 - arc, h - radius * 2, w - arc, h);//bottomRight

        Path path = new Path();
        // Angles run clockwise because y grows downward, so 180 to 270 sweeps from the rect's left
        // side up to its top.
        path.arcTo(r1, 180, 90);
        path.arcTo(r3, 270, 90);
        path.arcTo(r4, 360, 90);
        path.arcTo(r2, 90, 90);
        return path;
    }

    /**
     * Resets every field to its default first, then overrides fields from matching attribute
     * names; attrs must be non-null because getAttributeCount is called outside the try.
     */
    private void initAttrs(Context context, AttributeSet attrs) {

        bgColor = getContext().getResources().getColor((ResourceUtils.getColorId(getContext(), "xy_common_orange")));
        arc = 7f;
        radius = 2.5f;
        angleOnLeft=false;
        excludeTopLeftRadius = false;
        excludeTopRightRadius = false;
        excludeBottomLeftRadius = false;
        excludeBottomRightRadius = false;
        reverseView =false;
        String key;
        String value;
        int attrCount = attrs.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            key = attrs.getAttributeName(i);
            value = attrs.getAttributeValue(i);
            // Each attribute is parsed in its own try, so a value that fails to convert is logged
            // and skipped, which leaves that field at its default while later attributes are still
            // read.
            try {
                switch (key) {
                    case "bg_color":
                        bgColor = ResourceUtils.getColorByValue(context, value);
                        break;
                    case "arc":
                        arc = ResourceUtils.getDimenByValue(context, value);
                        break;
                    case "radius":
                        radius = ResourceUtils.getDimenByValue(context, value);
                        break;
                    case "angle_on_left":
                        // parseBoolean gives true only for "true" in any letter case; any other
                        // text, including null, gives false.
                        angleOnLeft = Boolean.parseBoolean(value);
                        break;
                    case "excludeTopLeftRadius":
                        excludeTopLeftRadius = Boolean.parseBoolean(value);
                        break;
                    case "excludeTopRightRadius":
                        excludeTopRightRadius = Boolean.parseBoolean(value);
                        break;
                    case "excludeBottomLeftRadius":
                        excludeBottomLeftRadius = Boolean.parseBoolean(value);
                        break;
                    case "excludeBottomRightRadius":
                        excludeBottomRightRadius = Boolean.parseBoolean(value);
                        break;
                    case "reverseView":
                        reverseView = Boolean.parseBoolean(value);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Reads the rects set by onLayout, which are null until the first layout pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        Path path = new Path();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        // The arcs go clockwise from the top-left, and the fill closes the last gap from the
        // bottom-left arc back to the start.
        path.arcTo(topLeftRect, 180, 90);
        path.arcTo(topRightRect, 270, 90);
        path.arcTo(bottomRightRect, 360, 90);
        path.arcTo(bottomLeftRect, 90, 90);
        // The mirrored branch allocates two bitmaps on every draw, and Bitmap.createBitmap throws
        // when the view's width or height is 0.
        if (reverseView) {
            // draw into an offscreen bitmap and mirror it horizontally
            Bitmap tempBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvans = new Canvas(tempBitmap);
            tempCanvans.drawPath(path, paint);
            tempCanvans.scale(-1, 1, tempBitmap.getWidth() / 2, tempBitmap.getHeight() / 2);

            Matrix matrix = new Matrix();
            // Passing scale(-1, 1) to createBitmap flips the pixels horizontally and shifts them
            // back into positive coordinates, so a slant on the right is drawn on the left.
            matrix.postScale(-1, 1);
            Bitmap dstBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(),
                    matrix, true);
            canvas.drawBitmap(dstBitmap, 0, 0, paint);
        }else {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Corner ovals used by onDraw, rebuilt on every layout from the current size, radius, arc and
     * flags.
     */
    RectF topLeftRect;
    RectF topRightRect;
    RectF bottomLeftRect;
    RectF bottomRightRect;

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With width 100, height 40, radius 2.5, arc 7 and no exclusions, this branch gives
        // topLeft (7, 0, 12, 5), so the left side slants; the else branch instead gives
        // bottomRight (88, 35, 93, 40).
        if (angleOnLeft){
            topLeftRect = new RectF(0 + arc, 0, 0 + arc + (excludeTopLeftRadius ? 0 : radius * 2), 0 + (excludeTopLeftRadius ? 0 : radius * 2));//topleft
            bottomLeftRect = new RectF(0, getHeight() - (excludeBottomLeftRadius ? 0 : radius * 2), 0 + (excludeBottomLeftRadius ? 0 : radius * 2), getHeight());// bottomLeft
            topRightRect = new RectF(getWidth() - (excludeTopRightRadius ? 0 : radius * 2), 0, getWidth(), (excludeTopRightRadius ? 0 : radius * 2));//topright
            bottomRightRect = new RectF(getWidth() - (excludeBottomRightRadius ? 0 : radius * 2), getHeight() - (excludeBottomRightRadius ? 0 : radius * 2), getWidth(), getHeight());//bottomRight
        }else {
            // An excluded corner gets a zero-size rect at the corner point itself, so no rounding
            // is drawn there.
            topLeftRect = new RectF(0, 0, 0 + (excludeTopLeftRadius ? 0 : radius * 2), 0 + (excludeTopLeftRadius ? 0 : radius * 2));//topleft
            bottomLeftRect = new RectF(0, getHeight() - (excludeBottomLeftRadius ? 0 : radius * 2), 0 + (excludeBottomLeftRadius ? 0 : radius * 2), getHeight());// bottomLeft
            topRightRect = new RectF(getWidth() - (excludeTopRightRadius ? 0 : radius * 2), 0, getWidth(), (excludeTopRightRadius ? 0 : radius * 2));//topright
            bottomRightRect = new RectF(getWidth() - (excludeBottomRightRadius ? 0 : radius * 2) - arc, getHeight() - (excludeBottomRightRadius ? 0 : radius * 2), getWidth() - arc, getHeight());//bottomRight
        }
    }


    /**
     * The colour is read only in onDraw, so a repaint is enough and no layout is needed.
     */
    public void setBg(int color) {
        bgColor = color;
        invalidate();
    }


    /**
     * Flags are in the order top-left, top-right, bottom-left, bottom-right; requestLayout is
     * needed because the rects are rebuilt only in onLayout, and invalidate repaints with them.
     */
    public void setExcludeRadius(boolean b1, boolean b2, boolean b3, boolean b4) {
        excludeTopLeftRadius = b1;
        excludeTopRightRadius = b2;
        excludeBottomLeftRadius = b3;
        excludeBottomRightRadius = b4;
        requestLayout();
        invalidate();
    }

    /**
     * Only stores the flag, so the change shows on the next draw; this setter does not request
     * one.
     */
    public void setReverseView(boolean reverseView) {
        this.reverseView = reverseView;
    }
}
