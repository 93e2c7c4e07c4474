/*
 * Invokes a static setRegister(String, boolean) found by reflection, so nothing links to that
 * class at build time; a missing class or failing call only logs a failure.
 */
package com.ralrotia.utils;

import java.lang.reflect.Method;

public class JrttEventUtils {

	public static void setRegister(String uid, boolean isRegister) {
		try {
			com.belvazo.common.util.LogUtil.i("jrtt", "jrtt upload data: " + uid);
			Class<?> clz = Class.forName("com.ss.android.common.lib.EventUtils");
			Method method = clz.getDeclaredMethod("setRegister", String.class, boolean.class);
			method.invoke(null, uid, isRegister);
		} catch (Exception e) {
			com.belvazo.common.util.LogUtil.i("jrtt", "jrtt upload data: failed");
			e.printStackTrace();
		}
	}

}
