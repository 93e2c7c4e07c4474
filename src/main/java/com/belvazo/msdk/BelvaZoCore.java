package com.belvazo.msdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.belvazo.advertise.SQAdvertise;
import com.belvazo.base.L;
import com.belvazo.bugless.core.CrashHandler;
import com.belvazo.bugless.core.TrackHandler;
import com.belvazo.config.ConfigManager;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.oaid.IdsBean;
import com.belvazo.msdk.api.oaid.OaidCallBack;
import com.belvazo.msdk.api.oaid.OaidManager;
import com.belvazo.msdk.api.sdk.Platform;
import com.belvazo.msdk.utils.ZipString;
import com.belvazo.update.UpdateUrlManager;

import java.util.HashMap;
import java.util.Properties;

/**
 * 游戏调用的 SDK 接口：按 assets/belvazo_sdk.properties 中的 platform 创建渠道 Platform，并把调用与生命周期交给它
 */
public class BelvaZoCore extends BaseBelvaZoCore {
    public static final String CONFIG_FILE = "belvazo_sdk.properties";
    public static Platform sdkapi;
    private static BelvaZoCore instance;
    private SQAppConfig appConfig;

    public static BelvaZoCore getInstance() {
        if (instance == null) instance = new BelvaZoCore();
        return instance;
    }

    public void init(Context context, String appId, SQResultListener initListener) {
        Properties config = PropertiesUtils.readPropertites(context, CONFIG_FILE);
        if (config == null) {
            initListener.onFailture(203, "缺少配置 " + CONFIG_FILE);
            return;
        }
        L.init(context);
        CrashHandler.init(context, new TrackHandler() {
            @Override
            public void onCrash() {
                sendLog("bugless: 崩溃已上报");
            }
        });
        OaidManager.init(context);
        new OaidManager(context).getOaid(new OaidCallBack() {
            @Override
            public void onOAIDResult(IdsBean idsBean) {
                MultiSDKUtils.setOaid(context, idsBean);
            }

            @Override
            public void onResultCode(int code) {
                sendLog("oaid code " + code);
            }
        });
        appConfig = new SQAppConfig(config);
        MultiSDKUtils.setKey(context, ZipString.json2ZipString(config.getProperty("appkey", "")));
        MultiSDKUtils.setVerifyTokenUrl(context, config.getProperty("verifyTokenUrl", ""));
        UpdateUrlManager.reqUrlUpdateManager();
        ConfigManager.getInstance().initConfigInfo(context);
        try {
            // 系统属性 belvazo.platform 可替换配置的渠道；配置未写渠道时用 SDK 自有的 Platform
            Class<?> platform = Class.forName(System.getProperty("belvazo.platform",
                    config.getProperty("platform", "com.ralrotia.core.BelvaZoPlatform")));
            sdkapi = (Platform) platform.getConstructor(Context.class, InitBean.class, SQResultListener.class)
                    .newInstance(context, new InitBean(), initListener);
        } catch (Exception e) {
            sendLog("创建渠道 Platform 失败: " + e);
            initListener.onFailture(203, "创建渠道失败");
            return;
        }
        sdkapi.init(context, appId, initListener);
    }

    public SQAppConfig getAppConfig() {
        return appConfig;
    }

    public void login(Context context, SQResultListener loginListener) {
        sdkapi.login(context, loginListener);
    }

    public void changeAccount(Context context, SQResultListener switchAccountListener) {
        sdkapi.changeAccount(context, switchAccountListener);
    }

    public void logout(Context context, SQResultListener logoutListener) {
        sdkapi.logout(context, logoutListener);
    }

    public void showExitDailog(Context context, SQResultListener logoutListener) {
        sdkapi.showExitDailog(context, logoutListener);
    }

    /**
     * 支付
     *
     * @param orderId     游戏订单号
     * @param productName 商品名
     * @param productDesc 商品描述（货币名，如 "60钻石"）
     * @param money       金额（元）
     * @param radio       兑换比例
     * @param cpOrderId   游戏服务端订单号（透传）
     */
    public void pay(Context context, String orderId, String productName, String productDesc, String serverId,
                    String serverName, String roleId, String roleName, int roleLevel, float money, int radio,
                    String cpOrderId, SQResultListener payListener) {
        sdkapi.pay(context, orderId, productName, productDesc, serverId, serverName, roleId, roleName, roleLevel,
                money, radio, cpOrderId, payListener);
    }

    public void creatRoleInfo(HashMap<String, String> data) {
        sdkapi.creatRoleInfo(data);
    }

    public void submitRoleInfo(HashMap<String, String> data) {
        sdkapi.submitRoleInfo(data);
    }

    public void upgradeRoleInfo(HashMap<String, String> data) {
        sdkapi.upgradeRoleInfo(data);
    }

    public void setSwitchAccountListener(SQResultListener switchAccountListener) {
        sdkapi.setSwitchAccountListener(switchAccountListener);
    }

    public void setBackToGameLoginListener(SQResultListener backToGameListener) {
        sdkapi.setBackToGameLoginListener(backToGameListener);
    }

    public void showComment(Context context, String content, SQResultListener listener) {
        sdkapi.showComment(context, content, listener);
    }

    /**
     * 激励视频广告
     *
     * @param json     {dsid, dsname, drid, drname, advertise_id}
     * @param callback 服务端选用渠道广告时的回调
     */
    public void showAdReward(Context context, String json, SQResultListener listener, SQAdvertise.Callback callback) {
        SQAdvertise.getInstance().showAdReward(context, json, listener, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkapi != null) sdkapi.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sendLog("onConfigurationChanged " + newConfig.orientation);
    }

    public void onDestroy() {
        if (sdkapi != null) sdkapi.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (sdkapi != null) sdkapi.onNewIntent(intent);
    }

    public void onPause() {
        if (sdkapi != null) sdkapi.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sendLog("onRequestPermissionsResult " + requestCode);
    }

    public void onRestart() {
        if (sdkapi != null) sdkapi.onRestart();
    }

    public void onResume() {
        if (sdkapi != null) sdkapi.onResume();
    }

    public void onStart() {
        if (sdkapi != null) sdkapi.onStart();
    }

    public void onStop() {
        if (sdkapi != null) sdkapi.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        sendLog("onWindowFocusChanged " + hasFocus);
    }

    public void startActivity(Intent intent) {
        sendLog("startActivity " + intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        sendLog("startActivityForResult " + intent + " " + requestCode);
    }
}
