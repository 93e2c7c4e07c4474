/*
 * Starts payment requests and reports every outcome to the caller's Handler as a Message whose
 * what field carries a result code. doPay picks a flow by numeric channel. Mobile pay runs through
 * this AsyncTask (doInBackground, then onPostExecute), while the H5, QR and xypay flows each start
 * their own Thread. Successful flows store the order number, or for mobile pay the response id, in
 * the shared static SdkConfig.pendingUserName, and some doPay branches also set
 * SdkConfig.pendingMessage. Responses from doMobilePay, doQrPay and doWxH5Pay are first checked
 * for a signed custom-channel payload, which goes straight to the caller under code 2030.
 */
package com.lorretra.xysdk.tools;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.config.SdkConfig;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

	/**
	 * Receives every result code from both the AsyncTask callbacks and the worker threads;
	 * messages sent from worker threads are handled on this Handler's own Looper thread.
	 */
	private Handler callerMsgHandler;
	
	/**
	 * Channel identifiers placed into the PaymentRequest; CHANNEL_XY and CHANNEL_XYPAY hold the
	 * same string.
	 */
	public static final String CHANNEL_ALIPAY = "ali_pay";
	public static final String CHANNEL_WECHAT = "wx_pay";
	public static final String CHANNEL_QPAY = "qpay";
	public static final String CHANNEL_BFB = "bfb";
	public static final String CHANNEL_UPACP = "upacp";
	public static final String CHANNEL_QR = "qr_pay";
	public static final String CHANNEL_XY = "xypay";
	public static final String CHANNEL_ALIPAY_QR = "alipay_qr";
	public static final String CHANNEL_WECHAT_QR = "wx_pub_qr";
	public static final String CHANNEL_XYPAY = "xypay";

	public PaymentTask(Handler callerMsgHandler) {
		super();
		this.callerMsgHandler = callerMsgHandler;
	}

	/**
	 * Returns true only when the response's data field is a JSON string with non-empty sign and
	 * orderno, and sign equals SdkUtil.get32MD5Str of data's remaining JSON text followed by the
	 * app secret. The digest is taken over the exact text that toString produces, so any
	 * difference in field order or spacing makes the check fail. Null input, bad JSON or missing
	 * keys throw inside the try and yield false.
	 */
	private boolean checkCustomPayChannel(String result) {
		boolean isCustomchannel = false;
		try {
			JSONObject jobj = new JSONObject(result);
			JSONObject jdata = new JSONObject(jobj.getString("data"));
			String strsign = jdata.getString("sign");
			if (TextUtils.isEmpty(strsign) || TextUtils.isEmpty(jdata.getString("orderno"))) {
				return false;
			}
			// The digest covers data without its own sign field, so sign is removed before
			// hashing.
			jdata.remove("sign");
			String strmd5 = SdkUtil.get32MD5Str(jdata.toString() + SdkConfig.gameParams.getAppsecret());
			if (strmd5.equals(strsign)) {
				isCustomchannel = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCustomchannel;
	}

	@Override
	protected String doInBackground(PaymentRequest... params) {
		// Only the first request is used, and Gson serializes the object as is, while the thread
		// flows send getJsonData instead.
		PaymentRequest pr = params[0];
		Gson gson = new Gson();
		String jsonData = gson.toJson(pr);
		String ret = null;

		try {
			ret = HttpUtil2.postJson(SdkConfig.payUrl, jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			// On a network failure the caller gets 3001, and cancel(true) keeps onPostExecute from
			// running, so the null return is never parsed there.
			callerMsgHandler.sendEmptyMessage(3001);
			cancel(true);
		}
		return ret;
	}

	public void doMobilePay(String channel, PaymentInfo paymentInfo) {
		// Uses the configured game appid and ticket id "0".
		doMobilePay(channel, paymentInfo, SdkConfig.gameParams.getAppid(), "0");
	}

	public void doMobilePay(String channel, PaymentInfo paymentInfo, String appid, String ticketId) {
		// execute may be called only once per AsyncTask instance, so each PaymentTask carries at
		// most one mobile payment; a second doMobilePay on the same object throws
		// IllegalStateException.
		PaymentRequest paymentRequest = PaymentRequest.initPaymentRequest(channel, paymentInfo, appid, ticketId);
		execute(paymentRequest);
	}

	public void doPay(int channel, PaymentInfo paymentInfo) {
		doPay(channel, paymentInfo, "0");
	}

	public void doPay(int channel, PaymentInfo paymentInfo, String ticketId) {
		// A non-empty custom app id in the payment info takes precedence over the configured one.
		String appid = TextUtils.isEmpty(paymentInfo.getCustomAppId()) ? SdkConfig.gameParams.getAppid()
				: paymentInfo.getCustomAppId();
		doPay(channel, paymentInfo, appid, ticketId);
	}

	public void doPay(int channel, PaymentInfo paymentInfo, String appid, String ticketId) {
		// Maps the numeric channel to a flow: 1 and 3 go to doWxH5Pay, 4 and 6 to doQrPay, 5 to
		// the AsyncTask mobile flow and 0 to doXypay; any other value does nothing. Channels 4 and
		// 5 leave SdkConfig.pendingMessage unchanged.
		switch (channel) {
		case 1:
			SdkConfig.pendingMessage = CHANNEL_ALIPAY;
			doWxH5Pay(CHANNEL_ALIPAY, paymentInfo, appid, ticketId);
			return;
		case 3:
			SdkConfig.pendingMessage = CHANNEL_WECHAT;
			doWxH5Pay(CHANNEL_WECHAT, paymentInfo, appid, ticketId);
			return;
		case 4:
			doQrPay(CHANNEL_WECHAT_QR, paymentInfo, appid, ticketId);
			return;
		case 5:
			doMobilePay(CHANNEL_UPACP, paymentInfo, appid, ticketId);
			return;
		case 6:
			SdkConfig.pendingMessage = CHANNEL_QR;
			doQrPay(CHANNEL_QR, paymentInfo, appid, ticketId);
			return;
		case 0:
			SdkConfig.pendingMessage = CHANNEL_XYPAY;
			// doXypay takes no appid or ticket id and sends the configured appid with ticket "0".
			doXypay(CHANNEL_XYPAY, paymentInfo);
			return;
		}

	}

	public void doQrPay(final String payChannel, final PaymentInfo paymentInfo) {
		doQrPay(payChannel, paymentInfo, SdkConfig.gameParams.getAppid(), "0");
	}

	public void doQrPay(final String payChannel, final PaymentInfo paymentInfo, final String strAppId, final String strTicketId) {

		// Runs the request off the caller's thread, so results reach the caller only through the
		// Handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ret = null;
				PaymentRequest paymentRequest = PaymentRequest.initPaymentRequest(payChannel, paymentInfo,
						strAppId, strTicketId);
				try {
					String jsonData = paymentRequest.getJsonData();
					// Sends with requestHttp and a URI, while the other flows use postJson.
					ret = HttpUtil2.requestHttp(new URI(SdkConfig.payUrl), jsonData);
					/**
					 * 处理自定义渠道标识
					 */
					if (checkCustomPayChannel(ret)) {
						// A verified custom-channel payload is passed on as the raw data string
						// under 2030, and the rc checks below are skipped.
						JSONObject jobj = new JSONObject(ret);
						Message msg = callerMsgHandler.obtainMessage();
						msg.obj = jobj.getString("data");
						msg.what = 2030;
						callerMsgHandler.sendMessage(msg);

						return;
					}
					JSONObject jobj = new JSONObject(ret);
					Message msg = callerMsgHandler.obtainMessage();
					// optInt yields 0 when rc is absent, so a response without rc falls through to
					// the data parsing below.
					int rc = jobj.optInt("rc");
					if (rc == 3) {
						String strMsg = jobj.optString("msg");
						msg.what = 2029;
						msg.obj = strMsg;
						callerMsgHandler.sendMessage(msg);
						return;
					} else if (rc == -18) {
						msg.what = -18;
						callerMsgHandler.sendMessage(msg);
						return;
					}
					jobj = new JSONObject(ret);
					jobj = new JSONObject(jobj.getString("data"));
					SdkConfig.pendingUserName = jobj.getString("orderno");

					String code = jobj.getString("code");
					// The code field goes out under a code chosen by channel: alipay_qr gives
					// 2000, wx_pub_qr gives 2001 and anything else gives 22001. So doPay channel 4
					// yields 2001, and channel 6, which sends qr_pay, yields 22001.
					msg.what = CHANNEL_ALIPAY_QR.equals(payChannel) ? 2000 : CHANNEL_WECHAT_QR.equals(payChannel) ? 2001 : 22001;
					msg.obj = code;
					callerMsgHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					// A body that equals " discount ticket error" exactly, leading space included,
					// fails JSON parsing and maps to 3030; any other failure, including a null
					// body or missing data.orderno, maps to 3001.
					if (ret != null && ret.equals(" discount ticket error")) {
						callerMsgHandler.sendEmptyMessage(3030);
					} else {
						callerMsgHandler.sendEmptyMessage(3001);
					}
				}

			}
		}).start();

	}

	/**
	 * Runs on the main thread with doInBackground's response. Unlike the thread flows, a plain
	 * success stores the top-level id field rather than data.orderno and forwards the whole
	 * response under 2002.
	 */
	@Override
	protected void onPostExecute(String result) {
		/**
		 * 处理自定义渠道标识
		 */
		if (checkCustomPayChannel(result)) {
			Message msg = callerMsgHandler.obtainMessage();
			try {
				msg.obj = new JSONObject(result).getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				callerMsgHandler.sendEmptyMessage(3001);
				return;
			}
			msg.what = 2030;
			callerMsgHandler.sendMessage(msg);
			return;
		}
		
		try {
			Message msg = callerMsgHandler.obtainMessage();
			JSONObject jobj = new JSONObject(result);
			// As in the thread flows, rc 3 forwards the server msg under 2029 and rc -18 is passed
			// through as the code itself.
			int rc = jobj.optInt("rc");
			if (rc == 3) {
				String strMsg = jobj.optString("msg");
				msg.what = 2029;
				msg.obj = strMsg;
				callerMsgHandler.sendMessage(msg);
				return;
			} else if (rc == -18) {
				msg.what = -18;
				callerMsgHandler.sendMessage(msg);
				return;
			}
			// A success response must carry a top-level id; without it getString throws and the
			// caller gets 3001 or 3030.
			SdkConfig.pendingUserName = jobj.getString("id");
			msg.what = 2002;
			msg.obj = result;
			callerMsgHandler.sendMessage(msg);

		} catch (JSONException e) {
			e.printStackTrace();
			if (result != null && result.equals(" discount ticket error")) {
				callerMsgHandler.sendEmptyMessage(3030);
			} else {
				callerMsgHandler.sendEmptyMessage(3001);
			}
		}
	}

	public void doWxH5Pay(final String payChannel, final PaymentInfo paymentInfo) {
		doWxH5Pay(payChannel, paymentInfo, SdkConfig.gameParams.getAppid(), "0");
	}

	/**
	 * Follows the same check order as doQrPay, but on a plain success it forwards the whole data
	 * object as JSON text under 1989.
	 */
	public void doWxH5Pay(final String payChannel, final PaymentInfo paymentInfo, final String strAppId, final String strTicketId) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String ret = null;
				PaymentRequest paymentRequest = PaymentRequest.initPaymentRequest(payChannel, paymentInfo,
						strAppId, strTicketId);
				try {
					String jsonData = paymentRequest.getJsonData();
					ret = HttpUtil2.postJson(SdkConfig.payUrl, jsonData);
					/**
					 * 处理自定义渠道标识
					 */
					if (checkCustomPayChannel(ret)) {
						JSONObject jobj = new JSONObject(ret);
						Message msg = callerMsgHandler.obtainMessage();
						msg.obj = jobj.getString("data");
						msg.what = 2030;
						callerMsgHandler.sendMessage(msg);

						return;
					}
					JSONObject jobj = new JSONObject(ret);
					Message msg = callerMsgHandler.obtainMessage();
					int rc = jobj.optInt("rc");
					if (rc == 3) {
						String strMsg = jobj.optString("msg");
						msg.what = 2029;
						msg.obj = strMsg;
						callerMsgHandler.sendMessage(msg);
						return;
					} else if (rc == -18) {
						msg.what = -18;
						callerMsgHandler.sendMessage(msg);
						return;
					}
					jobj = new JSONObject(ret);
					jobj = new JSONObject(jobj.getString("data"));
					// orderno is read from the nested data object; if it is missing, getString
					// throws and the catch sends 3001.
					SdkConfig.pendingUserName = jobj.getString("orderno");

					msg.what = 1989;
					msg.obj = jobj.toString();
					callerMsgHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					if (ret != null && ret.equals(" discount ticket error")) {
						callerMsgHandler.sendEmptyMessage(3030);
					} else {
						callerMsgHandler.sendEmptyMessage(3001);
					}
				}

			}
		}).start();

	}

	public void doXYPay(final PaymentInfo paymentInfo) {
		// Cleared on the calling thread before the request starts, and this flow never sets it
		// again.
		SdkConfig.pendingUserName = "";
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = callerMsgHandler.obtainMessage();
				try {
					// Posts its own request body to SdkConfig.xyPayUrl rather than payUrl.
					String xyRequest = PaymentRequest.initXYPaymentRequest(paymentInfo);
					String ret = HttpUtil2.postJson(SdkConfig.xyPayUrl, xyRequest);
					if (ret == null || ret.equals("")) {
						callerMsgHandler.sendEmptyMessage(3001);
						return;
					}
					JSONObject jobj = new JSONObject(ret);
					// getInt throws when rc is missing, which ends in 3003. rc 5 gives 3002, any
					// other non-zero value gives 3003, and only rc 0 forwards the raw response
					// under 2003.
					int result = jobj.getInt("rc");
					if (result == 5) {
						callerMsgHandler.sendEmptyMessage(3002);
						return;
					} else if (result != 0) {
						callerMsgHandler.sendEmptyMessage(3003);
						return;
					}

					msg.obj = ret;
					msg.what = 2003;
					callerMsgHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					callerMsgHandler.sendEmptyMessage(3003);
				}

			}
		}).start();
	}

	public void doXypay(final String payChannel, final PaymentInfo paymentInfo) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String ret = null;
				PaymentRequest paymentRequest = PaymentRequest.initPaymentRequest(payChannel, paymentInfo,
						SdkConfig.gameParams.getAppid(), "0");
				try {
					String jsonData = paymentRequest.getJsonData();
					ret = HttpUtil2.postJson(SdkConfig.payUrl, jsonData);
					JSONObject jobj = new JSONObject(ret);
					Message msg = callerMsgHandler.obtainMessage();
					// Only rc -18 is handled specially here, with no custom-channel or rc 3 check,
					// so any other response must hold data.orderno or the caller gets 3001.
					int rc = jobj.optInt("rc");
					if (rc == -18) {
						msg.what = -18;
						callerMsgHandler.sendMessage(msg);
						return;
					}
					jobj = new JSONObject(ret);
					jobj = new JSONObject(jobj.getString("data"));
					SdkConfig.pendingUserName = jobj.getString("orderno");
					
					// The data field is forwarded as the raw string it was stored as, not
					// re-serialized.
					msg.obj = new JSONObject(ret).getString("data");
					msg.what = 2031;
					callerMsgHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					if (ret != null && ret.equals(" discount ticket error")) {
						callerMsgHandler.sendEmptyMessage(3030);
					} else {
						callerMsgHandler.sendEmptyMessage(3001);
					}
				}

			}
		}).start();

	}


	@Override
	protected void onPreExecute() {

	}

}
