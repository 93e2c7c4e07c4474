/*
 * Connects the platform layer to the _65 SDK. The constructor registers one I65SDKListener and
 * initializes the SDK on the hosting Activity. Every later result (init, login, logout, pay,
 * account switch, exit) arrives in that listener, which routes it to the SQResultListener that the
 * matching request method saved in a field, so that field must be set before the SDK answers. A
 * successful login is checked by a token request before success is reported. Role events are
 * forwarded with an MD5 signature, and Activity lifecycle calls are relayed to the SDK after the
 * base class runs.
 */
package com.belvazo.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com._65.sdk.I65SDKListener;
import com._65.sdk.PayParams;
import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;
import com._65.sdk.plugin._65Pay;
import com._65.sdk.plugin._65User;
import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.SQSdkInterface;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context given to the constructor must be an Activity, because every SDK call casts it to
 * one.
 */
public class XuYang787 extends Platform implements SQSdkInterface{

	/**
	 * Set by loginPlatform, and by changeAccount through it, and read in onLoginResult, whose
	 * success path hands it on to loginTo37.
	 */
	private SQResultListener mLoginListener;
	/**
	 * Set only by logout and called in onExit when the code is 8.
	 */
	private SQResultListener mLogoutListener;
	/**
	 * Replaced on each payPlatform call, so only the most recent payment's listener receives
	 * onPayResult.
	 */
	private SQResultListener payListener;
	
	/**
	 * Set by setSwitchAccountListener and called when the SDK reports code 35.
	 */
	private SQResultListener mSwitchAccountListener;
	private SQResultListener mBackToGameListener;
	
	/**
	 * Appended as the final key= pair of the string that generateSign hashes.
	 */
	private static final String ROLE_KEY="YOUR_ROLE_KEY";
	
	public XuYang787(Context context, InitBean initBean,
			SQResultListener initListener) {
		super(context, initBean, initListener);
		// Runs inside the constructor, so the listener is registered and init is requested before
		// the object reaches any caller.
		initSDK();
	}

	/**
	 * Builds roleId=..&roleLevel=..&rolePower=..&serverId=..&key=ROLE_KEY in this fixed order,
	 * MD5-hashes its bytes in the platform default charset, and returns the 16-byte digest as 32
	 * uppercase hex characters; a null argument becomes the text null.
	 */
	public static String generateSign(String roleId , String roleLevel , String rolePower,String serverId) throws NoSuchAlgorithmException {

		String  baseStr =
				"roleId="+roleId+"&roleLevel="+roleLevel+"&rolePower="+rolePower+"&serverId="+serverId+"&key="+ROLE_KEY;

		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] result = digest.digest(baseStr.getBytes());
		StringBuilder sb = new StringBuilder();
		for (byte b : result) {
			// The %02x format keeps leading zeros and treats each byte as unsigned, so byte 0x0a
			// gives "0a" and byte -1 gives "ff", which toUpperCase later turns into "0A" and "FF".
			sb.append(String.format("%02x", b));
		}
		return sb.toString().toUpperCase();

	}
	
	
	private void initSDK() {
		// One listener handles every SDK result; its methods compare the SDK's integer codes with
		// fixed values and ignore codes they don't check.
		I65SDKListener callBack = new I65SDKListener() {
			
			
			
			@Override
			public void onResult(int arg0, String arg1) {
				
			}
			
			/**
			 * sdk退出游戏回调，code 为 8 时退出
			 */
			@Override
			public void onExit(int eGameEvent, String str) {
				// Only code 8 shuts down: the logout listener is told first, then the Activity is
				// finished and the process ends, so nothing after System.exit runs.
				if (eGameEvent == 8) {
					BaseBelvaZoCore.sendLog("旭扬退出:code=" + eGameEvent + " ,str=" + str);
					mLogoutListener.onSuccess(new Bundle());//退出游戏
					// 在这个回调里杀死进程
					((Activity) context).finish();
					System.exit(0);
				}

			}
			
			/**
			 * 初始化结果
			 * @param code  为 1 时表示初始化成功
			 */
			@Override
			public void onInitResult(final int code, final String msg) {
				BelvaZoCore.sendLog("旭扬初始化回调 onInitResult code : " + code+" msg : "+msg);
				// Switches to the main thread, so initListener is called there whatever thread the
				// SDK reported on.
				_65SDK.getInstance().runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						if (initListener != null) {
							if (code == 1) {
								BelvaZoCore.sendLog("旭扬初始化成功");
								initListener.onSuccess(new Bundle());
							} else {
								BelvaZoCore.sendLog("旭扬初始化失败 code = " + code + " msg = " + msg);
								// Failures report 203 with the SDK's message, not the SDK's own
								// code.
								initListener.onFailture(203, msg );
							}
						} else {
							BelvaZoCore.sendLog("initListener is null");
						}
					}
				});
		
			}
			
			/**
			 * 登录回调，code 为 4 时表示登录成功
			 * 若登录成功则获取返回的用户ID和token
			 */
			@Override
			public void onLoginResult(int code, String cpInfo) {
				BelvaZoCore.sendLog("旭扬登录结果回调 onLoginResult code : " + code);
				// On code 4, cpInfo is JSON whose s_uid and s_token become puid and token;
				// optString turns missing keys into empty strings. If parsing fails, only a stack
				// trace is printed and mLoginListener receives no result.
				if(code==4){
					try {
						JSONObject json=new JSONObject(cpInfo);
						String puid=json.optString("s_uid");
						String token=json.optString("s_token");
						loginTo37(puid, token, mLoginListener);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else{
					BelvaZoCore.sendLog("旭扬登录失败 data = " + cpInfo  );
					mLoginListener.onFailture(203, "旭扬登录失败 data = " + cpInfo );
				}
				

			}
			
			/**
			 * 登出账号回调，code 为 8 时注销完成
			 */
			@Override
			public void onLogoutResult(int code, String msg) {
				// Only code 8 is acted on; other codes are ignored.
				if (code == 8) {
					BelvaZoCore.sendLog("旭扬注销账号回调 onLogoutResult code : " + code+" msg : "+msg);
					back2GameListener.onSuccess(new Bundle() );
				}
				
			}
			
			/**
			 * 支付结果
			 */
			@Override
			public void onPayResult(int code, String msg) {
				BelvaZoCore.sendLog("旭扬支付回调 onPayResult code : " + code+" msg : "+msg);
				if (payListener != null) {
					// 10 means success, 11 failure and 33 cancel. Failures pass the SDK code
					// through, and any other code leaves payListener without a result.
					if (code == 10) {
						// 支付成功
						BelvaZoCore.sendLog("支付成功！");
						payListener.onSuccess(new Bundle());
					} else if (code == 11) {
						// 支付结果失败
						BelvaZoCore.sendLog("支付失败 msg = " + msg );
						payListener.onFailture(code, "支付失败 msg = " + msg );
					} else if (code == 33) {
						BelvaZoCore.sendLog("支付取消");
						payListener.onFailture(code, "支付取消" );
					}

				}
				
			}
			
			/**
			 * 切换账号，code 为 35
			 */
			@Override
			public void onSwitchAccount(int code, String msg) {
				if(code==35){
					BaseBelvaZoCore.sendLog("旭扬--onSwitchAccountCallback");
					mSwitchAccountListener.onSuccess(new Bundle() );
				}
				
			}

			/**
			 * 防沉迷回调
			 */
			@Override
			public void onAntiAddiction(int code, String msg) {
				BelvaZoCore.sendLog("旭扬回调 onAntiAddiction code : " + code+" msg : "+msg);
			}
		};

		// Registering the listener before init lets the init result reach onInitResult; onCreate
		// is given a null Bundle.
		_65SDK.getInstance().setSDKListener(callBack);
		_65SDK.getInstance().init((Activity) context);
		_65SDK.getInstance().onCreate(null, (Activity) context);

	}
	
	/**
	 * Sends puid as a one-entry JSON map together with the token. On success the server reply goes
	 * to loginSuccessCallBack with the same listener; on error the listener gets 203 and the
	 * message. Both paths clear upingData25g first.
	 */
	private void loginTo37(String puid ,String token , final SQResultListener loginListener ){
		
		HashMap<String , String> params=new HashMap<String, String>();
		params.put("puid", puid);
		String extMapJson = mapToJson(params);
		new MRequestManager(context).verifyTokenRequst(extMapJson,token, new MRequestCallBack() {
			
			@Override
			public void onRequestSuccess(String msg) {
				upingData25g = false;
				loginSuccessCallBack(msg, loginListener);
			}
			
			@Override
			public void onRequestError(String msg) {
				upingData25g = false;
				loginListener.onFailture(203, msg );
			}
		}, true);
	}
	
	/**
	 * dataType：2 创建角色，3 进入游戏，4 升级
	 * @param data
	 */
	private void submitInfoToXuYang( HashMap<String, String> data ,int dataType){

		// Fields are read by fixed keys, so an absent key gives null.
		String serverId = data.get("serverId");
		String serverName = data.get("serverName");
		String roleName =data.get("roleName");
		String roleId = data.get("roleId");
		String roleLevel = data.get("roleLevel");
		String partyName = data.get("partyName");
		String roleCTime = data.get("roleCTime");

		UserExtraData extraData = new UserExtraData();
		extraData.setRoleLevel(roleLevel);//角色等级
		extraData.setRoleName(roleName);//角色名
		extraData.setRoleID(roleId);//角色的ID
		extraData.setServerName(serverName);//角色所在的服务器
		extraData.setRolePartyName(partyName);
		try {
			extraData.setServerID(serverId);
			// A missing or non-numeric roleCTime throws NumberFormatException and leaves the
			// create time unset, but the server ID is already set because setServerID comes first.
			extraData.setCreateRoleTime(Long.parseLong(roleCTime));//创建角色时间
		} catch (NumberFormatException e) {

			e.printStackTrace();

		}
		extraData.setDataType(dataType);
		/**
		 * 签名值：由 roleId、roleLevel、rolePower、serverId 和密钥做 MD5 得到
		 */
		String extension = "";
		try {
			// rolePower is always signed as "0". If signing throws, the data is still submitted
			// with an empty extension.
			extension = generateSign(roleId,roleLevel,"0",serverId);
		}catch (Exception e ){
			BelvaZoCore.sendLog("签名时发生错误！" + e );
			extension = "";
		}
		
		extraData.setExtension(extension);
		_65User.getInstance().submitExtraData(extraData);
	}
	/**
	 * 正式登录入口
	 */
	@Override
	protected void loginPlatform(final SQResultListener loginListener) {
		// Clears upingData25g before the SDK shows its login; the outcome arrives in
		// onLoginResult.
		upingData25g = false;
		mLoginListener = loginListener;
		_65User.getInstance().login();
	}

	
	@Override
	public void logout(Context context, SQResultListener logoutListener) {
		BaseBelvaZoCore.sendLog("要开始退出游戏啦");
		mLogoutListener = logoutListener;
		// Exit goes through the SDK; the listener is called in onExit only for code 8, and the
		// process then ends.
		_65User.getInstance().exit();
	}

	@Override
	protected void payPlatform(Context applicationContext, String orderId,String productName,
			String currencyName, String serverId, String serverName,
			String extend, String roleId, String roleName, int count,
			float amount, int userLevel, String orderIdFromCpServer,
			String priceStr, SQResultListener payListener) {
		
				this.payListener=payListener;
				
	             PayParams payParams=new PayParams();
	             // The cast drops any fraction, so an amount of 6.99 is sent as 6.
	             payParams.setPrice((int)amount);//价格
	             payParams.setServerName(serverName);//服务器
	             payParams.setServerId(serverId);//服务器ID
	             payParams.setProductName(currencyName);//货币名称
	             // orderIdFromCpServer is sent both as the pass-through extension and as the order
	             // ID.
	             payParams.setExtension(orderIdFromCpServer);//透传参数
	             payParams.setOrderID(orderIdFromCpServer);//订单号
	             payParams.setRoleId(roleId);//角色ID
	             payParams.setRoleName(roleName);//角色名
	             
	             _65Pay.getInstance().pay(payParams);


	}

	@Override
	public void creatRoleInfo(HashMap<String, String> data) {
		// creatRoleInfo, submitRoleInfo and upgradeRoleInfo run the base handling first and differ
		// only in the dataType they forward.
		super.creatRoleInfo(data);
		submitInfoToXuYang(data ,  2);
		
	}

	@Override
	public void submitRoleInfo(HashMap<String, String> data) {
		super.submitRoleInfo(data);
		submitInfoToXuYang(data ,  3);
		
	}

	@Override
	public void upgradeRoleInfo(HashMap<String, String> data) {
		super.upgradeRoleInfo(data);
		submitInfoToXuYang(data ,  4);
		
	}
	
	@Override
	public void onResume() {
		// Each lifecycle hook calls the base class first and then the SDK method of the same name
		// with the Activity.
		super.onResume();
		_65SDK.getInstance().onResume((Activity) context);
	}

	@Override
	public void onPause() {
		super.onPause();
		_65SDK.getInstance().onPause((Activity) context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_65SDK.getInstance().onDestroy((Activity) context);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		_65SDK.getInstance().onNewIntent(intent, (Activity) context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		_65SDK.getInstance().onActivityResult(requestCode, resultCode, data,
				(Activity) context);
	}

	@Override
	public void onStart() {
		super.onStart();
		_65SDK.getInstance().onStart((Activity) context);
	}

	@Override
	public void onStop() {
		super.onStop();
		_65SDK.getInstance().onStop((Activity) context);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		_65SDK.getInstance().onRestart((Activity) context);
	}

	@Override
	public void setBackToGameLoginListener(
			SQResultListener backToGameListener) {
		super.setBackToGameLoginListener(backToGameListener);
		mBackToGameListener = backToGameListener;
	
	}

	@Override
	public void setSwitchAccountListener(SQResultListener switchAccountListener) {
		super.setSwitchAccountListener(switchAccountListener);
		mSwitchAccountListener = switchAccountListener;
	}

	@Override
	public void changeAccount(Context context,
			SQResultListener switchAccountListener) {
		super.changeAccount(context, switchAccountListener);
		upingData25g = false;
		// Runs the normal login with the switch listener, which replaces mLoginListener, so the
		// verified login result goes to switchAccountListener.
		loginPlatform(switchAccountListener);
	}

	@Override
	public void showExitDailog(Context context,SQResultListener logoutListener) {
		// No dialog is shown here; the SDK's exit flow runs directly.
		logout(context, logoutListener);
		
	}

}
