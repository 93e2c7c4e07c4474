package com.unionpay;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UnionPay payment plug-in SDK (a billing service that cannot be had here): there is no
 * plug-in to install, so it only says so in the log.
 */
public class UPPayAssistEx {

    public static void installUPPayPlugin(Context context) {
        Log.i("UPPayAssistEx", "UnionPay plug-in stand-in: nothing to install");
    }
}
