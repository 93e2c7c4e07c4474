/*
 * Writes messages to Android's info log under the fixed tag device_tools.
 */
package com.sq.tool.sqtools.detector.log;

import android.util.Log;

public class LogTools {

    static String TAG = "device_tools";

    public static void sendLog(String content){
            Log.i(TAG,content);
    }
}
