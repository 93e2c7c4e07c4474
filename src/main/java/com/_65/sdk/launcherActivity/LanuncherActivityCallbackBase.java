/*
 * No-op implementation of the launcher callbacks that subclasses can extend. Only create does
 * anything: it logs a line.
 */
package com._65.sdk.launcherActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LanuncherActivityCallbackBase implements ILanuncherActivityCallback {
    /**
     * Uses the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    public LanuncherActivityCallbackBase() {
    }

    @Override
    public void onLanuncherCreate(Bundle savedInstanceState, Activity activity) {
        // Logged at error level, so it shows even when verbose logs are filtered out.
        Log.e(TAG, "onLanuncherCreateLanuncherActivityCallbackBase");

    }

    @Override
    public void onLanuncherPause(Activity activity) {

    }

    @Override
    public void onLanuncherResume(Activity activity) {

    }

    @Override
    public void onLanuncherNewIntent(Intent newIntent, Activity activity) {

    }
}
