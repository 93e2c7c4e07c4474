/*
 * Holds a weak reference to the host Activity and that Activity's application context for handler
 * subclasses. init must receive an Activity before checkValid or exit are called, because
 * activityWeakReference is otherwise still null.
 */
package com.belvazo.policy;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * @说明：功能扩展引擎的基类，持有宿主 Activity 的弱引用
 */

public class BaseEnginHandler {
    protected String TAG = getClass().getSimpleName();

    protected Context context;
    protected WeakReference<Activity> activityWeakReference;

    public void init(Context context){
        if (context instanceof Activity) {
            // Contexts that are not Activities are ignored, and calling init again with the same
            // Activity keeps the existing reference.
            if(activityWeakReference == null || activityWeakReference.get() != context){
                this.activityWeakReference = new WeakReference<Activity>((Activity) context);
                this.context = context.getApplicationContext();
            }
        }
    }

    protected Activity checkValid(){
        return activityWeakReference.get();
    }

    protected void exit(){
        Activity activity = checkValid();
        if(activity == null){
            return;
        }

        activity.finish();
        // The process is terminated right after finish, so nothing else in the app keeps running.
        System.exit(0);
    }
}
