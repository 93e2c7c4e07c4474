/*
 * Wraps AES string encryption with a key built from the stored app key. encrypt Base64-encodes the
 * cipher bytes without line breaks, and decrypt hands the text to AESUtil.decryptString. Both
 * rebuild the key on each call through getEncodeKey, which needs an activity from L.getActivity()
 * and the prefs value from getAppKey. Any exception yields an empty string.
 */
package com.ralrotia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvazo.base.L;
import com.belvazo.msdk.utils.ZipString;

/**
 * 加密工具类
 * 
 * 本地密钥获取规则为Sdk中的appkey，当appkey不足16位数时，全部补0至16位，如果appkey大于16位，取前16位
 */
public class EncryptUtil {

	/**
	 * 加密
	 * 
	 * @param content
	 *            要加密的内容
	 * @return 加密并Base64编码后的内容，失败时为空字符串
	 */
	public static String encrypt(String content) {
		String encryContent = "";
		try {
			encryContent = android.util.Base64.encodeToString(AESUtil.encrypt(content, getEncodeKey()), android.util.Base64.NO_WRAP);
			com.belvazo.common.util.LogUtil.i("加密后：" + encryContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryContent;
	}
	
	/**
	 * 解密
	 * 
	 * @param content
	 *            要解密的内容
	 * @return 解密后的内容，失败时为空字符串
	 */
	public static String decrypt(String content) {
		String result = "";
		try {
			result = AESUtil.decryptString(content, getEncodeKey());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取加密key的规则为appKey不足16位数，全部补0，当appKey大于16位数时，取前16位
	 * @return 加密key，无法获取时为空字符串
	 */
	private static String getEncodeKey() {
		//获取HostActivity对象
		Activity activity = L.getActivity();
		if (activity == null) {
			return "";
		}
		
		String keyStr = getAppKey(activity);
		
		if (TextUtils.isEmpty(keyStr)) {
			return "";
		}
		
		// The key is padded with zeros or cut to exactly 16 characters, so "abc123" gets ten
		// zeros, "abc1230000000000", and a 20-character key keeps its first 16.
		if (keyStr.length() < 16) {
			StringBuilder sb = new StringBuilder(keyStr);
			int count = 16-keyStr.length();
			for (int i=0; i<count; i++) {
				sb.append("0");
			}
			keyStr = sb.toString();
		} else {
			keyStr = keyStr.substring(0, 16);
		}
		
		return keyStr;
	}
	
	/**
	 * 从sp赋值中获取appkey值
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context) {
		// The stored "multiAppkey" value passes through ZipString.zipString2Json before use, and a
		// missing entry defaults to the empty string.
		SharedPreferences sp = context.getSharedPreferences("sq_prefs", Context.MODE_PRIVATE);
		return ZipString.zipString2Json(sp.getString("multiAppkey", ""));
	}
}
