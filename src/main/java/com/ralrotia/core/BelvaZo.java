package com.ralrotia.core;

/**
 * SDK 登录状态
 */
public class BelvaZo {

	/** 是否已经登录 */
	public static boolean isSQLoginSuccess = false;
}
