package com.belvazo.msdk.api;

import android.content.Context;

import java.util.HashMap;

/**
 * 渠道 SDK 对外接口
 */
public interface SQSdkInterface {

    public void init(Context context, String appId, SQResultListener listener);

    public void login(Context context, SQResultListener listener);

    public void changeAccount(Context context, SQResultListener listener);

    public void pay(Context context, String uuid, String from, String to,
                    float amount, String orderId, SQResultListener listener);

    public void onResume();

    public void onStop();

    public void logout(Context context, SQResultListener listener);

    public void setSwitchAccountListener(SQResultListener listener);

    public void printLog(int level, String tag, String msg);

    public void submitRoleInfo(HashMap<String, String> map);
}
