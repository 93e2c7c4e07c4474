package com.ralrotia.otherlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvazo.base.L;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：成功时 code 为微信授权码；未安装微信时回调 210
 */
public class WXOtherLogin implements IWXAPIEventHandler {

	public static String APP_ID = "wx0123456789abcdef";

	private static WXOtherLogin instance;
	private IWXAPI api;
	private otherLoginCallback callback;

	public static WXOtherLogin getInstance() {
		if (instance == null) {
			instance = new WXOtherLogin();
		}
		return instance;
	}

	public void WeChatLogin(otherLoginCallback cb) {
		Context context = L.getActivity();
		if (context == null) {
			context = L.getApplicationContext();
		}
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		if (!api.isWXAppInstalled()) {
			cb.onFailture(210, "未安装微信");
			return;
		}
		callback = cb;
		api.registerApp(APP_ID);
		// 微信的回调由 WXEntryActivity 交给 handleIntent
		api.handleIntent(new Intent(), this);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "sq_login";
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (callback == null) {
			return;
		}
		if (resp.errCode == 0 && resp instanceof SendAuth.Resp) {
			Bundle bundle = new Bundle();
			bundle.putString("code", ((SendAuth.Resp) resp).code);
			bundle.putString("appid", APP_ID);
			callback.onSuccess(bundle);
		} else {
			callback.onFailture(resp.errCode, "微信授权失败");
		}
	}
}
