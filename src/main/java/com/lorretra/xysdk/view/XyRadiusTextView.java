/*
 * Gives a TextView a GradientDrawable background with a separate radius for each corner. Colors
 * and radii come from raw XML attributes in init or from the setters. Every change rebuilds the
 * whole drawable through updateBackground, which picks a left-to-right gradient when both
 * startColor and endColor are nonzero and the solid backgroundColor otherwise.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;

/**
 * 描    述：可以支持圆角的TextView
 */
public class XyRadiusTextView extends TextView {

    /**
     * A value of 0 counts as unset for startColor and endColor, so a fully transparent gradient
     * end cannot be used; while both are nonzero, backgroundColor is not shown.
     */
    private int backgroundColor;
    private int startColor, endColor;
    private float cornerRadiusTopLeft;      //左上角弧度
    private float cornerRadiusTopRight;     //右上角弧度
    private float cornerRadiusBottomLeft;   //左下角弧度
    private float cornerRadiusBottomRight;  //右下角弧度

    public XyRadiusTextView(Context context) {
        super(context);
        init(context, null);
    }

    public XyRadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XyRadiusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Without attributes the fields keep their Java default of 0, so the view gets a
        // transparent, square-cornered background.
        if (attrs != null) {
            // 初始化属性
            cornerRadiusTopLeft = 0;
            cornerRadiusTopRight = 0;
            cornerRadiusBottomLeft = 0;
            cornerRadiusBottomRight = 0;
            backgroundColor = 0;
            startColor = 0;
            endColor = 0;
            // 自定义属性
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Attributes are matched by bare name; the try sits inside the loop, so a value
                // that fails to parse leaves that field at 0 and the rest are still read.
                String attrName = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                try {
                    switch (attrName) {
                        case "backgroundColor":
                            backgroundColor = ResourceUtils.getColorByValue(context, value);
                            break;
                        case "startColor":
                            startColor = ResourceUtils.getColorByValue(context, value);
                            break;
                        case "endColor":
                            endColor = ResourceUtils.getColorByValue(context, value);
                            break;
                        case "cornerRadiusTopLeft":
                            cornerRadiusTopLeft = ResourceUtils.getDimenByValue(context, value);
                            break;
                        case "cornerRadiusTopRight":
                            cornerRadiusTopRight = ResourceUtils.getDimenByValue(context, value);
                            break;
                        case "cornerRadiusBottomLeft":
                            cornerRadiusBottomLeft = ResourceUtils.getDimenByValue(context, value);
                            break;
                        case "cornerRadiusBottomRight":
                            cornerRadiusBottomRight = ResourceUtils.getDimenByValue(context, value);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        updateBackground();
    }

    /**
     * 更新背景
     */
    private void updateBackground() {
        // 初始化背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Example: startColor set but endColor left at 0 falls through to the solid branch,
        // drawing backgroundColor.
        if (startColor != 0 && endColor != 0) {
            // 设置渐变色
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        } else {
            // 设置纯色
            gradientDrawable.setColor(backgroundColor);
        }
        // setCornerRadii takes x and y radius pairs clockwise from top-left, so bottom-right fills
        // slots 4 and 5 before bottom-left.
        float[] radius = new float[8];
        radius[0] = radius[1] = cornerRadiusTopLeft;        //左上角弧度
        radius[2] = radius[3] = cornerRadiusTopRight;       //右上角弧度
        radius[4] = radius[5] = cornerRadiusBottomRight;    //右下角弧度
        radius[6] = radius[7] = cornerRadiusBottomLeft;     //左下角弧度
        // 设置背景
        gradientDrawable.setCornerRadii(radius);
        // Replaces whatever background was set before, including one set directly through
        // setBackground.
        setBackground(gradientDrawable);
    }


    /**
     * Overridden so a color change keeps the corner radii: the color is stored and the rounded
     * drawable rebuilt instead of being swapped for a plain color.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateBackground();
    }

    /**
     * Each radius setter stores one corner and rebuilds the drawable, so setting all four corners
     * creates four drawables.
     */
    public void setCornerRadiusTopLeft(float cornerRadius) {
        this.cornerRadiusTopLeft = cornerRadius;
        updateBackground();
    }

    public void setCornerRadiusTopRight(float cornerRadius) {
        this.cornerRadiusTopRight = cornerRadius;
        updateBackground();
    }

    public void setCornerRadiusBottomLeft(float cornerRadius) {
        this.cornerRadiusBottomLeft = cornerRadius;
        updateBackground();
    }

    public void setCornerRadiusBottomRight(float cornerRadius) {
        this.cornerRadiusBottomRight = cornerRadius;
        updateBackground();
    }
}
