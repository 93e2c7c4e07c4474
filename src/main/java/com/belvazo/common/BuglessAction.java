package com.belvazo.common;

import android.content.Context;
import android.util.Log;

import com.belvazo.base.L;
import com.belvazo.bugless.net.IHttpCallback;
import com.belvazo.bugless.net.VolyHttpClient;
import com.belvazo.common.util.LogUtil;
import com.belvazo.data.track.SqTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * bugless：把捕获的异常上报到 bugless 服务（type 14 数据解析出错，15 网络请求失败）
 */
public class BuglessAction {
    private static final String TAG = "BuglessAction";

    public static void reportCatchException(Throwable e, String msg, int type) {
        reportCatchException(e, msg, "", type);
    }

    public static void reportCatchException(Throwable e, String msg, String extra, int type) {
        Context context = L.getApplicationContext();
        if (context == null) {
            LogUtil.e(TAG, "not init, drop exception: " + msg);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("msg", msg);
        params.put("extra", extra);
        params.put("exception", Log.getStackTraceString(e));
        params.put("gid", SqTrackUtil.getGameID(context));
        params.put("pid", SqTrackUtil.getPaternerID(context));
        params.put("dev", SqTrackUtil.getDevid(context));
        params.put("sversion", "3.6.7.3");
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        VolyHttpClient.getInstance(context).post(params, new IHttpCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtil.i(TAG, "report success: " + content);
            }

            @Override
            public void onFail(int errorCode, String message) {
                LogUtil.e(TAG, "report fail: " + message);
            }
        });
    }
}
