package com.lorretra.xysdk.config;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.SdkUtil;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    public static void saveIdInfo(final Handler handler, final String name, final String idNumber) {
        new Thread(new Runnable() {
            public void run() {
                Message obtainMessage = handler.obtainMessage();
                try {
                    TreeMap<String, String> baseMap = ApiRequests.getBaseMap();
                    baseMap.put("name", name);
                    baseMap.put("idnumber", idNumber);
                    baseMap.put("sign", SdkUtil.getSign2(baseMap, AppConfig.gameParams.getAppsecret()));
                    String requestHttp = HttpUtil2.requestHttp(new URI(AppConfig.recordIdCardUrl), new Gson().toJson(baseMap));
                    if (requestHttp == null || requestHttp.equals("")) {
                        handler.sendEmptyMessage(3001);
                        return;
                    } else if (new JSONObject(requestHttp).optInt("rc") == 1) {
                        handler.sendEmptyMessage(3035);
                    } else {
                        obtainMessage.obj = requestHttp;
                        obtainMessage.what = 3036;
                        handler.sendMessage(obtainMessage);
                    }
                } catch (Exception unused) {
                    handler.sendEmptyMessage(3001);
                }
            }
        }).start();
    }

    public static void saveIdInfo(final String name, final String idNumber, final ApiCallbacks.ResultCallback resultCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    TreeMap<String, String> baseMap = ApiRequests.getBaseMap();
                    baseMap.put("name", name);
                    baseMap.put("idnumber", idNumber);
                    baseMap.put("sign", SdkUtil.getSign2(baseMap, AppConfig.gameParams.getAppsecret()));
                    String requestHttp = HttpUtil2.requestHttp(new URI(AppConfig.recordIdCardUrl), new Gson().toJson(baseMap));
                    BaseResultBean baseResultBean = null;
                    if (resultCallback.isJsonValid(requestHttp)) {
                        baseResultBean = new Gson().fromJson(requestHttp, BaseResultBean.class);
                        if (baseResultBean == null) {
                            resultCallback.setEntityError();
                        } else if (baseResultBean.getRc() != 0) {
                            resultCallback.setRcError(baseResultBean.getRc());
                        }
                    } else {
                        resultCallback.setJsonError();
                    }
                    if (resultCallback.isSuccess()) {
                        resultCallback.onSuccess(baseResultBean);
                    } else {
                        resultCallback.onFailure(resultCallback.getErrorCode(), resultCallback.getErrorReason());
                    }
                } catch (Exception e) {
                    resultCallback.setException(e.toString());
                    resultCallback.onFailure(resultCallback.getErrorCode(), resultCallback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void sendChangeSms(final Handler handler, final String phoneNumber, final String type) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("clientversion", "575"));
                    arrayList.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("phonenumber", phoneNumber));
                    arrayList.add(new BasicNameValue("type", type));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, AppConfig.gameParams.getAppsecret())));
                    String requestHttp = HttpUtil2.requestHttp(new URI(AppConfig.sendSmsUrl), arrayList);
                    Message obtainMessage = handler.obtainMessage();
                    if (requestHttp == null || requestHttp.equals("")) {
                        obtainMessage.what = 404;
                        handler.sendMessage(obtainMessage);
                    } else if (new JSONObject(requestHttp).getString("success").equals("false")) {
                        obtainMessage.what = -4;
                        handler.sendMessage(obtainMessage);
                    } else {
                        if (type.equals("3")) {
                            obtainMessage.what = 1001;
                        } else {
                            obtainMessage.what = 1002;
                        }
                        handler.sendMessage(obtainMessage);
                    }
                } catch (URISyntaxException | JSONException unused) {
                }
            }
        }).start();
    }

    public static void sendChangeSms(final String phoneNumber, final String type, final ApiCallbacks.ResultCallback resultCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("clientversion", String.valueOf(575)));
                    arrayList.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("phonenumber", phoneNumber));
                    arrayList.add(new BasicNameValue("type", type));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, AppConfig.gameParams.getAppsecret())));
                    String requestHttp = HttpUtil2.requestHttp(new URI(AppConfig.sendSmsUrl), arrayList);
                    SmsInfoBean smsInfoBean = null;
                    if (resultCallback.isJsonValid(requestHttp)) {
                        smsInfoBean = new Gson().fromJson(requestHttp, SmsInfoBean.class);
                        if (smsInfoBean == null) {
                            resultCallback.setEntityError();
                        }
                    } else {
                        resultCallback.setJsonError();
                    }
                    if (resultCallback.isSuccess()) {
                        resultCallback.onSuccess(smsInfoBean);
                    } else {
                        resultCallback.onFailure(resultCallback.getErrorCode(), resultCallback.getErrorReason());
                    }
                } catch (Exception e) {
                    resultCallback.setException(e.toString());
                    resultCallback.onFailure(resultCallback.getErrorCode(), resultCallback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void sendSms(final Handler handler, final String phoneNumber, final String verifyType) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("clientversion", "575"));
                    arrayList.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("phonenumber", phoneNumber));
                    arrayList.add(new BasicNameValue("type", verifyType));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, AppConfig.gameParams.getAppsecret())));
                    String requestHttp = HttpUtil2.requestHttp(new URI(AppConfig.sendSmsUrl), arrayList);
                    Message obtainMessage = handler.obtainMessage();
                    if (requestHttp == null || requestHttp.equals("")) {
                        obtainMessage.what = 404;
                        handler.sendMessage(obtainMessage);
                        return;
                    }
                    JSONObject jSONObject = new JSONObject(requestHttp);
                    if (jSONObject.getString("success").equals("false")) {
                        if (jSONObject.getString("errorcode").equals("isv.BUSINESS_LIMIT_CONTROL")) {
                            obtainMessage.what = -7;
                        } else {
                            obtainMessage.what = -100;
                        }
                        handler.sendMessage(obtainMessage);
                        return;
                    }
                    obtainMessage.what = 153;
                    handler.sendMessage(obtainMessage);
                } catch (URISyntaxException | JSONException unused) {
                }
            }
        }).start();
    }

    public static void sendSms(final String phoneNumber, final String verifyType, final ApiCallbacks.ResultCallback resultCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("clientversion", "575"));
                    arrayList.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("phonenumber", phoneNumber));
                    arrayList.add(new BasicNameValue("type", verifyType));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, AppConfig.gameParams.getAppsecret())));
                    String requestHttp = HttpUtil2.requestHttp(new URI(AppConfig.sendSmsUrl), arrayList);
                    SmsInfoBean smsInfoBean = null;
                    if (resultCallback.isJsonValid(requestHttp)) {
                        smsInfoBean = new Gson().fromJson(requestHttp, SmsInfoBean.class);
                        if (smsInfoBean == null) {
                            resultCallback.setEntityError();
                        }
                    } else {
                        resultCallback.setJsonError();
                    }
                    if (resultCallback.isSuccess()) {
                        resultCallback.onSuccess(smsInfoBean);
                    } else {
                        resultCallback.onFailure(resultCallback.getErrorCode(), resultCallback.getErrorReason());
                    }
                } catch (Exception e) {
                    resultCallback.setException(e.toString());
                    resultCallback.onFailure(resultCallback.getErrorCode(), resultCallback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void showLeftTimes(final int i, final String str) {
        if (!TextUtils.isEmpty(str)) {
            AppConfig.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AppConfig.currentActivity, str, 0).show();
                }
            });
        }
    }

    public static void thirdPartyLogin(final Handler handler, final String accessToken, final String openId, final String loginType) {
        new Thread(new Runnable() {
            public void run() {
                Message obtain = handler.obtainMessage();
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("accesstoken", accessToken));
                    arrayList.add(new BasicNameValue("action", "thirdpartylogin"));
                    arrayList.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("openid", openId));
                    arrayList.add(new BasicNameValue("thirdlogintype", loginType));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, AppConfig.gameParams.getAppsecret())));
                    arrayList.add(new BasicNameValue("clientversion", String.valueOf(575)));
                    String requestHttp = HttpUtil2.requestHttp(new URI(AppConfig.accountUrl), arrayList);
                    if (requestHttp == null || requestHttp.equals("")) {
                        obtain.what = 404;
                        handler.sendMessage(obtain);
                        return;
                    }
                    JSONObject jSONObject = new JSONObject(requestHttp);
                    int i = jSONObject.getInt("rc");
                    if (i == -5 || i == -4) {
                        obtain.what = i;
                        handler.sendMessage(obtain);
                    } else if (i == 1) {
                        obtain.what = i;
                        obtain.obj = jSONObject.optString("msg");
                        handler.sendMessage(obtain);
                    } else if (i == 0) {
                        // 12 marks a newly created account, 11 an existing one
                        int i2 = 11;
                        if ("1".equals(jSONObject.optString("newaccount", "0"))) {
                            i2 = 12;
                        }
                        obtain.what = i2;
                        obtain.obj = requestHttp;
                        handler.sendMessage(obtain);
                    } else {
                        obtain.what = -100;
                        handler.sendMessage(obtain);
                    }
                } catch (Exception unused) {
                    obtain.what = 404;
                    handler.sendMessage(obtain);
                }
            }
        }).start();
    }

    public static void thirdPartyLogin(final String accessToken, final String openId, final String loginType, final ApiCallbacks.ResultCallback resultCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("accesstoken", accessToken));
                    arrayList.add(new BasicNameValue("action", "thirdpartylogin"));
                    arrayList.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("openid", openId));
                    arrayList.add(new BasicNameValue("thirdlogintype", loginType));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, AppConfig.gameParams.getAppsecret())));
                    arrayList.add(new BasicNameValue("clientversion", String.valueOf(575)));
                    String requestHttp = HttpUtil2.requestHttp(new URI(AppConfig.accountUrl), arrayList);
                    if (resultCallback.isJsonValid(requestHttp)) {
                        BaseResultBean baseResultBean = new Gson().fromJson(requestHttp, BaseResultBean.class);
                        if (baseResultBean == null) {
                            resultCallback.setEntityError();
                        } else if (baseResultBean.getRc() != 0) {
                            resultCallback.setRcError(baseResultBean.getRc());
                        }
                    } else {
                        resultCallback.setJsonError();
                    }
                    if (resultCallback.isSuccess()) {
                        resultCallback.onSuccess(requestHttp);
                    } else {
                        resultCallback.onFailure(resultCallback.getErrorCode(), resultCallback.getErrorReason());
                    }
                } catch (Exception e) {
                    resultCallback.setException(e.toString());
                    resultCallback.onFailure(resultCallback.getErrorCode(), resultCallback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
