package com.belvazo.data.network;

import com.sqnetwork.voly.VolleyError;
import com.belvazo.common.util.LogUtil;

/**
 * SqRequest 的回调：state==1 时 onSuccess(data)，其他 state 时 onResponseStateError，网络失败时 onFailure
 */
public interface SqHttpCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String errorMsg, VolleyError error);

    /** data 为返回中 data 字段的文本 */
    void onResponseStateError(int httpStatusCode, int state, String msg, String data);

    /** 只关心成功的回调，失败只记日志 */
    abstract class SimpleSqHttpCallback<T> implements SqHttpCallback<T> {
        @Override
        public void onFailure(int code, String errorMsg, VolleyError error) {
            LogUtil.e("SqHttpCallback", "onFailure code=" + code + " msg=" + errorMsg);
        }

        @Override
        public void onResponseStateError(int httpStatusCode, int state, String msg, String response) {
            LogUtil.e("SqHttpCallback", "onResponseStateError state=" + state + " msg=" + msg);
        }
    }
}
