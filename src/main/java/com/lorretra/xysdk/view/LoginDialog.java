/*
 * Runs the SDK's login screen: account and password login, phone-number registration with an SMS
 * code, and third-party login through an external app, a QR flow or a web flow. Clicks check the
 * agreement box and the input, then pass work to ApiRequests or to worker threads. Results come
 * back as Message codes on loginHandler, registerHandler or smsHandler, which run on the main
 * thread. Fields such as passwordMode, accessToken, openId, loginType and marketLoginName carry
 * state between the click handlers, onActivityResult and those handlers. With auto-login on,
 * onCreate sends a login request without building the UI, and the layout is only inflated
 * (setContentView then init) if that login fails.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.bean.AccountInfo;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.PopupManage;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SpacingTextWatcher;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.AgreementDialog;
import com.lorretra.xysdk.ui.view.SDKEditView;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.PreferenceStore;
import com.lorretra.xysdk.utils.StringResourceUtils;
import com.lorretra.xysdk.utils.ViewScaleUtils;
import com.lorretra.xysdk.view.common.TickTimer;
import com.lorretra.xysdk.view.common.ToastHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Activity that shows the login/register dialog. It implements EnsureDialog.ResultListener so
 * ensureRes can receive the choice made in the EnsureDialog opened from smsHandler code 98.
 */
public class LoginDialog extends Activity implements EnsureDialog.ResultListener {
	private View closeButton;
	private View backButton;
	private View contentLayout;
	private RelativeLayout userNameContainer;
	private EditText userNameEdit;
	private TextView dropButton;
	private TextView cleanButton;
	private RelativeLayout passwordContainer;
	private EditText passwordEdit;
	private CheckBox loginAgreeCheck;
	private TextView protocolText;
	private TextView forgetPasswordButton;
	private TextView passwordVisibleButton;
	private View wechatLoginButton;
	private View loginButton;
	private View registerButton;
	private View xyLoginLayout;
	private View xyLoginButton;
	private View qqLoginButton;
	private RelativeLayout phoneContainer;
	private SDKEditView phoneNumberEdit;
	private RelativeLayout verificationContainer;
	private SDKEditView verificationCodeEdit;
	private TextView sendCodeButton;
	private RelativeLayout passwordRegisterContainer;
	private SDKEditView registerPasswordEdit;
	private CheckBox registerAgreeCheck;
	private TextView registerProtocolText;
	private View userNameRegisterButton;
	private View finishButton;
	private View userLoginLayout;
	private View registerLayout;
	private View loginViewButton;
	private View loginLine;
	private View registerLine;
	/**
	 * Holds MODE_ORIGIN, MODE_KEY_IN or MODE_AUTO. getPassword uses it to decide whether the
	 * password field must be hashed before sending. Any edit of passwordEdit resets it to
	 * MODE_KEY_IN through the watcher added in initData, so code that fills the field must set the
	 * mode after setText.
	 */
	private int passwordMode;
	private ListView userListView;
	/**
	 * Mirrors the stored password for saved accounts. getPassword returns its text instead of
	 * passwordEdit's when the visible field holds an 18-character piece of it.
	 */
	private EditText realPasswordEdit;
	private PopupWindow userListPopup;
	/**
	 * Raw JSON of the last login response. afterLogin forwards it to QuickPlayActivity.
	 */
	private String loginJson;
	/**
	 * Set only by readJsonToThirdLogin from the response's "password" key. afterLogin passes it on
	 * to QuickPlayActivity.
	 */
	private String thirdPartyPassword;
	Matcher passwordMatcher;
	private String loginType = AccountManager.accountLoginType;
	private String accessToken = "";
	private String openId = "";
	/**
	 * Set together with marketLoginPwd when onActivityResult starts an account login with
	 * credentials returned by the external login activity. loginHandler case 0 then records those
	 * credentials instead of the edit fields and clears both. doLogin clears them before a manual
	 * login.
	 */
	private String marketLoginName;
	private String marketLoginPwd;
	private HintDialog progressDialog;
	private HintDialog successDialog;
	private HintDialog transparentDialog;
	private HintDialog tipDialog;
	private View otherLoginLayout;

	String queryAllPackagesPermission = "android.permission.QUERY_ALL_PACKAGES";
	/**
	 * Accepts 6 to 18 characters drawn from ASCII letters, digits, underscore, slash and dot. For
	 * example "abc_12" matches, and "abc12" (5 chars) does not.
	 */
	Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$");

	/**
	 * Chooses the screen shown after a successful login. With no phone number on record and the
	 * bind-tips preference on, it opens QuickPlayActivity with the password and login JSON.
	 * Otherwise it opens IDActivity when SdkConfig.needVerifyId() is true, or reports SUCCESS
	 * through SdkConfig.onLoginCallback. Every path then refreshes PopupManage and finishes this
	 * activity.
	 */
	private void afterLogin() {
		if (TextUtils.isEmpty(SdkConfig.currentPhoneNumber) && PreferenceStore.getBindTips(this, Boolean.TRUE)) {
			//手机号为空且绑定手机号弹框开关为开，弹出一键绑定手机号界面
			Intent intent = new Intent(SdkConfig.appContext,QuickPlayActivity.class);
			intent.putExtra("password", thirdPartyPassword);
			intent.putExtra("json", loginJson);
			intent.putExtra("screenShot", false);
			intent.putExtra("parent","login");
			startActivity(intent);
		} else {
			if (SdkConfig.needVerifyId()){
				Intent intent = new Intent(SdkConfig.currentActivity,IDActivity.class);
				intent.putExtra("parent", "login-ID");
				intent.putExtra("type",3);
				startActivity(intent);
			}else {
				SdkConfig.onLoginCallback(ResultCode.SUCCESS);
			}
		}
		PopupManage.getInstance().initData();
		finish();
	}

	/**
	 * Shows the external-app login row only when getPackageInfo finds the package. A missing
	 * package or a SecurityException hides it with INVISIBLE, so the layout space is kept.
	 */
	private void checkAppInstallation(){
		try {
			getPackageManager()
					.getPackageInfo("com.lorretra.xymarket", 0);
			xyLoginLayout.setVisibility(View.VISIBLE);
		}catch (PackageManager.NameNotFoundException | SecurityException e){
			xyLoginLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Enables the login button only when both the user name and password fields hold at least one
	 * character. The text watchers call it after every change.
	 */
	private void checkInput() {
		loginButton.setEnabled(userNameEdit.length() > 0 && passwordEdit.length() > 0);
	}

	/**
	 * Runs the install check once directly, if the package is found. It then asks for
	 * QUERY_ALL_PACKAGES with request code 1001 when that permission is not granted, and
	 * onRequestPermissionsResult repeats the check after a grant. If the permission is already
	 * held, it checks straight away.
	 */
	private void checkPermissionAndVerifyApp() {
		try {
			PackageInfo packageInfo = getPackageManager()
					.getPackageInfo("com.lorretra.xymarket", 0);
			if (packageInfo != null) {
				checkAppInstallation();
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		if (ContextCompat.checkSelfPermission(this, queryAllPackagesPermission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{queryAllPackagesPermission}, 1001);
		} else {
			// 权限已经授予，可以进行查询操作
			checkAppInstallation();
		}
	}

	/**
	 * Enables the register finish button only when the phone, password and verification code
	 * fields are all non-empty.
	 */
	private void checkRegisterInput() {
		finishButton.setEnabled(phoneNumberEdit.length() > 0 && registerPasswordEdit.length() > 0 && verificationCodeEdit.length() > 0);
	}

	/**
	 * Runs on a worker thread so the network call stays off the main thread. It reports back only
	 * through loginHandler: -100 for any failure, 13 to start the third-party login. For a
	 * third-party type, it trades the authorization code for access_token and openid and stores
	 * them in the fields that handler case 13 reads. For any other type it skips the request and
	 * sends 13 directly.
	 */
	private void dealWith(String code,String type){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (AccountManager.isThirdPartyLogin(type)) {
						// Builds the exchange URL from SdkConfig.accountBaseUrl and apiVersion.
						// For example, type "t" and code "c" give ".../tbd.php?type=t&code=c". The
						// code is inserted as given, without URL encoding.
						String url = String.format(SdkConfig.accountBaseUrl + "/" + SdkConfig.apiVersion + "/tbd.php?type=%s&code=%s", type,code);
						String result = sendGet(url);
						if (TextUtils.isEmpty(result)){
							loginHandler.sendEmptyMessage(-100);
							return;
						}
						JSONObject jsonObject = new JSONObject(result);
						accessToken = jsonObject.optString("access_token", "");
						openId = jsonObject.optString("openid","");
						// Both values are needed by ApiRequests.thirdPartyLogin. If either is
						// empty, the request is treated as an unknown error instead of being sent.
						if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)){
							loginHandler.sendEmptyMessage(-100);
							return;
						}
					}
					loginHandler.sendEmptyMessage(13);
				}catch (Exception e){
					e.printStackTrace();
					loginHandler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}

	/**
	 * Starts an account login. It always returns true, and the Enter key listener in initData
	 * returns that value, so the key event is consumed. If the agreement box is unchecked, it
	 * shows AgreementDialog instead; on agree it ticks the box and calls itself again, which then
	 * takes the login branch.
	 */
	private boolean doLogin() {
		StatisticsReporter.clickStatistics(this,"login","7","");
		if (!loginAgreeCheck.isChecked()) {
			new AgreementDialog(this, "同意并登录", new AgreementDialog.AgreementListener() {
				@Override
				public void onAgree() {
					loginAgreeCheck.setChecked(true);
					doLogin();
				}
			}).show();
		} else {
			if (0 == userNameEdit.length() || 0 == passwordEdit.length()) {
				// Empty fields show a three-second-style tip and stop before any request. The
				// login button is normally disabled in this state by checkInput, but the Enter key
				// path reaches here regardless.
				tipDialog = new HintDialog(this,"XYSDKHintDialog",true);
				tipDialog.showDialogTimeout(3, "用户名和密码不能为空", 1500, new TipsListener() {
					@Override
					public void onTipsFinished() {

					}
				});
				return true;
			}
			progressDialog.showDialog(1, 4,"正在登录中");
			// Clears any credentials left from an external-app login, so loginHandler case 0 saves
			// the names typed in the edit fields.
			marketLoginName = null;
			marketLoginPwd = null;
			// getPassword decides whether the typed password is hashed. The result arrives later
			// on loginHandler.
			ApiRequests.accountLogin(loginHandler, userNameEdit.getText().toString(), getPassword());
		}
		return true;
	}

	/**
	 * Submits the phone registration after the same agreement check and re-entry pattern as
	 * doLogin. It needs a verification code. The password is checked against passwordPattern only
	 * when its container is visible, which ensureRes controls.
	 */
	private void doRegister() {
		if (!registerAgreeCheck.isChecked()) {
			new AgreementDialog(this, "同意并注册", new AgreementDialog.AgreementListener() {
				@Override
				public void onAgree() {
					registerAgreeCheck.setChecked(true);
					doRegister();
				}
			}).show();
		} else {
			StatisticsReporter.clickStatistics(this,"register-phonenumber","99","");
			if (TextUtils.isEmpty(verificationCodeEdit.getText())) {
				tipDialog = new HintDialog(this,"XYSDKHintDialog");
				tipDialog.showDialogTimeout(3, "请输入手机验证码", 1500, new TipsListener() {
					@Override
					public void onTipsFinished() {

					}
				});
				return;
			}
			// When the password row is hidden (ensureRes received 1), an empty password string is
			// sent with the registration.
			String passwordStr = "";
			if (passwordRegisterContainer.getVisibility() == View.VISIBLE) {
				passwordStr = registerPasswordEdit.getText().toString();
				passwordMatcher = passwordPattern.matcher(passwordStr);
				if (TextUtils.isEmpty(registerPasswordEdit.getText())  || !passwordMatcher.matches()) {
					tipDialog = new HintDialog(this,"XYSDKHintDialog");
					tipDialog.showDialogTimeout(3, "密码必须由6~18位字母、数字组成", 1500, new TipsListener() {
						@Override
						public void onTipsFinished() {

						}
					});
					return;
				}
			}
			progressDialog.showDialog(1, 4,"正在提交中");
			// getRealNumber strips the spaces that SpacingTextWatcher inserts, so the server gets
			// digits only. The reply goes to registerHandler.
			ApiRequests.registerAccount(registerHandler, "", getRealNumber(), verificationCodeEdit.getText().toString(), passwordStr);
		}
	}

	/**
	 * Sends the SMS code in two steps. First a background check_account request, then smsHandler
	 * code 0 starts smsRequestTask. The phone number is validated with SdkUtil.isPhoneNumber
	 * before anything is sent, and the progress dialog stays up until smsHandler dismisses it.
	 */
	private void doSend() {
		if (!registerAgreeCheck.isChecked()) {
			new AgreementDialog(this, "同意并继续", new AgreementDialog.AgreementListener() {
				@Override
				public void onAgree() {
					registerAgreeCheck.setChecked(true);
					doSend();
				}
			}).show();
			return;
		}
		if(!SdkUtil.isPhoneNumber(getRealNumber())) {
			tipDialog = new HintDialog(this,"XYSDKHintDialog");
			tipDialog.showDialogTimeout(3, "手机号格式输入错误", 1500, new TipsListener() {
				@Override
				public void onTipsFinished() {

				}
			});
		} else {
			progressDialog.showDialog(1, 4,"正在提交中");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The message is obtained before the try block, so both the normal path and
					// the catch can send it. Every exit sends exactly one message.
					Message msg = smsHandler.obtainMessage();
					try {
						List<NameValue> params = new ArrayList<>();
						params.add(new BasicNameValue("action", "check_account"));
						params.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
						params.add(new BasicNameValue("channel", SdkConfig.channel));
						params.add(new BasicNameValue("hostchannel", SdkConfig.hostChannel));
						params.add(new BasicNameValue("phonenumber", getRealNumber()));

						// The signature is computed over the parameters added so far with the app
						// secret, before "sign" is added. "clientversion" is added after signing,
						// so it is not covered.
						String sign = SdkUtil.getContentSignature(params,SdkConfig.gameParams.getAppsecret());

						params.add(new BasicNameValue("sign", sign));
						params.add(new BasicNameValue("clientversion", "575"));
						URI uri = new URI(SdkConfig.accountUrl);
						String reStr = HttpUtil2.requestHttp(uri, params);
						if (null == reStr || reStr.equals("")) {
							msg.what = 404;
							smsHandler.sendMessage(msg);
							return;
						}
						JSONObject jsonObj = new JSONObject(reStr);
						int errorCode = jsonObj.getInt("rc");
						// Maps the server "rc" to smsHandler codes. -2 becomes -4 (the number is
						// already registered tip). -16 becomes 98, which opens EnsureDialog. Any
						// other non-zero value becomes -100. 0 passes as 0 and triggers the SMS
						// send.
						if(errorCode == -2) {
							msg.what = -4;//手机号已经注册使用
							smsHandler.sendMessage(msg);
							return;
						} else if(errorCode == -16) {
							msg.what = 98;
							smsHandler.sendMessage(msg);
							return;
						} else if(errorCode != 0) {
							msg.what = -100;
							smsHandler.sendMessage(msg);
							return;
						}
						msg.what = 0;
						smsHandler.sendMessage(msg);
					} catch (Exception e) {
						msg.what = 404;
						smsHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	/**
	 * Returns "" when the layout was never inflated, as happens on the auto-login path in
	 * onCreate.
	 */
	private String getPassword() {
		if (null == passwordEdit) {
			return "";
		}
		// In key-in mode the typed text is hashed with SdkUtil.get32MD5Str. In the other modes the
		// field already holds the stored value, which is sent as is.
		if (passwordMode == 1) {
			// key in
			return SdkUtil.get32MD5Str(passwordEdit.getText().toString());
		} else {
			// The 18-length check plus containment picks the full stored value from
			// realPasswordEdit. Any other length, or a mismatch, sends passwordEdit's own text.
			if (passwordEdit.length() == 18 && realPasswordEdit.getText().toString().contains(passwordEdit.getText().toString())) {
				// first 18 of 32
				return realPasswordEdit.getText().toString();
			} else {
				// full one
				return passwordEdit.getText().toString();
			}
		}
	}


	/**
	 * initView must run first: initData attaches listeners to the views that initView looks up.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initData() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Off phone platforms the external-app login row is hidden without a package or permission
		// check.
		if (!PlatformUtils.platformIsPhone()) {
			xyLoginLayout.setVisibility(View.INVISIBLE);
		}else {
			checkPermissionAndVerifyApp();
		}
		String name = AccountManager.getFirstName();
		String password = AccountManager.getFirstPassword();
		List<AccountInfo> accountInfos = AccountManager.getGlobalAccount();
		// Prefers the first saved name and password. If either is empty, it falls back to the
		// first entry of the global account list. If that entry is missing or incomplete too, the
		// fields start empty in key-in mode.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			if (accountInfos.isEmpty() || TextUtils.isEmpty(accountInfos.get(0).getName()) || TextUtils.isEmpty(accountInfos.get(0).getPassword())) {
				passwordMode = MODE_KEY_IN;
			} else {
				name = accountInfos.get(0).getName();
				password = accountInfos.get(0).getPassword();
				passwordMode = MODE_ORIGIN;
			}
		} else {
			passwordMode = MODE_ORIGIN;
		}
		// These setText calls run before the text watchers below are attached. That keeps the name
		// watcher from wiping the password and keeps the password watcher from switching
		// passwordMode back to MODE_KEY_IN.
		userNameEdit.setText(name);
		passwordEdit.setText(password);
		realPasswordEdit.setText(password);
		checkInput();
		passwordVisibleButton.setActivated(true);
		passwordVisibleButton.setVisibility(View.GONE);
		otherLoginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xyLoginLayout.setVisibility(View.INVISIBLE);
				backButton.setVisibility(View.VISIBLE);
			}
		});
		xyLoginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// This is the first of two watchers on passwordEdit. It reveals the visibility toggle once
		// the field is emptied; the second one, added later, forces key-in mode.
		passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The toggle starts GONE for prefilled passwords and only appears after the field
				// has been cleared. That way a stored value cannot be shown in plain text.
				if (0 == passwordEdit.length()) {
					passwordVisibleButton.setVisibility(View.VISIBLE);
				}
				checkInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		userNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				userNameContainer.setHovered(hasFocus);
				cleanButton.setVisibility(hasFocus && 0 != userNameEdit.length() ? View.VISIBLE : View.GONE);
			}
		});
		userNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
				if (0 != userNameEdit.length()) {
					cleanButton.setVisibility(View.VISIBLE);
				} else {
					cleanButton.setVisibility(View.GONE);
				}
				// Any change to the user name clears both password fields, then refills them if
				// the name exactly matches a saved account in AccountManager.getAccountOrder().
				passwordEdit.setText("");
				realPasswordEdit.setText("");
				List<AccountInfo> accounts = AccountManager.getAccountOrder();
				for (int i3 = 0; i3 < accounts.size(); i3++) {
					if (userNameEdit.getText().toString().equals(accounts.get(i3).getName())) {
						passwordEdit.setText(accounts.get(i3).getPassword());
						realPasswordEdit.setText(accounts.get(i3).getPassword());
						// Set after setText, because setText on passwordEdit fires the watcher
						// that switches the mode to MODE_KEY_IN. The later assignment wins.
						passwordMode = MODE_AUTO;
						passwordVisibleButton.setActivated(true);
						passwordVisibleButton.setVisibility(View.GONE);
						passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
						break;
					}
				}
				checkInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		cleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userNameEdit.setText("");
			}
		});
		dropButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is created lazily on the first click, because the container's width is
				// only known after layout. The width is scaled by contentLayout's scaleX, which
				// ViewScaleUtils may change on phones. For example, 600 px at scale 0.8 gives 480
				// px. Later clicks toggle it between shown and dismissed.
				if (null == userListPopup) {
					userListPopup = new PopupWindow(userListView, (int) (userNameContainer.getWidth() * contentLayout.getScaleX()),
							ViewGroup.LayoutParams.WRAP_CONTENT);
					userListPopup.setFocusable(true);
				}
				if (userListPopup.isShowing()) {
					userListPopup.dismiss();
				} else {
					// The drop-down offset comes from a dimension resource looked up by name
					// through ResourceUtils.
					int yOffset = getResources().getDimensionPixelSize(ResourceUtils.getIdByName(getApplicationContext(),"dimen","xy_new1600_common_padding_4"));
					userListPopup.showAsDropDown(userNameContainer, 0, yOffset);
				}
			}
		});
		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				passwordContainer.setHovered(hasFocus);
			}
		});
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text change counts as typing a new password. getPassword will then hash the
				// field instead of sending it unchanged.
				if (MODE_KEY_IN!= passwordMode) {
					passwordMode = MODE_KEY_IN;
				}
				checkInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		passwordEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter on key-down submits the login.
				if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
					return doLogin();
				} else if (passwordMode == MODE_AUTO || passwordMode == MODE_ORIGIN) {
					if (KeyEvent.KEYCODE_DEL == keyCode) {
						passwordMode = MODE_KEY_IN;
						passwordEdit.setText("");
						realPasswordEdit.setText("");
						return true;
					}
				}
				return false;
			}
		});
		protocolText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentLauncher.openXYProtocolWeb(LoginDialog.this,"login");
			}
		});
		passwordVisibleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activated state tracks masking. Activated means the field uses the password
				// input type; the first click unmasks it and deactivates the button.
				if (passwordVisibleButton.isActivated()) {
					passwordVisibleButton.setActivated(false);
					passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
				} else {
					passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
					passwordVisibleButton.setActivated(true);
				}
			}
		});
		forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsReporter.clickStatistics(LoginDialog.this,"login","16","");
				Intent intent = new Intent(LoginDialog.this,ForgetPassWordActivity.class);
				intent.putExtra("parent","login");
				startActivity(intent);
				finish();
			}
		});

		// When the button held in wechatLoginButton is hidden, the button in qqLoginButton gets
		// width 0 and weight 1 so it fills the row in its LinearLayout parent.
		if ("123".equals(SdkConfig.emulatorFlag) || !SdkConfig.wechatLoginEnabled){
			wechatLoginButton.setVisibility(View.GONE);
			 LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qqLoginButton.getLayoutParams();
			 if (params == null) {
				 params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			 }else{
				 params.width = 0;
			 }
			 params.weight = 1;
			 qqLoginButton.setLayoutParams(params);
		}else {
			wechatLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loginAgreeCheck.isChecked()){
						StatisticsReporter.clickStatistics(LoginDialog.this,"login","7","");
						loginType = AccountManager.wxLoginType;
						// Sets loginType before opening the QR flow with request code 9.
						// onActivityResult then hands the returned token and openid to
						// loginHandler code 13, which logs in with this loginType.
						String authUrl = String.format(SdkConfig.accountBaseUrl + "/" + SdkConfig.apiVersion + "/tbd.php?type=%s",AccountManager.wxLoginType);
						IntentLauncher.openThirdPartyQr(LoginDialog.this, authUrl,"login" ,9);
					}else {
						new AgreementDialog(LoginDialog.this, "同意并继续", new AgreementDialog.AgreementListener() {
							@Override
							public void onAgree() {
								loginAgreeCheck.setChecked(true);
								StatisticsReporter.clickStatistics(LoginDialog.this,"login","7","");
								loginType = AccountManager.wxLoginType;
								String authUrl = String.format(SdkConfig.accountBaseUrl + "/" + SdkConfig.apiVersion + "/tbd.php?type=%s",AccountManager.wxLoginType);
								IntentLauncher.openThirdPartyQr(LoginDialog.this, authUrl,"login" ,9);
							}
						}).show();
					}
				}
			});
		}

		xyLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On Android 11 and above, package visibility needs QUERY_ALL_PACKAGES. Without it
				// the click only requests the permission (code 1001) and does nothing else.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					// 设备版本在 Android 11 或以上
					if (ContextCompat.checkSelfPermission(LoginDialog.this, queryAllPackagesPermission) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(LoginDialog.this, new String[]{queryAllPackagesPermission}, 1001);
						return;
					}
				}
				// A missing package just ignores the click. A SecurityException also hides the
				// row.
				try {
					getPackageManager()
							.getPackageInfo("com.lorretra.xymarket", 0);
				}catch (PackageManager.NameNotFoundException notFoundException){
					return;
				}catch (SecurityException e){
					xyLoginLayout.setVisibility(View.INVISIBLE);
					return;
				}
				// Launches the external LoginAuthActivity for request code 1503. onActivityResult
				// turns its result into an account or third-party login.
				if (loginAgreeCheck.isChecked()){
					Intent intent = new Intent();
					ComponentName cn = new ComponentName("com.lorretra.xymarket","com.lorretra.xymarket.mobile.ui.activity.LoginAuthActivity");
					intent.setComponent(cn);
					startActivityForResult(intent,1503);
				}else {
					new AgreementDialog(LoginDialog.this, "同意并继续", new AgreementDialog.AgreementListener() {
						@Override
						public void onAgree() {
							loginAgreeCheck.setChecked(true);
							Intent intent = new Intent();
							ComponentName cn = new ComponentName("com.lorretra.xymarket","com.lorretra.xymarket.mobile.ui.activity.LoginAuthActivity");
							intent.setComponent(cn);
							startActivityForResult(intent,1503);
						}
					}).show();
				}
			}
		});

		// The web login flow uses request code 8. onActivityResult gets an authorization code from
		// it and passes it to dealWith with the loginType set here.
		if (!SdkConfig.qqLoginEnabled){
			qqLoginButton.setVisibility(View.GONE);
		}else {
			qqLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loginAgreeCheck.isChecked()){
						StatisticsReporter.clickStatistics(LoginDialog.this,"login","7","");
						loginType = AccountManager.qqLoginType;
						String authUrl = String.format(SdkConfig.accountBaseUrl + "/" + SdkConfig.apiVersion + "/tbd.php?type=%s",AccountManager.qqLoginType);
						IntentLauncher.openThirdPartyLoginWeb(LoginDialog.this, authUrl, "login",8);
					}else {
						new AgreementDialog(LoginDialog.this, "同意并继续", new AgreementDialog.AgreementListener() {
							@Override
							public void onAgree() {
								loginAgreeCheck.setChecked(true);
								StatisticsReporter.clickStatistics(LoginDialog.this,"login","7","");
								loginType = AccountManager.qqLoginType;
								String authUrl = String.format(SdkConfig.accountBaseUrl + "/" + SdkConfig.apiVersion + "/tbd.php?type=%s",AccountManager.qqLoginType);
								IntentLauncher.openThirdPartyLoginWeb(LoginDialog.this, authUrl, "login",8);
							}
						}).show();
					}
				}
			});
		}
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between the login and register panels by toggling INVISIBLE. Both stay
				// in the layout, so their sizes do not shift.
				registerLayout.setVisibility(View.VISIBLE);
				registerLine.setVisibility(View.VISIBLE);
				userLoginLayout.setVisibility(View.INVISIBLE);
				loginLine.setVisibility(View.INVISIBLE);
			}
		});
		loginViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerLayout.setVisibility(View.INVISIBLE);
				registerLine.setVisibility(View.INVISIBLE);
				userLoginLayout.setVisibility(View.VISIBLE);
				loginLine.setVisibility(View.VISIBLE);
			}
		});
		// The list view comes from a separate inflated layout and is shown only inside
		// userListPopup.
		userListView.setFooterDividersEnabled(false);
		userListView.setDividerHeight(0);
		UserListAdapter userListAdapter = new UserListAdapter();
		userListView.setAdapter(userListAdapter);
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				userListPopup.dismiss();
				// Setting the password before the mode means the watcher's switch to key-in is
				// overridden by MODE_AUTO.
				if (userListView.getAdapter() instanceof UserListAdapter) {
					UserListAdapter adapter = (UserListAdapter) userListView.getAdapter();
					userNameEdit.setText(adapter.getItem(position).getName());
					passwordEdit.setText(adapter.getItem(position).getPassword());
					passwordMode = MODE_AUTO;
				}
			}
		});
		phoneNumberEdit.addTextChangedListener(registerInputWatcher);
		verificationCodeEdit.addTextChangedListener(registerInputWatcher);
		registerPasswordEdit.addTextChangedListener(registerInputWatcher);
		phoneNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				phoneContainer.setHovered(hasFocus);
			}
		});
		verificationCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				verificationContainer.setHovered(hasFocus);
			}
		});
		registerPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				passwordRegisterContainer.setHovered(hasFocus);
			}
		});
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSend();
			}
		});
		registerProtocolText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentLauncher.openXYProtocolWeb(LoginDialog.this,"register-phonenumber");
			}
		});
		// When user-name registration is hidden, the click listener is removed as well as the view
		// being hidden.
		if (SdkConfig.userNameRegisterHidden) {
			userNameRegisterButton.setVisibility(View.GONE);
			userNameRegisterButton.setOnClickListener(null);
		} else {
			userNameRegisterButton.setVisibility(View.VISIBLE);
			userNameRegisterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsReporter.clickStatistics(LoginDialog.this,"register-phonenumber","9","");
					Intent intent = new Intent(LoginDialog.this,UserRegisterDialog.class);
					intent.putExtra("parent","register-phonenumber");
					startActivity(intent);
					finish();
				}
			});
		}
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRegister();
			}
		});
		// Added after registerInputWatcher, so the button state is rechecked on every change,
		// including the spacing edits this watcher makes.
		phoneNumberEdit.addTextChangedListener(new SpacingTextWatcher(phoneNumberEdit));
	}

	/**
	 * One watcher shared by the three register fields. Any edit re-evaluates whether the finish
	 * button is enabled.
	 */
	TextWatcher registerInputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			checkRegisterInput();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Every view is resolved by resource name through ResourceUtils instead of generated R ids. It
	 * needs setContentView with the login layout to have run first, or findViewById returns null.
	 */
	private void initView() {
		Context context = getApplicationContext();
		backButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_back"));
		contentLayout = findViewById(ResourceUtils.getIdByName(context, "id", "rl_content"));
		xyLoginLayout = findViewById(ResourceUtils.getIdByName(context,"id", "rl_xy_login"));
		otherLoginLayout = findViewById(ResourceUtils.getIdByName(context,"id", "ll_orther"));
		closeButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_close"));
		userNameContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(context, "id", "container_user_name"));
		userNameEdit = (EditText) findViewById(ResourceUtils.getIdByName(context, "id", "et_user_name"));
		dropButton = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "btn_drop"));
		cleanButton = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "btn_clean"));
		passwordContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(context, "id", "container_password"));
		passwordEdit = (EditText) findViewById(ResourceUtils.getIdByName(context, "id", "et_password"));
		realPasswordEdit = (EditText) findViewById(ResourceUtils.getIdByName(context, "id", "et_real_password"));
		loginAgreeCheck = (CheckBox) findViewById(ResourceUtils.getIdByName(context, "id", "chk_agree"));
		protocolText = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "tv_protocol"));
		forgetPasswordButton = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "btn_forget_password"));
		passwordVisibleButton = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "btn_pwd_visible"));
		loginButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_login"));
		registerButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_register"));
		wechatLoginButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_wechat_login"));
		xyLoginButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_xy_login"));
		qqLoginButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_qq_login"));
		// Inflated with no parent, because the view becomes the content of the PopupWindow built
		// in the drop-button handler.
		userListView = (ListView) LayoutInflater.from(this).inflate(ResourceUtils.getIdByName(context, "layout", "xy_pop_user_list"), null);
		userLoginLayout = findViewById(ResourceUtils.getIdByName(context, "id", "rl_user_login"));
		registerLayout = findViewById(ResourceUtils.getIdByName(context, "id", "rl_register"));
		loginViewButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_login_view"));
		loginLine = findViewById(ResourceUtils.getIdByName(context, "id", "btn_login_line"));
		registerLine = findViewById(ResourceUtils.getIdByName(context, "id", "btn_register_line"));
		phoneContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(context, "id", "container_phone_number"));
		phoneNumberEdit = (SDKEditView) findViewById(ResourceUtils.getIdByName(context, "id", "et_phone_number"));
		verificationContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(context, "id", "container_verification_code"));
		verificationCodeEdit = (SDKEditView) findViewById(ResourceUtils.getIdByName(context, "id", "et_verification_code"));
		sendCodeButton = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "btn_send"));
		passwordRegisterContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(context, "id", "container_password_register"));
		registerPasswordEdit = (SDKEditView) findViewById(ResourceUtils.getIdByName(context, "id", "et_password_register"));
		registerAgreeCheck = (CheckBox) findViewById(ResourceUtils.getIdByName(context, "id", "chk_agree_register"));
		registerProtocolText = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "tv_protocol_register"));
		userNameRegisterButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_user_name_register"));
		finishButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_finish"));

		// The agreement labels toggle their checkboxes, so tapping the text works like tapping the
		// box.
		View tvAgree = findViewById(ResourceUtils.getIdByName(context, "id", "tv_agree_register"));
		tvAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerAgreeCheck.setChecked(!registerAgreeCheck.isChecked());
			}
		});
		View tvAgreeLogin = findViewById(ResourceUtils.getIdByName(context, "id", "tv_agree_login"));
		tvAgreeLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginAgreeCheck.setChecked(!loginAgreeCheck.isChecked());
			}
		});
		// Scales the content to fit the screen only on phones. The popup width in initData is
		// multiplied by this scale.
		if (PlatformUtils.platformIsPhone()) {
			ViewScaleUtils.adjustViewScaleToFitScreen(contentLayout);

		}
		// Back only returns from the other-login view to the external-app row. The other-login
		// click in initData does the reverse.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButton.setVisibility(View.GONE);
				xyLoginLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Picks the statistics id and label. Third-party login gives "44"/"login_third_party". An
	 * account whose name passes SdkUtil.isPhoneNumber gives "41"/"login_phone". Any other name
	 * gives "42"/"login_user".
	 */
	private void loginStatistics(boolean isThirdParty, boolean isMobile) {
		String infoId;
		String logV;
		if (isThirdParty) {
			infoId = "44";
			logV = "login_third_party";
		} else {
			if (isMobile) {
				infoId = "41";
				logV = "login_phone";
			} else {
				infoId = "42";
				logV = "login_user";
			}
		}
		StatisticsReporter.loginStatistics(this, infoId, logV);
	}

	private void readJsonToLogin(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			SdkConfig.syncBaseInfo(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as readJsonToLogin, and also keeps the response's "password" value for afterLogin.
	 * optString gives "" when the key is absent.
	 */
	private void readJsonToThirdLogin(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			SdkConfig.syncBaseInfo(jsonObject);
			thirdPartyPassword = jsonObject.optString("password");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Main-thread receiver for login outcomes. 0 is account login success and 11 third-party
	 * success, both with JSON in msg.obj. 12 means a third-party account needs a phone binding. 13
	 * starts a third-party login from the stored token and openId. Every other code shows an error
	 * tip.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// msg.obj must be non-null here; the success JSON is parsed into SdkConfig
					// before any decision.
					loginJson = msg.obj.toString();
					readJsonToLogin(loginJson);
					// When SdkConfig asks for a phone binding, the bind dialog takes over. This
					// activity finishes without saving the account or running afterLogin.
					if (SdkConfig.isShowBindPhoneDialog()){
						IntentLauncher.showBindPhoneDialog(LoginDialog.this, "Account", "login", loginType,true);
						finish();
						return;
					}
					String name = "";
					String password = "";
					// Chooses the credentials to save. External-app credentials win and are
					// consumed once. With no UI (auto-login), the first saved account is re-saved.
					// Otherwise the edit fields are read through getPassword, so a key-in password
					// is saved in its hashed form.
					if (null != marketLoginName) {
						name = marketLoginName;
						password = marketLoginPwd;
						marketLoginName = null;
						marketLoginPwd = null;
					} else if (null == userNameEdit) {
						name = AccountManager.getFirstName();
						password = AccountManager.getFirstPassword();
					} else {
						name = userNameEdit.getText().toString();
						password = getPassword();
					}
					// The login is counted as a phone or user-name login by testing the saved name
					// with isPhoneNumber.
					loginStatistics(false,SdkUtil.isPhoneNumber(name));
					AccountManager.setAccountOrder(name, password);
					AccountManager.setAccountAutoLogin();
					// The ordered account list becomes the global list, which feeds
					// UserListAdapter next time.
					AccountManager.setGlobalAccount(AccountManager.getAccountOrder());
					SdkConfig.isFirstLaunch = true;
					progressDialog.dismiss();
					successDialog = new HintDialog(LoginDialog.this,"XYSDKHintDialog",true);
					successDialog.showDialogTimeout(2, "登录成功，欢迎 " + name, 1500, new TipsListener() {
						@Override
						public void onTipsFinished() {
							afterLogin();
							PopupManage.getInstance().initData();
						}
					});
					break;
				case 11:
					loginStatistics(true,false);
					// loginType was set by the click, by onActivityResult or by onCreate, and
					// decides which auto-login flag and stored token pair are written below.
					loginJson = msg.obj.toString();
					readJsonToThirdLogin(loginJson);
					AccountManager.setThirdPartyLoginType(loginType);
					SdkConfig.isFirstLaunch = true;
					if (loginType.equals(AccountManager.qqLoginType)){
						AccountManager.setQQAutoLogin();
					}else if (loginType.equals(AccountManager.wxLoginType)){
						AccountManager.setWXAutoLogin();
					}
					// Stores the token and openId that were used for this login, both as the
					// current pair and under the login type, so onCreate can reuse them for
					// auto-login.
					AccountManager.setThirdPartyLoginTokenAndOpenId(accessToken,openId);
					AccountManager.setThirdPartyToken(loginType,accessToken);
					AccountManager.setThirdPartyOpenId(loginType,openId);
					progressDialog.dismiss();
					successDialog = new HintDialog(LoginDialog.this,"XYSDKHintDialog",true);
					successDialog.showDialogTimeout(2, "登录成功，欢迎 " + SdkConfig.currentPhoneNumber, 1500, new TipsListener() {
						@Override
						public void onTipsFinished() {
							afterLogin();
						}
					});
					break;
				case 12:
					// The token pair is saved before finishing, so the bind dialog's flow can use
					// it after this activity is gone.
					AccountManager.setThirdPartyLoginTokenAndOpenId(accessToken,openId);
					loginJson = msg.obj.toString();
					progressDialog.dismiss();
					IntentLauncher.showBindPhoneDialog(LoginDialog.this, "login", "login", loginType,false);
					finish();
					break;
				// Reached from dealWith, from the QR result (request 9) or from onActivityResult.
				// accessToken and openId must already be set.
				case 13:
					progressDialog.showDialog(1, 4,"正在登录中");
					ApiRequests.thirdPartyLogin(loginHandler,accessToken,openId,loginType);
					break;
				default:
					String result = "";
					// Maps error codes to tip text. Code 1 shows the server's own message from
					// msg.obj. Any unlisted code shows an empty tip.
					switch (msg.what) {
						case -100:
							result = "未知错误";
							break;
						case -15:
							result = "一键试玩账号已达到当日分配数量上限";
							break;
						case 1:
							result = (String) msg.obj;
							break;
						case 404:
							result = "网络连接失败";
							break;
						case -5:
							result = "登录次数过多，请稍后再试";
							break;
						case -4:
							result = "用户名或密码错误";
							break;
						default:
							result = "";
							break;
					}
					transparentDialog.dismiss();
					progressDialog.dismiss();
					tipDialog = new HintDialog(LoginDialog.this,"XYSDKHintDialog",true);
					tipDialog.showDialogTimeout(3, result, 1500, new TipsListener() {
						@Override
						public void onTipsFinished() {
							// In auto-login mode onCreate skipped building the UI. After the tip,
							// the layout is inflated and init runs so the user can log in by hand.
							// Auto-login is then turned off in every case, so later launches show
							// the form.
							if (AccountManager.isAutoLogin()){
								setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xy_dialog_login"));
								init();
							}
							AccountManager.setAutoLogin(false);
						}
					});

					break;
			}
		}
	};

	/**
	 * Backs the saved-account drop-down with a private copy of the account list. Item removal
	 * edits this copy, then writes it back to AccountManager.
	 */
	private class UserListAdapter extends BaseAdapter {
		private final List<AccountInfo> accounts = new ArrayList<>();

		/**
		 * Uses the global account list, falling back to the ordered account list when it is empty.
		 * If both are empty the drop-down has no rows.
		 */
		UserListAdapter() {
			List<AccountInfo> accountInfos = AccountManager.getGlobalAccount();
			if (accountInfos.isEmpty()) {
				accountInfos = AccountManager.getAccountOrder();
			}
			if (!accountInfos.isEmpty()) {
				accounts.addAll(accountInfos);
			}
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public AccountInfo getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AccountViewHolder holder;
			// Standard view-holder reuse: the holder is created once per inflated row and kept in
			// the row's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(LoginDialog.this).inflate(ResourceUtils.getIdByName(LoginDialog.this, "layout","xy_item_user_name"), null);
				holder = new AccountViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AccountViewHolder) convertView.getTag();
			}
			holder.nameText.setText(accounts.get(position).getName());
			// With a single account the remove icon is always shown. With several, it appears once
			// the pointer hovers over the icon.
			if (getCount() == 1) {
				holder.container.setHovered(true);
				holder.nameText.setHovered(true);
				holder.removeButton.setVisibility(View.VISIBLE);
			} else {
				holder.removeButton.setOnHoverListener(new View.OnHoverListener() {
					@Override
					public boolean onHover(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_HOVER_ENTER:
								// fall through to ACTION_HOVER_MOVE
							case MotionEvent.ACTION_HOVER_MOVE:
								holder.container.setHovered(true);
								holder.removeButton.setVisibility(View.VISIBLE);
								break;
						}
						return false;
					}
				});
			}
			// Filling a row sets the password before MODE_AUTO so the password watcher's reset is
			// overridden. It also re-masks the field and hides the visibility toggle.
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userListPopup.dismiss();
					if (userListView.getAdapter() instanceof UserListAdapter) {
						UserListAdapter adapter = (UserListAdapter) userListView.getAdapter();
						userNameEdit.setText(adapter.getItem(position).getName());
						passwordEdit.setText(adapter.getItem(position).getPassword());
						realPasswordEdit.setText(adapter.getItem(position).getPassword());
						passwordVisibleButton.setActivated(true);
						passwordVisibleButton.setVisibility(View.GONE);
						passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
						passwordMode = MODE_AUTO;
					}
				}
			});
			holder.removeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the row from the local copy, then tells AccountManager with an index
					// one higher than the list position. The shortened list and its size are then
					// saved as the global account list and login count.
					accounts.remove(position);
					AccountManager.removeInfo(position + 1);
					self.notifyDataSetChanged();
					AccountManager.setGlobalAccount(accounts);
					AccountManager.setLoginAccountCount(accounts.size());
				}
			});
			return convertView;
		}

		class AccountViewHolder {
			TextView nameText;
			ViewGroup container;
			ImageView removeButton;

			public AccountViewHolder(View view) {
				container = (ViewGroup) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id","container"));
				nameText = (TextView) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id","tv_user_name"));
				removeButton = (ImageView) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id","iv_remove"));
			}
		}

		/**
		 * Reference to the adapter itself, used inside the row click listeners to refresh the
		 * list.
		 */
		UserListAdapter self = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// For display types 2000, 2001 and 2002, touching outside the window does not close it.
		// This is set before super.onCreate.
		int displayType = SdkConfig.displayType;
		if (displayType == 2001 || displayType == 2000 || displayType == 2002){
			setFinishOnTouchOutside(false);
		}
		super.onCreate(savedInstanceState);
		String parent = getIntent().getStringExtra("parent");
		StatisticsReporter.detailStatistics(this,"login",parent);
		// The progress and transparent dialogs are made before the auto-login branch, because
		// loginHandler uses them even when no layout has been inflated.
		if (null == progressDialog) {
			progressDialog = new HintDialog(this,"XYSDKHintDialog",true);
		}
		if (null == transparentDialog) {
			transparentDialog = new HintDialog(SdkConfig.appContext,"XYSDKHintDialogTransparent");
		}
		// Resets to the account type on every creation. The third-party branch below and
		// onActivityResult overwrite it when needed.
		loginType = AccountManager.accountLoginType;
		// Auto-login sends the request and returns without setContentView or init. loginHandler
		// builds the UI only if the login fails. For a type of -1, the switch breaks and the form
		// is built normally; any unknown type returns with no UI.
		if (AccountManager.isAutoLogin()){
			String tipStr = "正在登录中";
			int autoLoginType = AccountManager.getAutoLoginType();
			switch (autoLoginType) {
				case -1:
					break;
				case 0: {
					// Type 0 logs in with the first saved account, using the stored password as
					// is.
					ApiRequests.accountLogin(loginHandler, AccountManager.getFirstName(), AccountManager.getFirstPassword());
					progressDialog.showDialog(1, 4,tipStr);
					return;
				}
				case 1:
				case 2: {
					// Types 1 and 2 reuse token and openId saved under that type when none are set
					// yet. Type 1 maps to the qq login type and type 2 to the wx login type.
					if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
						accessToken = AccountManager.getThirdPartyToken(autoLoginType);
						openId = AccountManager.getThirdPartyOpenId(autoLoginType);
					}
					loginType = autoLoginType == 1 ? AccountManager.qqLoginType : AccountManager.wxLoginType;
					ApiRequests.thirdPartyLogin(loginHandler, accessToken, openId, loginType);
					progressDialog.showDialog(1, 4,tipStr);
					return;
				}
				default:
					return;
			}
		}
		// Normal path: inflate the login layout by name, then wire it up with init.
		setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xy_dialog_login"));
		init();
	}

	/**
	 * Closes the dialogs that may still be showing when the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null){
			progressDialog.dismiss();
		}

		if (successDialog != null){
			successDialog.dismiss();
		}

		if (tipDialog != null){
			tipDialog.dismiss();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on its first key-down (repeat count 0) reports FAILURE to the login callback and
		// closes the screen. onKeyUp also consumes the matching key-up.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			SdkConfig.onLoginCallback(ResultCode.FAILURE);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a grant of the QUERY_ALL_PACKAGES request (code 1001) re-runs the install check. A
		// denial leaves the row as it was.
		if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			checkAppInstallation();
		}
	}

	/**
	 * Values of passwordMode. ORIGIN means prefilled at start, KEY_IN means typed by the user,
	 * AUTO means filled from a chosen or matched saved account.
	 */
	private static final int MODE_ORIGIN = 0;
	private static final int MODE_KEY_IN = 1;
	private static final int MODE_AUTO = 2;

	/**
	 * Removes all whitespace that SpacingTextWatcher adds for display. For example, "123 4567
	 * 8901" becomes "12345678901".
	 */
	public String getRealNumber(){
		return phoneNumberEdit.getText().toString().replaceAll("\\s","");
	}

	/**
	 * Countdown shown on the send-code button after a successful SMS send. smsHandler starts it
	 * with 60000 ms total and 1000 ms steps.
	 */
	class ResendCodeTimer extends TickTimer {

		public ResendCodeTimer(long until, long interval) {
			super(until, interval);
		}

		@Override
		public void onFinish() {
			String resendStr = StringResourceUtils.getString(sendCodeButton.getContext(), "xy_btn_resend");
			sendCodeButton.setText(resendStr);
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeButton.setClickable(false);
			// Seconds are computed by integer division. For example, 59999 ms left shows "(59s)".
			// The button stays unclickable until onFinish restores the plain resend text.
			String resendStr = StringResourceUtils.getString(sendCodeButton.getContext(), "xy_btn_resend") + "(" + millisUntilFinished / 1000 + "s" + ")";
			sendCodeButton.setText(resendStr);
		}
	}

	/**
	 * Request 1503 is the external login activity. An empty "type" extra means account credentials
	 * came back, which are saved and marked as market credentials for loginHandler case 0.
	 * Otherwise the extras hold a token, openId and login type for a third-party login.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1503 && resultCode == RESULT_OK && data != null) {
			String name;
			name = data.getStringExtra("type");
			if (TextUtils.isEmpty(name)) {
				String loginName = data.getStringExtra("name");
				String pwd = data.getStringExtra("pwd");
				AccountManager.setAccountOrder(loginName,pwd);
				marketLoginName = loginName;
				marketLoginPwd = pwd;
				ApiRequests.accountLogin(loginHandler,loginName,pwd);
			}else {
				String token = data.getStringExtra("token");
				String openId1 = data.getStringExtra("openId");
				this.accessToken = token;
				this.openId = openId1;
				this.loginType = name;
				ApiRequests.thirdPartyLogin(loginHandler, token, openId1, name);
			}
		}

		// Result code 2 carries third-party results: request 9 (QR flow) returns a token and
		// openid directly, and request 8 (web flow) returns an authorization code.
		if (2 == resultCode) {
			if (requestCode == 9) {
				this.accessToken = data.getStringExtra("token");
				this.openId = data.getStringExtra("openid");
				loginHandler.sendEmptyMessage(13);
			} else if (requestCode == 8) {
				String code = data.getStringExtra("code");
				// A code of "-1" is ignored, so no login is attempted.
				if (!"-1".equals(code)) {
					dealWith(code, loginType);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called by EnsureDialog. 0 shows the registration password row, so doRegister validates and
	 * sends a password. 1 hides it, so the password is sent as empty. Any value then triggers the
	 * SMS send through smsHandler code 0.
	 */
	@Override
	public void ensureRes(int ret) {
		if (ret == 0) {
			setViewVisible(passwordRegisterContainer, View.VISIBLE);
		} else if (ret == 1) {
			setViewVisible(passwordRegisterContainer, View.GONE);
		}
		Message msg = smsHandler.obtainMessage();
		msg.what = 0;
		smsHandler.sendMessage(msg);
	}

	/**
	 * Skips setVisibility when the view already has the requested visibility.
	 */
	private void setViewVisible(View view, int visibility) {
		if (view.getVisibility() == visibility) {
			return;
		}
		view.setVisibility(visibility);
	}

	private void showDialog() {
		EnsureDialog ensureDialog = new EnsureDialog(this, this);
		ensureDialog.show();
	}

	/**
	 * Sends the verification SMS on a worker thread and reports through smsHandler. 404 is an
	 * empty reply, -7 is a send-limit error, -100 is any other failure or a URI or JSON error, and
	 * 153 is success.
	 */
	Runnable smsRequestTask = new Runnable() {
		@Override
		public void run() {
			try {
				List<NameValue> params = new ArrayList<>();
				params.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
				params.add(new BasicNameValue("channel", SdkConfig.channel));
				params.add(new BasicNameValue("hostchannel", SdkConfig.hostChannel));
				params.add(new BasicNameValue("phonenumber", getRealNumber()));
				params.add(new BasicNameValue("type", "1"));

				String sign = SdkUtil.getContentSignature(params,SdkConfig.gameParams.getAppsecret());

				params.add(new BasicNameValue("sign", sign));
				URI uri = new URI(SdkConfig.sendSmsUrl);
				String reStr = HttpUtil2.requestHttp(uri, params);
				Message msg = smsHandler.obtainMessage();
				if (null == reStr || reStr.equals("")) {
					msg.what = 404;
					smsHandler.sendMessage(msg);
					return;
				}
				JSONObject jsonObj = new JSONObject(reStr);
				// The reply must contain "success", and "errorcode" when it is "false". A missing
				// key throws JSONException and is reported as -100.
				if (jsonObj.getString("success").equals("false")) {
					if (jsonObj.getString("errorcode").equals("isv.BUSINESS_LIMIT_CONTROL")) {
						msg.what = -7;
					} else {
						msg.what = -100;
					}
					smsHandler.sendMessage(msg);
					return;
				}
				// 153 makes smsHandler show the success tip and start ResendCodeTimer.
				msg.what = 153;//发送成功
				smsHandler.sendMessage(msg);
			} catch (URISyntaxException e) {
				smsHandler.sendEmptyMessage(-100);
			} catch (JSONException e) {
				smsHandler.sendEmptyMessage(-100);
			}
		}
	};

	/**
	 * Main-thread receiver for the registration reply. The progress dialog from doRegister is
	 * dismissed first for every code.
	 */
	private Handler registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
				case 0:
					try {
						String jsonDatasInJsonDatas = (String) msg.obj;
						JSONObject jsonDatas = new JSONObject(jsonDatasInJsonDatas);
						// Rewards add the registration and phone-binding amounts. For example,
						// points 10 and bindphonepoints 5 give 15; missing keys count as 0.
						int rewardPoints = jsonDatas.optInt("points") + jsonDatas.optInt("bindphonepoints");
						int rewardExperience = jsonDatas.optInt("experience") + jsonDatas.optInt("bindphoneexperience");

						// Saves the new account with the stripped phone number and the hashed
						// password. This matches how getPassword hashes a typed password at login.
						AccountManager.setAccountOrder(getRealNumber(), SdkUtil.get32MD5Str(registerPasswordEdit.getText().toString()));

						Intent intent=new Intent();
						intent.setAction("Register");
						sendBroadcast(intent);

						StatisticsReporter.registerStatistics(getApplicationContext(), "register_phone", "register-phonenumber");
						successDialog = new HintDialog(LoginDialog.this,"XYSDKHintDialog");
						successDialog.showDialogTimeout(2, "注册成功", 1500, new TipsListener() {
							@Override
							public void onTipsFinished() {
								// After the success tip, a fresh LoginDialog is started with
								// parent "register-phonenumber" and this one finishes.
								Intent intent = new Intent(LoginDialog.this,LoginDialog.class);
								intent.putExtra("parent","register-phonenumber");
								startActivity(intent);
								finish();
							}
						});
						AccountManager.setAccountAutoLogin();
						ToastHelper.XYToast(LoginDialog.this, "手机注册", rewardPoints, rewardExperience, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					String resultStr = "";
					switch (msg.what) {
						case -100:
							resultStr = "未知错误";
							break;
						case -20:
							resultStr = "当前版本无法注册新账户，请前往星河市场下载安装最新版后再注册";
							break;
						case -8:
							resultStr = "短信验证错误";
							break;
						case -3:
							resultStr = "注册失败";
							break;
						case 404:
							resultStr = "网络连接失败";
							break;
						default:
							break;
					}
					tipDialog = new HintDialog(LoginDialog.this,"XYSDKHintDialog");
					tipDialog.showDialogTimeout(3, resultStr, 1500, new TipsListener() {
						@Override
						public void onTipsFinished() {

						}
					});
					break;
			}
		}
	};

	/**
	 * Main-thread receiver for both SMS steps. 0 starts the send task, 98 opens EnsureDialog, and
	 * 153 reports success and starts the resend countdown. The remaining codes fall through to an
	 * error tip; unlisted codes show an empty tip.
	 */
	private Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStr = "";
			switch (msg.what) {
				case 0:
					// The progress dialog stays up, because smsRequestTask will post 153 or an
					// error code that dismisses it.
					new Thread(smsRequestTask).start();
					return;
				case 98:
					showDialog();
					return;
				case 153:
					progressDialog.dismiss();
					successDialog = new HintDialog(LoginDialog.this,"XYSDKHintDialog");
					successDialog.showDialogTimeout(2, "短信发送成功", 1500, new TipsListener() {
						@Override
						public void onTipsFinished() {

						}
					});
					// Sixty seconds with one-second ticks. ResendCodeTimer keeps the button
					// unclickable until it finishes.
					new ResendCodeTimer(60000, 1000).start();
					return;
				case -100:
					resultStr = "未知错误";
					break;
				case -7: //发送太频繁
					resultStr = "短信发送频繁，请稍后再试";
					break;
				case -4://已注册无法发短信
					resultStr = "输入的手机号已注册";
					break;
				case 404:
					resultStr = "网络连接失败";
					break;
				default:
					break;
			}

			progressDialog.dismiss();
			tipDialog = new HintDialog(LoginDialog.this,"XYSDKHintDialog");
			tipDialog.showDialogTimeout(3, resultStr, 1500, new TipsListener() {
				@Override
				public void onTipsFinished() {

				}
			});
		}
	};


	/**
	 * Performs a blocking GET with 10-second connect and read timeouts, on the calling worker
	 * thread. Any exception leaves whatever text was read so far (often ""), which dealWith treats
	 * as failure when empty.
	 */
	private String sendGet(String url) {
		String result = "";
		BufferedReader in = null;
		try {
			URL realUrl = new URL(url);
			URLConnection connection = realUrl.openConnection();
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			connection.connect();
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined without separators, so a multi-line JSON reply still parses as
				// one object.
				result += line;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}
		// The reader is closed in finally before returning, whether the request succeeded or not.
		return result;
	}

}
