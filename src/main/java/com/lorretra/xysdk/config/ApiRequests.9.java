package com.lorretra.xysdk.config;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.bean.OrderResultBean;
import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.bean.XYBBillResultBean;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;

// Builds and sends the SDK's web requests.
public class ApiRequests {

    public static void refreshOrderQR(final String orderNo, final ApiCallbacks.ResultCallback callback) { //根据订单获取二维码
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> token = getBaseMap();
                    token.put("action", "refreshpayment");
                    token.put("orderno", orderNo);
                    String sign = SdkUtil.getSign2(token, SdkConfig.gameParams.getAppsecret());
                    OrderResultBean orderResultBean = null;
                    token.put("sign", sign);
                    URI uri = new URI(SdkConfig.payChargeUrl);
                    String result = HttpUtil2.requestHttp(uri, new Gson().toJson(token));
                    if (callback.isJsonValid(result)) {
                        orderResultBean = new Gson().fromJson(result, OrderResultBean.class);
                        if (orderResultBean == null) {
                            callback.setEntityError();
                        } else {
                            if (orderResultBean.getRc() != 0) {
                                callback.setRcError(orderResultBean.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(orderResultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void getWhetherObtainedCoupons(final Handler mHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    URI uri = new URI(SdkConfig.discountTicketCountUrl);
                    String resultData = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
                    if (resultData != null && !resultData.equals("")) {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int rc = jsonObject.getInt("rc");

                        if (rc != 0) {
                            mHandler.sendEmptyMessage(3031);
                            return;
                        } else {
                            msg.what = 2027;
                            msg.obj = resultData;
                            mHandler.sendMessage(msg);
                        }

                    } else {
                        mHandler.sendEmptyMessage(3001);
                    }

                } catch (Exception e) {
                    mHandler.sendEmptyMessage(3001);
                }
            }
        }).start();
    }

    public static void getXYBBill(final int position, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    map.put("position", String.valueOf(position));
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    URI uri = new URI(SdkConfig.xybBillUrl);
                    String result = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
                    XYBBillResultBean xybBillResultBean = null;
                    if (callback.isJsonValid(result)) {
                        xybBillResultBean = new Gson().fromJson(result, XYBBillResultBean.class);
                        if (xybBillResultBean == null) {
                            callback.setEntityError();
                        } else {
                            if (xybBillResultBean.getRc() != 0) {
                                callback.setRcError(xybBillResultBean.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(xybBillResultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 以 .php 结尾的 url 追加 "?"
     */
    public static String jointPhp(String url) {
        if (url.endsWith(".php")) {
            url += "?";
        }
        return url;
    }

    public static void getWelfareActivity(final String packageName, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WelfareActivityBean welfareActivityBean = null;
                    TreeMap<String, String> token = getBaseMap();
                    token.put("pkgname", packageName);
                    token.put("action", "getactivity");
                    token.put("gver", Build.VERSION.RELEASE);
                    token.put("hver", PlatformUtils.getMemuVersion());

                    String sign = SdkUtil.getSign2(token, SdkConfig.gameParams.getAppsecret());
                    token.put("sign", sign);
                    String url = jointPhp(SdkConfig.marketServiceV2Url) + com.lorretra.xysdk.tools.SdkUtil.getAddr(token);

                    String result = getJsonData(url);
                    if (callback.isJsonValid(result)) {
                        welfareActivityBean = new Gson().fromJson(result, WelfareActivityBean.class);
                        if (welfareActivityBean == null) {
                            callback.setEntityError();
                        } else {
                            if (welfareActivityBean.getRc() != 0) {
                                callback.setRcError(welfareActivityBean.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(welfareActivityBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public static void getWelfareEventActivity(final String packageName, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WelfareActivityBean welfareActivityBean = null;
                    TreeMap<String, String> token = getBaseMap();
                    token.put("pkgname", packageName);
                    token.put("action", "getactivity");
                    token.put("gver", Build.VERSION.RELEASE);
                    //游戏活动
                    token.put("type", "game_event");
                    token.put("hver", PlatformUtils.getMemuVersion());

                    String sign = SdkUtil.getSign2(token, SdkConfig.gameParams.getAppsecret());
                    token.put("sign", sign);
                    String url = jointPhp(SdkConfig.marketServiceV2Url) + com.lorretra.xysdk.tools.SdkUtil.getAddr(token);

                    String result = getJsonData(url);
                    if (callback.isJsonValid(result)) {
                        welfareActivityBean = new Gson().fromJson(result, WelfareActivityBean.class);
                        if (welfareActivityBean == null) {
                            callback.setEntityError();
                        } else {
                            if (welfareActivityBean.getRc() != 0) {
                                callback.setRcError(welfareActivityBean.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(welfareActivityBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void getWelfareGift(final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WelfareGiftBean welfareGiftBean = null;
                    TreeMap<String, String> token = getBaseMap();
                    token.put("action", "GetGiftsByAppid");
                    token.put("gver", Build.VERSION.RELEASE);
                    token.put("hver", PlatformUtils.getMemuVersion());
                    String sign = SdkUtil.getSign2(token, SdkConfig.gameParams.getAppsecret());
                    token.put("sign", sign);
                    String url = jointPhp(SdkConfig.gameGiftUrl) + com.lorretra.xysdk.tools.SdkUtil.getAddr(token);
                    String result = getJsonData(url);
                    if (callback.isJsonValid(result)) {
                        welfareGiftBean = new Gson().fromJson(result, WelfareGiftBean.class);
                        if (welfareGiftBean == null) {
                            callback.setEntityError();
                        } else {
                            if (welfareGiftBean.getRc() != 0) {
                                callback.setRcError(welfareGiftBean.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(welfareGiftBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void requestAllGiftCode(final String code, final String imgCode, final String sessionId, final String orientation, final String gift_appId, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GiftResultCode giftResultCode = null;
                    TreeMap<String, String> token = new TreeMap<>();
                    token.put("action", "GetAllGifts");
                    token.put("appid", SdkConfig.gameParams.getAppid());
                    token.put("limit_appid", gift_appId);
                    token.put("channel", SdkConfig.wxPrepayId);
                    token.put("clientversion", String.valueOf(575));
                    token.put("gameid", code);
                    token.put("from", orientation);
                    token.put("imgcode", imgCode);
                    token.put("password", AccountManager.getPassword());
                    token.put("sessionid", sessionId);
                    token.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(token, SdkConfig.gameParams.getAppsecret());
                    token.put("sign", sign);
                    String noEncode = new Gson().toJson(token);
                    URI uri = new URI(SdkConfig.gameGiftUrl);
                    String result = HttpUtil2.requestHttp(uri, URLDecoder.decode(noEncode));

                    if (callback.isJsonValid(result)) {
                        giftResultCode = new Gson().fromJson(result, GiftResultCode.class);
                        if (giftResultCode == null) {
                            callback.setEntityError();
                        } else {
                            if (giftResultCode.getRc() != 0) {
                                callback.setRcError(giftResultCode.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(giftResultCode.getCode());
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public static void registerAccount(final Handler mHandler, final String userId, final String mobile, final String sms, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    String passwordStr = "";
                    if (!password.equals("")) {
                        passwordStr = SdkUtil.get32MD5Str(password);
                    }

                    List<NameValue> tokenlist = new ArrayList<NameValue>();
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("action", "register"));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("channel", SdkConfig.wxPrepayId));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("password", passwordStr));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("phonenumber", mobile));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("smscode", sms));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("username", userId));
                    String sign = com.lorretra.xysdk.tools.SdkUtil.getContentSignature(tokenlist, SdkConfig.gameParams.getAppsecret());
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("sign", sign));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("clientversion", "575"));
                    HttpUtil2.getRequestData(tokenlist, "utf-8").toString();

                    URI uri = new URI(SdkConfig.accountUrl);
                    String resultData = HttpUtil2.requestHttp(uri, tokenlist);
                    if (resultData != null && !resultData.equals("")) {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int rc = jsonObject.getInt("rc");
                        if (rc == -3) {
                            msg.what = -3;
                            mHandler.sendMessage(msg);
                        } else if (rc == -8) {
                            msg.what = -8;
                            mHandler.sendMessage(msg);
                        } else if (rc == -20) {
                            msg.what = -20;
                            mHandler.sendMessage(msg);
                        } else if (rc != 0) {
                            msg.what = -100;
                            mHandler.sendMessage(msg);
                        } else {
                            msg.obj = resultData;
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        msg.what = 404;
                        mHandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    msg.what = 404;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    public static void recordInstalledApp(final String appname, final String packageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> token = getBaseMap();
                    token.put("appname", appname);//app名称
                    token.put("clienttype", "mobile");
                    token.put("packagename", packageName);//包名
                    token.put("password", AccountManager.getFirstPassword());

                    String sign = SdkUtil.getSign2(token, SdkConfig.gameParams.getAppsecret());
                    token.put("sign", sign);
                    String url = SdkConfig.installPushUrl;
                    HttpUtil2.postJson(url, new Gson().toJson(token));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void rebindPhone(final String oldCode, final String newPhoneNumber, final String newCode, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseResultBean baseResultBean = null;
                    TreeMap<String, String> hashMap = getBaseMap();
                    hashMap.put("oldcode", oldCode);
                    hashMap.put("newphone", newPhoneNumber);
                    hashMap.put("newcode", newCode);
                    String sign = SdkUtil.getSign2(hashMap, SdkConfig.gameParams.getAppsecret());
                    hashMap.put("sign", sign);
                    String notEncodeJson = new Gson().toJson(hashMap);
                    URI uri = new URI(SdkConfig.rebindPhoneUrl);
                    String result = HttpUtil2.requestHttp(uri, notEncodeJson);

                    if (callback.isJsonValid(result)) {
                        baseResultBean = new Gson().fromJson(result, BaseResultBean.class);
                        if (baseResultBean == null) {
                            callback.setEntityError();
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(baseResultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void logoutAccount() {
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XYSDK.cancelFloatWindow(SdkConfig.currentActivity);
                XYSDK.logoutAccount(SdkConfig.currentActivity, "SDK_LOGOUT_ACCOUNT");
            }
        });
    }

}
