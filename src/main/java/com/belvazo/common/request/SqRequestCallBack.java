/*
 * Receives the raw response text, or an error description, from a request.
 */
package com.belvazo.common.request;

/**
 * SQ,网络请求结果回调
 *
 */

public interface SqRequestCallBack {

    void onRequestSuccess(String responseStr);

    void onRequestError(String errorCause);
}
