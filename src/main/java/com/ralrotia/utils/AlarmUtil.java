/*
 * Schedules and cancels one-shot broadcast alarms through the system AlarmManager, each keyed by a
 * broadcast PendingIntent built from a request code.
 */
package com.ralrotia.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmUtil {
    /**
     * Cancelling only works if action and requestCode match those used when the alarm was set,
     * compared as Intent.filterEquals does (extras ignored).
     */
    public static void cancelAlarm(Context context, String action, int requestCode) {
        Intent inte = new Intent(action);
        PendingIntent pinte = PendingIntent.getBroadcast(context, requestCode, inte, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pinte);
    }

    public static void setAlarm(Context context, long period, int requestCode, Intent intent) {
        AlarmManager alma = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // From KITKAT on, set() may be deferred, so setWindow with a zero-length window asks for
        // delivery at the exact time; a period of 60000 fires about one minute after now.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alma.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period, 0, pi);
        } else {
            alma.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period, pi);
        }
    }
}
