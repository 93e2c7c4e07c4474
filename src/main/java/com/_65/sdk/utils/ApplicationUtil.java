/*
 * Returns a device identifier cached in SharedPreferencesHelper. It uses the stored value when
 * present; otherwise it reads ANDROID_ID from settings, or a fixed constant when that is empty.
 * The result is saved back for later calls.
 */
package com._65.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class ApplicationUtil {

    public static String getIMEI(Context mContext) {
        String IMEI = SharedPreferencesHelper.getInstance().getEquimentIdfaORimei(mContext);
        if (TextUtils.isEmpty(IMEI)) {
            try {
            // 使用 ANDROID_ID 作为设备标识
            IMEI = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(IMEI)) {
                IMEI = "00000000-0000-0000-0000-000000000000";

            }
            SharedPreferencesHelper.getInstance().setEquimentIdfaORimei(mContext,IMEI);
            return IMEI;

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the ID is read again without the fallback constant and stored
                // unchanged.
                String androidId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferencesHelper.getInstance().setEquimentIdfaORimei(mContext,androidId);
                return androidId;
            }
        } else {
            return IMEI;
        }
    }
}
