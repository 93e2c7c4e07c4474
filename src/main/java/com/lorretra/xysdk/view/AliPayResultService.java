/*
 * Polls a pay-result URL once a second on a background thread and, each time the server answers rc
 * 1, broadcasts XYSDK_Alipay_QR_SUCCESS limited to the app's own package. The broadcast carries
 * the token the starter passed in. onStart records that token and replaces any running poller, and
 * onDestroy clears the poller's flag so its loop ends.
 */
package com.lorretra.xysdk.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.NameValue;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Polls the pay center for the QR payment result and broadcasts success.
 */
public class AliPayResultService extends Service {

	private PollingThread pollThread = null;

	private String resultToken = null;

	/**
	 * Returns 1 only when the response parses as JSON with rc equal to 1. A null or empty body,
	 * bad JSON, a missing rc or any thrown exception all give 0.
	 */
	public int getServerResult() {
		try {
			List<NameValue> params = new ArrayList<NameValue>();

			params.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
			params.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
			params.add(new BasicNameValue("chargeid", SdkConfig.pendingUserName));
			params.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
			// The signature covers only the four fields above, so it must be computed before sign
			// itself is added.
			String sign = SdkUtil.getContentSignature(params, SdkConfig.gameParams.getAppsecret());
			params.add(new BasicNameValue("sign", sign));

			URI uri = new URI(SdkConfig.payResultUrl);
			String responseJson = HttpUtil2.requestHttp(uri, params);

			if (responseJson == null) {
				return 0;
			}
			if (responseJson.equals("")) {
				return 0;
			}

			JSONObject json = new JSONObject(responseJson);

			int retcode = json.getInt("rc");
			if (retcode == 1)
				return 1;

		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		pollThread.running = false;
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// The token is kept in a field that the polling thread reads each time it broadcasts.
		resultToken = intent != null ? intent.getStringExtra("result_token") : null;
		// An earlier poller is told to stop rather than joined, so it ends on its own after its
		// current pass.
		if (pollThread != null) {
			pollThread.running = false;
		}
		pollThread = new PollingThread();
		pollThread.running = true;
		pollThread.start();

		super.onStart(intent, startId);
	}

	class PollingThread extends Thread {

		public volatile boolean running = true;

		@Override
		public void run() {

			// The flag is checked only before each sleep, so a poller stopped mid-sleep still
			// queries the server once more.
			while (running) {
				try {
					Thread.sleep(1000); // 休眠1秒

				} catch (InterruptedException e1) {
					continue;
				}

				if (getServerResult() == 1) {
					Intent intent = new Intent();
					intent.setAction("XYSDK_Alipay_QR_SUCCESS");
					// Setting the package keeps the broadcast inside this app.
					intent.setPackage(AliPayResultService.this.getPackageName());
					intent.putExtra("result_token", resultToken);
					AliPayResultService.this.getApplication().sendBroadcast(intent);
				}

			}

		}
	};

}
