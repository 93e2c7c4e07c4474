/*
 * Receives a request's outcome: the response body on success, or an error code and message.
 */
package com.belvazo.bugless.net;

public interface IHttpCallback {
	public void onSuccess(final String content);
	public void onFail(int errorCode, String message);
}
