/*
 * Shows a QR code that links to a market page for the app identified by the SDK's game parameters.
 * Each onResume posts message 4 to show a loading spinner and starts a background thread running
 * fetchRunnable. That thread fetches app info over HTTP and posts message 0 with the response, or
 * message 1 when there is none. The main-thread handler hides the spinner (message 5), then builds
 * the QR bitmap and loads the icon, or shows an error image. The close view and the back key both
 * record a click statistic before finishing.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.QrCodeUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.StatisticsReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The appId and iconUrl fields are filled from the fetched JSON. The view fields are only valid
 * after init has run in onCreate.
 */
public class QRDownActivity extends Activity {
	private String appId = "";
	private String iconUrl = "";
	private ImageLoaderManager imageLoader;
	private LinearLayout closeLayout;
	private ImageView qrCodeView;
	private ImageView qrIconView;
	private LinearLayout qrIconLayout;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private Animation loadingAnimation;
	private String parentName;

	/**
	 * Because this Handler is created with no Looper argument during activity construction, it
	 * runs on the main thread, so handleMessage can touch views that the fetch thread cannot.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Message 5 is queued rather than run at once, so the spinner is hidden after this
				// case finishes, whether parsing succeeds, fails or returns early.
				messageHandler.sendEmptyMessage(5);
				try {
					JSONObject resultJson = new JSONObject(msg.obj.toString());
					JSONArray apkArray = resultJson.getJSONArray("apk");
					// Every entry overwrites iconUrl and appId, so only the last element of "apk"
					// is used. For example, entries with id 7 and then id 9 leave appId as "9". An
					// empty array leaves the previous values, which start as "".
					for (int i = 0; i < apkArray.length(); i++) {
						JSONObject apk = (JSONObject) apkArray.opt(i);
						iconUrl = apk.optString("iconUrl");
						appId = apk.optString("id");
					}
					// The market page URL embeds appId, and the bitmap is requested at size 500.
					Bitmap qrcodeBitmap = QrCodeUtils.createQRCode("http://www.market.example/apps-" + appId + "-1.html", 500);
					// A null bitmap gets the same error image and hidden icon as a JSON failure.
					if (qrcodeBitmap == null) {
						qrCodeView.setBackgroundResource(ResourceUtils.getIdByName(getApplicationContext(), "drawable", "xysdk_qrcode_error"));
						qrIconLayout.setVisibility(View.GONE);
						return;
					}
					qrCodeView.setImageBitmap(qrcodeBitmap);
					imageLoader.displayImage(qrIconView, iconUrl);
				} catch (JSONException e) {
					qrCodeView.setBackgroundResource(ResourceUtils.getIdByName(getApplicationContext(), "drawable", "xysdk_qrcode_error"));
					qrIconLayout.setVisibility(View.GONE);
				}
				break;
			}
			case 1: {
				messageHandler.sendEmptyMessage(5);
				qrCodeView.setBackgroundResource(ResourceUtils.getIdByName(getApplicationContext(), "drawable", "xysdk_qrcode_error"));
				qrIconLayout.setVisibility(View.GONE);
				break;
			}
			case 4: {
				// The guard keeps a second message 4 from reloading and restarting an animation
				// that has already started.
				if (loadingAnimation == null || !loadingAnimation.hasStarted()) {
					loadingLayout.setVisibility(View.VISIBLE);
					loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
							ResourceUtils.getIdByName(getApplicationContext(), "anim", "xysdk_loading_animation"));
					loadingImage.startAnimation(loadingAnimation);
					loadingImage.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 5: {
				loadingImage.setVisibility(View.GONE);
				loadingImage.clearAnimation();
				loadingLayout.setVisibility(View.GONE);
				break;
			}
			}
		}

	};

	Runnable fetchRunnable = new Runnable() {
		@Override
		public void run() {
			// This runs off the main thread, so the blocking GET does not stall the UI. Results
			// reach the views only through messageHandler.
			String url = SdkConfig.marketIndexUrl + "action=GetInfoFromAppid&appid=" + SdkConfig.gameParams.getAppid();
			String response = HttpUtil2.sendGet(url);
			Message message = messageHandler.obtainMessage();
			// A null response is the only failure reported here. Any non-null text goes to case 0,
			// where bad JSON becomes a JSONException.
			if (response == null) {
				messageHandler.sendEmptyMessage(1);
			} else {
				message.obj = response;
				message.what = 0;
				messageHandler.sendMessage(message);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);

		int resId = ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_qr_down");
		setContentView(resId);
		parentName = getIntent().getStringExtra("parent");
		StatisticsReporter.detailStatistics(this, "download", parentName);
		init();
	}

	@Override
	protected void onResume() {
		// The spinner is requested before the thread starts, so it is queued ahead of any result
		// message. Every resume starts a new fetch.
		messageHandler.sendEmptyMessage(4);
		Thread fetchThread = new Thread(fetchRunnable);
		fetchThread.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The spinner is hidden only if an animation was created and started.
		if (loadingAnimation != null && loadingAnimation.hasStarted()) {
			messageHandler.sendEmptyMessage(5);
		}
		super.onDestroy();
	}

	/**
	 * This must run after setContentView, because each findViewById resolves an ID by name through
	 * ResourceUtils against the inflated layout.
	 */
	public void init() {
		imageLoader = ImageLoaderManager.getInstance(this);
		closeLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_register_out"));
		qrCodeView = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_qrcode"));
		qrIconView = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_qr_icon"));
		qrIconLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_qr_icon_layout"));
		loadingLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_loading_animation"));
		loadingImage = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_loading_image"));
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	private void back() {
		// The click is tagged with the caller name taken from the "parent" extra, which may be
		// null if the extra was absent.
		StatisticsReporter.clickStatistics(this, parentName + "-download", "98", "");
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so a held key's repeats fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
