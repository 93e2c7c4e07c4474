// Stand-in for the in-house HTTP library com.sdk.sq.net (no public artifact). The SDK was built against two versions of
// this callback: the older one (com.belvazo.common.util.SqSdkHttpUtil) overrides onNetTimeOut(String) and
// onRequestError(String), the newer one (com.belvazo.data.SqSdkHttpUtil) onRequestError(VolleyError). One interface
// serves both: HttpUtil calls onRequestError(VolleyError), which by default hands on to the older pair.
package com.sdk.sq.net;

import com.sqnetwork.voly.VolleyError;

public interface HttpRequestCallBack {
    void onRequestSuccess(String response);

    default void onRequestError(VolleyError error) {
        if (error.isTimeout()) {
            onNetTimeOut(error.getMessage());
        } else {
            onRequestError(error.getMessage());
        }
    }

    default void onNetTimeOut(String msg) {
        onRequestError(msg);
    }

    default void onRequestError(String errMsg) {
    }
}
