package com.ralrotia.core;

import android.content.Context;
import android.os.Bundle;

import com.belvazo.base.L;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.sdk.Platform;
import com.ralrotia.utils.Util;

/**
 * SDK 自有的 Platform：BelvaZoCore 在配置 platform 为本类（或未配置渠道）时创建它，
 * 登录、切换账号、支付、悬浮球都交给 BelvaZoManager
 */
public class BelvaZoPlatform extends Platform implements SQSdkInterface {

	private BelvaZoManager manager;

	public BelvaZoPlatform(Context context, InitBean initBean, SQResultListener initListener) {
		super(context, initBean, initListener);
	}

	@Override
	public void init(Context context, String appId, SQResultListener listener) {
		super.init(context, appId, listener);
		this.context = context;
		L.init(context);
		// BelvaZoManager 保存的是 appkey（EncryptUtil、签名读取）：用 belvazo_sdk.properties 的 appkey，而非游戏的 appId
		manager = new BelvaZoManager(context, Util.getAppKey(context), listener);
	}

	@Override
	protected void loginPlatform(final SQResultListener loginListener) {
		manager.login(loginListener(loginListener));
	}

	/** 登录成功后记下登录状态并按配置显示悬浮球 */
	private SQResultListener loginListener(final SQResultListener listener) {
		return new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				BelvaZo.isSQLoginSuccess = true;
				GameBindingManager.getInstance().setIsLogin(true);
				manager.loginSuccessFloat(context);
				listener.onSuccess(bundle);
			}

			@Override
			public void onFailture(int code, String msg) {
				listener.onFailture(code, msg);
			}
		};
	}

	@Override
	public void changeAccount(Context context, SQResultListener listener) {
		manager.changeAccount(loginListener(listener));
	}

	@Override
	protected void payPlatform(Context applicationContext, String orderId, String productName, String currencyName,
			String serverId, String serverName, String extend, String roleId, String roleName, int count,
			float amount, int userLevel, String orderIdFromCpServer, String priceStr, SQResultListener payListener) {
		manager.pay(context, orderId, productName, currencyName, serverId, serverName, roleId, roleName, userLevel,
				amount, count, orderIdFromCpServer, payListener);
	}

	@Override
	public void logout(Context context, SQResultListener listener) {
		manager.logout();
		BelvaZo.isSQLoginSuccess = false;
		GameBindingManager.getInstance().setIsLogin(false);
		if (listener != null) {
			listener.onSuccess(new Bundle());
		}
	}

	@Override
	public void setSwitchAccountListener(SQResultListener listener) {
		manager.setSwitchAccountListener(listener);
	}

	@Override
	public void setBackToGameLoginListener(SQResultListener listener) {
		super.setBackToGameLoginListener(listener);
		manager.setBackToGameLoginListener(listener);
	}

	@Override
	public void onResume() {
		if (manager != null && BelvaZo.isSQLoginSuccess) {
			manager.loginSuccessFloat(context);
		}
	}

	@Override
	public void onStop() {
		if (manager != null) {
			manager.hideFloat(context);
		}
	}
}
