package com.ralrotia.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.utils.ZipString;
import com.ralrotia.adapter.AccountAdapter;
import com.ralrotia.bean.UserInfo;
import com.ralrotia.core.BelvaZo;
import com.ralrotia.core.BelvaZoManager;
import com.ralrotia.core.MsgController;
import com.ralrotia.core.RequestCallBack;
import com.ralrotia.core.RequestManager;
import com.ralrotia.utils.AccountTools;
import com.ralrotia.utils.LoginInfoUtil;
import com.ralrotia.utils.PersonalUtil;
import com.ralrotia.utils.Util;
import com.ralrotia.utils.ViewController;
import com.ralrotia.widget.AbstractView;

import org.json.JSONObject;

/**
 * 账号页：账号密码登录、一键注册、已保存账号下拉；已登录时可进入账号管理
 */
public class AccountView extends AbstractView {

	private LoginDialog dialog;
	private SQResultListener listener;
	private BelvaZoManager manager;
	private RequestManager requestManager;
	private View loginForm;
	private FrameLayout managerContainer;
	private PopupWindow accountPop;

	public AccountView(Activity activity, LoginDialog dialog, SQResultListener listener, BelvaZoManager manager) {
		super(activity);
		this.dialog = dialog;
		this.listener = listener;
		this.manager = manager;
	}

	private int id(String name) {
		return Util.getIdByName(name, "id", getActivity().getPackageName(), getActivity());
	}

	@Override
	protected View getParent() {
		return inflate(Util.getIdByName("sy37_view_account", "layout", getActivity().getPackageName(), getActivity()));
	}

	@Override
	protected void onFinishInflate() {
		requestManager = new RequestManager(getActivity());
		loginForm = findViewById(id("loginForm"));
		managerContainer = (FrameLayout) findViewById(id("managerContainer"));
		LoginView.loginName = (EditText) findViewById(id("loginName"));
		LoginView.loginPW = (EditText) findViewById(id("loginPW"));
		String name = Util.getAccountAlias(getActivity());
		LoginView.loginName.setText(TextUtils.isEmpty(name) ? Util.getUsername(getActivity()) : name);
		LoginView.loginPW.setText(ZipString.zipString2Json(Util.getPassword(getActivity())));

		findViewById(id("loginBtn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(LoginView.loginName.getText().toString().trim(), LoginView.loginPW.getText().toString());
			}
		});
		findViewById(id("regBtn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		findViewById(id("accountDrop")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAccounts(v);
			}
		});
		View toManager = findViewById(id("toManager"));
		toManager.setVisibility(TextUtils.isEmpty(Util.getToken(getActivity())) ? View.GONE : View.VISIBLE);
		toManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagerView managerView = new ManagerView(getActivity(), dialog, manager);
				if (!BelvaZoManager.isFromFloat) {
					managerView.getUserData(); // 悬浮球打开时 ManagerView 自己加载资料
				}
				managerContainer.removeAllViews();
				managerContainer.addView(managerView.getContentView());
				loginForm.setVisibility(View.GONE);
				managerContainer.setVisibility(View.VISIBLE);
			}
		});
	}

	private void login(final String uname, final String pwd) {
		if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
			ViewController.showToast(getActivity(), "请输入正确的账号和密码。");
			return;
		}
		requestManager.loginRequest(uname, pwd, new RequestCallBack() {
			@Override
			public void onRequestSuccess(String msg) {
				handleLogin(msg, pwd);
			}

			@Override
			public void onRequestError(String msg) {
				ViewController.showToast(getActivity(), msg);
			}
		}, true);
	}

	private void handleLogin(String msg, String pwd) {
		Context context = getActivity();
		try {
			JSONObject obj = new JSONObject(msg);
			if (obj.getInt("state") != 1) {
				ViewController.showToast(context, obj.getString("msg"));
				return;
			}
			JSONObject data = obj.getJSONObject("data");
			Util.setUserid(context, data.getString("uid"));
			Util.setUsername(context, data.getString("uname"));
			Util.setToken(context, data.getString("token"));
			Util.setPassword(context, ZipString.json2ZipString(pwd));
			Util.setLoginType(context, "sq");
			Util.setAccountAlias(context, "");
			Util.setUserBindPhone(context, data.getString("bp"));
			Util.setUserBindEmail(context, data.getString("bm"));
			if (data.has("red")) {
				LoginInfoUtil.checkTimeToPopwindow(data.getString("red"), context.getApplicationContext());
			}
			if (data.has("window")) {
				LoginInfoUtil.checkUrlToPopwindow(data.getString("window"), context.getApplicationContext());
			}
			if (data.has("auth")) {
				LoginInfoUtil.checkPersonalName(data.getString("auth"), context.getApplicationContext());
			} else {
				PersonalUtil.setPersonalCode(context.getApplicationContext(), "");
				PersonalUtil.setPersonalUrl(context.getApplicationContext(), "");
				PersonalUtil.setPersonalDurl(context.getApplicationContext(), "");
				PersonalUtil.setPersonalPayCode(context.getApplicationContext(), "");
			}
			UserInfo info = new UserInfo();
			info.setUname(Util.getUsername(context));
			info.setUpwd(Util.getPassword(context));
			AccountTools.setAccountToFile(context, info);
			BelvaZo.isSQLoginSuccess = true;

			String beta = data.isNull("beta") ? null : data.getJSONObject("beta").toString();
			Bundle bundle = new Bundle();
			bundle.putString("userid", Util.getUserid(context));
			bundle.putString("username", Util.getUsername(context));
			bundle.putString("token", Util.getToken(context));
			bundle.putString("nurl", data.getString("nurl"));
			bundle.putString("beta", beta);
			dialog.dismiss();
			if (listener != null) {
				listener.onSuccess(bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ViewController.showToast(context, "登录异常，请重新登录");
		}
	}

	/** 一键注册：先发注册短信（MsgController），发出后带上短信的 vsign 注册；发不出时直接注册 */
	private void register() {
		new MsgController(getActivity()).sendRegMsg(new MsgController.MsgSendCallback() {
			@Override
			public void sendSuccess(String vsign) {
				register(vsign);
			}

			@Override
			public void sendFailed(int code) {
				register("");
			}

			@Override
			public void receiveSuccess(String vsign) {
			}
		});
	}

	/** 服务端生成账号和密码，注册成功页展示后进入游戏 */
	private void register(String vsign) {
		requestManager.regRequest("", "", vsign, new RequestCallBack() {
			@Override
			public void onRequestSuccess(String msg) {
				try {
					JSONObject obj = new JSONObject(msg);
					if (obj.getInt("state") != 1) {
						ViewController.showToast(getActivity(), obj.getString("msg"));
						return;
					}
					JSONObject data = obj.getJSONObject("data");
					RegSuccessDialog reg = new RegSuccessDialog(getActivity(), data.getString("uname"), data.getString("pwd"));
					reg.LoginControl(listener, msg);
					dialog.dismiss();
					reg.builder().show();
				} catch (Exception e) {
					e.printStackTrace();
					ViewController.showToast(getActivity(), "注册失败，请重试");
				}
			}

			@Override
			public void onRequestError(String msg) {
				ViewController.showToast(getActivity(), msg);
			}
		}, true);
	}

	/** 已保存账号下拉：选中填入账号密码，删除当前账号时清空输入 */
	private void showAccounts(View anchor) {
		ListView list = new ListView(getActivity());
		accountPop = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		list.setAdapter(new AccountAdapter(getActivity(), accountPop, getActivity().getLayoutInflater(),
				AccountTools.getAccountFromFile(getActivity()), new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						String alias = bundle.getString("ualias");
						LoginView.loginName.setText(TextUtils.isEmpty(alias) ? bundle.getString("uname") : alias);
						LoginView.loginPW.setText(ZipString.zipString2Json(bundle.getString("upwd")));
					}

					@Override
					public void onFailture(int code, String msg) {
						LoginView.loginName.setText("");
						LoginView.loginPW.setText("");
					}
				}));
		accountPop.showAsDropDown(anchor);
	}

	/** 取用户资料：msg.what 为 1 时 obj 为 UserInfo，失败为 -1 */
	public static void getUserInfo(Activity activity, final Handler handler) {
		new RequestManager(activity).getUserInfoRequest(new RequestCallBack() {
			@Override
			public void onRequestSuccess(String msg) {
				try {
					JSONObject obj = new JSONObject(msg);
					if (obj.getInt("state") == 1) {
						JSONObject data = obj.getJSONObject("data");
						UserInfo info = new UserInfo();
						info.setNick(data.optString("nick"));
						info.setSex(data.optString("sex"));
						info.setBirth(data.optString("birth"));
						info.setPhone(data.optString("phone"));
						handler.sendMessage(Message.obtain(handler, 1, info));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onRequestError(String msg) {
				handler.sendEmptyMessage(-1);
			}
		}, false);
	}
}
