/*
 * Sends GET or POST requests through the shared SqSdkHttpUtil instance, logs each request and
 * response, and turns the raw JSON reply into a BaseResponseBean for the caller's
 * BaseRequestCallback. Transport errors reach onFailure with the NET_REQUEST_FAIL code and
 * message. A reply that fails to parse still reaches onSuccess, with the NET_DATA_PARSE_ERROR code
 * as its state. The Context given to the constructor is passed to the HTTP util on every send.
 */
package com.belvazo.data.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvazo.common.BuglessAction;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.SDKError;
import com.belvazo.common.request.SqRequestCallBack;
import com.belvazo.data.SqSdkHttpUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestManager {

    /**
     * Set once by the constructor and handed to SqSdkHttpUtil.getInstance on each send.
     */
    protected Context mContext;

    public BaseRequestManager(Context context){
        this.mContext = context;
    }

    // Turns literal \\uXXXX escape sequences into their characters for readable logs
    private static String encodingtoStr(String page){
        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = p.matcher(page);
        char ch;
        while (matcher.find()){
            ch = (char) Integer.parseInt(matcher.group(2),16);
            // replace swaps every copy of this escape at once. The matcher keeps scanning the
            // original input, so a later repeat of the same escape is found again, and replacing
            // it changes nothing.
            page = page.replace(matcher.group(1),ch+"");
        }
        return page;
    }

    /**
     * onSuccess fires for any received body, including one that could not be parsed; onFailure
     * fires only when the transport reports an error.
     */
    public interface BaseRequestCallback {
        void onSuccess(BaseResponseBean baseResponseBean);
        void onFailure(int code, String msg);
    }

    public static String getVersionName(Context context){
        String versionName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Used when the package manager cannot find this app's own package.
            versionName = "1.0.0.0";
        }
        return versionName;
    }

    /**
     * Reads state, msg and data from the top-level object in that order. A body that is not JSON,
     * or lacks any of these keys, throws JSONException.
     */
    private BaseResponseBean handleBaseResponse(String result) {
        BaseResponseBean baseResponseBean = new BaseResponseBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            baseResponseBean.setState(jsonObject.getInt("state"));
            baseResponseBean.setMsg(jsonObject.getString("msg"));
            baseResponseBean.setData(jsonObject.getString("data"));

        } catch (JSONException e) {
            e.printStackTrace();
            BuglessAction.reportCatchException(e, result, 14);
            LogUtil.e("解析出错");
            // These values overwrite any fields set before the exception, so a body with state and
            // msg but no data still reports the parse error, and data stays unset.
            baseResponseBean.setState(SDKError.NET_DATA_PARSE_ERROR.code);
            baseResponseBean.setMsg(SDKError.NET_DATA_PARSE_ERROR.message);
        }



        return baseResponseBean;
    }


    protected void sendGetRequest(String url,
                                  Map<String, String> params,
                                  final BaseRequestCallback BaseRequestCallback) {
        final String requestUrl = url;
        // params must be non-null, since toString is called on it before sending.
        LogUtil.e("request: > " + url + "\n" + "    " + params.toString());
        SqSdkHttpUtil.getInstance(mContext).get(url, params, new SqRequestCallBack() {

            @Override
            public void onRequestSuccess(String result) {
                // Only the logged text has its escapes decoded; the raw result is what gets
                // parsed.
                LogUtil.e("response: > " + requestUrl + "\n" + "    " + encodingtoStr(result));
                BaseResponseBean baseResponseBean = handleBaseResponse(result);

                // A null callback is allowed: the response is still logged and parsed, then
                // dropped.
                if(BaseRequestCallback == null) {
                    return;
                }
                BaseRequestCallback.onSuccess(baseResponseBean);
            }

            @Override
            public void onRequestError(String error) {
                if(BaseRequestCallback == null) {
                    return;
                }
                // The transport's error text is dropped; callers get only the fixed
                // NET_REQUEST_FAIL code and message.
                BaseRequestCallback.onFailure(SDKError.NET_REQUEST_FAIL.code, SDKError.NET_REQUEST_FAIL.message);
            }
        });
    }


    /**
     * Same flow as sendGetRequest, but the request goes through post instead of get.
     */
    protected void sendRequest(String url,
                               Map<String, String> params,
                               final BaseRequestCallback BaseRequestCallback) {
        final String requestUrl = url;
        LogUtil.e("request: > " + url + "\n" + "    " + params.toString());
        SqSdkHttpUtil.getInstance(mContext).post(url, params, new SqRequestCallBack() {

            @Override
            public void onRequestSuccess(String result) {
                LogUtil.e("response: > " + requestUrl + "\n" + "    " + encodingtoStr(result));
                BaseResponseBean baseResponseBean = handleBaseResponse(result);

                if(BaseRequestCallback == null) {
                    return;
                }
                BaseRequestCallback.onSuccess(baseResponseBean);
            }

            @Override
            public void onRequestError(String error) {
                if(BaseRequestCallback == null) {
                    return;
                }
                BaseRequestCallback.onFailure(SDKError.NET_REQUEST_FAIL.code, SDKError.NET_REQUEST_FAIL.message);
            }
        });
    }

}
