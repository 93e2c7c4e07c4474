package com.belvazo.data.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.belvazo.base.L;
import com.belvazo.msdk.api.MultiSDKUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点与请求用到的公共信息（游戏配置与本地保存的用户、角色信息 sq_prefs）
 */
public class SqTrackUtil {
    private static String pref(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sq_prefs", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static String getGameID(Context context) {
        return MultiSDKUtils.getGID(context);
    }

    public static String getPaternerID(Context context) {
        return MultiSDKUtils.getPID(context);
    }

    public static String getRefer(Context context) {
        return MultiSDKUtils.getRefer(context);
    }

    public static String getDevid(Context context) {
        return MultiSDKUtils.getDevID(context);
    }

    public static String getToken(Context context) {
        return pref(context, "token");
    }

    public static String getCodeOfLogin(Context context) {
        return MultiSDKUtils.getCodeOfLogin(context);
    }

    public static String getServerid(Context context) {
        return MultiSDKUtils.getServerid(context);
    }

    public static String getServerName(Context context) {
        return MultiSDKUtils.getServerName(context);
    }

    public static String getRoleid(Context context) {
        return MultiSDKUtils.getRoleid(context);
    }

    public static String getRolename(Context context) {
        return MultiSDKUtils.getRolename(context);
    }

    public static String getRolelevel(Context context) {
        return pref(context, "rolelevel");
    }

    public static String getUserid(Context context) {
        return MultiSDKUtils.getUserid(context);
    }

    public static String getUsername(Context context) {
        return pref(context, "username");
    }

    public static Map<String, String> getRoleInfos() {
        Context context = L.getApplicationContext();
        if (context == null) {
            return null;
        }
        Map<String, String> roleInfos = new HashMap<>();
        roleInfos.put("serverId", getServerid(context));
        return roleInfos;
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
