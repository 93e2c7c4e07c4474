package com.ralrotia.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 刘海屏判断
 */
public class CutoutUtil {

	public static boolean hasNotchScreen(Activity activity) {
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return false;
		}
		View decor = activity.getWindow().getDecorView();
		return decor.getRootWindowInsets() != null && decor.getRootWindowInsets().getDisplayCutout() != null;
	}
}
