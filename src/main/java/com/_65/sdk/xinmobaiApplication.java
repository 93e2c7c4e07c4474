/*
 * Application proxy hooks; on create it initializes the MCApiFactory API with the _65Application
 * instance, and the other hooks only log or do nothing.
 */
package com._65.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.mchsdk.open.MCApiFactory;

/**
 * 应用Application类.
 */
public class xinmobaiApplication extends Application implements IApplicationListener {
    @Override
    public void onProxyCreate(Application application) {
        Log.e("application", "oncreate");
        MCApiFactory.getMCApi().initApplication(_65Application.getInstance());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        Log.e("application", "attchbase");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
