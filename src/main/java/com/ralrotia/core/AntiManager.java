package com.ralrotia.core;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belvazo.common.util.LogUtil;
import com.ralrotia.utils.Util;

import org.json.JSONObject;

/**
 * 防沉迷：用户配置中带有提示地址时弹出防沉迷页面
 */
public class AntiManager {
	private static AntiManager instance;

	public static AntiManager getInstance() {
		if (instance == null) {
			instance = new AntiManager();
		}
		return instance;
	}

	/** data: userConfig 返回的 data，{"anti":"页面地址"}，为空时不弹出 */
	public void startAnti(Context context, String data) {
		try {
			String url = new JSONObject(data).optString("anti");
			if (TextUtils.isEmpty(url)) {
				return;
			}
			Dialog dialog = new Dialog(context);
			dialog.setContentView(Util.getIdByName("sy37_m_anti_dialog", "layout", context));
			((WebView) dialog.findViewById(Util.getIdByName("sy37_m_anti_webView", "id", context))).loadUrl(url);
			dialog.show();
		} catch (Exception e) {
			LogUtil.e("anti: " + e);
		}
	}
}
