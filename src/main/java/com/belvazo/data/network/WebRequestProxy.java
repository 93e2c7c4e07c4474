package com.belvazo.data.network;

import com.sq.webview.net.IRequest;
import com.sqnetwork.voly.VolleyError;
import com.belvazo.data.request.CommonParamsV3;

import java.util.Map;

/**
 * 网页库的请求实现：带 SDK 公共参数与签名的 GET（SqRequest）
 */
public class WebRequestProxy implements IRequest {
    @Override
    public <T> void getRequest(String url, Map<String, String> params, final RequestCallback<T> callback, Class<T> clazz) {
        SqRequest request = SqRequest.of(url).signV3().addParamsTransformer(new CommonParamsV3());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                request.addParam(e.getKey(), e.getValue());
            }
        }
        request.get(new SqHttpCallback<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String errorMsg, VolleyError error) {
                callback.onError(code, errorMsg);
            }

            @Override
            public void onResponseStateError(int httpStatusCode, int state, String msg, String response) {
                callback.onError(state, msg);
            }
        }, clazz);
    }
}
