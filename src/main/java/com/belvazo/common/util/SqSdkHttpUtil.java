/*
 * Sends GET, form POST and JSON POST requests through HttpUtil, and falls back to resolving listed
 * hosts over an HTTP DNS service and calling the returned IPs directly. A public method first
 * tries the normal URL; if that request errors and the host is in the hosts list, it records the
 * failure time and enters the fallback. For the next 60 seconds after such a failure, requests to
 * listed hosts skip the normal path and go straight to the fallback. The fallback reads resolved
 * IPs from ipCache, or fills it through httpDNS, then retry walks the IPs one by one until a
 * request succeeds, the list runs out or the cache entry's ttl expires.
 */
package com.belvazo.common.util;

import android.content.Context;
import android.util.Log;

import com.sdk.sq.net.HttpRequestCallBack;
import com.sdk.sq.net.HttpUtil;
import com.sdk.sq.net.VolyConfig;
import com.belvazo.common.BuglessAction;
import com.belvazo.common.request.SqRequestCallBack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SqSdkHttpUtil {

    /**
     * Passed to VolyConfig.setTimeOut in the constructor.
     */
    private static final int DEFAULT_TIME_OUT = 4000;
    /**
     * Exact host names that may use the IP fallback; needRetry compares each one with
     * String.equals, so a subdomain or port variant does not match.
     */
    private static final String[] hosts = new String[]{
            "m.api.m.game.example",
            "s.api.m.game.example",
            "mpay.api.m.game.example",
            "spay.api.m.game.example",
            "pvt.api.m.game.example",
            "m-api.game-cn.example",
            "s-api.game-cn.example",
            "mpay-api.game-cn.example",
            "spay-api.game-cn.example",
            "pvt-api.game-cn.example"
    };
    private static final String HTTP_DNS_ID = "YOUR_HTTP_DNS_ID";
    /**
     * Taken from the system property belvazo.httpDnsUrl when it is set, otherwise the default URL;
     * httpDNS appends the query string to it.
     */
    private static final String HTTP_DNS_URL = System.getProperty("belvazo.httpDnsUrl", "http://127.0.0.1:8444/d");

    private static final String TAG = "SqSdkHttpUtil";
    private static final String METHOD_GET = "get";
    private static final String METHOD_POST = "post";

    /**
     * Sixty thousand, compared in isDNSAttack against a difference of System.currentTimeMillis
     * values, so the fast-fallback window lasts 60 seconds.
     */
    private static final long EFFECTIVE_TIME = 60 * 1000;

    private Context mContext;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile SqSdkHttpUtil instance = null;

    /**
     * Maps a host name to its resolved IPs; entries are added by httpDNS and removed by
     * downGradeRequest once expired.
     */
    private Map<String, IpModel> ipCache;

    /**
     * State for one fallback attempt, carrying the original request plus a cursor into the
     * resolved IP list so each retry uses the next IP.
     */
    private static class DownGradeRequest {

        public enum CONTENT_TYPE {
            FORM,
            JSON
        }

        String method;
        String url;
        IpModel ipModel;
        /**
         * Starts at 0 and only grows, through getRetryIp.
         */
        int ipIndex;
        CONTENT_TYPE contentType;
        Map<String, String> params;
        JSONObject jsonParams;
        SqRequestCallBack callBack;

        DownGradeRequest(String method, String url, IpModel ipModel, Map<String, String> params, JSONObject jsonParams, CONTENT_TYPE contentType, SqRequestCallBack callBack) {
            this.method = method;
            this.url = url;
            this.ipModel = ipModel;
            this.contentType = contentType;
            this.params = params;
            this.jsonParams = jsonParams;
            this.callBack = callBack;
        }

        /**
         * Returns the IP at ipIndex and then advances the cursor, or null once every IP has been
         * used; with ips of length 2 the calls give ips[0], ips[1], then null.
         */
        String getRetryIp() {
            String ipStr = null;
            if (ipIndex < ipModel.ips.length) {
                ipStr = ipModel.ips[ipIndex++];

            }
            return ipStr;
        }
    }

    /**
     * One HTTP DNS answer: the IPs for a host, its ttl in seconds and the millisecond time it was
     * fetched.
     */
    private static class IpModel {
        private String[] ips;
        private int ttl;
        private long requestTimestamp;

        IpModel(String[] ips, int ttl, long requestTimestamp) {
            this.ips = ips;
            this.ttl = ttl;
            this.requestTimestamp = requestTimestamp;
        }

        boolean isEffective() {
            // Integer division rounds down to whole seconds; fetched at 10,000 ms and checked at
            // 70,500 ms gives 60, so a ttl of 60 is already expired.
            long effectiveTime = (System.currentTimeMillis() - requestTimestamp) / 1000;
            return effectiveTime < ttl;
        }
    }

    /**
     * Sends the request to the next IP; each failure or timeout calls retry again while the
     * IpModel is still within its ttl, so the chain ends on success, on an exhausted IP list, or
     * on expiry.
     */
    private void retry(final DownGradeRequest downGradeRequest) {
        Log.e(TAG, "retry --> " + downGradeRequest.ipIndex);
        String ip = downGradeRequest.getRetryIp();
        if (ip != null) {
            // The IP URL loses the original host, so the Host header below carries it so the
            // server still sees the expected host name.
            String url = exchangeHost(ip, downGradeRequest.url);
            if (downGradeRequest.method.equals(METHOD_GET)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Host", getHost(downGradeRequest.url));
                HttpUtil.getInstance(mContext).get(url, downGradeRequest.params, headers,
                        new HttpRequestCallBack() {
                            @Override
                            public void onRequestSuccess(String response) {
                                log("retry --> onRequestSuccess: " + response);
                                downGradeRequest.callBack.onRequestSuccess(response);
                            }

                            @Override
                            public void onNetTimeOut(String msg) {
                                // An expired IpModel stops the chain here and passes the library's
                                // timeout message on to the caller.
                                if (downGradeRequest.ipModel.isEffective()) {
                                    retry(downGradeRequest);
                                } else {
                                    downGradeRequest.callBack.onRequestError(msg);
                                }
                            }

                            @Override
                            public void onRequestError(String errMsg) {
                                if (downGradeRequest.ipModel.isEffective()) {
                                    retry(downGradeRequest);
                                } else {
                                    downGradeRequest.callBack.onRequestError("网络请求失败");
                                }
                            }
                        });
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("Host", getHost(downGradeRequest.url));
                // GET ignores contentType; for POST, FORM sends params and anything else sends
                // jsonParams.
                if (downGradeRequest.contentType == DownGradeRequest.CONTENT_TYPE.FORM) {
                    HttpUtil.getInstance(mContext).post(url, downGradeRequest.params, headers,
                            new HttpRequestCallBack() {
                                @Override
                                public void onRequestSuccess(String response) {
                                    log("retry --> onRequestSuccess: " + response);
                                    downGradeRequest.callBack.onRequestSuccess(response);
                                }

                                @Override
                                public void onNetTimeOut(String msg) {
                                    if (downGradeRequest.ipModel.isEffective()) {
                                        retry(downGradeRequest);
                                    } else {
                                        downGradeRequest.callBack.onRequestError(msg);
                                    }
                                }

                                @Override
                                public void onRequestError(String errMsg) {
                                    if (downGradeRequest.ipModel.isEffective()) {
                                        retry(downGradeRequest);
                                    } else {
                                        downGradeRequest.callBack.onRequestError("网络请求失败");
                                    }
                                }
                            });
                } else {
                    HttpUtil.getInstance(mContext).postJson(url, downGradeRequest.jsonParams, headers,
                            new HttpRequestCallBack() {
                                @Override
                                public void onRequestSuccess(String response) {
                                    log("retry --> onRequestSuccess: " + response);
                                    downGradeRequest.callBack.onRequestSuccess(response);
                                }

                                @Override
                                public void onNetTimeOut(String msg) {
                                    if (downGradeRequest.ipModel.isEffective()) {
                                        retry(downGradeRequest);
                                    } else {
                                        downGradeRequest.callBack.onRequestError(msg);
                                    }
                                }

                                @Override
                                public void onRequestError(String errMsg) {
                                    if (downGradeRequest.ipModel.isEffective()) {
                                        retry(downGradeRequest);
                                    } else {
                                        downGradeRequest.callBack.onRequestError("网络请求失败");
                                    }
                                }
                            });
                }
            }
        } else {
            // Reached when getRetryIp returns null, meaning every cached IP has been tried.
            downGradeRequest.callBack.onRequestError("网络请求失败");
        }

    }

    private String exchangeHost(String ip, String url) {
        String downGradeUrl = "";
        log("exchangeHost ip --> " + ip + ", url --> " + url);
        try {
            URL u = new URL(url);
            log(u.getProtocol());
            String file = u.getPath();
            log(file);
            downGradeUrl = "http://" + ip + file;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        log(downGradeUrl);
        return downGradeUrl;
    }

    /**
     * Uses a fresh cached answer directly; an expired one is removed first so httpDNS re-resolves,
     * and httpDNS then calls back into this method with the new entry in place.
     */
    private void downGradeRequest(String method, String url, Map<String, String> params, JSONObject jsonParams, DownGradeRequest.CONTENT_TYPE type, SqRequestCallBack callBack) {
        String host = getHost(url);
        IpModel ipModel = ipCache.get(host);

        if (ipModel != null) {
            if (ipModel.isEffective()) {
                DownGradeRequest downGradeRequest = new DownGradeRequest(method, url, ipModel, params, jsonParams, type, callBack);
                retry(downGradeRequest);
            } else {
                ipCache.remove(host);
                httpDNS(method, url, params, jsonParams, type, callBack);
            }
        } else {
            httpDNS(method, url, params, jsonParams, type, callBack);
        }
    }


    /**
     * Returns the host part of a URL, or an empty string for null, empty or malformed input; an
     * empty host matches none of the listed hosts, so needRetry returns false for it.
     */
    private String getHost(String url) {
        String host = "";
        if (url != null && !"".equals(url)) {
            try {
                URL u = new URL(url);
                host = u.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        log("getHost url: " + url + ", host: " + host);
        return host;
    }

    private void httpDNS(final String method, final String url, final Map<String, String> params, final JSONObject jsonParams, final DownGradeRequest.CONTENT_TYPE type, final SqRequestCallBack callBack) {
        final String host = getHost(url);
        // The host is encoded with HttpDNSUtils.enEBC before it goes into the dn query parameter,
        // and the response is decoded with the matching deEBC.
        String httpDNSUrl = HTTP_DNS_URL + "?" + "dn=" + HttpDNSUtils.enEBC(host) + "&" + "id=" + HTTP_DNS_ID + "&" + "ttl=1";
        HttpUtil.getInstance(mContext).get(httpDNSUrl, new HttpRequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                // Response is "ip1;ip2;...,ttl"
                String deEBC = HttpDNSUtils.deEBC(response);
                log(deEBC);
                String[] data = deEBC.split(",");
                if (data.length >= 2) {
                    String[] ips = data[0].split(";");
                    int ttl = Integer.parseInt(data[1]);
                    IpModel ipModel = new IpModel(ips, ttl, System.currentTimeMillis());
                    ipCache.put(host, ipModel);

                    // Re-enters downGradeRequest, which now finds the just-stored entry and starts
                    // retry from the first IP.
                    downGradeRequest(method, url, params, jsonParams, type, callBack);
                } else {
                    callBack.onRequestError("http dns error!");
                }
            }

            @Override
            public void onNetTimeOut(String msg) {
                callBack.onRequestError(msg);
            }

            @Override
            public void onRequestError(String errMsg) {
                callBack.onRequestError(errMsg);
            }
        });
    }

    /**
     * Private so instances come only from getInstance; sets the timeout on the shared HttpUtil
     * before any request is sent.
     */
    private SqSdkHttpUtil(Context context) {
        mContext = context;
        ipCache = new HashMap<>();

        VolyConfig config = new VolyConfig();
        config.setTimeOut(DEFAULT_TIME_OUT);
        HttpUtil.getInstance(mContext).setVolyConfig(config);
    }

    public static SqSdkHttpUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SqSdkHttpUtil.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's context, so the
                    // long-lived singleton does not hold on to an Activity.
                    instance = new SqSdkHttpUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void get(final String url, final HashMap<String, String> params, final SqRequestCallBack callBack) {
        // Inside the 60-second window after an error, listed hosts bypass the normal request
        // entirely; tracking URLs are excluded from the fallback in every case.
        if (isDNSAttack() && !url.contains("track.game-cn.example") && needRetry(getHost(url))) {
            downGradeRequest(METHOD_GET, url, params, null, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
        } else {

            HttpUtil.getInstance(mContext).get(url, params, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(String response) {

                    callBack.onRequestSuccess(response);
                }

                // Timeouts on the normal path go straight to the caller and do not start the
                // fallback or open the 60-second window.
                @Override
                public void onNetTimeOut(String msg) {
                    Log.e(TAG, "time out msg --> " + msg);
                    BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + msg, 15);
                    callBack.onRequestError(msg);
                }

                @Override
                public void onRequestError(String errMsg) {
                    if (!url.contains("track.game-cn.example") && needRetry(getHost(url))) {
                        // Setting the timestamp before the fallback opens the window, so later
                        // calls to any listed host go straight to the fallback.
                        lastDnsTimestamp = System.currentTimeMillis();
                        downGradeRequest(METHOD_GET, url, params, null, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
                    } else {
                        BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + errMsg, 15);
                        callBack.onRequestError(errMsg);
                    }
                }
            });
        }
    }

    /**
     * Same flow as get, but as a form POST; on timeout the caller is notified before the exception
     * is reported.
     */
    public void post(final String url, final Map<String, String> params, final SqRequestCallBack callBack) {
        if (isDNSAttack() && !url.contains("track.game-cn.example") && needRetry(getHost(url))) {
            downGradeRequest(METHOD_POST, url, params, null, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
        } else {
            HttpUtil.getInstance(mContext).post(url, params, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(String response) {

                    callBack.onRequestSuccess(response);
                }

                @Override
                public void onNetTimeOut(String msg) {
                    Log.e(TAG, "time out msg --> " + msg);
                    callBack.onRequestError(msg);
                    BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + msg, 15);
                }

                @Override
                public void onRequestError(String errMsg) {
                    Log.e(TAG, "on request error url-->" + url + ", error info-->" + errMsg);
                    if (!url.contains("track.game-cn.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        downGradeRequest(METHOD_POST, url, params, null, DownGradeRequest.CONTENT_TYPE.FORM, callBack);
                    } else {
                        BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + errMsg, 15);
                        callBack.onRequestError(errMsg);
                    }
                }
            });
        }
    }

    /**
     * Same flow as get, but the body is sent as JSON; the normal path passes no extra headers.
     */
    public void postJson(final String url, final JSONObject jsonParams, final SqRequestCallBack callBack) {
        if (isDNSAttack() && !url.contains("track.game-cn.example") && needRetry(getHost(url))) {
            downGradeRequest(METHOD_POST, url, null, jsonParams, DownGradeRequest.CONTENT_TYPE.JSON, callBack);
        } else {
            HttpUtil.getInstance(mContext).postJson(url, jsonParams, null, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(String response) {

                    callBack.onRequestSuccess(response);
                }

                @Override
                public void onNetTimeOut(String msg) {
                    Log.e(TAG, "time out msg --> " + msg);
                    BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + msg, 15);
                    callBack.onRequestError(msg);
                }

                @Override
                public void onRequestError(String errMsg) {
                    if (!url.contains("track.game-cn.example") && needRetry(getHost(url))) {
                        lastDnsTimestamp = System.currentTimeMillis();
                        downGradeRequest(METHOD_POST, url, null, jsonParams, DownGradeRequest.CONTENT_TYPE.JSON, callBack);
                    } else {
                        BuglessAction.reportCatchException(new Exception("网络请求失败"), url + " errormsg: " + errMsg, 15);
                        callBack.onRequestError(errMsg);
                    }
                }
            });
        }
    }

    /**
     * Zero until the first error on a listed host, so isDNSAttack starts out false; written only
     * by the onRequestError paths of get, post and postJson.
     */
    private long lastDnsTimestamp;

    // Within EFFECTIVE_TIME of the last failed request, go straight to the IP fallback
    private boolean isDNSAttack() {
        return (System.currentTimeMillis() - lastDnsTimestamp) < EFFECTIVE_TIME;
    }

    /**
     * True only for an exact match with one of the listed hosts.
     */
    private boolean needRetry(String host) {
        boolean needRetry = false;
        for (int i = 0; i < hosts.length; i++) {
            String h = hosts[i];
            if (host.equals(h)) {
                needRetry = true;
                break;
            }
        }
        return needRetry;
    }

    /**
     * Every debug message goes out at error level under the class tag.
     */
    private void log(String msg) {
        Log.e(TAG, msg);
    }
}
