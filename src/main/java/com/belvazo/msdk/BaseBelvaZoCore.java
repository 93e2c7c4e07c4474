package com.belvazo.msdk;

import android.util.Log;

/**
 * BelvaZoCore 的基类：SDK 日志
 */
public class BaseBelvaZoCore {
    private static final String TAG = "BelvaZoCore";

    public static void sendLog(String msg) {
        Log.i(TAG, msg);
    }
}
