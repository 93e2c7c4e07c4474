// Stand-in for the in-house web-view library com.sq.webview (no public artifact): the request hook a web page's
// host supplies (the SDK's is com.belvazo.data.network.WebRequestProxy).
package com.sq.webview.net;

import java.util.Map;

public interface IRequest {
    <T> void getRequest(String url, Map<String, String> params, RequestCallback<T> callback, Class<T> clazz);

    interface RequestCallback<T> {
        void onError(int code, String errorMsg);

        void onSuccess(T t);
    }
}
