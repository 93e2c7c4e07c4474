/*
 * Lets a logged-in user change their password. When AccountManager holds a stored quick password
 * for the current user, init hides the old-password row, and the stored value is sent instead. The
 * complete button validates input locally, shows a loading dialog and calls
 * ApiRequests.changePassword, whose result arrives as a message code in resultHandler. Success
 * stores the new password's hash for the account and leaves. A wrong old password clears any quick
 * password and, once the hint closes, brings back the old-password row.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.SDKEditView;
import com.lorretra.xysdk.utils.IntentLauncher;

import java.util.regex.Pattern;


public class ChangePassWordActivity extends Activity {
	private SDKEditView oldPassword;
	private SDKEditView newPassword;
	private SDKEditView confirmPassword;
	private LinearLayout completeButton;
	private LinearLayout backLayout;
	private RelativeLayout oldPasswordLayout;
	private LinearLayout passwordSplit;
	private TextView forgetPasswordView;
	/**
	 * Name of the calling screen. It prefixes statistics tags and is passed on to child screens.
	 */
	private String parent;
	private HintDialog loadingDialog;
	private HintDialog hintDialog;
	/**
	 * True while the stored quick password stands in for the typed old password.
	 */
	private boolean isQuickPassword = false;
	/**
	 * Stored quick password for the current user, read once in init.
	 */
	private String quickPassword;

	// 返回
	private void back() {
		StatisticsReporter.clickStatistics(ChangePassWordActivity.this, parent + "-changepassword", "98", "");
		finish();
	}

	/**
	 * 获取服务器修改密码
	 */
	private void changePassword() {
		// The old-password field is read even in quick mode. The request also gets the quick flag
		// and the stored value.
		String oldPass = oldPassword.getText().toString();
		String newPass = newPassword.getText().toString();
		ApiRequests.changePassword(resultHandler, oldPass, newPass, isQuickPassword, quickPassword);
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Every reply closes the loading dialog shown on submit.
			loadingDialog.dismiss();
			String info = "";
			switch (msg.what) {
			case 0:
				HintDialog dialog = new HintDialog(ChangePassWordActivity.this, "XYSDKHintDialog");
				// The new password is still in its field here, so its get32MD5Str hash is stored
				// for the current user.
				AccountManager.setAccountOrder(SdkConfig.currentUserName, SdkUtil.get32MD5Str(newPassword.getText().toString()));
				if (isQuickPassword == true) {
					// A used quick password is cleared, so the next change asks for the old
					// password.
					AccountManager.setQuickPassword(SdkConfig.currentUserName, "");
				}
				dialog.showDialogTimeout(2, "密码修改成功", 1500, new TipsListener() {
					@Override
					public void onTipsFinished() {
						 back();
					}
				});
				// Success returns early and skips the shared error hint below.
				return;
			case -100:
				info = "未知错误";
				break;
			case -4:
				info = "原密码输入错误";
				if (isQuickPassword == true) {
					AccountManager.setQuickPassword(SdkConfig.currentUserName, "");
				}
				break;
			case 404:
				info = "网络连接失败";
				break;
			// Unlisted codes fall through with an empty message, which is still shown as a hint.
			default:
				break;
			}
			hintDialog = new HintDialog(ChangePassWordActivity.this, "XYSDKHintDialog");
			hintDialog.showDialogTimeout(3, info, 1500, new TipsListener() {
				@Override
				public void onTipsFinished() {
					// a wrong quick password falls back to asking for the old password
					if (msg.what == -4 && isQuickPassword == true) {
						isQuickPassword = false;
						oldPasswordLayout.setVisibility(View.VISIBLE);
						passwordSplit.setVisibility(View.VISIBLE);
						forgetPasswordView.setVisibility(View.VISIBLE);
					}
				}
			});

		}
	};

	private void showErrorDialog(String errString) {
		hintDialog = new HintDialog(ChangePassWordActivity.this, "XYSDKHintDialog");
		hintDialog.showDialogTimeout(3, errString, 1500, new TipsListener() {@Override public void onTipsFinished() {}});
	}

	public void init() {
		oldPassword = (SDKEditView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_password_old"));
		newPassword = (SDKEditView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_password_new"));
		confirmPassword = (SDKEditView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_password_confirm"));
		completeButton = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_complete"));
		backLayout 	= (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_user_register_out"));
		passwordSplit = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_change_password_split"));
		oldPasswordLayout = (RelativeLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_old_password_layout"));
		LinearLayout changePasswordLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_change_password_layout"));
		forgetPasswordView = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id",
				"xysdk_tv_forget_password"));
		quickPassword = AccountManager.getQuickPassword(SdkConfig.currentUserName);
		// An empty string means no quick password and leaves the normal three-field form.
		if (!quickPassword.equals("")) {
			oldPasswordLayout.setVisibility(View.GONE);
			passwordSplit.setVisibility(View.GONE);
			isQuickPassword = true;
			forgetPasswordView.setVisibility(View.GONE);
		}
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNum = SdkConfig.currentPhoneNumber;
				// The forget screen is opened only when a phone number is bound. Otherwise the
				// user is sent to bind one.
				if (phoneNum != null && !phoneNum.equals("")) {
					final Intent intent = new Intent(ChangePassWordActivity.this, ForgetPassWordActivity.class);
					intent.putExtra("parent", parent + "-changepassword");
					startActivity(intent);
				} else {
					Toast.makeText(ChangePassWordActivity.this, "请先绑定时手机号哟~", Toast.LENGTH_SHORT).show();
					IntentLauncher.showBindPhoneDialog(ChangePassWordActivity.this, "Account", parent + "-changepassword");
				}
				
				// back() runs on either branch, so this screen closes once the forget or
				// bind-phone screen is opened.
				back();
			}
		});
		completeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsReporter.clickStatistics(ChangePassWordActivity.this, parent + "-changepassword", "20", "");
				// Normal mode needs all three fields, while quick mode skips the hidden
				// old-password field.
				if (((TextUtils.isEmpty(oldPassword.getText()) || TextUtils.isEmpty(newPassword.getText()) || TextUtils
						.isEmpty(confirmPassword.getText())) && !isQuickPassword)
						|| ((TextUtils.isEmpty(newPassword.getText()) || TextUtils.isEmpty(confirmPassword.getText())) && isQuickPassword)) {
					showErrorDialog("请填写完整");
					return;
				} else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
					showErrorDialog("新密码两次输入不一致");
					return;
				}
				// The new password must be 6 to 18 characters drawn from letters, digits,
				// underscore, slash and dot. For example, abc_123 passes, and abc12 fails at 5
				// characters.
				if (!Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$").matcher(newPassword.getText().toString()).matches()) {
					showErrorDialog("密码必须由6~18位字母、数字组成");
					return;
				}
				loadingDialog.showDialog(1,4, "正在提交中");
				changePassword();
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A touch outside the window does not finish this activity.
		setFinishOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		parent = getIntent().getStringExtra("parent");
		StatisticsReporter.detailStatistics(this, "changepassword",parent);
		// Created before init because the complete button's listener shows it.
		loadingDialog = new HintDialog(ChangePassWordActivity.this, "XYSDKHintDialog");
		setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_changepassword_dialog"));
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either dialog may still be showing when the activity goes away. The null checks cover a
		// hint dialog that was never created.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (hintDialog != null) {
			hintDialog.dismiss();
		}
	}

}
