/*
 * Supplies the sub-channel, which is always an empty string whatever context is passed.
 */
package com.belvazo.common.util;

import android.content.Context;

/**
 * 渠道获取
 *
 */

public class ChannelUtil {
    private static final String CHANNEL_KEY = "info-"; //渠道号的keyword

    // 子渠道默认为空
    public static String getChannelFromApk(Context context) {
        return "";
    }
}
