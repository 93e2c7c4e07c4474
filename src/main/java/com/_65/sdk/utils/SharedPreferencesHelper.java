package com._65.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 65sdk 本地存储（一个 SharedPreferences 文件）
 */
public class SharedPreferencesHelper {

    private static final String PREFS_NAME = "_65sdk";
    private static final String KEY_USER_UID = "user_uid";
    private static final String KEY_CHANNEL_TOKEN = "channel_token";
    private static final String KEY_OWN_PLATFORM_TOKEN = "own_platform_token";
    private static final String KEY_EQUIPMENT_IDFA_OR_IMEI = "equiment_idfa_or_imei";
    private static final String KEY_USER_CHANNEL_ID = "user_channel_id";
    private static final String KEY_USER_KEEP_ALIVE_UUID = "user_keep_alive_uuid";
    private static final String KEY_ACTIVE_IDFV = "active_idfv";

    private static SharedPreferencesHelper instance;

    private SharedPreferencesHelper() {
    }

    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance == null) instance = new SharedPreferencesHelper();
        return instance;
    }

    //65平台用户id
    public String getUserUId(Context context) {
        return getString(context, KEY_USER_UID);
    }

    public void setUserUId(Context context, String uid) {
        putString(context, KEY_USER_UID, uid);
    }

    //渠道token
    public String getChannelToken(Context context) {
        return getString(context, KEY_CHANNEL_TOKEN);
    }

    public void setChannelToken(Context context, String token) {
        putString(context, KEY_CHANNEL_TOKEN, token);
    }

    //65平台token
    public String getOwnPlatformToken(Context context) {
        return getString(context, KEY_OWN_PLATFORM_TOKEN);
    }

    public void setOwnPlatformToken(Context context, String token) {
        putString(context, KEY_OWN_PLATFORM_TOKEN, token);
    }

    //设备标识
    public String getEquimentIdfaORimei(Context context) {
        return getString(context, KEY_EQUIPMENT_IDFA_OR_IMEI);
    }

    public void setEquimentIdfaORimei(Context context, String imei) {
        putString(context, KEY_EQUIPMENT_IDFA_OR_IMEI, imei);
    }

    //渠道用户id
    public String getUserChannelId(Context context) {
        return getString(context, KEY_USER_CHANNEL_ID);
    }

    public void setUserChannelId(Context context, String channelId) {
        putString(context, KEY_USER_CHANNEL_ID, channelId);
    }

    public void setUserKeepAliveUuid(Context context, String uuid) {
        putString(context, KEY_USER_KEEP_ALIVE_UUID, uuid);
    }

    /**
     * 安装标识（idfv）：第一次取时生成一个随机 UUID 并保存，之后一直返回同一个值
     */
    public synchronized String getActiveIdfv(Context context) {
        String idfv = getString(context, KEY_ACTIVE_IDFV);
        if (TextUtils.isEmpty(idfv)) {
            idfv = UUID.randomUUID().toString();
            putString(context, KEY_ACTIVE_IDFV, idfv);
        }
        return idfv;
    }

    private String getString(Context context, String key) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    private void putString(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }
}
