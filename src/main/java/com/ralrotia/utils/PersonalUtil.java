package com.ralrotia.utils;

import android.content.Context;

/**
 * 渠道认证信息（登录返回的 auth 字段）
 */
public class PersonalUtil {

	private static void set(Context context, String key, String value) {
		context.getSharedPreferences("sq_personal_prefs", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void setPersonalCode(Context context, String value) {
		set(context, "personal_code", value);
	}

	public static void setPersonalUrl(Context context, String value) {
		set(context, "personal_url", value);
	}

	public static void setPersonalDurl(Context context, String value) {
		set(context, "personal_durl", value);
	}

	public static void setPersonalPayCode(Context context, String value) {
		set(context, "personal_pay_code", value);
	}
}
