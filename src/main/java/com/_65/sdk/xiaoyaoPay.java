package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.Arrays;

/**
 * 逍遥插件支付接口.
 */
public class xiaoyaoPay implements IPay {
    private Activity context;
    private String[] supportedMethods = {"pay"};

    public xiaoyaoPay(Activity pluginContext) {
        this.context = pluginContext;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void pay(PayParams data) {
        xiaoyaoSDK.getInstance().pay(context, data);
    }
}
