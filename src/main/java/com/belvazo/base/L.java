/*
 * Static holder for the first Activity and the application context passed to init, so any code can
 * fetch them later. The Activity is held weakly, so getActivity may return null once it has been
 * collected.
 */
package com.belvazo.base;

import android.app.Activity;
import android.content.Context;

import com.belvazo.common.util.LogUtil;

import java.lang.ref.WeakReference;

public class L {
    private static WeakReference<Activity> activityWeakReference;
    private static Context context;

    private static String TAG = "L";

    public static Activity getActivity() {
        LogUtil.i(TAG,"getActivity");
        if (activityWeakReference != null) {
            Activity activity = activityWeakReference.get();
            LogUtil.i(TAG,"activityWeakReference activity:"+activity);
            return activity;
        }
        LogUtil.i(TAG,"null"  );

        return null;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static void init(Context context) {
        // Only the first Activity is kept, and later calls leave it unchanged.
        if (context instanceof Activity && activityWeakReference == null) {
            activityWeakReference = new WeakReference<Activity>((Activity) context);
        }
        // Any Context is accepted here, and the application context is also set only once.
        if (L.context == null) {
            L.context = context.getApplicationContext();
        }
    }
}
