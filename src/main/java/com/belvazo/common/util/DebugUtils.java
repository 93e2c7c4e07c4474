/*
 * Reports whether the running app is debuggable by testing FLAG_DEBUGGABLE in its application info
 * flags.
 */
package com.belvazo.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Function: 调试模式开关工具类 <br>
 *
 */

public final class DebugUtils {
    // 调试模式
    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
