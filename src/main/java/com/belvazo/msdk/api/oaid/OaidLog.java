package com.belvazo.msdk.api.oaid;

import com.belvazo.common.util.LogUtil;


/**
 * Routes OAID diagnostic messages to LogUtil.i under one fixed tag.
 */
public class OaidLog {

    private static final String TAG = "OaidLog";

    public static void i(String s) {
        LogUtil.i(TAG, s);
    }

}
