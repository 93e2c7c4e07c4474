package com._65.sdk;

/**
 * 支付插件
 */
public interface IPay extends IPlugin {
    boolean isSupportMethod(String method);

    void pay(PayParams data);
}
