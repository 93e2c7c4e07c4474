package com.lorretra.xysdk;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.activity.SdkUserCenterActivity;
import com.lorretra.xysdk.bean.FloatMsgBean;
import com.lorretra.xysdk.bean.ResourceItemBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.download.DownloadService;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.AccountState;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.PopupManage;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.tools.SuccessCallback;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.view.FloatWindowManager2;
import com.lorretra.xysdk.view.HeartbeatService;
import com.lorretra.xysdk.view.HintDialog;
import com.lorretra.xysdk.view.IDActivity;
import com.lorretra.xysdk.view.LoginDialog;
import com.lorretra.xysdk.view.common.PayItemList;
import com.lorretra.xysdk.view.common.ToastHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XYSDK {

    public static final String SDK_LOGOUT_ACCOUNT = "SDK_LOGOUT_ACCOUNT";
    public static final String SDK_SWITCH_ACCOUNT = "SDK_SWITCH_ACCOUNT";

    private static HintDialog hintDialog;

    @SuppressLint("HandlerLeak")
    private static Handler initHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (hintDialog != null)
                hintDialog.dismiss();
            switch (msg.what) {
                case 1:
                    SdkConfig.isAutoLogin = true;
                    try {
                        SdkConfig.initListener.onSDKInitFinished(ResultCode.SUCCESS, "SDK初始化成功");
                    } catch (NullPointerException e) {
                        Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: NullPointerException");
                    }
                    IntentLauncher.checkAndShowQrCode();
                    StatisticsReporter.loginStatistics(SdkConfig.currentActivity, "1", "init_complete");
                    break;
                case 2:
                    SdkConfig.initListener.onSDKInitFinished(ResultCode.FAILURE, "SDK初始化失败，请检查appid和appsecret是否正确");
                    return;
                case 3:
                    if (SdkConfig.heartbeatMode != 0) {
                        SdkConfig.currentActivity.startService(new Intent(SdkConfig.currentActivity, HeartbeatService.class).setAction("com.lorretra.xysdk.heart_action_finish"));
                    }
                    AccountManager.resetThirdPartyInfo();
                    AccountManager.setLastLoginUserName("");
                    SdkConfig.onLoginoutCallback(ResultCode.SUCCESS, msg.obj.toString());
                    StatisticsReporter.loginStatistics(SdkConfig.currentActivity, "5", "logout");
                    PopupManage.hasInit = false;
                    return;
                case 5:
                    SdkConfig.initListener.onSDKInitFinished(ResultCode.FAILURE, "SDK初始化失败，请检查网络");
                    break;
            }
        }
    };

    private static Runnable initInfoTask = new Runnable() {
        @Override
        public void run() {
            try {
                Map<String, String> map = new TreeMap();
                map.put("appid", SdkConfig.gameParams.getAppid());
                map.put("channel", SdkConfig.wxPrepayId);
                map.put("hostchannel", SdkConfig.wxPayNotifyUrl);
                map.put("version", SdkConfig.sessionId);
                String str_sign = SdkUtil.getSign(map, SdkConfig.gameParams.getAppsecret());
                map.put("sign", str_sign);

                map.put("clientversion", "575");

                String result = HttpUtil2.requestHttps(new URI(SdkConfig.appAuthUrl), SdkUtil.getAddr(map));
                if (SdkUtil.parseHttpResponse(XYSDK.initHandler, result, true)) {
                    JSONObject res_obj = new JSONObject(result);
                    SdkConfig.pendingNoticeText = res_obj.optString("name");
                    SdkConfig.syncFtInfo(res_obj);
                    SdkConfig.heartbeatMode = res_obj.optInt("durationctrl");
                    SdkConfig.emulatorFlag = SdkUtil.getDeviceType(res_obj.optString("path"));
                    Message msg = XYSDK.initHandler.obtainMessage();
                    msg.what = 1;
                    XYSDK.initHandler.sendMessage(msg);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private static Runnable payItemTask = new Runnable() {
        @Override
        public void run() {
            try {
                Map<String, String> map = new TreeMap();
                map.put("appid", SdkConfig.gameParams.getAppid());
                map.put("channel", SdkConfig.wxPrepayId);
                map.put("hostchannel", SdkConfig.wxPayNotifyUrl);
                map.put("version", SdkConfig.sessionId);
                String str_sign = SdkUtil.getSign(map, SdkConfig.gameParams.getAppsecret());
                map.put("sign", str_sign);
                map.put("clientversion", "575");
                String result = HttpUtil2.requestHttps(new URI(SdkConfig.payChannelUrl), SdkUtil.getAddr(map));
                if (result == null || "".equals(result)) {
                    PayItemList.initPayitemList();
                    return;
                }
                JSONArray array = new JSONArray(result);
                if (array.length() == 0) {
                    PayItemList.initPayitemList();
                    return;
                }
                List<ResourceItemBean> tempPayitemList = new ArrayList<ResourceItemBean>();
                ResourceItemBean temp;
                int itemCount = 0;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp_obj = (JSONObject) array.get(i);
                    String name = temp_obj.getString("name");
                    int type = temp_obj.getInt("device");
                    temp = null;
                    switch (name) {
                        case "支付宝":
                            temp = new ResourceItemBean(
                                    ResourceUtils.getDrawableId(SdkConfig.currentActivity.getApplicationContext(), "xysdk_alipay"),
                                    name, type);
                            break;
                        case "微信支付":
                            temp = new ResourceItemBean(
                                    ResourceUtils.getDrawableId(SdkConfig.currentActivity.getApplicationContext(), "xysdk_wechatpay"),
                                    name, type);
                            break;
                        case "微信扫码支付":
                            temp = new ResourceItemBean(
                                    ResourceUtils.getDrawableId(SdkConfig.currentActivity.getApplicationContext(), "xysdk_wechat_qr"),
                                    name, type);
                            break;
                        case "支付宝扫码支付":
                            temp = new ResourceItemBean(
                                    ResourceUtils.getDrawableId(SdkConfig.currentActivity.getApplicationContext(), "xysdk_pay_icon"),
                                    name, type);
                            break;
                        case "银联手机支付":
                            temp = new ResourceItemBean(
                                    ResourceUtils.getDrawableId(SdkConfig.currentActivity.getApplicationContext(), "xysdk_unionpay"),
                                    name, type);
                            break;
                    }
                    if (temp != null) {
                        tempPayitemList.add(temp);
                        itemCount++;
                    }
                }
                PayItemList.payItems = new ResourceItemBean[itemCount];
                for (int i = 0; i < tempPayitemList.size(); i++) {
                    if (tempPayitemList.get(i) == null) {
                        continue;
                    } else {
                        PayItemList.payItems[i] = tempPayitemList.get(i);
                    }
                }
            } catch (Exception e) {
                PayItemList.initPayitemList();
                e.printStackTrace();
            }
        }
    };

    public static void bookGame(String token, ApiResult callback) {
        ApiRequests.bookGame(token, callback);
    }

    public static void cancelFloatWindow(Activity activity) {

        if (!checkInitStatus(activity)) {
            if (SdkUtil.isApkDebugable(activity)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: SDK is not initialized yet_______" + "cancelFloatWindow()");
            }
            return;
        }
        if (!checkLoginStatus(activity)) {
            if (SdkUtil.isApkDebugable(activity)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: User is not login yet_______" + "cancelFloatWindow()");
            }
            return;
        } else {
            if (!SdkConfig.isVerifyPending) {//如果当前没有显示悬浮窗，直接返回
                if (SdkUtil.isApkDebugable(activity)) {
                    Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: User is not login yet_______" + "cancelFloatWindow()");
                }
                return;
            }
            SdkConfig.isVerifyPending = false;
            SdkConfig.isInitialized = false;
            FloatWindowManager2.removeBigWindow(activity);
            FloatWindowManager2.removeSmallWindow(activity);
        }
    }

    private static boolean checkInitStatus(Context context) {
        return SdkConfig.isAutoLogin;
    }

    public static boolean checkLoginStatus() {
        return SdkConfig.isFirstLaunch;
    }

    private static boolean checkLoginStatus(Context context) {
        return SdkConfig.isFirstLaunch;
    }

    public static void checkLoginToken(final Activity activity) {

        int loginType;
        if (!AccountManager.isAutoLogin()) {
            return;
        } else {
            loginType = AccountManager.getAutoLoginType();
            if (loginType == 1 || loginType == 2) {
                String token = AccountManager.getThirdPartyToken(loginType);
                String openId = AccountManager.getThirdPartyOpenId(loginType);
                String type = AccountManager.getThirdPartyLoginType(loginType);

                ApiRequests.thirdPartyLogin(token, openId, type, new LoginResponseHandler(activity, type));
            } else {
                ApiRequests.accountLogin(AccountManager.getFirstName(), AccountManager.getFirstPassword(), new ApiResult<String>() {
                    @Override
                    public void onFailure(int code, String data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XYSDK.setLoginInvalid();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject res_obj = new JSONObject(data);
                                    SdkConfig.syncBaseInfo(res_obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (!SdkConfig.isShowBindPhoneDialog()) {
                                    setLoginValid();
                                    SdkConfig.onLoginCallback(ResultCode.SUCCESS);
                                } else {
                                    IntentLauncher.showBindPhoneDialog(activity, "Account", "login", AccountManager.accountLoginType, true);
                                    setLoginInvalid();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    public static boolean checkReChargeOpen() {
        return SdkConfig.isRechargeAllowed;
    }

    public static void createFloatWindow(Activity activity) {
        if (!checkInitStatus(activity)) {
            if (SdkUtil.isApkDebugable(activity)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: SDK is not initialized yet_______" + "createFloatWindow()");
            }
            return;
        }
        if (!checkLoginStatus(activity)) {
            if (SdkUtil.isApkDebugable(activity)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: User is not login yet_______" + "createFloatWindow()");
            }
            return;
        } else {
            if (SdkConfig.isVerifyPending) {//如果当前正在显示悬浮窗，直接返回
                if (SdkUtil.isApkDebugable(activity)) {
                    Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: Float window is already created_______" + "createFloatWindow()");
                }
                return;
            }
        }
        SdkConfig.isVerifyPending = true;
        SdkConfig.isInitialized = true;
        FloatWindowManager2.initFloatWindowManager();
        ApiRequests.getFloatMsg("", "", "", new ApiResult<List<FloatMsgBean>>() {
            @Override
            public void onSuccess(final List<FloatMsgBean> data) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowManager2.setBobMsg(data.get(0));
                    }
                });
            }
        });
    }

    public static void downloadGame(String id) {
        ApiRequests.downloadGame(id);
    }

    public static void exitSDK(Context context) {
        if (!checkInitStatus(context)) {
            if (SdkUtil.isApkDebugable(context)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: SDK is not initialized yet_______" + "exitSDK()");
            }
            return;
        }
        if (SdkConfig.payService != null) {
            SdkConfig.currentActivity.unbindService(SdkConfig.payServiceConnection);
        }

        SdkConfig.isAutoLogin = false;
        SdkConfig.pendingNoticeText = "";
        SdkConfig.isFirstLaunch = false;
        SdkConfig.currentUserName = "";
        SdkConfig.currentPhoneNumber = "";
        SdkConfig.loginListener = null;
        SdkConfig.initListener = null;
        SdkConfig.payListener = null;
        SdkConfig.userInfo = null;
        SdkConfig.gameParams = null;
        SdkConfig.wxPrepayId = null;
        AccountManager.resetThirdPartyInfo();
    }

    public static void getAutoDownloadList(Context context, GameParamInfo gameParamInfo, String gameNote, ApiResult callback) {
        SdkConfig.gameParams = gameParamInfo;
        SdkConfig.wxPrepayId = SdkUtil.getChannel(context);
        SdkConfig.wxPayNotifyUrl = SdkUtil.getLorretraChannel();
        ApiRequests.getGameAutoDownloadList(gameNote, callback);
    }

    public static void getBookingList(Context context, GameParamInfo gameInfo, int size, int current, String channel, ApiResult callback) {
        getBookingList(context, gameInfo, size, current, channel, callback, false);
    }

    public static void getBookingList(Context context, GameParamInfo gameInfo, int size, int current, String channel, ApiResult callback, boolean isVip) {
        SdkConfig.gameParams = gameInfo;
        SdkConfig.wxPrepayId = SdkUtil.getChannel(context);
        SdkConfig.wxPayNotifyUrl = SdkUtil.getLorretraChannel();
        ApiRequests.getGameBookingList(size, current, channel, callback, isVip);
    }

    public static void getGameBookStatus(Context mContext, GameParamInfo gameParamInfo, String mUserName, String gameId, String gameName, ApiResult bookStatus) {
        SdkConfig.gameParams = gameParamInfo;
        SdkConfig.wxPrepayId = SdkUtil.getChannel(mContext);
        SdkConfig.wxPayNotifyUrl = SdkUtil.getLorretraChannel();

        ApiRequests.getGameBookStatus(mUserName, gameId, gameName, bookStatus);
    }

    public static String getPhoneNumber() {
        return SdkConfig.currentPhoneNumber;
    }

    public static void getUserBooked(Context context, String userId, ApiResult callback) {
        ApiRequests.getUserBooked(userId, callback);
    }

    public static void getUserGames(Context context, String userId, ApiResult callback) {
        ApiRequests.getUserGame(userId, callback);
    }

    public static String getUserName() {
        return SdkConfig.currentUserName;
    }

    public static int getVersion() {
        return 575;
    }

    public static void hideFloatWindow(Activity activity) {
        if (!SdkConfig.isVerifyPending) {
            if (SdkUtil.isApkDebugable(activity)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: Float window is not created yet, please call createFloatWindow() first_______" + "hideFloatWindow()");
            }
            return;
        } else {
            FloatWindowManager2.removeSmallWindow(activity);
            FloatWindowManager2.removeBigWindow(activity);
            SdkConfig.isInitialized = false;
        }
    }

    public static void initSDK(Activity activity, GameParamInfo gameParamInfo, InitCallbackListener initCallbackListener, LoginCallbackListener loginCallbackListener) {
        UserDataCache.init();
        SdkConfig.currentActivity = activity;
        SdkConfig.isAutoLogin = false;
        SdkConfig.pendingNoticeText = "";
        SdkConfig.isFirstLaunch = false;
        SdkConfig.currentUserName = "";
        SdkConfig.currentPhoneNumber = "";
        SdkConfig.isInitialized = false;
        SdkConfig.lastMessage = "7326bdef6e0480f988cf2be4477773ff98febf3f0203010001";
        SdkConfig.lastUserName = "bb4ac2a8d710dfacb99b9c330203010001";
        SdkConfig.loginListener = loginCallbackListener;
        SdkConfig.initListener = initCallbackListener;
        SdkConfig.userInfo = new GameUserInfo();
        SdkConfig.gameParams = gameParamInfo;
        SdkConfig.wxPrepayId = SdkUtil.getChannel(activity);
        AccountManager.resetThirdPartyInfo();
        SdkConfig.initGlobalVariables(activity);
        SdkConfig.wxPayNotifyUrl = SdkUtil.getLorretraChannel();
        SdkConfig.sessionId = SdkUtil.getRoVersion();
        SdkConfig.screenDensityDpi = Integer.parseInt(PlatformUtils.getprop("ro.sf.lcd_density", "320"));
        ToastHelper.expIconRes = ResourceUtils.getIdByName(activity.getApplicationContext(), "drawable", "xysdk_experience_small");
        ToastHelper.pointsIconRes = ResourceUtils.getIdByName(activity.getApplicationContext(), "drawable", "xysdk_points_small");
        ToastHelper.couponIconRes = ResourceUtils.getIdByName(activity.getApplicationContext(), "drawable", "xysdk_coupon_small");
        if (hintDialog == null)
            hintDialog = new HintDialog(activity, "XYSDKHintDialogTransparent");
        hintDialog.showDialog(1, 5, "");
        StatisticsReporter.loginStatistics(activity, "0", "init_sdk");
        new Thread(initInfoTask).start();
        new Thread(payItemTask).start();

        AccountManager.encryptPassWord();
        activity.overridePendingTransition(ResourceUtils.getAnimId(activity, "xy_fade_in"), ResourceUtils.getAnimId(activity, "xy_fade_out"));
        activity.startService(new Intent(activity, DownloadService.class));
    }

    public static void initSDK(Activity activity, GameParamInfo gameParamInfo, InitCallbackListener initCallbackListener, LoginCallbackListener loginCallbackListener, int initOption) {
        initSDK(activity, gameParamInfo, initCallbackListener, loginCallbackListener);
        SdkConfig.initOption = initOption;
    }

    public static void initSDK(Activity activity, GameParamInfo gameParamInfo, InitCallbackListener initCallbackListener, LoginCallbackListener loginCallbackListener, int initOption, SignStateChangeListener signStateChangeListener) {
        initSDK(activity, gameParamInfo, initCallbackListener, loginCallbackListener);
        SdkConfig.initOption = initOption;
        SdkConfig.signStateListener = signStateChangeListener;
    }

    public static void logoutAccount(Context context, final String userAction) {
        if (!checkInitStatus(context)) {
            if (SdkUtil.isApkDebugable(context)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: SDK is not initialized yet_______" + "logoutAccount()");
            }
            return;
        }
        if (!checkLoginStatus(context)) {
            if (SdkUtil.isApkDebugable(context)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: User is not login yet_______" + "logoutAccount()");
            }
            return;
        } else {
            if (SDK_SWITCH_ACCOUNT.equals(userAction) || SDK_LOGOUT_ACCOUNT.equals(userAction)) {
                AccountManager.setAccountAutoLogin();
                AccountManager.setAutoLogin(false);
                AccountManager.clearAllThirdPartyInfo();
            }
        }
        final String currentUserName = SdkConfig.currentUserName;
        SdkConfig.isFirstLaunch = false;
        SdkConfig.currentUserName = "";
        SdkConfig.currentPhoneNumber = "";
        new Thread(new Runnable() {
            public void run() {
                Message msg = XYSDK.initHandler.obtainMessage();
                try {
                    List<NameValue> values = new ArrayList();
                    values.add(new BasicNameValue("action", "logout"));
                    values.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    values.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    values.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    values.add(new BasicNameValue("username", currentUserName));
                    String sign = SdkUtil.getContentSignature(values, SdkConfig.gameParams.getAppsecret());
                    values.add(new BasicNameValue("sign", sign));
                    values.add(new BasicNameValue("property", SdkConfig.emulatorFlag));
                    values.add(new BasicNameValue("clientversion", "575"));

                    HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), values);
                    msg.obj = userAction;
                    msg.what = 3;
                    XYSDK.initHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 404;
                    XYSDK.initHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    public static void logoutAccount(Context context, final String userAction, int type) {
        if (type == 2000)
            SdkConfig.isFirstLaunch = true;
        logoutAccount(context, userAction);
    }

    public static void logoutAccountInner(Context context, final String userAction, final SuccessCallback callback) {
        if (!checkInitStatus(context)) {
            if (SdkUtil.isApkDebugable(context)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: SDK is not initialized yet_______" + "logoutAccount()");
            }
            return;
        }
        if (!checkLoginStatus(context)) {
            if (SdkUtil.isApkDebugable(context)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: User is not login yet_______" + "logoutAccount()");
            }
            return;
        } else {
            if (SDK_SWITCH_ACCOUNT.equals(userAction) || SDK_LOGOUT_ACCOUNT.equals(userAction)) {
                AccountManager.setAutoLogin(false);
            }
        }
        final String currentUserName = SdkConfig.currentUserName;
        SdkConfig.isFirstLaunch = false;
        SdkConfig.currentUserName = "";
        SdkConfig.currentPhoneNumber = "";
        new Thread(new Runnable() {
            public void run() {
                Message msg = XYSDK.initHandler.obtainMessage();
                try {
                    List<NameValue> values = new ArrayList();
                    values.add(new BasicNameValue("action", "logout"));
                    values.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    values.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    values.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    values.add(new BasicNameValue("username", currentUserName));
                    String sign = SdkUtil.getContentSignature(values, SdkConfig.gameParams.getAppsecret());
                    values.add(new BasicNameValue("sign", sign));
                    values.add(new BasicNameValue("property", SdkConfig.emulatorFlag));
                    values.add(new BasicNameValue("clientversion", "575"));
                    HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), values);
                    msg.obj = userAction;
                    msg.what = 3;
                    XYSDK.initHandler.sendMessage(msg);
                    callback.success();
                } catch (Exception e) {
                    msg.what = 404;
                    XYSDK.initHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    public static void recordInstalledApp(final String appName, final String packageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValue> values = new ArrayList<>();
                    values.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    values.add(new BasicNameValue("appname", appName));
                    values.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    values.add(new BasicNameValue("clienttype", "mobile"));
                    values.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    values.add(new BasicNameValue("packagename", packageName));
                    values.add(new BasicNameValue("password", AccountManager.getFirstPassword()));
                    values.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    Map<String, String> map = new HashMap<>();
                    map.put("appid", SdkConfig.gameParams.getAppid());
                    map.put("appname", appName);
                    map.put("channel", SdkConfig.wxPrepayId);
                    map.put("clienttype", "mobile");
                    map.put("clientversion", "575");
                    map.put("hostchannel", SdkConfig.wxPayNotifyUrl);
                    map.put("packagename", packageName);
                    map.put("password", AccountManager.getFirstPassword());
                    map.put("username", SdkConfig.currentUserName);
                    String signature = SdkUtil.getContentSignature(values, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", signature);
                    String requestContent = new Gson().toJson(map);

                    HttpUtil2.postJson(SdkConfig.installPushUrl, requestContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    static void setLoginInvalid() {
        SdkConfig.isFirstLaunch = false;
    }

    static void setLoginValid() {
        SdkConfig.isFirstLaunch = true;
    }

    public static void showFloatWindow(Activity activity) {
        if (!SdkConfig.isVerifyPending) {
            if (SdkUtil.isApkDebugable(activity)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: Float window is not created yet, please call createFloatWindow() first_______" + "showFloatWindow()");
            }
            return;
        } else if (FloatWindowManager2.floatEnabled) {//如果当前正在显示悬浮窗，直接返回
            return;
        } else {
            FloatWindowManager2.createSmallWindow(activity);
            SdkConfig.isInitialized = true;
        }
    }

    public static void showLoginView(Activity activity, String parent, int requestCode) {
        if (!checkInitStatus(activity)) {
            return;
        }
        UserDataCache.init();
        SdkConfig.appContext = activity;
        Intent intent = new Intent(activity, LoginDialog.class);
        intent.putExtra("parent", TextUtils.isEmpty(parent) ? "game" : parent);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showLoginView(Context context) {
        if (!checkInitStatus(context)) {
            return;
        }
        UserDataCache.init();
        SdkConfig.appContext = context;
        Intent intent = new Intent(context, LoginDialog.class);
        intent.putExtra("parent", "game");
        context.startActivity(intent);
    }

    public static void showPayView(Context context, PaymentInfo paymentInfo, PayCallbackListener payCallbackListener) {
        if (!checkInitStatus(context)) {
            if (SdkUtil.isApkDebugable(context)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: SDK is not initialized yet_______" + "showPayView()");
            }
            return;
        }
        if (!checkLoginStatus(context)) {
            if (SdkUtil.isApkDebugable(context)) {
                Log.d("XYSDK_DEBUG", "XYSDK_DEBUG: SDK is not initialized yet_______" + "showPayView()");
            }
            return;
        }
        if (paymentInfo.getCustomInfo() == null) {
            paymentInfo.setCustomInfo("");
        }
        if (paymentInfo.getTradeno() == null) {
            paymentInfo.setTradeno("");
        }
        AccountState.balance = "0";
        AccountState.accountName = "";
        AccountState.currentIndex = -1;
        AccountState.pendingId = -1;
        AccountState.retryLimit = -1;
        AccountState.password = "";
        AccountState.hasUpdate = false;
        SdkConfig.payListener = payCallbackListener;
        SdkConfig.lastPayment = paymentInfo;
        Intent intent = null;
        if (SdkConfig.needVerifyId()) {
            intent = new Intent(context, IDActivity.class);
            intent.putExtra("parent", "game");
            intent.putExtra("type", 1);
            intent.putExtra("subject", paymentInfo.getProductName());
            intent.putExtra("body", paymentInfo.getProductBody());
            intent.putExtra("price", paymentInfo.getAmount());
        } else {
            intent = new Intent(context, SdkUserCenterActivity.class);
            intent.putExtra("type", 1);
        }
        context.startActivity(intent);
    }

    public static void showRecharge(Context context) {
        Intent intent = new Intent(context, SdkUserCenterActivity.class);
        intent.putExtra("type", -1);
        intent.putExtra("link", "recharge Fragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showUserView(Context context) {
        Intent intent = new Intent(context, SdkCenterActivity.class);
        intent.putExtra("type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showUserView(Context context, String str) {
        Intent intent = new Intent(context, SdkUserCenterActivity.class);
        intent.putExtra("type", -1);
        intent.putExtra("link", str);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showUserView(Context context, ArrayList<String> fragList) {
        Intent intent = new Intent(context, SdkUserCenterActivity.class);
        intent.putExtra("type", 2);
        intent.putStringArrayListExtra("nextPage", fragList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
