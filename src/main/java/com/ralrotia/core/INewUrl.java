package com.ralrotia.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端地址：根地址取系统属性 ralrotia.baseUrl（默认指向本机的替身服务器）
 */
public class INewUrl {

	public static final String BASE = System.getProperty("ralrotia.baseUrl", "https://127.0.0.1:8443/ralrotia");

	public static final String LOGIN = BASE + "/login";
	public static final String REG = BASE + "/reg";
	public static final String OTHER_LOGIN = BASE + "/oauthlogin";
	public static final String USER_CONFIG = BASE + "/userconfig";
	public static final String GAMES = BASE + "/games";
	public static final String SERVICE_INFO = BASE + "/serviceinfo";
	public static final String ARTS = BASE + "/arts";
	public static final String GIFTS = BASE + "/gifts";
	public static final String GIFT_CARD = BASE + "/giftcard";
	public static final String MY_GIFTS = BASE + "/mygifts";
	public static final String WALLET = BASE + "/wallet";
	public static final String MODIFY_USERINFO = BASE + "/modifyuser";
	public static final String UPDATE_PASSWORD = BASE + "/updatepwd";
	public static final String USER_INFO = BASE + "/userinfo";

	public static final String PAY = BASE + "/pay";
	public static final String BBS = BASE + "/bbs";
	public static final String SHOP = BASE + "/shop";
	public static final String URL_ADVERTISE_INFO = BASE + "/adinfo";
	public static final String URL_COMPLETE_REWARD = BASE + "/adreward";

	/** 悬浮球菜单地址，登录返回的 window 字段覆盖 */
	public static String POP_USER_URL = "";
	public static String POP_CARD_URL = "";
	public static String POP_BBS_URL = "";
	public static String POP_GL_URL = "";
	public static String POP_HELP_URL = "";
	public static String POP_CHANGEACCOUNT = "";

	public static final Map<String, String> urls = new HashMap<String, String>();

	static {
		urls.put("uurl", "");
		urls.put("curl", "");
		urls.put("burl", "");
		urls.put("gurl", "");
		urls.put("surl", "");
		urls.put("switch", "");
	}

	public static String getUrl_POP_HELP_URL(Context context) {
		return prefs(context).getString("pop_help_url", POP_HELP_URL);
	}

	public static void setUrl_POP_HELP_URL(Context context, String url) {
		POP_HELP_URL = url;
		prefs(context).edit().putString("pop_help_url", url).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("sq_prefs", Context.MODE_PRIVATE);
	}
}
