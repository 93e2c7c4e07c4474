package com._65.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * 代理 Application：把生命周期交给清单 meta-data "_65ApplicationListener" 指定的渠道 IApplicationListener
 */
public class _65Application extends Application {
    private static _65Application instance;
    private IApplicationListener listener;

    public static Application getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        try {
            ApplicationInfo info = base.getPackageManager().getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String name = meta == null ? null : meta.getString("_65ApplicationListener");
            if (name != null) {
                listener = (IApplicationListener) Class.forName(name).newInstance();
                listener.onProxyAttachBaseContext(base);
            }
        } catch (Exception e) {
            Log.e("_65Application", "no application listener", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null) listener.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) listener.onProxyConfigurationChanged(newConfig);
    }
}
