/*
 * Bridges the game-side SDK calls to the XYSDK library: initSDK registers the init, login and
 * logout listeners plus an activity lifecycle hook, and their results are reported back through
 * _65SDK with numeric result codes. Role and server details from submitExtraData are cached in
 * fields and used by pay when PayParams leaves them empty. Payment runs in three steps: a
 * check_pay request, then a create_order request, then the XYSDK pay view. The
 * floatWindowServiceCreated flag is shared by the login callback, the lifecycle hook and exit.
 */
package com._65.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.OtherUtil;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;
import com.lorretra.xysdk.GameParamInfo;
import com.lorretra.xysdk.GameUserInfo;
import com.lorretra.xysdk.InitCallbackListener;
import com.lorretra.xysdk.LoginCallbackListener;
import com.lorretra.xysdk.PayCallbackListener;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.XYSDK;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逍遥sdk插件.
 */
public class xiaoyaoSDK extends _65SDKAdapter2 {
	/**
	 * Cached by submitExtraData and read by pay as fallbacks; they stay null until the first
	 * submitExtraData call.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Created on the first getInstance call.
	 */
	private static xiaoyaoSDK instance;
	private Activity mActivity;
	/**
	 * Set only after a successful login and cleared on logout, exit or destroy, so the lifecycle
	 * hook shows or hides the float window only while it exists.
	 */
	private boolean floatWindowServiceCreated = false;
	private String appSecret;
	private String mAppID;
	private String mRoleID;
	private String mRoleName;
	private String mServerName;
	/**
	 * Base URL ending in a slash, set by parseSDKParams; check_pay.php and the create_order path
	 * are appended to it.
	 */
	private String hostUrl ;
	private String mRoleLevel;
	private String mServerID ;

	private xiaoyaoSDK() {
	}

	@Override
	public void login(final Activity context) {
		Log.e(TAG, "click login =");
		// The outcome arrives through the LoginCallbackListener registered in initSDK, so initSDK
		// must have run first.
		XYSDK.showLoginView(context);
	}

	@Override
	public void pay(final Activity context, final PayParams params) {
		//支付
		final PaymentInfo order = new PaymentInfo();
		order.setTradeno(params.getOrderID());
		order.setBalance(1);
		// The price is multiplied by 100 for the payment amount; a price of 6 gives 600.
		order.setAmount(params.getPrice() * 100);
		// The product name falls back from the name, to the description, to a fixed label, and the
		// same text fills both name and body.
		if(!TextUtils.isEmpty(params.getProductName())) {
			order.setProductName(params.getProductName());
			order.setProductBody(params.getProductName());
		} else if(!TextUtils.isEmpty(params.getProductDesc())) {
			order.setProductName(params.getProductDesc());
			order.setProductBody(params.getProductDesc());
		} else {
			order.setProductName("钻石");
			order.setProductBody("钻石");
		}

		if(!TextUtils.isEmpty(params.getServerId())) {
			order.setServerId(params.getServerId());
		} else {
			order.setServerId(""+mServerID);
		}

		if(!TextUtils.isEmpty(params.getRoleId())) {
			order.setRoleId(params.getRoleId());
		} else {
			order.setRoleId(""+mRoleID);
		}

		if(!TextUtils.isEmpty(params.getServerName())) {
			order.setServerName(params.getServerName());
		} else {
			order.setServerName(mServerName);
		}

		if(!TextUtils.isEmpty(params.getRoleName())) {
			order.setRoleName(params.getRoleName());
		} else {
			order.setRoleName(""+mRoleName);
		}

		// A role level of 0 counts as unset, and the level cached by submitExtraData is used
		// instead.
		if(params.getRoleLevel() == 0) {
			order.setRoleLevel(mRoleLevel);
		}  else {
			order.setRoleLevel(""+params.getRoleLevel());
		}
		order.setVipLevel("1");
		// The custom info joins the channel user id and the extension with "__"; an id of 123 and
		// extension abc give "123__abc". The same string goes to "other" below.
		order.setCustomInfo(SharedPreferencesHelper.getInstance().getUserChannelId(context)+"__"+params.getExtension());

		// The same parameter map is sent to both check_pay.php and create_order.
		final Map<String, String> infoMap = new HashMap<>();
		infoMap.put("ctype",ctype);
		infoMap.put("gid",gid);
		infoMap.put("orderId", params.getOrderID());
		infoMap.put("other", SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + params.getExtension());
		infoMap.put("productID", params.getProductId());
		infoMap.put("price", ""+params.getPrice());
		infoMap.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(mActivity));
		infoMap.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(mActivity));
		try {
			if(!TextUtils.isEmpty(params.getProductName())) {
				// Product text is always URL-encoded, while server and role names below are
				// encoded only when OtherUtil.isChinese reports them as Chinese.
				infoMap.put("productName", URLEncoder.encode(params.getProductName(), "utf-8"));
				infoMap.put("productDesc", URLEncoder.encode(params.getProductName(), "utf-8"));
			} else if(!TextUtils.isEmpty(params.getProductDesc())) {
				infoMap.put("productName", URLEncoder.encode(params.getProductDesc(), "utf-8"));
				infoMap.put("productDesc", URLEncoder.encode(params.getProductDesc(), "utf-8"));
			} else {
				infoMap.put("productName", URLEncoder.encode("钻石", "utf-8"));
				infoMap.put("productDesc", URLEncoder.encode("钻石", "utf-8"));
			}
			if(!TextUtils.isEmpty(params.getServerId())) {
				infoMap.put("serverid",params.getServerId());
			} else {
				infoMap.put("serverid",""+mServerID);
			}
			if(!TextUtils.isEmpty(params.getServerName())) {
				if(OtherUtil.isChinese(params.getServerName())){
					infoMap.put("servername", URLEncoder.encode(params.getServerName(), "utf-8"));
				} else {
					infoMap.put("servername", params.getServerName());
				}
			} else {
				if(OtherUtil.isChinese(mServerName)){
					infoMap.put("servername", URLEncoder.encode(mServerName, "utf-8"));
				} else {
					infoMap.put("servername", ""+mServerName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(!TextUtils.isEmpty(params.getRoleId())) {
			infoMap.put("roleid", params.getRoleId());
		} else {
			infoMap.put("roleid", ""+mRoleID);
		}
		try {
			if(!TextUtils.isEmpty(params.getRoleName())) {
				if(OtherUtil.isChinese(params.getRoleName())) {
					infoMap.put("rolename", URLEncoder.encode(params.getRoleName(), "utf-8"));
				} else {
					infoMap.put("rolename", params.getRoleName());
				}
			} else {
				if(OtherUtil.isChinese(mRoleName)) {
					infoMap.put("rolename", URLEncoder.encode(mRoleName, "utf-8"));
				} else {
					infoMap.put("rolename", ""+mRoleName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first request asks the server whether payment is allowed; any code other than "0",
		// or a reply that is not JSON, fails the payment with result 11.
		ReqTask signReqTask = new ReqTask(new AsynTaskDelegate() {
			@Override
			public void execute(String result) {
				try{
					JSONObject object = new JSONObject(result);
					String code = object.optString("code");
					if (!"0".equals(code)) {
						Toast.makeText(context,"当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
						_65SDK.getInstance().onPayResult(11, "pay failed!");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					_65SDK.getInstance().onPayResult(11, "pay failed!");
					return;
				}
				try {
					// The order is created only after the check passes; a "0" code then opens the
					// pay view with the PaymentInfo built above.
					ReqTask signReqTaskorder = new ReqTask(new AsynTaskDelegate() {

						@Override
						public void execute(String result) {
							JSONObject object = null;
							try {
								object = new JSONObject(result);
								String code = object.optString("code");
								if (TextUtils.equals("0", code)) {
									XYSDK.showPayView(mActivity, order, new PayCallbackListener() {
										@Override
										public void onPayFinished(int code) {
											// PAY_FINISH reports 10, PAY_UNFINISH and PAY_ERROR
											// report 11, and PAY_CANCEL reports 33; any other code
											// reports nothing.
											switch (code) {
												case ResultCode.PAY_FINISH:
													//成功
													Log.e(TAG, "pay onPaySuccess");
													_65SDK.getInstance().onPayResult(10,"mi sdk pay success!");
													break;
												case ResultCode.PAY_UNFINISH:
													//失败
													Log.e(TAG, "pay error");
													_65SDK.getInstance().onPayResult(11, "pay failed!");
													break;
												case ResultCode.PAY_CANCEL:
													//取消
													Log.e(TAG, "pay cancel");
													_65SDK.getInstance().onPayResult(33, "pay canceled!");
													break;
												case ResultCode.PAY_ERROR:
													Log.e(TAG, "pay error");
													_65SDK.getInstance().onPayResult(11, "pay failed!");
													break;
											}
										}
									});
								} else {
									// On this branch no pay result is reported; only the toast is
									// shown.
									Toast.makeText(mActivity,"创建订单失败,请重新下单", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								_65SDK.getInstance().onPayResult(11, "pay failed!");
							}
						}
					}, infoMap, hostUrl + "api/xiaoyao/" + cver + "/create_order.php");
					signReqTaskorder.execute();
				}catch (Exception e){

				}

			}
		}, infoMap, hostUrl + "check_pay.php");

		signReqTask.execute();

	}

	/**
	 * 单例
	 */
	public static xiaoyaoSDK getInstance() {
		if (null == instance) {
			instance = new xiaoyaoSDK();
		}

		return instance;
	}

	@Override
	public void logout(Activity activity) {
		Log.e(TAG, "click logout");
		// The float window is removed before logout; the result is reported by the onLogout
		// listener registered in initSDK.
		XYSDK.cancelFloatWindow(activity);
		XYSDK.logoutAccount(activity, "CP_LOGOUT_ACCOUNT");
	}

	@Override
	public void showSdkFloatWindow() {

	}

	@Override
	public void hideSdkFloatWindow() {

	}

	@Override
	public void exit() {
		Log.e(TAG, "click exit");
		// Only the confirm button ends the game; the negative button just closes the dialog.
		new AlertDialog.Builder(context).setMessage("是否退出游戏!").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				XYSDK.cancelFloatWindow(context);
				XYSDK.exitSDK(context);
				floatWindowServiceCreated = false;
				// The exit result is reported before the activity finishes and the process is
				// killed, since nothing runs after killProcess.
				_65SDK.getInstance().onExit(8, "exit");
				mActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).create().show();
	}

	@Override
	public void onAntiAddiction() {
	}

	@Override
	public void switchLogin() {
		Log.e(TAG, "click switch");
		// Goes through the same onLogout listener as logout, which reports both a switch (35) and
		// a logout (8).
		XYSDK.logoutAccount(context, "SDK_SWITCH_ACCOUNT");
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		subRoleMsg(extraData);
		mRoleID = extraData.getRoleID();
		mRoleName = extraData.getRoleName();
		mServerName = extraData.getServerName();
		mRoleLevel = extraData.getRoleLevel();
		if(extraData.getServerID() != 0) {
			mServerID = ""+extraData.getServerID();
		} else if(!TextUtils.isEmpty(extraData.getServerIDStr())) {
			mServerID = extraData.getServerIDStr();
		} else {
			// With no numeric or string server id, the hash of the server name is used; the name
			// "S1" gives 83 * 31 + 49 = 2622. A null name hashes the text "null".
			mServerID = ""+String.valueOf(mServerName).hashCode();
		}
		// The data type only selects a log message; no other action depends on it.
		int type = extraData.getDataType();
		if (type == 2) {
			Log.e(TAG, "update=2");
		} else if (type == 3) {
			Log.e(TAG, "update=1");
		} else if (type == 4) {
			Log.e(TAG, "update=3");
		} else {
			Log.e(TAG, "update defalut=3");
		}

	}

	@Override
	protected void parseSDKParams(SDKParams params) {
		if (params.contains("AppSecret")) {
			appSecret = params.getString("AppSecret");
		}
		if(params.contains("AppID")) {
			mAppID = params.getString("AppID");
		}
		if (params.contains("activeUrl")) {
			hostUrl = params.getString("activeUrl");
			// Keeps everything up to and including the last slash, so "a/b/c.php" becomes "a/b/";
			// with no slash the result is the empty string.
			hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/") + 1);
		}
	}


	/**
	 * 初始化SDK
	 * @param activity
     */
	@Override
	protected void initSDK(final Activity activity) {
		// The stored activity is used later by pay for the pay view and for reading the saved user
		// ids.
		this.mActivity = activity;
		GameParamInfo gameParamInfo = new GameParamInfo();
		// The app id and secret come from parseSDKParams, which must run before this method or
		// they stay null.
		gameParamInfo.setAppid(mAppID);
		gameParamInfo.setAppsecret(appSecret);
		XYSDK.initSDK(activity, gameParamInfo, new InitCallbackListener() {
			@Override
			public void onSDKInitFinished(int code, String msg) {
				Log.e(TAG, "init code=" + code + "msg=" + msg);
				// ResultCode.SUCCESS reports 1; any other code reports 2.
				if(code == ResultCode.SUCCESS){
					Log.e(TAG, "init SUCCESS");
					_65SDK.getInstance().onInitResult(1, "init success");
				} else {
					Log.e(TAG, "init error");
					_65SDK.getInstance().onInitResult(2, "init failed");
				}
			}
		}, new LoginCallbackListener() {
			@Override
			public void onLogin(int code, GameUserInfo gameUserInfo) {
                // A success code with a null user info is handled as a failure and reports 5.
                if(code == ResultCode.SUCCESS && gameUserInfo != null){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sign", gameUserInfo.getSign());
                        jsonObject.put("username", gameUserInfo.getUsername());
                        jsonObject.put("time", gameUserInfo.getTimestamp());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sends the sign, username and timestamp as one JSON string to loginUrl; the
                    // float window is created without waiting for that reply.
                    ReqTask reqTask = new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(jsonObject.toString()), loginUrl);
                    reqTask.execute();
					XYSDK.createFloatWindow(activity);
					XYSDK.showFloatWindow(activity);
					floatWindowServiceCreated = true;
                } else {
                    Log.e(TAG, "login fail code=" + code);
                    _65SDK.getInstance().onLoginResult(5, "mi sdk login failed!");
                }
			}

            @Override
            public void onLogout(int code, String msg) {
                Log.e(TAG, "onLogout code=" + code + "msg=" + msg);
				floatWindowServiceCreated = false;
				// Every logout from the library, whether from logout or switchLogin, reports a
				// switch first and then a logout.
				_65SDK.getInstance().onSwitchAccount(35, "switch");
				_65SDK.getInstance().onLogoutResult(8, "logout");
            }
        });
		_65SDK.getInstance().setActivityCallback(new IActivityCallback() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                Log.e(TAG, "onActivityResult");
			}

			@Override
			public void onCreate(Bundle bundle, Activity activity) {
                Log.e(TAG, "onCreate");
			}

			@Override
			public void onStart(Activity activity) {
                Log.e(TAG, "onStart");
			}

			@Override
			public void onPause(Activity activity) {
                Log.e(TAG, "onPause");
				// The float window is touched only after a successful login has created it.
				if(floatWindowServiceCreated){
					XYSDK.hideFloatWindow(activity);
				}
			}

			@Override
			public void onResume(Activity activity) {
                Log.e(TAG, "onResume");
				if(floatWindowServiceCreated){
					//登录成功之后才出现浮窗
					XYSDK.showFloatWindow(activity);
                }
			}

			@Override
			public void onNewIntent(Intent intent, Activity activity) {
                Log.e(TAG, "onNewIntent");
			}

			@Override
			public void onStop(Activity activity) {
                Log.e(TAG, "onStop");
			}

			@Override
			public void onDestroy(Activity activity) {
                Log.e(TAG, "onDestroy");
				// Once the flag is set, destroying the activity also ends the SDK session.
				if(floatWindowServiceCreated) {
					XYSDK.cancelFloatWindow(activity);
					XYSDK.exitSDK(activity);
					floatWindowServiceCreated = false;
				}
			}

			@Override
			public void onRestart(Activity activity) {
				Log.e(TAG, "onRestart");
			}

			@Override
			public void onBackPressed(Activity activity) {
				Log.e(TAG, "onBackPressed");
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig, Activity activity) {
				Log.e(TAG, "onConfigurationChanged");
			}
		});
	}

	/**
	 * 以下方法均为扩展方法
	 */
	public String get65Uid() {
		// Returns the uid held by _65SDK; nothing here sets it.
		return _65SDK.getInstance().getUid();
	}

}
