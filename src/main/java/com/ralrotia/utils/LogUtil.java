/*
 * Thin wrappers over android.util.Log under one fixed tag, each gated by the isShowLog flag.
 */
package com.ralrotia.utils;

import android.util.Log;

public class LogUtil {
	/**
	 * Public and mutable, so any caller can silence all four methods at runtime.
	 */
	public static boolean isShowLog = true;

	private static final String TAG = "sqsdk";

	public static void i(String msg) {
		if (isShowLog){
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (isShowLog){
			Log.e(TAG, msg);
		}
	}
	
	public static void w(String msg) {
		if (isShowLog){
			Log.w(TAG, msg);
		}
	}
	
	public static void d(String msg) {
		if (isShowLog){
			Log.d(TAG, msg);
		}
	}
}
