package com._65.sdk;

import android.app.Activity;

/**
 * 渠道 SDK 适配接口
 */
public interface ISDK2 {
    void initSDK(Activity context, SDKParams params);

    void exit();

    void login(Activity context);

    void pay(Activity context, PayParams params);

    void logout(Activity context);

    void showSdkFloatWindow();

    void hideSdkFloatWindow();

    void onAntiAddiction();

    void switchLogin();

    void submitExtraData(UserExtraData extraData);
}
