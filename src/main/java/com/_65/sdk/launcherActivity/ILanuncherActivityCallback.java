/*
 * Callbacks fired from the launcher activity's create, pause, resume and new-intent events, each
 * given that activity.
 */
package com._65.sdk.launcherActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ILanuncherActivityCallback {
    void onLanuncherCreate(Bundle savedInstanceState, Activity activity);

    void onLanuncherPause(Activity activity);

    void onLanuncherResume(Activity activity);

    void onLanuncherNewIntent(Intent intent, Activity activity);

}
