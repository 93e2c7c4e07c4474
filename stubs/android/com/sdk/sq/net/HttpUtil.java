// Stand-in for the in-house HTTP library com.sdk.sq.net (no public artifact): GET, form POST and JSON POST over the
// renamed Volley (com.sqnetwork.voly, itself handed on to the served Volley); answers on the main thread.
package com.sdk.sq.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.sqnetwork.voly.Request;
import com.sqnetwork.voly.RequestQueue;
import com.sqnetwork.voly.Response;
import com.sqnetwork.voly.VolleyError;
import com.sqnetwork.voly.toolbox.StringRequest;
import com.sqnetwork.voly.toolbox.Voly;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
    private static HttpUtil instance;
    private static RequestQueue sQueue;
    private VolyConfig mConfig = new VolyConfig();

    public HttpUtil(Context context) {
        synchronized (HttpUtil.class) {
            if (sQueue == null) {
                sQueue = Voly.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    public static synchronized HttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HttpUtil(context);
        }
        return instance;
    }

    public void setVolyConfig(VolyConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }

    public void get(String url, HttpRequestCallBack callBack) {
        get(url, null, null, callBack);
    }

    public void get(String url, Map<String, String> params, HttpRequestCallBack callBack) {
        get(url, params, null, callBack);
    }

    public void get(String url, Map<String, String> params, Map<String, String> headers, HttpRequestCallBack callBack) {
        String fullUrl = url;
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            fullUrl = builder.build().toString();
        }
        send(Request.Method.GET, fullUrl, null, null, headers, callBack);
    }

    public void post(String url, Map<String, String> params, HttpRequestCallBack callBack) {
        post(url, params, null, callBack);
    }

    public void post(String url, Map<String, String> params, Map<String, String> headers, HttpRequestCallBack callBack) {
        send(Request.Method.POST, url, params == null ? new HashMap<String, String>() : params, null, headers, callBack);
    }

    public void postJson(String url, JSONObject json, Map<String, String> headers, HttpRequestCallBack callBack) {
        send(Request.Method.POST, url, null, json == null ? new JSONObject() : json, headers, callBack);
    }

    private void send(int method, String url, final Map<String, String> form, final JSONObject json,
                      final Map<String, String> headers, final HttpRequestCallBack callBack) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callBack != null) callBack.onRequestSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callBack != null) callBack.onRequestError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers == null ? new HashMap<String, String>() : headers;
            }

            @Override
            protected Map<String, String> getParams() {
                if (form == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<>();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                return params;
            }

            @Override
            public String getBodyContentType() {
                return json != null ? "application/json; charset=utf-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                if (json != null) {
                    return json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                }
                return super.getBody();
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(mConfig.getTimeOut(), 0, 1f));
        sQueue.add(request);
    }
}
