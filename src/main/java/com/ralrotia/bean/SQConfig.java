package com.ralrotia.bean;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belvazo.msdk.api.SQResultListener;
import com.ralrotia.utils.Util;

/**
 * SDK 初始化配置：appkey 已保存时回调初始化成功，否则回调 204
 */
public class SQConfig {

	public SQConfig(final Context context, final SQResultListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (Util.getAppKey(context) == null) {
					listener.onFailture(204, "必要参数不能为空");
				} else {
					listener.onSuccess(new Bundle());
				}
			}
		});
	}
}
