/*
 * A broadcast receiver whose onReceive ignores every broadcast and intent it gets.
 */
package com.lorretra.xysdk.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TickerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
