package com._65.sdk;

/**
 * 用户插件的默认实现，渠道用户插件继承它
 */
public abstract class _65UserAdapter implements IPlugin {

    public void login() {
    }

    public void logout() {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public String get65Uid() {
        return "";
    }

    public void exit() {
    }

    public void queryAntiAddiction() {
    }

    public void switchLogin() {
    }

    public void hideSdkFloatWindow() {
    }

    public void showSdkFloatWindow() {
    }
}
