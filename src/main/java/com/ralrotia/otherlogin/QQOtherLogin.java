package com.ralrotia.otherlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ 登录：成功时 code 为 QQ 返回的 {access_token, openid} json
 */
public class QQOtherLogin {

	public static String APP_ID = "1101234567";

	private static QQOtherLogin instance;

	public static QQOtherLogin getInstance() {
		if (instance == null) {
			instance = new QQOtherLogin();
		}
		return instance;
	}

	public void qqLogin(Context context, final otherLoginCallback callback) {
		final Tencent tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
		tencent.login((Activity) context, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				Bundle bundle = new Bundle();
				bundle.putString("code", response.toString());
				bundle.putString("appid", tencent.getAppId());
				callback.onSuccess(bundle);
			}

			@Override
			public void onError(UiError error) {
				callback.onFailture(error.errorCode, error.errorMessage);
			}

			@Override
			public void onCancel() {
				callback.onFailture(-2, "取消QQ登录");
			}
		});
	}
}
