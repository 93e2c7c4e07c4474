/*
 * Implements the proxy application callbacks by logging the create and attach-base-context events
 * under the tag "application". Configuration changes do nothing, and termination defers to
 * Application.
 */
package com._65.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class xiaoyaoApplication extends Application implements IApplicationListener{
    @Override
    public void onProxyCreate(Application application) {
        Log.e("application","oncreate");
    }

    @Override
    public void onProxyAttachBaseContext(Context paramContext) {

        Log.e("application","attchbase");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration paramConfiguration) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
