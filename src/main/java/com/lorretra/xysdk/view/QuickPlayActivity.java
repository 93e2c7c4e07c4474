/*
 * Shows the account details after a quick-play login and lets the user enter the game or bind a
 * phone. onCreate reads the password, a JSON payload, a screenshot flag and the caller name from
 * the intent, then init fills the views. Entering the game either opens IDActivity or reports a
 * successful login through SdkConfig. When the screenshot flag is set, onResume captures the
 * window one second later and saves it as a PNG named after the current user. The experience and
 * points fields come from the JSON, and they decide whether that JSON is passed to the bind-phone
 * dialog.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPlayActivity extends Activity {
	private TextView enterGameText;
	private LinearLayout enterGameButton;
	private TextView usernameText;
	private TextView passwordText;
	private LinearLayout bindPhoneLayout;
	private CheckBox notipsAgainCheck;
	private TextView notipsAgainText;
	private String password;
	private String json;
	private int experience;
	private int points;
	private Boolean screenShot = false;
	private String parentName;

	/**
	 * 获取当前屏幕的截图
	 */
	@SuppressWarnings("deprecation")
	private void screenshot() {
		// 获取屏幕
		View dView = getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bmp = dView.getDrawingCache();
		if (bmp != null) {
			try {
				// 获取内置SD卡路径
				String sdCardPath = Environment.getExternalStorageDirectory().getPath();
				// 图片文件路径
				String filePath = sdCardPath + File.separator + "screenshot" + "-" + SdkConfig.currentUserName + ".png";
				File file = new File(filePath);
				FileOutputStream os = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
				Toast.makeText(this, "临时账号截图已保存" + filePath, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFinishOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		// The inflated dialog is wrapped in a full-screen FrameLayout and centred, so its own
		// layout parameters do not control its placement.
		View dialogView = LayoutInflater.from(this)
				.inflate(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_quickplay_dialog"), null);
		FrameLayout mainView = new FrameLayout(this);
		mainView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		mainView.addView(dialogView, params);
		setContentView(mainView);
		Intent intent = getIntent();
		password = intent.getStringExtra("password");
		json = intent.getStringExtra("json");
		// The flag defaults to false when the extra is missing, so no screenshot is taken.
		screenShot = intent.getBooleanExtra("screenShot", false);
		parentName = intent.getStringExtra("parent");
		StatisticsReporter.detailStatistics(this, "quickplay", parentName);
		init();
	}
	

	public void init() {
		bindPhoneLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_bangdings_phone"));
		enterGameButton = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_enter_game_btn"));
		enterGameText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_enter_game_text"));
		usernameText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_demo_username"));
		passwordText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_demo_password"));
		notipsAgainCheck = (CheckBox) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_notips_again"));
		notipsAgainText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_notips_again_text"));
		// For an account login, the stored password is compared as a 32-character MD5. The plain
		// quick password is shown only if its hash matches, and otherwise it is masked.
		if (AccountManager.isAccountLogin()) {
			usernameText.setText(AccountManager.getFirstName());
			String quickPassword = AccountManager.getQuickPassword(SdkConfig.currentUserName);
			if (SdkUtil.get32MD5Str(quickPassword).equals(AccountManager.getPassword())) {
				passwordText.setText(quickPassword);
			} else {
				passwordText.setText("********");
			}
		} else {
			usernameText.setText(SdkConfig.currentUserName);
			// A null, empty or whitespace-only password extra is masked instead of shown.
			if (password == null || "".equals(password.trim()) || password.trim().length() == 0) {
				passwordText.setText("********");
			} else {
				passwordText.setText(password);
			}
		}
		// Without a non-empty JSON, experience and points stay 0. That makes the bind-phone
		// handler pass an empty string.
		if (json != null && !json.equals("")) {
			readJsonToLogin(json);
		}
		enterGameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsReporter.clickStatistics(QuickPlayActivity.this, "quickplay", "17", "");
				// The preference is only ever set to false here. Leaving the box unchecked does
				// not restore it.
				if (notipsAgainCheck.isChecked()) {
					PreferenceStore.setBindTips(QuickPlayActivity.this, Boolean.FALSE);
				}
				// The dialog finishes before the next step runs, so the ID screen or the login
				// callback follows without this dialog on screen.
				finish();
				if (SdkConfig.needVerifyId()) {
					Intent intent = new Intent(SdkConfig.currentActivity, IDActivity.class);
					intent.putExtra("parent", "quickplay-ID");
					intent.putExtra("type", 3);
					startActivity(intent);
				} else
					SdkConfig.onLoginCallback(ResultCode.SUCCESS);
			}
		});

		if (SdkConfig.timeoutMs != 2000) {
			enterGameText.setText("进入市场");
		}

		bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsReporter.clickStatistics(QuickPlayActivity.this, "quickplay", "11", "");
				// The JSON is forwarded only if at least one value is nonzero. For example, points
				// 5 and experience 0 passes json, and both 0 passes "".
				IntentLauncher.showBindPhoneDialog(QuickPlayActivity.this, "Demo", "quickplay", points == 0 && experience == 0 ? "" : json);
				finish();
			}
		});

		notipsAgainText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label flips the checkbox, so the label behaves like part of the box.
				if (notipsAgainCheck.isChecked()) {

					notipsAgainCheck.setChecked(false);
				} else {

					notipsAgainCheck.setChecked(true);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed and nothing else happens, so the user must leave
		// through one of the buttons.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (screenShot) {
			// The one-second delay gives the dialog time to draw before capture. Each resume with
			// the flag set schedules another capture.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					screenshot();
				}
			}, 1000);
		}
	}

	/**
	 * optInt gives 0 for a missing key. If parsing fails, both fields keep their previous values
	 * and the stack trace is printed.
	 */
	public void readJsonToLogin(String json) {
		try {
			JSONObject login = new JSONObject(json);
			experience = login.optInt("experience");
			points = login.optInt("points");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
