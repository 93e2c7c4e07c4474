package com.ralrotia.core;

/**
 * 悬浮球截图回调
 */
public interface SQScreenshotListener {

	public void onScreenshot();
}
