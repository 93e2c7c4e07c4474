/*
 * Looks up resource IDs and values of the hosting app by name, mostly through
 * Resources.getIdentifier with the context's package name. Styleable entries can also be read by
 * reflection over the app's generated R class, and further helpers turn strings into colors and
 * pixel sizes.
 */
package com.lorretra.xysdk.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import java.lang.reflect.Field;

public class ResourceUtils {

    public static int getAnimId(Context context, String animName) {
        return getIdByName(context.getApplicationContext(), "anim", animName);
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists, so callers must treat
     * 0 as not found.
     */
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    /**
     * 获取attrid
     */
    public static int getAttrId(Context context, String attrName) {
        return context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
    }

    /**
     * 获取布局Id
     */
    public static int getLayoutId(Context context, String layoutStr) {
        return context.getResources().getIdentifier(layoutStr, "layout", context.getPackageName());
    }

    /**
     * 获取layoutid
     */
    public static int getLayId(Context context, String layoutName) {
        return getIdByName(context.getApplicationContext(), "layout", layoutName);
    }

    /**
     * 获取控件Id
     */
    public static int getWidgetId(Context context, String idStr) {
        return getIdByName(context.getApplicationContext(), "id", idStr);
    }

    public static int getDrawableId(Context context, String idName) {
        return getIdByName(context.getApplicationContext(), "drawable", idName);
    }

    public static int getColorID(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    public static int getColorId(Context context, String colorName) {
        return getIdByName(context.getApplicationContext(), "color", colorName);
    }

    public static int getStringID(Context context, String stringName) {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    /**
     * Meant for styleable index fields, which are ints; returns 0 when no such field is found.
     */
    public static int getStyleable(Context context, String value) {
        Object id = getResourceId(context, value, "styleable");
        return id == null ? 0 : (Integer) id;
    }

    public static int[] getStyleableArray(Context context, String value) {
        // Returns null when nothing matches, since the reflective lookup yields null in that case.
        return (int[]) getResourceId(context, value, "styleable");
    }

    /**
     * Finds a nested class of the app's R class whose simple name equals type, then reads the
     * static field named value from it; passing null to Field.get works because R fields are
     * static.
     */
    private static Object getResourceId(Context context, String value,
                                        String type) {
        String rClassName = context.getApplicationInfo().packageName + ".R";

        try {
            Class<?> rClass = Class.forName(rClassName);
            for (Class<?> classes : rClass.getClasses()) {
                if (classes.getSimpleName().equals(type)) {
                    for (Field field : classes.getFields()) {
                        if (field.getName().equals(value)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any reflection failure, such as a missing R class, is logged and turns into a null
            // result.
            Log.w("ResourceUtils", "getResourceId failed: " + type + "." + value, ex);
        }

        return null;
    }

    public static int getStyleableId(Context context, String value) {
        return getIdByName(context.getApplicationContext(), "styleable", value);
    }

    public static int getDimenId(Context context, String idName) {
        return getIdByName(context.getApplicationContext(), "dimen", idName);
    }

    /**
     * "@资源id" 形式按颜色资源读取，否则按颜色字符串解析
     */
    public static int getColorByValue(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        // For example "@123" reads color resource 123, while "#FF0000" goes to Color.parseColor; a
        // value that is neither throws from the parser.
        if (value.contains("@")) {
            int resId = Integer.parseInt(value.replaceFirst("@", ""));
            return context.getResources().getColor(resId);
        } else {
            return Color.parseColor(value);
        }
    }

    public static float getDimenByValue(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // "@资源id" 形式按尺寸资源读取
        if (value.contains("@")) {
            int resId = Integer.parseInt(value.replaceFirst("@", ""));
            return context.getResources().getDimensionPixelSize(resId);
        } else {
            return Float.parseFloat(value);
        }
    }

    /**
     * 解析带 dp 或 px 后缀的尺寸字符串，返回像素值
     */
    public static float parseDimension(Context context, String dimenStr) {
        float dimenPixel = 0;

        // With density 2.0, "16dp" becomes 32 pixels; "16px" and "16" both give 16, and another
        // suffix such as "sp" makes Float.parseFloat throw.
        if (dimenStr.endsWith("dp")) {
            dimenPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    Float.parseFloat(dimenStr.replace("dp", "")), context.getResources().getDisplayMetrics());
        } else if (dimenStr.endsWith("px")) {
            dimenPixel = Float.parseFloat(dimenStr.replace("px", ""));
        } else {
            dimenPixel = Float.parseFloat(dimenStr);
        }
        return dimenPixel;
    }
}
