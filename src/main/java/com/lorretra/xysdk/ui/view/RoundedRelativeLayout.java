/*
 * A RelativeLayout that clips its drawing to a rounded rectangle and forces its width to 83% of
 * the width its parent offers. The corner radius is read once from a raw "cornerRadius" attribute
 * when the view is built, and draw uses it on every frame.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorretra.xysdk.tools.ResourceUtils;

public class RoundedRelativeLayout extends RelativeLayout {
    private Path clipPath;
    private float cornerRadius;

    public RoundedRelativeLayout(Context context) {
        super(context);
        init(null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The radius starts at 0, which gives square corners. Attributes are scanned by plain name
        // rather than through a styleable, and a value that fails to convert is printed and
        // skipped, which leaves the radius at 0.
        clipPath = new Path();
        new RectF();

        // 设置默认圆角半径
        cornerRadius = 0.0f;

        // 读取自定义属性
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                try {
                    switch (name) {
                        case "cornerRadius":
                            cornerRadius = ResourceUtils.getDimenByValue(getContext(), value);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // 设置裁剪区域为圆角矩形
        clipPath.reset();
        // The path is rebuilt on each draw from the current size, so the rounding follows any
        // later resize. Children are clipped too, because the clip is applied before super.draw.
        clipPath.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        // 调用父类的绘制方法
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The spec's mode is ignored and the width is always EXACTLY 83% of the given size,
        // truncated. For example, 1000 gives 830. The height spec passes through unchanged.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * 0.83), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
