package com.ralrotia.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belvazo.common.util.LogUtil;
import com.ralrotia.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 请求管理：POST 表单到 INewUrl 的地址，成功时把 {state,msg,data} 原文交给调用方（由调用方判断 state），网络失败时回调错误。
 * showLoading 为 true（用户操作发起）时显示加载框
 */
public class RequestManager {

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public RequestManager(Context context) {
		this.context = context;
	}

	public void loginRequest(String uname, String pwd, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = commonParams();
		params.put("uname", uname);
		params.put("pwd", pwd);
		post(INewUrl.LOGIN, params, cb, showLoading);
	}

	public void otherLoginRequest(String type, HashMap<String, String> data, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = commonParams();
		params.putAll(data);
		params.put("type", type);
		post(INewUrl.OTHER_LOGIN, params, cb, showLoading);
	}

	/** vsign：一键注册短信中的标识（短信未发出时为空） */
	public void regRequest(String uname, String pwd, String vsign, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = commonParams();
		params.put("uname", uname);
		params.put("pwd", pwd);
		params.put("vsign", vsign);
		post(INewUrl.REG, params, cb, showLoading);
	}

	public void userConfigRequest(String token, RequestCallBack cb) {
		Map<String, String> params = commonParams();
		params.put("token", token);
		post(INewUrl.USER_CONFIG, params, cb, false);
	}

	public void getUserInfoRequest(RequestCallBack cb, boolean showLoading) {
		post(INewUrl.USER_INFO, userParams(), cb, showLoading);
	}

	public void getOpenServersRequest(int page, int size, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = commonParams();
		params.put("page", "" + page);
		params.put("size", "" + size);
		post(INewUrl.GAMES, params, cb, showLoading);
	}

	public void getServiceInfoRequest(RequestCallBack cb, boolean showLoading) {
		post(INewUrl.SERVICE_INFO, commonParams(), cb, showLoading);
	}

	/** type: "xw" 新闻，"gl" 攻略 */
	public void getListOfArtsRequest(String type, int page, int size, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = commonParams();
		params.put("type", type);
		params.put("page", "" + page);
		params.put("size", "" + size);
		post(INewUrl.ARTS, params, cb, showLoading);
	}

	public void getListOfGiftsRequest(int page, int size, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = commonParams();
		params.put("page", "" + page);
		params.put("size", "" + size);
		post(INewUrl.GIFTS, params, cb, showLoading);
	}

	public void getGiftCardRequest(String resid, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = userParams();
		params.put("resid", resid);
		post(INewUrl.GIFT_CARD, params, cb, showLoading);
	}

	public void getMyGiftsRequest(int page, int size, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = userParams();
		params.put("page", "" + page);
		params.put("size", "" + size);
		post(INewUrl.MY_GIFTS, params, cb, showLoading);
	}

	public void getMyWalletInfoRequest(RequestCallBack cb, boolean showLoading) {
		post(INewUrl.WALLET, userParams(), cb, showLoading);
	}

	public void modifyUserinfoRequest(String sex, String nick, String birth, String mobile, RequestCallBack cb,
			boolean showLoading) {
		Map<String, String> params = userParams();
		params.put("sex", sex);
		params.put("nick", nick);
		params.put("birth", birth);
		params.put("mobile", mobile);
		post(INewUrl.MODIFY_USERINFO, params, cb, showLoading);
	}

	public void updatePassWordRequest(String oldPwd, String newPwd, RequestCallBack cb, boolean showLoading) {
		Map<String, String> params = userParams();
		params.put("oldpwd", oldPwd);
		params.put("newpwd", newPwd);
		post(INewUrl.UPDATE_PASSWORD, params, cb, showLoading);
	}

	/** 一键注册短信：[vsign, 短信内容]，服务端收到短信后按 vsign 建号 */
	public String[] constructVsignAndMsg() {
		String vsign = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		return new String[]{vsign, "REG#" + Util.getAppKey(context) + "#" + vsign};
	}

	/** 支付页的公共参数 */
	public static Bundle addCommonParamsOfPay(Context context, Bundle data, String uid, String cpOrderId) {
		data.putString("appkey", Util.getAppKey(context));
		data.putString("time", "" + System.currentTimeMillis() / 1000);
		data.putString("uid", uid);
		data.putString("cporderid", cpOrderId);
		return data;
	}

	private Map<String, String> commonParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", Util.getAppKey(context));
		params.put("time", "" + System.currentTimeMillis() / 1000);
		return params;
	}

	private Map<String, String> userParams() {
		Map<String, String> params = commonParams();
		params.put("uid", Util.getUserid(context));
		params.put("token", Util.getToken(context));
		return params;
	}

	private void post(final String url, final Map<String, String> params, final RequestCallBack cb,
			boolean showLoading) {
		ProgressDialog loading = null;
		if (showLoading && context instanceof Activity) {
			loading = new ProgressDialog(context);
			loading.setMessage("加载中...");
			loading.show();
		}
		final ProgressDialog dialog = loading;
		new Thread() {
			public void run() {
				String result = null;
				String error;
				try {
					result = doPost(url, params);
					error = null;
				} catch (Exception e) {
					LogUtil.e("request: " + url + " " + e);
					error = "网络异常，请稍后重试";
				}
				final String body = result;
				final String err = error;
				handler.post(new Runnable() {
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (cb == null) {
							return;
						}
						if (err != null) {
							cb.onRequestError(err);
						} else {
							cb.onRequestSuccess(body);
						}
					}
				});
			}
		}.start();
	}

	private static String doPost(String url, Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		LogUtil.e("request: > " + url + "\n" + "    " + sb);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("http " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
