package com.belvazo.data.network;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.sq.net.HttpRequestCallBack;
import com.sdk.sq.net.HttpUtil;
import com.sdk.sq.net.RequestBuilder;
import com.sqnetwork.voly.VolleyError;
import com.belvazo.base.L;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.SDKError;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.utils.ZipString;
import com.lorretra.xysdk.tools.SdkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 业务请求：SqRequest.of(url).addParam(..).signV3().addParamsTransformer(..).get(callback[, Class])/post(callback)。
 * 返回 {state, msg, data}，state==1 为成功。
 * signV3：参数加 sign = md5(按键升序的 k=v 拼接 + appkey)；网关已下发固定 key 且地址不在白名单时，
 * 另加请求头 X-Request-Version 与 X-Request-Sign = md5(同一拼接 + 固定 key)。
 */
public class SqRequest {
    private static final String TAG = "SqRequest";
    private final String mUrl;
    private final Map<String, String> mParams = new HashMap<>();
    private final List<RequestBuilder.ParamsTransformer> mTransformers = new ArrayList<>();
    private boolean mSignV3;

    private SqRequest(String url) {
        mUrl = url;
    }

    public static SqRequest of(String url) {
        return new SqRequest(url);
    }

    public SqRequest addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public SqRequest signV3() {
        mSignV3 = true;
        return this;
    }

    public SqRequest addParamsTransformer(RequestBuilder.ParamsTransformer transformer) {
        mTransformers.add(transformer);
        return this;
    }

    public void get(SqHttpCallback<JSONObject> callback) {
        get(callback, JSONObject.class);
    }

    public <T> void get(SqHttpCallback<T> callback, Class<T> clazz) {
        Context context = L.getApplicationContext();
        Map<String, String> params = buildParams(context);
        HttpUtil.getInstance(context).get(mUrl, params, buildHeaders(params), handler(callback, clazz));
    }

    public void post(SqHttpCallback<JSONObject> callback) {
        Context context = L.getApplicationContext();
        Map<String, String> params = buildParams(context);
        HttpUtil.getInstance(context).post(mUrl, params, buildHeaders(params), handler(callback, JSONObject.class));
    }

    private Map<String, String> buildParams(Context context) {
        Map<String, Object> all = new HashMap<String, Object>(mParams);
        for (RequestBuilder.ParamsTransformer transformer : mTransformers) {
            all = transformer.transform(all);
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        if (mSignV3) {
            params.put("sign", SdkUtil.get32MD5Str(signString(params)
                    + ZipString.zipString2Json(MultiSDKUtils.getKey(context))).toLowerCase());
        }
        return params;
    }

    private static String signString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        return sb.toString();
    }

    private Map<String, String> buildHeaders(Map<String, String> params) {
        Map<String, String> headers = new HashMap<>();
        if (mSignV3 && !TextUtils.isEmpty(GateWayManager.getKey()) && !GateWayManager.getWhiteList().contains(mUrl)) {
            headers.put("X-Request-Version", GateWayManager.getXVersion());
            headers.put("X-Request-Sign", SdkUtil.get32MD5Str(signString(params) + GateWayManager.getKey()).toLowerCase());
        }
        return headers;
    }

    private <T> HttpRequestCallBack handler(final SqHttpCallback<T> callback, final Class<T> clazz) {
        return new HttpRequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                LogUtil.i(TAG, mUrl + " --> " + response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (Exception e) {
                    callback.onFailure(SDKError.NET_DATA_PARSE_ERROR.code, SDKError.NET_DATA_PARSE_ERROR.message, null);
                    return;
                }
                int state = json.optInt("state");
                if (state != 1) {
                    callback.onResponseStateError(200, state, json.optString("msg"), json.optString("data"));
                    return;
                }
                Object data = json.opt("data");
                try {
                    callback.onSuccess(convert(data, clazz));
                } catch (Exception e) {
                    callback.onFailure(SDKError.NET_DATA_PARSE_ERROR.code, SDKError.NET_DATA_PARSE_ERROR.message, null);
                }
            }

            @Override
            public void onRequestError(VolleyError error) {
                int code = error.networkResponse != null ? error.networkResponse.statusCode : SDKError.NET_REQUEST_FAIL.code;
                callback.onFailure(code, SDKError.NET_REQUEST_FAIL.message, error);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object data, Class<T> clazz) throws Exception {
        if (data == null || data == JSONObject.NULL) {
            data = "";
        }
        if (clazz == String.class) {
            return (T) String.valueOf(data);
        }
        if (clazz == JSONObject.class) {
            return (T) (data instanceof JSONObject ? data : new JSONObject(TextUtils.isEmpty(String.valueOf(data)) ? "{}" : String.valueOf(data)));
        }
        if (clazz == JSONArray.class) {
            return (T) (data instanceof JSONArray ? data : new JSONArray(String.valueOf(data)));
        }
        return clazz.cast(data);
    }
}
