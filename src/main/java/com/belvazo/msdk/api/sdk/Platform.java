package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belvazo.common.util.SpUtils;
import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.SQResultListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * 渠道 Platform 基类：BelvaZoCore 把游戏的调用交给它，渠道子类实现登录与支付
 */
public abstract class Platform {
    protected Context context;
    protected InitBean initBean;
    protected SQResultListener initListener;
    /** 渠道账号注销后回到游戏登录页 */
    protected SQResultListener back2GameListener;
    /** 正在上报数据 */
    protected boolean upingData25g;

    public Platform(Context context, InitBean initBean, SQResultListener initListener) {
        this.context = context;
        this.initBean = initBean;
        this.initListener = initListener;
    }

    protected abstract void loginPlatform(SQResultListener loginListener);

    protected abstract void payPlatform(Context applicationContext, String orderId, String productName,
                                        String currencyName, String serverId, String serverName,
                                        String extend, String roleId, String roleName, int count,
                                        float amount, int userLevel, String orderIdFromCpServer,
                                        String priceStr, SQResultListener payListener);

    public void init(Context context, String appId, SQResultListener listener) {
        this.initListener = listener;
    }

    public void login(Context context, SQResultListener listener) {
        loginPlatform(listener);
    }

    public void changeAccount(Context context, SQResultListener switchAccountListener) {
    }

    public void logout(Context context, SQResultListener logoutListener) {
    }

    /** 渠道没有自己的退出框时直接回调游戏可以退出 */
    public void showExitDailog(Context context, SQResultListener logoutListener) {
        if (logoutListener != null) {
            logoutListener.onSuccess(new Bundle());
        }
    }

    /** 游戏支付：count 为兑换比例，extend 为游戏透传参数 */
    public void pay(Context context, String orderId, String productName, String productDesc, String serverId,
                    String serverName, String roleId, String roleName, int roleLevel, float money, int radio,
                    String cpOrderId, SQResultListener payListener) {
        payPlatform(context, orderId, productName, productDesc, serverId, serverName, cpOrderId, roleId, roleName,
                radio, money, roleLevel, cpOrderId, String.valueOf(money), payListener);
    }

    public void pay(Context context, String uuid, String from, String to, float amount, String orderId,
                    SQResultListener listener) {
        pay(context, orderId, to, from, "", "", uuid, "", 0, amount, 1, orderId, listener);
    }

    public void setBackToGameLoginListener(SQResultListener backToGameListener) {
        this.back2GameListener = backToGameListener;
    }

    public void setSwitchAccountListener(SQResultListener switchAccountListener) {
    }

    public void creatRoleInfo(HashMap<String, String> data) {
        saveRoleInfo(data);
    }

    public void submitRoleInfo(HashMap<String, String> data) {
        saveRoleInfo(data);
    }

    public void upgradeRoleInfo(HashMap<String, String> data) {
        saveRoleInfo(data);
    }

    /** 记下区服与角色（sq_prefs 的 serverid、servername、roleid、rolename、rolelevel），埋点、广告与小程序跳转读取 */
    private void saveRoleInfo(HashMap<String, String> data) {
        for (String key : new String[]{"serverId", "serverName", "roleId", "roleName", "roleLevel"}) {
            SpUtils.get(context).put(key.toLowerCase(Locale.ROOT), data.get(key));
        }
    }

    public void showComment(Context context, String content, SQResultListener listener) {
        BaseBelvaZoCore.sendLog("showComment: " + content);
        if (listener != null) {
            listener.onFailture(204, "不支持评论");
        }
    }

    public void printLog(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 校验成功：data 为 {"userid","token"}，记入 sq_prefs（埋点、广告与小程序跳转读取）并交给游戏 */
    protected void loginSuccessCallBack(String data, SQResultListener loginListener) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(data);
            bundle.putString("userid", json.optString("userid"));
            bundle.putString("token", json.optString("token"));
        } catch (Exception e) {
            loginListener.onFailture(203, "登录数据错误");
            return;
        }
        SpUtils.get(context).put("userid", bundle.getString("userid"));
        SpUtils.get(context).put("token", bundle.getString("token"));
        loginListener.onSuccess(bundle);
    }

    protected String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }
}
