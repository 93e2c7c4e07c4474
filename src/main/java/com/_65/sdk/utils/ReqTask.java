package com._65.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

/**
 * 在子线程发送表单请求，结果回到主线程交给 AsynTaskDelegate（回调里会弹 Toast）。
 * 请求失败时结果为 ""，回调照样执行：现有的回调都在 try/catch 里解析 JSON。
 */
public class ReqTask {

    private static final String TAG = "ReqTask";
    private AsynTaskDelegate delegate;
    private Map<String, String> params;
    private String url;

    public ReqTask(AsynTaskDelegate delegate, Map<String, String> params, String url) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                String result = _65HttpUtils.httpPost(url, params);
                final String response = result == null ? "" : result;
                Log.d(TAG, "url=" + url + " result=" + response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.execute(response);
                        }
                    }
                });
            }
        });
    }
}
