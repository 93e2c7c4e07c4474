package com.belvazo.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地缓存（SharedPreferences sq_prefs）
 */
public class SpUtils {
    private static final String PREFS = "sq_prefs";
    private final SharedPreferences mSp;

    private SpUtils(Context context) {
        mSp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SpUtils get(Context context) {
        return new SpUtils(context);
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
