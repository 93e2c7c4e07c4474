/*
 * Shows a dialog with a newly registered account's name and password, then finishes or cancels the
 * login through an SQResultListener. The caller must call LoginControl to supply the listener and
 * the raw login response, and builder to create the dialog, before show or
 * setCanceledOnTouchOutside. Tapping the go-game text parses that response, stores the account,
 * starts a config request and passes a Bundle to the listener. Any other dismissal stores the name
 * and compressed password and reports failure code 205.
 */
package com.ralrotia.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvazo.common.util.LogUtil;
import com.ralrotia.bean.UserInfo;
import com.ralrotia.core.AntiManager;
import com.ralrotia.core.IConfig;
import com.ralrotia.core.RequestCallBack;
import com.ralrotia.core.RequestManager;
import com.belvazo.msdk.api.SQResultListener;
import com.ralrotia.utils.AccountTools;
import com.ralrotia.utils.AppUtils;
import com.ralrotia.utils.LoginInfoUtil;
import com.ralrotia.utils.PersonalUtil;
import com.ralrotia.utils.Util;
import com.belvazo.msdk.utils.ZipString;

import org.json.JSONException;
import org.json.JSONObject;

public class RegSuccessDialog {

	private Context context;
	private Dialog dialog;

	private String uname;
	private String pwd;
	private String content;

	private TextView auto_regs_title;
	private TextView auto_regs_account;
	private TextView auto_regs_pwd;
	private TextView auto_regs_msg;
	private TextView auto_regs_ssuccess;
	private TextView auto_regs_gogame;
	private ImageView auto_regs_sqlogo;

	private SQResultListener listener;
	/**
	 * Set to true only by the go-game click, and reset to false when parsing fails, so the dismiss
	 * listener treats every dismissal except a completed login as a cancel.
	 */
	private boolean isGoInGame=false;
	private View view;

	public RegSuccessDialog(Context context, String uname, String pwd) {
		this.context = context;
		this.uname = uname;
		this.pwd = pwd;
	}

	/**
	 * Only clicks on auto_regs_gogame are handled; any other view is ignored.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == auto_regs_gogame) {
				isGoInGame=true;
				handleLoginSuccess(content, pwd);
			}
		}
	};

	/**
	 * Message 0 saves the inflated view as a PNG named from uname; for example, uname "abc" gives
	 * "37_abc.png".
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				AppUtils.saveView(context, view, "37_" + uname + ".png");
			}
		}
	};

	/**
	 * Both fields are read later by the go-game click and the dismiss listener, so this must run
	 * before the dialog can be tapped or dismissed.
	 */
	public void LoginControl(SQResultListener listener, String msg) {
		this.listener = listener;
		this.content = msg;
	}

	public RegSuccessDialog builder() {
		// The layout and view ids are resolved by name in the host package at runtime, so these
		// resource names must exist in the app.
		view = LayoutInflater.from(context).inflate(Util.getIdByName("sy37_reg_success", "layout", context.getPackageName(), context), null);
		auto_regs_title = (TextView) view.findViewById(Util.getIdByName("auto_regs_title", "id", context.getPackageName(), context));
		auto_regs_account = (TextView) view
				.findViewById(Util.getIdByName("auto_regs_account", "id", context.getPackageName(), context));
		auto_regs_pwd = (TextView) view.findViewById(Util.getIdByName("auto_regs_pwd", "id", context.getPackageName(), context));
		auto_regs_msg = (TextView) view.findViewById(Util.getIdByName("auto_regs_msg", "id", context.getPackageName(), context));
		auto_regs_ssuccess = (TextView) view.findViewById(Util.getIdByName("auto_regs_ssuccess", "id", context.getPackageName(), context));
		auto_regs_gogame = (TextView) view.findViewById(Util.getIdByName("auto_regs_gogame", "id", context.getPackageName(), context));
		auto_regs_sqlogo = (ImageView) view.findViewById(Util.getIdByName("auto_regs_sqlogo", "id", context.getPackageName(), context));

		// INVISIBLE hides the logo but keeps its space in the layout.
		if (Util.getIsSpecialSDK(context)) {
			auto_regs_sqlogo.setVisibility(View.INVISIBLE);
		}
		auto_regs_title.setText(IConfig.autoTitle);
		auto_regs_msg.setText(IConfig.autoMsg);
		auto_regs_ssuccess.setText(IConfig.autoSuccess);
		auto_regs_account.setText("账号：" + uname);
		auto_regs_pwd.setText("密码：" + pwd);

		dialog = new Dialog(context, Util.getIdByName("Mdialog", "style", context.getPackageName(), context));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// When the auto-save setting is "1", the screenshot is posted as message 0 with a 500 ms
		// delay instead of being taken inside builder.
		if ("1".equals(Util.getAutoIssave(context)) || "1" == Util.getAutoIssave(context)) {
			popupHandler.sendEmptyMessageDelayed(0, 500);
		}
		auto_regs_gogame.setOnClickListener(onClickListener);

		// Fires on every dismissal, including those from handleLoginSuccess; it reports a cancel
		// unless the login was completed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if(!isGoInGame){
					Util.setUsername(context, uname);
					Util.setPassword(context, ZipString.json2ZipString(pwd));
					listener.onFailture(205, "取消登录");
				}
			}
		});

		return this;
	}

	public void setCanceledOnTouchOutside(boolean b) {
		dialog.setCanceledOnTouchOutside(b);
	}

	public void show() {
		dialog.show();
	}

	/**
	 * The keys uid, uname, token, bp, bm and nurl in "data" are required; if any is missing, a
	 * JSONException resets isGoInGame, and the dismissal then goes through the cancel path.
	 */
	private void handleLoginSuccess(String loginContent, String pwd) {

		try {
			JSONObject result = (new JSONObject(loginContent)).getJSONObject("data");
			Util.setUserid(context, result.getString("uid"));
			Util.setUsername(context, result.getString("uname"));
			Util.setToken(context, result.getString("token"));
			Util.setPassword(context, ZipString.json2ZipString(pwd));
			Util.setUserBindPhone(context, result.getString("bp"));
			Util.setUserBindEmail(context, result.getString("bm"));

			String nurl = result.getString("nurl");
			// beta stays null when the key is absent or JSON null; otherwise it holds the object
			// serialized as a string.
			String beta = null;
			if (!result.isNull("beta")) {
				beta = result.getJSONObject("beta").toString();
			}

			if (result.has("red")) {
				LoginInfoUtil.checkTimeToPopwindow(result.getString("red"), context.getApplicationContext());
			}
			if (result.has("window")) {
				LoginInfoUtil.checkUrlToPopwindow(result.getString("window"), context.getApplicationContext());
			}
			if (result.has("auth")) {
				// 如果有该节点, 本地保存的个人中心的信息的对象需要重新创建
				LoginInfoUtil.checkPersonalName(result.getString("auth"), context.getApplicationContext());
			} else { // 其他情况，将本地保存的个人中心信息进行清空
				PersonalUtil.setPersonalCode(context.getApplicationContext(), "");
				PersonalUtil.setPersonalUrl(context.getApplicationContext(), "");
				PersonalUtil.setPersonalDurl(context.getApplicationContext(), "");
				PersonalUtil.setPersonalPayCode(context.getApplicationContext(), "");
			}

			// 存储实体
			UserInfo ui = new UserInfo();
			// Values are read back from storage, so the saved password is the compressed form
			// written above.
			ui.setUname(Util.getUsername(context));
			ui.setUpwd(Util.getPassword(context));
			AccountTools.setAccountToFile(context, ui);
			LogUtil.e("账号注册成功");
			
			LogUtil.d("请求防沉迷配置");
			// The request runs asynchronously and its result is not awaited; the listener is
			// notified without waiting for it.
			new RequestManager(context).userConfigRequest(Util.getToken(context), new RequestCallBack() {
				
				@Override
				public void onRequestSuccess(String result) {			
					try {
						String info="";
						JSONObject jsonObj = new JSONObject(result);
						// A missing "state" leaves 0, so only state 1 with a non-empty "data"
						// string starts AntiManager.
						int state=0;
						if(jsonObj.has("state")){
							state=jsonObj.getInt("state");
						}
						
						if(state==1){
							if(jsonObj.has("data")){
								info=jsonObj.getString("data");
							}
							if(!TextUtils.isEmpty(info)){
								AntiManager.getInstance().startAnti(context, info);
							}							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Request errors are ignored; login still completes.
				@Override
				public void onRequestError(String errorCode) {
				}
			});

			// Because isGoInGame is already true here, the dismiss that follows does not report a
			// cancel.
			if (listener != null) {
				// 注册成功，可以操作接下来的步骤
				Bundle bundle = new Bundle();
				bundle.putString("userid", Util.getUserid(context));
				bundle.putString("username", Util.getUsername(context));
				bundle.putString("token", Util.getToken(context));
				bundle.putString("nurl", nurl);
				bundle.putString("beta", beta);

				listener.onSuccess(bundle);
				dialog.dismiss();
			} else {
				dialog.dismiss();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			isGoInGame = false;
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			isGoInGame = false;
			dialog.dismiss();
		}
	}

}
