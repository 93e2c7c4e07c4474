/*
 * Single callback that receives each transmitted message's content.
 */
package com.belvazo.msdk.api;

/**
 * 可通过透传消息来获取自定义的内容
 */
public interface SQPushTransmitMessageListener {
	
	void onReceiveTransmitMessage(String content);
}
