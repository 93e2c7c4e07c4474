/*
 * Draws a filled, round-cornered shape behind the layout's children with one slanted side: the
 * bottom-right corner, or with angle_on_left the top-left corner, is moved inward by arc pixels.
 * Settings come from raw XML attributes in initAttrs or from the setters. onLayout turns them and
 * the current size into four corner rectangles. onDraw joins arcs on those rectangles into a path
 * filled with bgColor, optionally mirrored left to right. onDraw reads the rectangles, so it
 * relies on onLayout having run first.
 */
package com.lorretra.xysdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorretra.xysdk.tools.ResourceUtils;

public class XyCornerScaleRelativeLayout extends RelativeLayout {
    /**
     * Stays 0, fully transparent, when the one-argument constructor is used, since only initAttrs
     * assigns a default.
     */
    int bgColor;
    Paint paint = new Paint();
    RectF topLeftRect;
    RectF topRightRect;
    RectF bottomRightRect;
    RectF bottomLeftRect;
    /**
     * Both are used as pixel values in the path; a plain number from XML is taken as is, while dp
     * or px strings go through ResourceUtils.parseDimension.
     */
    float radius = 2.5f;
    float arc = 7f;
    boolean reverse = false;
    boolean angleOnLeft = false;
    private boolean excludeTopLeft = false;
    private boolean excludeTopRight = false;
    private boolean excludeBottomLeft = false;
    private boolean excludeBottomRight = false;

    public XyCornerScaleRelativeLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; clearing this flag lets the shape be painted.
        setWillNotDraw(false);
    }

    public XyCornerScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        setWillNotDraw(false);
    }

    public XyCornerScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * 获取裁剪的路径
     */
    public static Path getCutPath(int width, int height, float radius, float prop) {
        // Only the bottom-right rectangle is moved left by prop: with width 100, height 40, radius
        // 2.5 and prop 7 it spans x 88 to 93, so the bottom edge ends 7 px short of the top edge.
        RectF topLeft = new RectF(0, 0, radius * 2, radius * 2);
        RectF bottomLeft = new RectF(0, height - (radius * 2), radius * 2, height);
        RectF topRight = new RectF(width - (radius * 2), 0, width, radius * 2);
        RectF bottomRight = new RectF(width - (radius * 2) - prop, height - (radius * 2), width - prop, height);
        Path p = new Path();
        // With forceMoveTo false each arcTo joins the previous arc by a straight line, so the four
        // clockwise quarter arcs form one outline.
        p.arcTo(topLeft, 180, 90, false);
        p.arcTo(topRight, 270, 90, false);
        p.arcTo(bottomRight, 360, 90, false);
        p.arcTo(bottomLeft, 90, 90, false);
        return p;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults are reset first, so an attribute that is absent or fails to parse keeps these
        // values.
        bgColor = context.getResources().getColor(ResourceUtils.getColorId(context, "xy_common_orange"));
        arc = 7;
        radius = 2.5f;
        angleOnLeft = false;
        excludeTopLeft = false;
        excludeTopRight = false;
        excludeBottomLeft = false;
        excludeBottomRight = false;
        reverse = false;
        if (attrs != null) {
            // Attributes are matched by bare name; the try is inside the loop, so a bad value
            // skips only that attribute.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attrName = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                try {
                    switch (attrName) {
                        case "bg_color":
                            // Only '#' hex strings and '@' followed by a color resource name are
                            // handled; other forms keep the default color.
                            if (value.startsWith("#")) {
                                bgColor = Color.parseColor(value);
                            } else if (value.startsWith("@")) {
                                bgColor = context.getResources().getColor(ResourceUtils.getColorId(context, value.substring(1)));
                            }
                            break;
                        case "arc":
                            if (value.endsWith("dp") || value.endsWith("px")) {
                                arc = ResourceUtils.parseDimension(context, value);
                            } else {
                                arc = Float.parseFloat(value);
                            }
                            break;
                        case "radius":
                            if (value.endsWith("dp") || value.endsWith("px")) {
                                radius = ResourceUtils.parseDimension(context, value);
                            } else {
                                radius = Float.parseFloat(value);
                            }
                            break;
                        case "angle_on_left":
                            angleOnLeft = Boolean.parseBoolean(value);
                            break;
                        case "excludeTopLeftRadius":
                            excludeTopLeft = Boolean.parseBoolean(value);
                            break;
                        case "excludeTopRightRadius":
                            excludeTopRight = Boolean.parseBoolean(value);
                            break;
                        case "excludeBottomLeftRadius":
                            excludeBottomLeft = Boolean.parseBoolean(value);
                            break;
                        case "excludeBottomRightRadius":
                            excludeBottomRight = Boolean.parseBoolean(value);
                            break;
                        case "reverseView":
                            reverse = Boolean.parseBoolean(value);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path p = new Path();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        p.arcTo(topLeftRect, 180, 90, false);
        p.arcTo(topRightRect, 270, 90, false);
        p.arcTo(bottomRightRect, 360, 90, false);
        p.arcTo(bottomLeftRect, 90, 90, false);
        // The shape is drawn into a view-sized bitmap, then copied through a matrix with x scale
        // -1, mirroring it so the slant lands on the other side; both bitmaps are allocated on
        // every draw.
        if (reverse) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas offCanvas = new Canvas(bitmap);
            offCanvas.drawPath(p, paint);
            offCanvas.scale(-1f, 1f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            Matrix matrix = new Matrix();//创建操作图片用的matrix对象
            matrix.postScale(-1f, 1f);   //执行图片的缩放
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvas.drawPath(p, paint);
        }

    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass whatever changed is, so setExcludeRadius works through
        // requestLayout even if the size stays the same; an excluded corner uses 0 instead of
        // radius*2, collapsing its rectangle onto the corner point for a sharp corner.
        if (angleOnLeft) {
            // The top-left rectangle starts at x = arc, so the left edge slants from x = arc at
            // the top to x = 0 at the bottom.
            topLeftRect = new RectF(0 + arc, 0, arc + (excludeTopLeft ? 0 : radius * 2), excludeTopLeft ? 0 : radius * 2);
            bottomLeftRect = new RectF(0, getHeight() - (excludeBottomLeft ? 0 : radius * 2), excludeBottomLeft ? 0 : radius * 2, getHeight());
            topRightRect = new RectF(getWidth() - (excludeTopRight ? 0 : radius * 2), 0, getWidth(), excludeTopRight ? 0 : radius * 2);
            bottomRightRect = new RectF(getWidth() - (excludeBottomRight ? 0 : radius * 2), getHeight() - (excludeBottomRight ? 0 : radius * 2), getWidth(), getHeight());
        } else {
            topLeftRect = new RectF(0, 0, excludeTopLeft ? 0 : radius * 2, excludeTopLeft ? 0 : radius * 2);
            bottomLeftRect = new RectF(0, getHeight() - (excludeBottomLeft ? 0 : radius * 2), excludeBottomLeft ? 0 : radius * 2, getHeight());
            topRightRect = new RectF(getWidth() - (excludeTopRight ? 0 : radius * 2), 0, getWidth(), excludeTopRight ? 0 : radius * 2);
            // Same shift as in getCutPath, with arc as the offset.
            bottomRightRect = new RectF(getWidth() - (excludeBottomRight ? 0 : radius * 2) - arc, getHeight() - (excludeBottomRight ? 0 : radius * 2), getWidth() - arc, getHeight());
        }

    }


    public void setBg(int color) {
        bgColor = color;
        invalidate();
    }

    public void setExcludeRadius(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        excludeTopLeft = topLeft;
        excludeTopRight = topRight;
        excludeBottomLeft = bottomLeft;
        excludeBottomRight = bottomRight;
        // requestLayout rebuilds the rectangles in onLayout; invalidate repaints with them.
        requestLayout();
        invalidate();
    }

    public void setReverseView(boolean reverse) {
        // Only stores the flag; it takes effect at the next onDraw.
        this.reverse = reverse;
    }
}
