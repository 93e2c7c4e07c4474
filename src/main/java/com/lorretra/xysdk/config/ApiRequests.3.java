package com.lorretra.xysdk.config;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.ActivityDescBean;
import com.lorretra.xysdk.bean.GiftBean;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.QrInfoBean;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇总和网络相关的操作
 */

public class ApiRequests {
	public static void doHeartbeat() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValue> paramsList = new ArrayList<NameValue>();
					paramsList.add(new BasicNameValue("action", "heartbeat"));
					paramsList.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
					paramsList.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
					paramsList.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
					paramsList.add(new BasicNameValue("username", SdkConfig.currentUserName));
					paramsList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(paramsList,
							SdkConfig.gameParams.getAppsecret())));
					paramsList.add(new BasicNameValue("property", SdkConfig.emulatorFlag));
					paramsList.add(new BasicNameValue("clientversion", "575"));
					String returnString = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), paramsList);
					JSONObject json = new JSONObject(returnString);
					int rc = json.optInt("rc");
					if (rc == 1) {
						logoutAccount();
					} else if (rc == 2) {
						int left = json.optInt("left");
						String msg = json.optString("msg");
						showLeftTimes(left, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	public static void doRetroactiveTask(final Handler handler, final int index) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					baseMap.put("index", String.valueOf(index));
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.retroactiveUrl), content);

					if (res != null && !res.equals("")) {
						JSONObject resultJson = new JSONObject(res);
						int returnCode = resultJson.getInt("rc");
						if (returnCode == 2) {
							handler.sendEmptyMessage(3019);
						} else if (returnCode == 5) {
							handler.sendEmptyMessage(3020);
						} else if (returnCode == 0) {
							message.obj = res;
							message.what = 2018;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(3021);
						}
					} else {
						handler.sendEmptyMessage(3001);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3001);
				}
			}
		}).start();
	}

	public static void downloadGame(final String bookingId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					baseMap.put("bookingid", bookingId);
					baseMap.put("gver", Build.VERSION.RELEASE);
					baseMap.put("hver", PlatformUtils.getMemuVersion());
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					HttpUtil2.requestHttp(new URI(SdkConfig.downloadGameUrl), content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void getAbount(final Callbacks.ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultData = HttpUtil2.sendGet(SdkConfig.aboutUsUrl);
					List<QrInfoBean> dstData = null;
					Type classType = new TypeToken<List<QrInfoBean>>() {
					}.getType();
					if (callback.isJsonValid(resultData)) {
						dstData = new Gson().fromJson(resultData, classType);
						if (dstData == null || dstData.isEmpty()) {
							callback.setEntityError();
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						callback.onSuccess(dstData);
					} else {
						callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					}
				} catch (Exception e) {
					callback.setException(e.toString());
					callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void getAccountInfo(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.accountInfoUrl), content);

					if (res != null && !res.equals("")) {
						JSONObject resultJson = new JSONObject(res);
						int rc = resultJson.optInt("rc");
						if (rc == 0) {
							message.obj = res;
							message.what = 2004;
							UserDataCache.accountDirty = false;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(3004);
						}
					} else {
						handler.sendEmptyMessage(3001);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3001);
				}
			}
		}).start();
	}

	public static void getAccountInfo(final Callbacks.ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.accountInfoUrl), content);

					AccountResultBean dstData = null;
					if (callback.isJsonValid(res)) {
						dstData = gson.fromJson(res, AccountResultBean.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						UserDataCache.updateAccountInfo(dstData);
						callback.onSuccess(dstData);
					} else {
						callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					}
				} catch (Exception e) {
					callback.setException(e.toString());
					callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void getActivityRecharge(final Callbacks.ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.activityDescriptionUrl), content);

					ActivityDescBean dstData = null;
					if (callback.isJsonValid(res)) {
						dstData = gson.fromJson(res, ActivityDescBean.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						callback.onSuccess(dstData);
					} else {
						callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					}
				} catch (Exception e) {
					callback.setException(e.toString());
					callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void getActivityShotInfo(final Callbacks.ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.activityShotUrl), content);

					ActivityDescBean dstData = null;
					if (callback.isJsonValid(res)) {
						dstData = gson.fromJson(res, ActivityDescBean.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						callback.onSuccess(dstData);
					} else {
						callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					}
				} catch (Exception e) {
					callback.setException(e.toString());
					callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void getAllGift(final Callbacks.ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder builder = new StringBuilder();
					builder.append(jointPhp(SdkConfig.gameGiftUrl));
					builder.append("action=");
					builder.append("GetGameName2");
					builder.append("&channel=");
					builder.append(SdkConfig.wxPrepayId);
					builder.append("&clientversion=575");
					String resl = getJsonData(builder.toString());

					GiftBean dstData = null;
					Gson gson = new Gson();
					if (callback.isJsonValid(resl)) {
						dstData = gson.fromJson(resl, GiftBean.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						callback.onSuccess(dstData.getGameName());
					} else {
						callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					}
				} catch (Exception e) {
					callback.setException(e.toString());
					callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void getAllMyGiftbag(final Callbacks.ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap baseMap = getBaseMap();
					baseMap.put("action", "GetUserGifts");
					baseMap.put("gver", Build.VERSION.RELEASE);
					baseMap.put("hver", PlatformUtils.getMemuVersion());
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);

					String dataUrl = jointPhp(SdkConfig.gameGiftUrl) + SdkUtil.getAddr(baseMap);
					String resl = getJsonData(dataUrl);

					GiftbagEntity dstData = null;
					Gson gson = new Gson();
					if (callback.isJsonValid(resl)) {
						dstData = gson.fromJson(resl, GiftbagEntity.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						callback.onSuccess(dstData);
					} else {
						callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					}
				} catch (Exception e) {
					callback.setException(e.toString());
					callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void getAttendanceInfo(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);

					String res = HttpUtil2.requestHttp(new URI(SdkConfig.getAttendanceUrl), content);
					if (res != null && !res.equals("")) {
						JSONObject resultJson = new JSONObject(res);
						int rc = resultJson.optInt("rc");
						if (rc == 0) {
							message.obj = res;
							message.what = 2007;
							UserDataCache.attendanceDirty = false;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(3007);
						}
					} else {
						handler.sendEmptyMessage(3001);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3001);
				}
			}
		}).start();
	}

	public static TreeMap<String, String> getBaseMap() {
		TreeMap<String, String> baseMap = new TreeMap<String, String>();
		baseMap.put("appid", SdkConfig.gameParams.getAppid());
		baseMap.put("channel", SdkConfig.wxPrepayId);
		baseMap.put("clientversion", String.valueOf(575));
		baseMap.put("hostchannel", SdkConfig.wxPayNotifyUrl);
		baseMap.put("password", AccountManager.getPassword());
		baseMap.put("username", SdkConfig.currentUserName);
		baseMap.put("mac", PlatformUtils.getHostMacProp());
		return baseMap;
	}

}
