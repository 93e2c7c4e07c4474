package com._65.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com._65.sdk.adPlatform.ThreeAdPlatfrom;
import com._65.sdk.errorlog.CatchError;
import com._65.sdk.errorlog.SendErrorLog;
import com._65.sdk.plugin._65Pay;
import com._65.sdk.plugin._65User;
import com._65.sdk.verify.UToken;
import com.belvazo.msdk.PropertiesUtils;

import java.util.Properties;

/**
 * 65SDK 中心：渠道参数、插件、登录会话，结果与生命周期的分发
 */
public class _65SDK {
    /** 渠道参数；积分渠道参数（有此文件即开启积分功能） */
    public static final String PARAMS_FILE = "_65sdk_params.properties";
    public static final String CPXY_PARAMS_FILE = "_65sdk_cpxy_params.properties";
    private static final String TAG = "_65SDK";
    private static _65SDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private SDKParams cpxySdkParams;
    private I65SDKListener listener;
    private IActivityCallback activityCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UToken tokenData;
    private String uid;
    private String otherParams = "0";
    private String appProject;
    private String channelUserId;
    private String appChannelName;

    private _65SDK() {
    }

    public static _65SDK getInstance() {
        if (instance == null) instance = new _65SDK();
        return instance;
    }

    public void init(Activity activity) {
        this.context = activity;
        CatchError.getInstance().init(activity);
        if (!CatchError.getInstance().errorInfo.isEmpty()) {
            new SendErrorLog(activity).execute(String.valueOf(CatchError.getInstance().errorInfo));
        }
        sdkParams = loadParams(activity, PARAMS_FILE);
        cpxySdkParams = loadParams(activity, CPXY_PARAMS_FILE);
        if (sdkParams == null) {
            Log.e(TAG, "missing assets/" + PARAMS_FILE);
            onInitResult(2, "missing " + PARAMS_FILE);
            return;
        }
        _65User.getInstance().init();
        _65Pay.getInstance().init();
        ThreeAdPlatfrom.getInstance().init(sdkParams, activity);
    }

    private static SDKParams loadParams(Context context, String fileName) {
        Properties properties = PropertiesUtils.readPropertites(context, fileName);
        return properties == null ? null : new SDKParams(properties);
    }

    public void onCreate(Bundle bundle, Activity activity) {
        if (activityCallback != null) activityCallback.onCreate(bundle, activity);
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public SDKParams getcpxySDKParams() {
        return cpxySdkParams;
    }

    public boolean getIsMaxtureJfStatus() {
        return cpxySdkParams != null;
    }

    /** 渠道号："aid" 或 "aid&cpsid" */
    public String getLogicChannel(Context context) {
        String channel = sdkParams == null ? null : sdkParams.getString("LogicChannel");
        return channel == null ? "0" : channel;
    }

    public Activity getContext() {
        return context;
    }

    public int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void setSDKListener(I65SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    public void onInitResult(int code, String msg) {
        if (listener != null) listener.onInitResult(code, msg);
    }

    public void onLoginResult(int code, String msg) {
        if (listener != null) listener.onLoginResult(code, msg);
    }

    public void onLogoutResult(int code, String msg) {
        if (listener != null) listener.onLogoutResult(code, msg);
    }

    public void onSwitchAccount(int code, String msg) {
        if (listener != null) listener.onSwitchAccount(code, msg);
    }

    public void onPayResult(int code, String msg) {
        if (listener != null) listener.onPayResult(code, msg);
    }

    public void onExit(int code, String msg) {
        if (listener != null) listener.onExit(code, msg);
    }

    public UToken getTokenData() {
        return tokenData;
    }

    public void setTokenData(UToken tokenData) {
        this.tokenData = tokenData;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public String getAppProject() {
        return appProject;
    }

    public void setAppProject(String appProject) {
        this.appProject = appProject;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setAppChannelName(String appChannelName) {
        this.appChannelName = appChannelName;
    }

    public void onResume(Activity activity) {
        if (activityCallback != null) activityCallback.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (activityCallback != null) activityCallback.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        if (activityCallback != null) activityCallback.onDestroy(activity);
    }

    public void onStart(Activity activity) {
        if (activityCallback != null) activityCallback.onStart(activity);
    }

    public void onStop(Activity activity) {
        if (activityCallback != null) activityCallback.onStop(activity);
    }

    public void onRestart(Activity activity) {
        if (activityCallback != null) activityCallback.onRestart(activity);
    }

    public void onNewIntent(Intent intent, Activity activity) {
        if (activityCallback != null) activityCallback.onNewIntent(intent, activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data, activity);
    }
}
