package com.lorretra.xysdk.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.lorretra.xysdk.GameParamInfo;
import com.lorretra.xysdk.GameUserInfo;
import com.lorretra.xysdk.IXYPayService;
import com.lorretra.xysdk.InitCallbackListener;
import com.lorretra.xysdk.LoginCallbackListener;
import com.lorretra.xysdk.PayCallbackListener;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.SignStateChangeListener;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.ui.fragment.MonthlyCardFragment;
import com.lorretra.xysdk.view.HeartbeatService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SDK 全局状态：服务器地址、开关、当前用户与回调
 */
public class SdkConfig {

    /** 两套服务器地址，由系统属性 xysdk.accountBaseUrl / xysdk.lorretraAccountUrl 指定 */
    public static String accountBaseUrl;
    public static String lorretraAccountUrl;

    public static String accountUrl, accountInfoUrl, activityDescriptionUrl, activityShotUrl, appAuthUrl,
            attendanceUrl, bookingGameUrl, discountAppsUrl, discountTicketCountUrl, discountTicketUrl,
            downloadGameUrl, drawTaskUrl, everydayTasksUrl, gameBookingUrl, gameGiftUrl, getAttendanceUrl,
            getIdCardUrl, installFetchUrl, installPushUrl, levelInfoUrl, levelListUrl, levelUpUrl,
            payChannelUrl, payResultUrl, payUrl, pointsConvertInfoUrl, pointsConvertXybUrl,
            presentTicketCountUrl, presenterCouponsUrl, productUrl, rebateInfoUrl, rebindPhoneUrl,
            rechargeRebateUrl, recordIdCardUrl, retroactiveInfoUrl, retroactiveUrl, sendSmsUrl,
            tokenListUrl, userAuthUrl, verifyImageUrl, xyPayUrl, xybBillUrl;
    public static String aboutUsUrl, activityBannerUrl, appDetailUrl, calcUrl, chargeResultUrl, gameTicketUrl,
            marketIndexUrl, marketServiceUrl, marketServiceV2Url, messageSdkUrl, payChargeUrl, pointRecordUrl,
            productLogoutUrl, rebateActivityUrl, statServiceUrl, userGamesUrl, wxQrUrl, floatingBallUrl,
            taskCompleteUrl;
    /** xybrecharge.php / finishtasks.php / download.php */
    public static String deviceId, sessionToken, orderNo;

    public static String currentUserName = "";
    public static String currentPhoneNumber = "";
    public static String phoneNumber = "";
    public static String wxPrepayId;
    public static String wxPayNotifyUrl;
    public static String appChannel;
    public static String channel;
    public static String hostChannel;
    public static String sessionId;
    public static String emulatorFlag = "123";
    public static String pendingNoticeText = "";
    public static String pendingUserName = "";
    public static String pendingMessage = "";
    public static String lastMessage;
    public static String lastUserName;
    public static String apiVersion = "v1";
    public static String appKey = "";
    public static String sdkAppId = "";
    public static String statusValid = "1";
    public static String p = "2";

    public static boolean isAutoLogin, isFirstLaunch, isInitialized, isVerifyPending, isLoginInProgress;
    public static boolean isRechargeAllowed, isPaySwitchOn, isRealNameRequired, isRechargeModeOn;
    public static boolean qqLoginEnabled, wechatLoginEnabled, userNameRegisterHidden, isCheckRequired, isCouponsEnabled;
    private static boolean bindPhoneRequired;

    public static int heartbeatMode;
    public static int initOption;
    public static int screenDensityDpi = 320;
    public static int retryCount;
    public static int loginMode;
    /** 1 需要实名，2 强制实名，4 已实名 */
    public static int verifyFlags;
    public static int displayType = 2000;
    public static int timeoutMs = 2000;

    public static Activity currentActivity;
    public static Activity activity;
    public static Context appContext;
    public static Handler mainHandler;
    public static GameParamInfo gameParams;
    public static GameUserInfo userInfo;
    public static PaymentInfo lastPayment;
    public static PaymentInfo paymentInfo;
    public static InitCallbackListener initListener;
    public static LoginCallbackListener loginListener;
    public static PayCallbackListener payListener;
    public static SignStateChangeListener signStateListener;
    public static IXYPayService payService;
    public static ServiceConnection payServiceConnection;

    static {
        lorretraAccountUrl = System.getProperty("xysdk.accountBaseUrl", "https://127.0.0.1:8443");
        accountBaseUrl = System.getProperty("xysdk.lorretraAccountUrl", "https://localhost:8443");
        HttpUtil2.exchangeServerAddr();
        aboutUsUrl = accountBaseUrl + "/aboutus.php";
        activityBannerUrl = accountBaseUrl + "/banner.php?action=getbanner";
        appDetailUrl = accountBaseUrl + "/appdetail.php";
        calcUrl = accountBaseUrl + "/calcprice.php";
        chargeResultUrl = accountBaseUrl + "/chargeresult.php";
        gameTicketUrl = accountBaseUrl + "/gameticket.php";
        marketIndexUrl = accountBaseUrl + "/marketindex.php?";
        marketServiceUrl = accountBaseUrl + "/marketservice";
        marketServiceV2Url = accountBaseUrl + "/marketservicev2.php";
        messageSdkUrl = accountBaseUrl + "/messagesdk.php";
        payChargeUrl = accountBaseUrl + "/paycharge.php";
        pointRecordUrl = accountBaseUrl + "/pointrecord.php";
        productLogoutUrl = accountBaseUrl + "/product.php?";
        rebateActivityUrl = accountBaseUrl + "/rebateactivity.php";
        statServiceUrl = accountBaseUrl + "/statservice.php";
        userGamesUrl = accountBaseUrl + "/usergames.php";
        wxQrUrl = accountBaseUrl + "/wxqr.php";
        floatingBallUrl = accountBaseUrl + "/floatingball.php?x=1";
        taskCompleteUrl = accountBaseUrl + "/drawtask.php";
    }

    public static void initGlobalVariables(Activity act) {
        currentActivity = act;
        activity = act;
        appContext = act.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        appChannel = wxPrepayId;
        channel = wxPrepayId;
        hostChannel = SdkUtil.getLorretraChannel();
        verifyFlags = 0;
        retryCount = 0;
    }

    /** 登录返回的用户信息 */
    public static void syncBaseInfo(JSONObject json) {
        currentUserName = json.optString("username");
        currentPhoneNumber = json.optString("phonenumber");
        phoneNumber = currentPhoneNumber;
        if (userInfo == null) {
            userInfo = new GameUserInfo();
        }
        userInfo.setUsername(currentUserName);
        userInfo.setSign(json.optString("sign"));
        userInfo.setTimestamp(json.optString("timestamp"));
        userInfo.setBirthday(json.optString("birthday"));
        userInfo.setUserflag(json.optInt("userflag"));
        userInfo.setOversea(json.optInt("oversea") == 1);
        userInfo.setId_type(json.optInt("id_type"));
        userInfo.setId(json.optString("id"));
        userInfo.setAuthenticated(true);
        if ((json.optInt("userflag") & 1) != 0) {
            verifyFlags |= 4;
        } else {
            verifyFlags &= ~4;
        }
    }

    /** appauth 返回的功能开关 */
    public static void syncFtInfo(JSONObject json) {
        isRechargeAllowed = json.optInt("rechargeallowed") == 1;
        isPaySwitchOn = json.optInt("payswitch") == 1;
        isRechargeModeOn = json.optInt("rechargemode") == 1;
        isRealNameRequired = json.optInt("realnamerequired") == 1;
        qqLoginEnabled = json.optInt("qqlogin") == 1;
        wechatLoginEnabled = json.optInt("wxlogin") == 1;
        userNameRegisterHidden = json.optInt("usernameregisterhidden") == 1;
        isCheckRequired = json.optInt("checkrequired") == 1;
        isCouponsEnabled = json.optInt("coupons") == 1;
        bindPhoneRequired = json.optInt("bindphone") == 1;
        verifyFlags = (verifyFlags & 4) | (json.optInt("verifyflags") & 3);
        sdkAppId = json.optString("sdkappid");
        appKey = json.optString("sdkappkey");
        MonthlyCardFragment.appId = sdkAppId;
        MonthlyCardFragment.appKey = appKey;
    }

    public static boolean isShowBindPhoneDialog() {
        return bindPhoneRequired && (currentPhoneNumber == null || currentPhoneNumber.isEmpty());
    }

    public static void onLoginCallback(int code) {
        if (code == ResultCode.SUCCESS && heartbeatMode != 0) {
            currentActivity.startService(new Intent(currentActivity, HeartbeatService.class).setAction("com.lorretra.xysdk.heart_action_start"));
        }
        if (loginListener != null) {
            loginListener.onLogin(code, userInfo);
        }
    }

    public static void onLoginoutCallback(int code, String msg) {
        if (loginListener != null) {
            loginListener.onLogout(code, msg);
        }
    }

    public static boolean needVerifyId() {
        return (verifyFlags & 1) != 0 && (verifyFlags & 4) == 0;
    }

    public static boolean isVerified() {
        return (verifyFlags & 4) != 0;
    }

    public static boolean verifyForce() {
        return (verifyFlags & 2) != 0;
    }

    public static boolean isEmulator() {
        return !"123".equals(emulatorFlag);
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        return SdkUtil.checkInstall(context, packageName);
    }

    public static boolean isRechargeModeEnable() {
        return isRechargeModeOn;
    }

    /** appauth 等返回的抵扣券列表 */
    public static ArrayList<Map<String, String>> getCouponsList(JSONObject json) {
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        JSONArray array = json.optJSONArray("coupons");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, item.optString(key));
            }
            list.add(map);
        }
        return list;
    }

    /** 通过支付插件 com.lorretra.xypay 发起微信支付 */
    public static void wxPay(final Activity act, final PaymentInfo info) {
        payServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                payService = IXYPayService.Stub.asInterface(service);
                try {
                    payService.wxPay(act.getPackageName(), info, gameParams.getAppid(), hostChannel,
                            pendingUserName, currentUserName, (int) (System.currentTimeMillis() / 1000), "");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                payService = null;
            }
        };
        Intent intent = new Intent("com.lorretra.xysdk.IXYPayService");
        intent.setPackage("com.lorretra.xypay");
        act.bindService(intent, payServiceConnection, Context.BIND_AUTO_CREATE);
    }
}
