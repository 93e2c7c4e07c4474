package com._65.sdk.utils;

import android.content.Context;

import com.lorretra.xysdk.tools.ResourceUtils;

public class ResourceHelper {

    public static int getStyleId(Context context, String styleName) {
        return ResourceUtils.getStyleId(context, styleName);
    }
}
