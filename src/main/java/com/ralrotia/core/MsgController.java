package com.ralrotia.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import com.belvazo.common.util.LogUtil;
import com.ralrotia.utils.Util;

import java.security.SecureRandom;
import java.util.List;

public class MsgController {

	private Context context;
	private RequestManager requestManager;
	private boolean isSmsSendTimeout = false; // 短信发送是否超时
	private Handler mTimeOutHandler;
	private final long SMS_SEND_TIMEOUT = 15 * 1000;
	private static final String EXTRA_SMS_TOKEN = "sms_token";

	// 短信发送失败码
	public static final int CODE_SIM_ERROR = -1; // sim卡不可用
	public static final int CODE_TIME_OUT = -2; // 短信发送超时
	public static final int CODE_FAILED = -3; // 短信发送失败

	public MsgController(Context context) {
		this.context = context;
		requestManager = new RequestManager(context);
	}

	public void sendRegMsg(final MsgSendCallback callback) {
		// 判断SIM卡是否可用
		if(!Util.isSIMCardAvailable(context)) {
			LogUtil.e("短信发送，sendFailed,SIM卡不可用");
			if (callback != null)
				callback.sendFailed(CODE_SIM_ERROR);
			return;
		}

		// 请求获取短信内容
		final String[] contents = requestManager.constructVsignAndMsg();
		if (contents == null || contents.length < 2)
			return;

		final String vsign = contents[0];
		final String msg = contents[1];

		// 把sms分成几组，然后发送
		SmsManager smsManager = SmsManager.getDefault();
		List<String> pages = smsManager.divideMessage(msg);

		final String smsToken = Long.toString(new SecureRandom().nextLong());
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		sentIntent.setPackage(context.getPackageName());
		sentIntent.putExtra(EXTRA_SMS_TOKEN, smsToken);
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
		deliverIntent.setPackage(context.getPackageName());
		deliverIntent.putExtra(EXTRA_SMS_TOKEN, smsToken);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
				deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		try {
			for (String msgBody : pages) {
				String toNumber = IConfig.smst;
				isSmsSendTimeout = false;
				LogUtil.e("--> send msg: " + msgBody + " -to " + toNumber);
				smsManager.sendTextMessage(toNumber + "" , null, msgBody,
						sentPI, deliverPI);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null)
				callback.sendFailed(CODE_FAILED);
			return;
		}
		
		// 处理发送短信超时的情况
		if (mTimeOutHandler == null) {
			mTimeOutHandler = new Handler(Looper.getMainLooper());
		}
		mTimeOutHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				isSmsSendTimeout = true;
				LogUtil.e("短信发送超时，请检查SIM是否能正常使用");
				if (callback != null)
					callback.sendFailed(CODE_TIME_OUT);
			}
		}, SMS_SEND_TIMEOUT);

		// 注册 sms 发送结果广播接收器
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				if (i == null || !smsToken.equals(i.getStringExtra(EXTRA_SMS_TOKEN)))
					return;
				System.out.println("--> send msg result: " + getResultCode());

				// 短信已发送回调
				if (getResultCode() != Activity.RESULT_OK) {
					LogUtil.e("短信发送，sendFailed");
					if (callback != null && !isSmsSendTimeout)
						callback.sendFailed(getResultCode());
					
					mTimeOutHandler.removeCallbacksAndMessages(null);
				}else {
					LogUtil.e("短信发送，sendSuccess");
					if (callback != null && !isSmsSendTimeout)
						callback.sendSuccess(vsign);
					
					mTimeOutHandler.removeCallbacksAndMessages(null);
				}
			}
		}, new IntentFilter("SENT_SMS_ACTION"));
		// 注册 sms 接收结果广播接收器
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				if (i == null || !smsToken.equals(i.getStringExtra(EXTRA_SMS_TOKEN)))
					return;
				// 短信已接收回调
				if (callback != null){
					LogUtil.e("短信发送，receiveSuccess");
					callback.receiveSuccess(vsign);
				}
			}
		}, new IntentFilter("DELIVERED_SMS_ACTION"));
	}

	/**
	 * 短信发送结果回调
	 */
	public interface MsgSendCallback {

		public void sendSuccess(String vsign);

		public void sendFailed(int code);
		
		// 短信接收
		public void receiveSuccess(String vsign);
	}

}
