/*
 * Keeps a weak reference to the first Activity passed to init, plus its application context, so
 * subclasses can reach that Activity without keeping it alive, and can finish it and end the
 * process.
 */
package com.belvazo.base;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class BaseEnginHandler {

    protected String TAG = this.getClass().getSimpleName();
    protected WeakReference<Activity> activityWeakReference;
    public Context context;

    public void init(Context context) {
        if (context instanceof Activity && activityWeakReference == null) {
            activityWeakReference = new WeakReference<Activity>((Activity) context);
            this.context = context.getApplicationContext();
        }
    }

    protected Activity checkValid() {
        // Requires an earlier init with an Activity, since the reference is null until then.
        return activityWeakReference.get();

    }

    protected void exit() {
        Activity exitActivity = checkValid();
        if (exitActivity == null) {
            return;
        }
        exitActivity.finish();
        // Runs only if the Activity is still reachable.
        System.exit(0);

    }
}
