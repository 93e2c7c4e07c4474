/*
 * Wraps the HTTP client for GET, form POST and JSON POST calls, adding device flags to the
 * parameters and screening successful responses for a server-requested web dialog before the
 * caller sees them. When a request to one of the listed API hosts fails, the host is resolved
 * through an HTTP DNS lookup, the resolved IPs are cached for their ttl, and the request is
 * replayed against each IP in turn with the original Host header. A failure also opens a 60-second
 * window in which requests to listed hosts skip the normal path and go straight to the IP
 * fallback. The singleton holds the client, the IP cache and the failure timestamp.
 */
package com.belvazo.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sdk.sq.net.HttpRequestCallBack;
import com.sdk.sq.net.HttpUtil;
import com.sdk.sq.net.VolyConfig;
import com.sqnetwork.voly.VolleyError;
import com.belvazo.common.BuglessAction;
import com.belvazo.common.dialog.BaseWebDialog;
import com.belvazo.common.request.SqRequestCallBack;
import com.belvazo.common.util.HttpDNSUtils;
import com.belvazo.common.util.LogUtil;
import com.belvazo.data.dev.RootLogic;
import com.belvazo.data.dev.SimulatorLogic;
import com.belvazo.data.track.SqTrackAction;
import com.belvazo.data.track.SqTrackActionManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SqSdkHttpUtil {

    private static final String TAG = "SqSdkHttpUtil";
    /**
     * Shared client for every request, including the HTTP DNS lookup and the IP replays; its
     * timeout is set once in the constructor.
     */
    private final HttpUtil mHttpUtil;

    /**
     * Read from the belvazo.httpDnsUrl system property when set, otherwise the built-in default;
     * the lookup query string is appended to it directly.
     */
    private static final String HTTP_DNS_URL = System.getProperty("belvazo.httpDnsUrl", "http://127.0.0.1:8444/d");
    /**
     * Sent unchanged as the id query parameter of every HTTP DNS lookup.
     */
    private static final String HTTP_DNS_ID = "7128";
    /**
     * Length in milliseconds of the window after a fallback-triggering failure during which
     * isDNSAttack reports true.
     */
    private static final long EFFECTIVE_TIME = 60 * 1000L;
    private static final int DEFAULT_TIME_OUT = 4000;

    private static final String METHOD_GET = "get";
    private static final String METHOD_POST = "post";

    /**
     * Only hosts equal to one of these entries get the IP fallback; needRetry compares exact
     * strings, so any other host reports errors straight to the caller.
     */
    private static final String[] hosts = new String[]{
            "m.api.m.vendor.example",
            "s.api.m.vendor.example",
            "mpay.api.m.vendor.example",
            "spay.api.m.vendor.example",
            "pvt.api.m.vendor.example",

            "m-api.cn.vendor.example",
            "s-api.cn.vendor.example",
            "mpay-api.cn.vendor.example",
            "spay-api.cn.vendor.example",
            "pvt-api.cn.vendor.example",
    };

    /**
     * Exact URLs for which the three-argument post leaves out the is_root and is_simulator
     * parameters.
     */
    private final String[] whiteUrls = new String[]{
            "http://m-api.cn.vendor.example/api/mapi-service/v1/advertise/complete_viewing",
    };


    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SqSdkHttpUtil instance;

    /**
     * Set when a listed host fails; stays 0 until then, so isDNSAttack starts false.
     */
    private long lastDnsTimestamp;

    /**
     * Resolved IPs keyed by host name; an entry is replaced by each new lookup and removed once
     * its ttl has passed.
     */
    private Map<String, IpModel> ipCache;

    private Context mContext;

    /**
     * The context given here is the one kept for the whole singleton, so it decides whether
     * interceptPopDialog can show dialogs.
     */
    private SqSdkHttpUtil(Context context) {
        mContext = context;
        ipCache = new HashMap<>();
        VolyConfig volyConfig = new VolyConfig();
        volyConfig.setTimeOut(DEFAULT_TIME_OUT);
        mHttpUtil = new HttpUtil(context);
        mHttpUtil.setVolyConfig(volyConfig);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static SqSdkHttpUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SqSdkHttpUtil.class) {
                if (instance == null) {
                    instance = new SqSdkHttpUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * The caller's params map gets the two device flags put into it directly, and a pop-dialog
     * retry calls this again with the same map, which only overwrites those keys.
     */
    public void get(final String url, final Map<String, String> params, final SqRequestCallBack callBack) {

        if(params != null){
            params.put("is_root", RootLogic.getInstance(mContext).getValue());
            params.put("is_simulator", SimulatorLogic.getInstance(mContext).getValue());
        }

        // Inside the failure window a listed host is sent straight to the IP fallback; URLs
        // containing the tracking host are excluded from that, both here and on error.
        if (isDNSAttack() && !url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
            downGradeRequest(METHOD_GET, url, params, null, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
        } else {
            mHttpUtil.get(url, params, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(final String response) {
                    // The caller's success callback is held back until interceptPopDialog either
                    // passes the response through or its dialog is dismissed.
                    interceptPopDialog(response, new IPopDialogRetry() {
                        @Override
                        public void callback() {
                            callBack.onRequestSuccess(response);
                        }

                        // Reissues the whole request, device flags and fallback checks included.
                        @Override
                        public void retry() {
                            get(url, params, callBack);
                        }
                    });
                }

                @Override
                public void onRequestError(VolleyError error) {
                    String errorMsg = buildErrorMsg(error);
                    // Failures on listed hosts restart the 60-second window and go to the IP
                    // fallback; the caller only hears of the error if the fallback also fails.
                    if (!url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        downGradeRequest(METHOD_GET, url, params, null, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
                    } else {
                        // Errors on other hosts are reported with the URL and built message before
                        // the caller gets the message.
                        BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + errorMsg, 15);
                        callBack.onRequestError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Exact string match only; a URL with extra query parameters or another scheme does not count
     * as listed.
     */
    public boolean isUrlInWhiteList(String url) {
        if (url == null) {
            return false;
        }
        for (String whiteUrl : whiteUrls) {
            if (url.equals(whiteUrl)) {
                return true;
            }
        }
        return false;
    }

    public void post(final String url, final Map<String, String> params, final SqRequestCallBack callBack) {

        // This overload alone checks the whitelist; the other post and postJson variants always
        // add the flags when parameters are present.
        if (params != null && !isUrlInWhiteList(url)) {
            params.put("is_root", RootLogic.getInstance(mContext).getValue());
            params.put("is_simulator", SimulatorLogic.getInstance(mContext).getValue());
        }

        if (isDNSAttack() && !url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
            downGradeRequest(METHOD_POST, url, params, null, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
        } else {
            mHttpUtil.post(url, params, new HttpRequestCallBack() {

                @Override
                public void onRequestSuccess(final String response) {
                    interceptPopDialog(response, new IPopDialogRetry() {
                        @Override
                        public void callback() {
                            callBack.onRequestSuccess(response);
                        }

                        @Override
                        public void retry() {
                            post(url, params, callBack);
                        }
                    });
                }

                @Override
                public void onRequestError(VolleyError error) {
                    LogUtil.e(TAG, "on request error url-->" + url + ", error info-->");
                    String errorMsg = buildErrorMsg(error);
                    if (!url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        downGradeRequest(METHOD_POST, url, params, null, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
                    } else {
                        BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + errorMsg, 15);
                        callBack.onRequestError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Same flow as the three-argument post, but the caller's headers travel with the first
     * request, with pop-dialog retries and with the IP fallback.
     */
    public void post(final String url, final Map<String, String> params, final Map<String, String> headers,
                     final SqRequestCallBack callBack) {

        if (params != null) {
            params.put("is_root", RootLogic.getInstance(mContext).getValue());
            params.put("is_simulator", SimulatorLogic.getInstance(mContext).getValue());
        }

        if (isDNSAttack() && !url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
            downGradeRequest(METHOD_POST, url, params, null, headers, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
        } else {
            mHttpUtil.post(url, params, headers, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(final String response) {
                    interceptPopDialog(response, new IPopDialogRetry() {
                        @Override
                        public void callback() {
                            callBack.onRequestSuccess(response);
                        }

                        @Override
                        public void retry() {
                            post(url, params, headers, callBack);
                        }
                    });
                }

                @Override
                public void onRequestError(VolleyError error) {
                    LogUtil.e(TAG, "on request error url-->" + url + ", error info-->");
                    String errorMsg = buildErrorMsg(error);
                    if (!url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        downGradeRequest(METHOD_POST, url, params, null, headers, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
                    } else {
                        BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + errorMsg, 15);
                        callBack.onRequestError(errorMsg);
                    }
                }
            });
        }
    }

    public void postJson(final String url, final JSONObject jsonParams, final SqRequestCallBack callBack) {

        if (jsonParams != null) {
            // Any exception from adding the flags is dropped, so the JSON body goes out with
            // whatever it already held.
            try {
                jsonParams.put("is_root", RootLogic.getInstance(mContext).getValue());
                jsonParams.put("is_simulator", SimulatorLogic.getInstance(mContext).getValue());
            } catch (Exception e) {

            }
        }

        // JSON bodies take the fallback with no form map, which makes retry use postJson against
        // the resolved IP.
        if (isDNSAttack() && !url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
            downGradeRequest(METHOD_POST, url, null, jsonParams, DownGradeRequest.CONTENT_TYPE.JSON, callBack);
        } else {
            mHttpUtil.postJson(url, jsonParams, null, new HttpRequestCallBack() {

                @Override
                public void onRequestSuccess(final String response) {
                    interceptPopDialog(response, new IPopDialogRetry() {
                        @Override
                        public void callback() {
                            callBack.onRequestSuccess(response);
                        }

                        @Override
                        public void retry() {
                            postJson(url, jsonParams, callBack);
                        }
                    });
                }

                @Override
                public void onRequestError(VolleyError error) {
                    String errorMsg = buildErrorMsg(error);
                    if (!url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        downGradeRequest(METHOD_POST, url, null, jsonParams, DownGradeRequest.CONTENT_TYPE.JSON, callBack);
                    } else {
                        BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + errorMsg, 15);
                        callBack.onRequestError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Same as the three-argument postJson, with the caller's headers passed to the first request,
     * the retries and the fallback.
     */
    public void postJson(final String url, final JSONObject jsonParams, Map<String, String> headers, final SqRequestCallBack callBack) {

        if (jsonParams != null) {
            try {
                jsonParams.put("is_root", RootLogic.getInstance(mContext).getValue());
                jsonParams.put("is_simulator", SimulatorLogic.getInstance(mContext).getValue());
            } catch (Exception e) {

            }
        }

        if (isDNSAttack() && !url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
            downGradeRequest(METHOD_POST, url, null, jsonParams, headers, DownGradeRequest.CONTENT_TYPE.JSON, callBack);
        } else {
            mHttpUtil.postJson(url, jsonParams, headers, new HttpRequestCallBack() {

                @Override
                public void onRequestSuccess(final String response) {
                    interceptPopDialog(response, new IPopDialogRetry() {
                        @Override
                        public void callback() {
                            callBack.onRequestSuccess(response);
                        }

                        @Override
                        public void retry() {
                            postJson(url, jsonParams, headers, callBack);
                        }
                    });
                }

                @Override
                public void onRequestError(VolleyError error) {
                    String errorMsg = buildErrorMsg(error);
                    if (!url.contains("track.cn.vendor.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        downGradeRequest(METHOD_POST, url, null, jsonParams, headers, DownGradeRequest.CONTENT_TYPE.JSON, callBack);
                    } else {
                        BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + errorMsg, 15);
                        callBack.onRequestError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * True while less than EFFECTIVE_TIME has passed since the last failure on a listed host; for
     * example, a failure at t and a call at t+59 s gives true, and a call at t+61 s gives false.
     */
    private boolean isDNSAttack() {
        return System.currentTimeMillis() - lastDnsTimestamp < EFFECTIVE_TIME;
    }

    private String exchangeHost(String ip, String url) {
        log("exchangeHost ip --> " + ip + ", url --> " + url);
        String str = "";
        try {
            URL httpURL = new URL(url);
            log(httpURL.getProtocol());
            str = httpURL.getFile();
            log(str);
            str = "http://" + ip + str;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        log(str);
        return str;
    }

    private void downGradeRequest(String method, String url, Map<String, String> params, JSONObject jsonParams,
                                  DownGradeRequest.CONTENT_TYPE contentType, SqRequestCallBack callBack) {
        downGradeRequest(method, url, params, jsonParams, null, contentType, callBack);
    }

    /**
     * Uses the cached IPs for the host while their ttl holds; an expired or missing entry leads to
     * a fresh HTTP DNS lookup, whose success calls back into this method to reach the cached
     * branch.
     */
    private void downGradeRequest(String method, String url, Map<String, String> params, JSONObject jsonParams,
                                  Map<String, String> headers, DownGradeRequest.CONTENT_TYPE contentType,
                                  SqRequestCallBack callBack) {
        String host = getHost(url);
        IpModel ipModel = ipCache.get(host);
        if (ipModel != null) {
            if (ipModel.isEffective()) {
                DownGradeRequest request = new DownGradeRequest(method, url, ipModel, params, jsonParams, contentType, callBack);
                // Set after construction because the DownGradeRequest constructor has no headers
                // argument; null is allowed and retry copies it only when present.
                request.headers = headers;
                retry(request);
            } else {
                ipCache.remove(host);
                httpDNS(method, url, params, jsonParams, headers, contentType, callBack);
            }
        } else {
            httpDNS(method, url, params, jsonParams, headers, contentType, callBack);
        }
    }

    /**
     * Returns an empty string for a null, empty or unparsable URL, and needRetry matches that
     * against no listed host.
     */
    private String getHost(String url) {
        String host = "";
        if (url != null && !"".equals(url)) {
            try {
                URL httpURL = new URL(url);
                host = httpURL.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        log("getHost url: " + url + ", host: " + host);
        return host;
    }

    private boolean needRetry(String host) {
        for (int i = 0; i < hosts.length; i++) {
            if (host.equals(hosts[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call takes the next unused IP from the same DownGradeRequest, so the IPs are tried in
     * order, at most once each, and the caller gets the fixed failure message once they run out or
     * the ttl expires.
     */
    private void retry(DownGradeRequest downGradeRequest) {
        log("retry --> " + downGradeRequest.ipIndex);
        if (METHOD_GET.equals(downGradeRequest.method)) {
            String retryIp = downGradeRequest.getRetryIp();
            if (retryIp == null) {
                downGradeRequest.callBack.onRequestError("网络请求失败");
                return;
            }
            // A fresh map is built for every attempt so the Host header never gets into the
            // caller's headers map.
            Map<String, String> headers = new HashMap<>();
            if (downGradeRequest.headers != null) headers.putAll(downGradeRequest.headers);
            // The URL now names an IP, so the original host name is sent in the Host header for
            // the server to route on.
            headers.put("Host", getHost(downGradeRequest.url));
            mHttpUtil.get(exchangeHost(retryIp, downGradeRequest.url), downGradeRequest.params,
                    headers, new HttpRequestCallBack() {
                        @Override
                        public void onRequestSuccess(String response) {
                            log("retry --> onRequestSuccess: " + response);
                            // Fallback responses go straight to the caller and are not screened by
                            // interceptPopDialog.
                            downGradeRequest.callBack.onRequestSuccess(response);
                        }

                        @Override
                        public void onRequestError(VolleyError error) {
                            // The next IP is tried only while the cached resolution is still
                            // within its ttl.
                            if (downGradeRequest.ipModel.isEffective()) {
                                retry(downGradeRequest);
                            } else {
                                downGradeRequest.callBack.onRequestError("网络请求失败");
                            }
                        }
                    });
        } else {
            String retryIp = downGradeRequest.getRetryIp();
            if (retryIp == null) {
                downGradeRequest.callBack.onRequestError("网络请求失败");
                return;
            }
            Map<String, String> headers = new HashMap<>();
            if (downGradeRequest.headers != null) headers.putAll(downGradeRequest.headers);
            headers.put("Host", getHost(downGradeRequest.url));
            // FORM requests replay the parameter map as a form post; anything else replays the
            // JSON body.
            if (downGradeRequest.contentType == DownGradeRequest.CONTENT_TYPE.FORM) {
                mHttpUtil.post(exchangeHost(retryIp, downGradeRequest.url), downGradeRequest.params,
                        headers, new HttpRequestCallBack() {
                            @Override
                            public void onRequestSuccess(String response) {
                                log("retry --> onRequestSuccess: " + response);
                                downGradeRequest.callBack.onRequestSuccess(response);
                            }

                            @Override
                            public void onRequestError(VolleyError error) {
                                if (downGradeRequest.ipModel.isEffective()) {
                                    retry(downGradeRequest);
                                } else {
                                    downGradeRequest.callBack.onRequestError("网络请求失败");
                                }
                            }
                        });
            } else {
                mHttpUtil.postJson(exchangeHost(retryIp, downGradeRequest.url), downGradeRequest.jsonParams,
                        headers, new HttpRequestCallBack() {
                            @Override
                            public void onRequestSuccess(String response) {
                                log("retry --> onRequestSuccess: " + response);
                                downGradeRequest.callBack.onRequestSuccess(response);
                            }

                            @Override
                            public void onRequestError(VolleyError error) {
                                if (downGradeRequest.ipModel.isEffective()) {
                                    retry(downGradeRequest);
                                } else {
                                    downGradeRequest.callBack.onRequestError("网络请求失败");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Forwards with null headers.
     */
    private void httpDNS(final String method, final String url, final Map<String, String> params,
                         final JSONObject jsonParams, final DownGradeRequest.CONTENT_TYPE contentType,
                         final SqRequestCallBack callBack) {
        httpDNS(method, url, params, jsonParams, null, contentType, callBack);
    }

    private void httpDNS(final String method, final String url, final Map<String, String> params,
                         final JSONObject jsonParams, final Map<String, String> headers,
                         final DownGradeRequest.CONTENT_TYPE contentType, final SqRequestCallBack callBack) {
        final String host = getHost(url);
        // The host is encoded with HttpDNSUtils.enEBC, and the response is decoded with the
        // matching deEBC before being parsed.
        final String httpDnsUrl = HTTP_DNS_URL + "?dn=" + HttpDNSUtils.enEBC(host) + "&id=" + HTTP_DNS_ID + "&ttl=1";
        mHttpUtil.get(httpDnsUrl, new HttpRequestCallBack() {

            @Override
            public void onRequestSuccess(String response) {
                final String resultIps = HttpDNSUtils.deEBC(response);
                log(resultIps);
                String[] ipsAndTTl = resultIps.split(",");
                if (ipsAndTTl.length < 2) {
                    callBack.onRequestError("http dns error!");
                    return;
                }
                String[] ips = ipsAndTTl[0].split(";");
                int ttl = Integer.parseInt(ipsAndTTl[1]);
                IpModel ipModel = new IpModel(ips, ttl, System.currentTimeMillis());
                // Caching before the call below makes downGradeRequest find an effective entry and
                // start replaying instead of looking up again.
                ipCache.put(host, ipModel);
                downGradeRequest(method, url, params, jsonParams, headers, contentType, callBack);
            }

            @Override
            public void onRequestError(final VolleyError error) {
                String errorMsg = buildErrorMsg(error);
                log("http dns request error: " + errorMsg);
                callBack.onRequestError(errorMsg);
            }
        });
    }

    /**
     * A response whose JSON state is 42000 opens a web dialog at data.webview.pop_up_url; on
     * dismissal the bean parsed from that URL chooses between reissuing the request and delivering
     * the original response, and every other path delivers the response at once.
     */
    private void interceptPopDialog(String response, IPopDialogRetry popDialogRetry) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when state is missing or not numeric, so such responses, like
            // non-JSON ones caught below, go straight through.
            int state = jsonObject.optInt("state");
            // state 为 42000 时需要弹出网页弹窗
            if (state != 42000) {
                if (popDialogRetry != null) popDialogRetry.callback();
                return;
            }

            JSONObject dataObject = jsonObject.optJSONObject("data");
            // getJSONObject and getString throw JSONException when webview or pop_up_url is
            // missing, and the catch below then delivers the response.
            JSONObject webViewObject = dataObject.getJSONObject("webview");
            final String popUpUrl = webViewObject.getString("pop_up_url");
            // The dialog needs an Activity, so a singleton built with another kind of context
            // always delivers responses unchanged.
            if (TextUtils.isEmpty(popUpUrl) || mContext == null || !(mContext instanceof Activity)) {
                if (popDialogRetry != null) popDialogRetry.callback();
                return;
            }
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                if (popDialogRetry != null) popDialogRetry.callback();
                return;
            }
            BaseWebDialog webDialog = new BaseWebDialog(activity);
            webDialog.setUrl(UrlUtils.constructWebUrlParam(activity, popUpUrl));
            final WebDialogBean webDialogBean = WebDialogBean.parseWebDialogBean(popUpUrl);
            // When the bean reports focus the dialog cannot be cancelled, so the user has to close
            // it through the page itself.
            webDialog.setCancelable(!webDialogBean.isFocus());

            webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (webDialogBean.isRetry()) {
                        if (popDialogRetry != null) popDialogRetry.retry();
                    } else {
                        if (popDialogRetry != null) popDialogRetry.callback();
                    }
                }
            }); //增加对该弹窗关闭的监听
            HashMap<String, String> webDialogTrackAction = new HashMap<>();
            webDialogTrackAction.put("web_url", popUpUrl); //该弹窗的Url
            webDialogTrackAction.put("web_path", webDialogBean.getWebPath());
            // The display event is sent before show(), carrying the dialog URL and the bean's web
            // path.
            SqTrackActionManager.getInstance().trackAction(SqTrackAction.popup_dialog_show, webDialogTrackAction); //上报弹窗展示事件
            webDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
            if (popDialogRetry != null) popDialogRetry.callback();
        }
    }

    /**
     * Gives the error's simple class name with its message, or with the HTTP status when the
     * message is empty; a VolleyError with no message and status 502 yields VolleyError(502), and
     * one with no response yields VolleyError(-1).
     */
    public static String buildErrorMsg(VolleyError error) {
        int code = -1;
        if (error.networkResponse != null) {
            code = error.networkResponse.statusCode;
        }
        if (!TextUtils.isEmpty(error.getMessage())) {
            return error.getClass().getSimpleName() + "(" + error.getMessage() + ")";
        } else {
            return error.getClass().getSimpleName() + "(" + code + ")";
        }
    }

    private void log(String s) {
        LogUtil.e("SqSdkHttpUtil", s);
    }

    /**
     * One HTTP DNS result: the IPs, their ttl in seconds and the time they were fetched.
     */
    private static class IpModel {
        private long requestTimestamp;
        private String[] ips;
        private int ttl;

        IpModel(String[] ips, int ttl, long requestTimestamp) {
            this.ips = ips;
            this.ttl = ttl;
            this.requestTimestamp = requestTimestamp;
        }

        boolean isEffective() {
            // Whole seconds since fetch must be below ttl; with ttl 60, 59,999 ms elapsed counts
            // as 59 and is effective, while 60,000 ms counts as 60 and is not.
            return (System.currentTimeMillis() - requestTimestamp) / 1000 < ttl;
        }
    }

    /**
     * State for one fallback request, kept across its replays so the IP position moves forward
     * instead of restarting.
     */
    private static class DownGradeRequest {

        String method;
        String url;
        Map<String, String> params;
        JSONObject jsonParams;
        SqRequestCallBack callBack;
        IpModel ipModel;
        /**
         * Index of the next IP to try; starts at 0 and only getRetryIp advances it.
         */
        int ipIndex;
        CONTENT_TYPE contentType;
        Map<String, String> headers;

        DownGradeRequest(String method, String url, IpModel ipModel, Map<String, String> params, JSONObject jsonParams,
                         CONTENT_TYPE contentType, SqRequestCallBack callBack) {
            this.method = method;
            this.url = url;
            this.ipModel = ipModel;
            this.contentType = contentType;
            this.params = params;
            this.jsonParams = jsonParams;
            this.callBack = callBack;
        }

        /**
         * Returns the IP at ipIndex and moves past it, or null once every IP has been handed out.
         */
        String getRetryIp() {
            if (ipIndex < ipModel.ips.length) {
                return ipModel.ips[ipIndex++];
            }
            return null;
        }

        /**
         * Chooses between form and JSON body when a POST is replayed; GET replays ignore it.
         */
        public enum CONTENT_TYPE {
            FORM,
            JSON
        }
    }

    /**
     * Lets interceptPopDialog either deliver the held response or reissue the request once its
     * dialog closes.
     */
    public interface IPopDialogRetry {
        void callback();

        void retry();
    }
}
