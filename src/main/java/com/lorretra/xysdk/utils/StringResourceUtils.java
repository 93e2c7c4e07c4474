package com.lorretra.xysdk.utils;

import android.content.Context;

/**
 * 按名称读取字符串资源
 */
public class StringResourceUtils {

    public static String getString(Context context, String resourceName) {
        return CommonUtils.getString(context, resourceName);
    }
}
