package com.belvazo.bugless.core;

import android.content.Context;

import com.belvazo.base.L;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.utils.ZipString;

/**
 * bugless 上报的参数：签名密钥为 SDK 的 appkey
 */
public class ParamsManager {
    private static ParamsManager sInstance;

    public static synchronized ParamsManager getInstance() {
        if (sInstance == null) {
            sInstance = new ParamsManager();
        }
        return sInstance;
    }

    public String getAppSecret() {
        Context context = L.getApplicationContext();
        return context == null ? "" : ZipString.zipString2Json(MultiSDKUtils.getKey(context));
    }
}
