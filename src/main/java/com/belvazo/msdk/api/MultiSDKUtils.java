package com.belvazo.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.oaid.IdsBean;

/**
 * SDK 的公共参数与本地保存的数据（sq_prefs）
 */
public class MultiSDKUtils {
    private static final String PREFS = "sq_prefs";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getGID(Context context) {
        return BelvaZoCore.getInstance().getAppConfig().getGameid();
    }

    public static String getPID(Context context) {
        return BelvaZoCore.getInstance().getAppConfig().getPartner();
    }

    public static String getRefer(Context context) {
        return BelvaZoCore.getInstance().getAppConfig().getRefer();
    }

    public static String getDevID(Context context) {
        String dev = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return dev == null ? "" : dev;
    }

    /** appkey，以 ZipString 压缩后保存 */
    public static String getKey(Context context) {
        return sp(context).getString("multiAppkey", "");
    }

    public static void setKey(Context context, String zippedKey) {
        sp(context).edit().putString("multiAppkey", zippedKey).apply();
    }

    public static String getCodeOfLogin(Context context) {
        return sp(context).getString("scut", "");
    }

    public static String getServerName(Context context) {
        return sp(context).getString("servername", "");
    }

    public static String getServerid(Context context) {
        return sp(context).getString("serverid", "");
    }

    public static String getRolename(Context context) {
        return sp(context).getString("rolename", "");
    }

    public static String getRoleid(Context context) {
        return sp(context).getString("roleid", "");
    }

    public static String getUserid(Context context) {
        return sp(context).getString("userid", "");
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setVerifyTokenUrl(Context context, String url) {
        sp(context).edit().putString("verifyTokenUrl", url).apply();
    }

    public static String getVerifyTokenUrl(Context context) {
        return sp(context).getString("verifyTokenUrl", "");
    }

    /** OAID 结果（IdsBean 的 JSON） */
    public static void setOaid(Context context, IdsBean idsBean) {
        sp(context).edit().putString("oaid", idsBean.toString()).apply();
    }

    public static String getOaid(Context context) {
        return IdsBean.parseIdsBean(sp(context).getString("oaid", "")).getOaid();
    }
}
