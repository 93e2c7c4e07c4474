/*
 * Sends POST requests through the shared HTTP utility, logs each request and reply, and turns the
 * JSON reply into a response bean with state, msg and data for the caller's callback. Subclasses
 * keep the context passed to the constructor and call sendRequest. Transport errors reach
 * onFailure, but replies that cannot be parsed still reach onSuccess with a parse-error state.
 */
package com.belvazo.common.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belvazo.common.BuglessAction;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.SDKError;
import com.belvazo.common.util.SqSdkHttpUtil;
import com.belvazo.data.request.BaseResponseBean;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 请求管理类基类
 * 提供基本的网络请求功能
 *
 */
public class BaseRequestManager {

    /**
     * 请求的回调接口
     */
    public interface BaseRequestCallback {

        void onSuccess(BaseResponseBean bean);

        void onFailure(int errorCode, String errorMessage);
    }

    protected Context mContext;

    public BaseRequestManager(Context context) {
        mContext = context;
    }

    /**
     * 发起网络请求的请求
     *
     * @param requestUrl      请求的url
     * @param params          请求的参数
     * @param baseRequestCallback 请求结果回调
     */
    protected void sendRequest(final String requestUrl, Map<String, String> params, final BaseRequestCallback baseRequestCallback) {
        LogUtil.e("request: > " + requestUrl + "\n    " + params.toString());
        SqSdkHttpUtil.getInstance(mContext).post(requestUrl, params, new SqRequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                LogUtil.e("response: > " + requestUrl + "\n    " + encodingtoStr(response));
                // An unparsable reply is not sent to onFailure. The bean carries the parse-error
                // code instead, so callers must check its state.
                BaseResponseBean bean = handleBaseResponse(response);
                baseRequestCallback.onSuccess(bean);
            }

            @Override
            public void onRequestError(String error) {
                // The transport's error text is dropped, so every transport failure maps to the
                // same network-failure code and message.
                baseRequestCallback.onFailure(SDKError.NET_REQUEST_FAIL.code, SDKError.NET_REQUEST_FAIL.message);
            }
        });
    }

    /**
     * 解析处理各项SDK业务请求返回结果的基类数据
     *
     * @param response json结果字符串
     * @return 封装结果字符串的实体类
     */
    private BaseResponseBean handleBaseResponse(String response) {
        BaseResponseBean baseResponseBean = new BaseResponseBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            baseResponseBean.setState(jsonObject.getInt("state"));
            baseResponseBean.setMsg(jsonObject.getString("msg"));
            // getString throws when the data key is absent. A reply with state and msg but no data
            // therefore becomes a parse error, and the values set just above are overwritten.
            baseResponseBean.setData(jsonObject.getString("data"));

        } catch (JSONException e) {
            e.printStackTrace();
            BuglessAction.reportCatchException(e, response, 14);

            LogUtil.e("解析出错");
            // Data stays unset in this branch.
            baseResponseBean.setState(SDKError.NET_DATA_PARSE_ERROR.code);
            baseResponseBean.setMsg(SDKError.NET_DATA_PARSE_ERROR.message);
        }
        return baseResponseBean;
    }

    private static String encodingtoStr(String str) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }

    public static String getVersionName(Context context){
        // Returned when the lookup of this package fails.
        String versionName = "1.0.0.0";
        try {
            versionName =  context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return versionName;
    }
}
