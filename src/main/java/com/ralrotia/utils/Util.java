package com.ralrotia.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belvazo.msdk.utils.ZipString;
import com.ralrotia.core.INewUrl;

import java.net.URLEncoder;

/**
 * 公共方法：资源 id、本地保存的账号信息（sq_prefs）、支付参数
 */
public class Util {

	private static final String PREFS = "sq_prefs";

	public static int getIdByName(String name, String type, Context context) {
		return getIdByName(name, type, context.getPackageName(), context);
	}

	public static int getIdByName(String name, String type, String packageName, Context context) {
		return context.getResources().getIdentifier(name, type, packageName);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	private static void set(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getUserid(Context context) {
		return get(context, "userid");
	}

	public static void setUserid(Context context, String value) {
		set(context, "userid", value);
	}

	public static String getUsername(Context context) {
		return get(context, "username");
	}

	public static void setUsername(Context context, String value) {
		set(context, "username", value);
	}

	/** 压缩保存的密码（ZipString） */
	public static String getPassword(Context context) {
		return get(context, "password");
	}

	public static void setPassword(Context context, String value) {
		set(context, "password", value);
	}

	public static String getToken(Context context) {
		return get(context, "token");
	}

	public static void setToken(Context context, String value) {
		set(context, "token", value);
	}

	public static String getAccountAlias(Context context) {
		return get(context, "account_alias");
	}

	public static void setAccountAlias(Context context, String value) {
		set(context, "account_alias", value);
	}

	/** 登录方式：sq（账号）、qq、weixin、weibo */
	public static String getLoginType(Context context) {
		return prefs(context).getString("login_type", "sq");
	}

	public static void setLoginType(Context context, String value) {
		set(context, "login_type", value);
	}

	public static String getOauthAccessToken(Context context) {
		return get(context, "oauth_access_token");
	}

	public static void setOauthAccessToken(Context context, String value) {
		set(context, "oauth_access_token", value);
	}

	public static String getOauthRefreshToken(Context context) {
		return get(context, "oauth_refresh_token");
	}

	public static void setOauthRefreshToken(Context context, String value) {
		set(context, "oauth_refresh_token", value);
	}

	public static String getOauthOpenID(Context context) {
		return get(context, "oauth_openid");
	}

	public static void setOauthOpenID(Context context, String value) {
		set(context, "oauth_openid", value);
	}

	public static String getOauthNickName(Context context) {
		return get(context, "oauth_nickname");
	}

	public static void setOauthNickName(Context context, String value) {
		set(context, "oauth_nickname", value);
	}

	/** appkey 压缩保存在 multiAppkey（EncryptUtil 读取） */
	public static String getAppKey(Context context) {
		String zip = get(context, "multiAppkey");
		return "".equals(zip) ? null : ZipString.zipString2Json(zip);
	}

	public static void setAppKey(Context context, String value) {
		set(context, "multiAppkey", ZipString.json2ZipString(value));
	}

	public static void setUserBindPhone(Context context, String value) {
		set(context, "bind_phone", value);
	}

	public static void setUserBindEmail(Context context, String value) {
		set(context, "bind_email", value);
	}

	public static void setUsernick(Context context, String value) {
		set(context, "user_nick", value);
	}

	public static void setChangeId(Context context, String value) {
		set(context, "change_id", value);
	}

	/** 简版（调试版）SDK：prefs is_special_sdk 为 "1" */
	public static boolean getIsSpecialSDK(Context context) {
		return "1".equals(get(context, "is_special_sdk"));
	}

	public static boolean getIsLessFunctionSDK(Context context) {
		return "1".equals(get(context, "is_less_function_sdk"));
	}

	/** 切换账号时不弹 SDK 登录框，直接回调游戏 */
	public static boolean isSkipSQChangeAccountLogin(Context context) {
		return "1".equals(get(context, "skip_change_account_login"));
	}

	/** 支付页地址：保存了新地址（new_pay_url）时用它，否则用 INewUrl.PAY */
	public static String getNewPayUrl(Context context) {
		String url = get(context, "new_pay_url");
		return TextUtils.isEmpty(url) ? INewUrl.PAY : url;
	}

	/** 支付方式码："1" 为切割支付 */
	public static String getCodeOfPay(Context context) {
		return get(context, "pay_code");
	}

	public static String getPayWay(Context context) {
		return get(context, "pay_way");
	}

	/** 注册成功是否保存截图："1" 保存 */
	public static String getAutoIssave(Context context) {
		return get(context, "auto_issave");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			try {
				sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static boolean checkAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void copyString2System(Context context, String content, String toast) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("card", content));
		ViewController.showToast(context, toast);
	}

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("^1\\d{10}$");
	}

	public static boolean isSIMCardAvailable(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
