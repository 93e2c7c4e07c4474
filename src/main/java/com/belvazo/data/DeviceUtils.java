package com.belvazo.data;

import android.content.Context;
import android.provider.Settings;

import com.belvazo.msdk.api.MultiSDKUtils;

import java.util.Locale;

/**
 * 请求公共参数用到的设备信息（无权限读取的标识返回空串）
 */
public class DeviceUtils {
    public static String getDev(Context context) {
        return MultiSDKUtils.getDevID(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        return "";
    }

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
