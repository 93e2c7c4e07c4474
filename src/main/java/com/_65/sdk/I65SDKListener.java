package com._65.sdk;

/**
 * 65SDK 结果回调
 */
public interface I65SDKListener {
    void onResult(int code, String msg);

    void onExit(int code, String msg);

    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg);

    void onLogoutResult(int code, String msg);

    void onPayResult(int code, String msg);

    void onSwitchAccount(int code, String msg);

    void onAntiAddiction(int code, String msg);
}
