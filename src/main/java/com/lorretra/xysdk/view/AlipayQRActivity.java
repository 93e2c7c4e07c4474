/*
 * Shows a QR code for a payment and waits for the result service to report success. onCreate reads
 * the origin, category and QR content from the launching intent, makes a random token, registers a
 * receiver, draws the QR and starts AliPayResultService with that token. When a success broadcast
 * carrying the same token arrives, the receiver posts message 1 to a handler. The handler opens
 * PaySuccessActivity, tells the originating screen to finish and closes this one. Leaving through
 * the back key or the exit button asks for confirmation first, and onDestroy stops the service and
 * unregisters the receiver.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.tools.QrCodeUtils;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.UUID;

public class AlipayQRActivity extends Activity {
	private ImageView qrImage;
	private TextView titleView;
	private ImageView qrIcon;
	private LinearLayout exitLayout;
	/**
	 * Name of the launching screen. It selects the success extras and which finish broadcast is
	 * sent.
	 */
	private String from;
	private TextView qrText;
	/**
	 * Recharge category from the launching intent, read only when from is RechargeActivity.
	 */
	private String category;
	private String qrContent;
	private AlertDialog exitDialog = null;
	private QrResultReceiver resultReceiver;
	/**
	 * Random per-instance token that ties the service's success broadcasts to this activity.
	 */
	private String resultToken;

	/**
	 * Encodes qrContent through QrCodeUtils at size 400.
	 */
	private Bitmap createQR(String code) {
		return QrCodeUtils.createQRCode(qrContent, 400);
	}

	private void init() {
		qrImage = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_alipay_qr_image"));
		exitLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_user_register_out"));
		qrIcon = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_qr_icon"));
		titleView = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_title_clause"));
		qrText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_qr_text"));
		titleView.setText("支付宝扫码支付");
		qrText.setText(" 支 付 宝 扫 码 付 款 ");
		qrIcon.setBackgroundResource(ResourceUtils.getIdByName(getApplicationContext(), "drawable", "xysdk_alipay"));
		// The exit button opens the same confirm dialog as the back key. OK dismisses it and
		// finishes the activity, while cancel only dismisses it.
		exitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog = new AlertDialog.Builder(AlipayQRActivity.this).create();
				exitDialog.show();
				exitDialog.getWindow().setGravity(Gravity.CENTER);
				exitDialog.getWindow().setContentView(
						ResourceUtils.getIdByName(AlipayQRActivity.this.getApplicationContext(), "layout",
								"xysdk_delete_dialog"));
				exitDialog.getWindow()
						.findViewById(
								ResourceUtils.getIdByName(AlipayQRActivity.this.getApplicationContext(), "id",
										"xysdk_delete_ok")).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								exitDialog.dismiss();
								finish();
							}
						});
				exitDialog.getWindow()
						.findViewById(
								ResourceUtils.getIdByName(AlipayQRActivity.this.getApplicationContext(), "id",
										"xysdk_delete_cancel")).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								exitDialog.dismiss();
							}
						});
			}
		});

		qrImage.setImageBitmap(createQR(qrContent));
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only message 1 does anything, and every other code is ignored.
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(AlipayQRActivity.this, PaySuccessActivity.class);
				// For a recharge, the Category extra is set only for recharge or monthrecharge,
				// and any other value leaves it unset. The finish broadcast closes the screen that
				// launched the payment.
				if (from.equals("RechargeActivity")) {
					intent.putExtra("SuccessMode", "RechargeActivity");
					intent.putExtra("paytype", "QRPAY");
					if (category.equals("recharge")) {
						intent.putExtra("Category", "recharge");
					} else if (category.equals("monthrecharge")) {
						intent.putExtra("Category", "monthrecharge");
					}
					Intent intent1 = new Intent();
					intent1.setAction("XYSDK_RechargeActivity_Finish");
					AlipayQRActivity.this.sendBroadcast(intent1);
				} else if (from.equals("PayActivity")) {
					intent.putExtra("SuccessMode", "PayActivity");
					intent.putExtra("paytype", "QRPAY");
					intent.putExtra("Category", "ordinary_pay");
					Intent intent1 = new Intent();
					intent1.setAction("XYSDK_PayActivity_Finish");
					AlipayQRActivity.this.sendBroadcast(intent1);
				}
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void setReceiver() {
		resultReceiver = new QrResultReceiver();
		IntentFilter filter = new IntentFilter("XYSDK_Alipay_QR_SUCCESS");
		this.registerReceiver(resultReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_qrpay_dialog"));
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		category = intent.getStringExtra("Category");
		qrContent = intent.getStringExtra("Alipay_qr");
		// The token is created before the receiver is registered and the service is started, so
		// the first success broadcast can already be matched.
		resultToken = UUID.randomUUID().toString();
		// The receiver is registered before the service starts, so no success broadcast goes out
		// while nothing is listening.
		setReceiver();
		init();
		Intent alipayService = new Intent(AlipayQRActivity.this, AliPayResultService.class);
		alipayService.putExtra("result_token", resultToken);
		AlipayQRActivity.this.startService(alipayService);
	}

	@Override
	protected void onDestroy() {

		Intent alipayService = new Intent(AlipayQRActivity.this, AliPayResultService.class);
		// Stopping the service makes it clear its poller's flag, so polling ends with this screen.
		AlipayQRActivity.this.stopService(alipayService);
		// Pairs with setReceiver in onCreate.
		unregisterReceiver(resultReceiver);
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts. Held-key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitDialog = new AlertDialog.Builder(AlipayQRActivity.this).create();
			exitDialog.show();
			exitDialog.getWindow().setContentView(
					ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_delete_dialog"));
			exitDialog.getWindow()
					.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_delete_ok"))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							exitDialog.dismiss();
							finish();
						}
					});
			exitDialog.getWindow()
					.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_delete_cancel"))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							exitDialog.dismiss();
						}
					});
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private class QrResultReceiver extends BroadcastReceiver {
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// Checking the token ignores broadcasts meant for another instance. The message hands
			// the result to resultHandler.
			if ("XYSDK_Alipay_QR_SUCCESS".equals(intent.getAction()) && resultToken != null
					&& resultToken.equals(intent.getStringExtra("result_token"))) {
				resultHandler.sendEmptyMessage(1);
			}
		}
	}

}
