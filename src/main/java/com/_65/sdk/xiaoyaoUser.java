/*
 * Adapts the user interface to the singleton xiaoyaoSDK: the constructor initializes it with the
 * shared SDK parameters, and every other method just forwards to it with the stored activity.
 */
package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.Arrays;

/**
 * 逍遥插件用户接口.
 */
public class xiaoyaoUser extends _65UserAdapter {
    private Activity context;
    /**
     * Only these names pass isSupportMethod, even though more methods are forwarded below.
     */
    private String[] supportedMethods = {"login", "logout", "submitExtraData"};

    public xiaoyaoUser(Activity pluginContext) {
        this.context = pluginContext;
         xiaoyaoSDK.getInstance().initSDK(this.context, _65SDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
         xiaoyaoSDK.getInstance().login(context);
    }

    @Override
    public void logout() {
         xiaoyaoSDK.getInstance().logout(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Arrays.contain checks the method name against supportedMethods.
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
         xiaoyaoSDK.getInstance().submitExtraData(extraData);
    }

    /**
     * 获取65SDK的id
     */
    @Override
    public String get65Uid() {
        return  xiaoyaoSDK.getInstance().get65Uid();
    }

    @Override
    public void exit() {
         xiaoyaoSDK.getInstance().exit();
    }

    @Override
    public void queryAntiAddiction() {
        xiaoyaoSDK.getInstance().onAntiAddiction();
    }

    @Override
    public void switchLogin() {
         xiaoyaoSDK.getInstance().switchLogin();
    }

    @Override
    public void hideSdkFloatWindow() {
         xiaoyaoSDK.getInstance().hideSdkFloatWindow();
    }

    @Override
    public void showSdkFloatWindow() {

         xiaoyaoSDK.getInstance().showSdkFloatWindow();
    }

}
