package com.belvazo.msdk.api;

/**
 * M 层请求回调
 */
public interface MRequestCallBack {
    void onRequestSuccess(String msg);

    void onRequestError(String msg);
}
