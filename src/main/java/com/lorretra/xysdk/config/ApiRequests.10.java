package com.lorretra.xysdk.config;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.bean.GameGiftResultBean;
import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.bean.TicketResult;
import com.lorretra.xysdk.bean.WechatLoginQrInfoBean;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.NameValue;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;

public class ApiRequests {

    /**
     * 获取所有券：action=get_all_tickets
     */
    public static void requestAllTicket(final String limitAppId,
                                        final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TicketResult result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "get_all_tickets");
                    params.put("appid", SdkConfig.gameParams.getAppid());
                    params.put("limit_appid", limitAppId);
                    params.put("channel", SdkConfig.appChannel);
                    params.put("clientversion", String.valueOf(575));
                    params.put("password", AccountManager.getPassword());
                    params.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret());
                    params.put("sign", sign);

                    URI url = new URI(SdkConfig.gameTicketUrl);
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    final String reqJson = URLDecoder.decode(json);
                    String respJson = HttpUtil2.requestHttp(url, reqJson);
                    if (!callback.isJsonValid(respJson)) {
                        callback.setJsonError();
                    } else {
                        result = gson.fromJson(respJson, TicketResult.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else {
                            int rc = result.getRc();
                            if (rc != 0) {
                                callback.setRcError(rc);
                            }
                        }
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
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
     * 点击兑换码获取兑换礼包码：action=GetGifts
     */
    public static void requestGiftCode(final String giftId,
                                       final String imgCode,
                                       final String sessionId,
                                       final String limitAppId,
                                       final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "GetGifts");
                    params.put("appid", SdkConfig.gameParams.getAppid());
                    params.put("limit_appid", limitAppId);
                    params.put("channel", SdkConfig.appChannel);
                    params.put("clientversion", String.valueOf(575));
                    params.put("giftid", giftId);
                    params.put("imgcode", imgCode);
                    params.put("password", AccountManager.getPassword());
                    params.put("sessionid", sessionId);
                    params.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret());
                    params.put("sign", sign);
                    URI url = new URI(SdkConfig.gameGiftUrl);
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    String respJson = HttpUtil2.requestHttp(url, json);
                    if (!callback.isJsonValid(respJson)) {
                        callback.setJsonError();
                    } else {
                        GiftResultCode resultBean = gson.fromJson(respJson, GiftResultCode.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else {
                            int rc = resultBean.getRc();
                            if (rc != 0) {
                                callback.setRcError(rc);
                            }
                            result = resultBean.getCode();
                        }
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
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
     * 请求礼包：action=GetGiftsByGame
     */
    public static void requestGiftList(final int pageIndex,
                                       final int pageSize,
                                       final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameGiftResultBean result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "GetGiftsByGame");
                    params.put("position", String.valueOf(pageIndex));
                    params.put("count", String.valueOf(pageSize));
                    params.put("clientversion", String.valueOf(575));
                    params.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret());
                    params.put("sign", sign);

                    URI url = new URI(SdkConfig.gameGiftUrl);
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    System.currentTimeMillis();
                    String respJson = HttpUtil2.requestHttp(url, json);
                    System.currentTimeMillis();
                    if (!callback.isJsonValid(respJson)) {
                        callback.setJsonError();
                    } else {
                        result = gson.fromJson(respJson, GameGiftResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else {
                            int rc = result.getRc();
                            if(rc != 0) {
                                callback.setRcError(rc);
                            }
                        }
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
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
     * 请求最新的礼包,无数量限制：action=GetNewestGameGifts
     */
    public static void requestNewestGameGift(final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameGiftResultBean result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "GetNewestGameGifts");
                    params.put("clientversion", String.valueOf(575));
                    params.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret());
                    params.put("sign", sign);

                    URI url = new URI(SdkConfig.gameGiftUrl);
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    String respJson = HttpUtil2.requestHttp(url, json);
                    if (!callback.isJsonValid(respJson)) {
                        callback.setJsonError();
                    } else {
                        result = gson.fromJson(respJson, GameGiftResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else {
                            int rc = result.getRc();
                            if(rc != 0) {
                                callback.setRcError(rc);
                            }
                        }
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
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
     * 领取券：action=get_ticket
     */
    public static void requestTicket(final String ticketId,
                                     final String limitAppId,
                                     final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TicketResult result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "get_ticket");
                    params.put("appid", SdkConfig.gameParams.getAppid());
                    params.put("limit_appid", limitAppId);
                    params.put("channel", SdkConfig.appChannel);
                    params.put("clientversion", String.valueOf(575));
                    params.put("ticketid", ticketId);
                    params.put("password", AccountManager.getPassword());
                    params.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret());
                    params.put("sign", sign);

                    URI url = new URI(SdkConfig.gameTicketUrl);
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    String respJson = HttpUtil2.requestHttp(url, json);
                    if (!callback.isJsonValid(respJson)) {
                        callback.setJsonError();
                    } else {
                        result = gson.fromJson(respJson, TicketResult.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else {
                            int rc = result.getRc();
                            if(rc != 0) {
                                callback.setRcError(rc);
                            }
                        }
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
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
     * 月卡领取：action=get_ticket
     * 与 requestTicket 类似，但使用自定义 appId/appSecret 参数
     */
    public static void requestTicketMonthLy(final String ticketId,
                                            final String appId,
                                            final String appSecret,
                                            final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TicketResult result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "get_ticket");
                    params.put("appid", appId);
                    params.put("limit_appid", appId);
                    params.put("channel", SdkConfig.appChannel);
                    params.put("clientversion", String.valueOf(575));
                    params.put("ticketid", ticketId);
                    params.put("password", AccountManager.getPassword());
                    params.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(params, appSecret);
                    params.put("sign", sign);

                    URI url = new URI(SdkConfig.gameTicketUrl);
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    String respJson = HttpUtil2.requestHttp(url, json);
                    if (!callback.isJsonValid(respJson)) {
                        callback.setJsonError();
                    } else {
                        result = gson.fromJson(respJson, TicketResult.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else {
                            int rc = result.getRc();
                            if(rc != 0) {
                                callback.setRcError(rc);
                            }
                        }
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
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
     * 获取微信登录二维码信息
     */
    public static void requestWechatLoginQrCode(final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WechatLoginQrInfoBean result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    URI url = new URI(SdkConfig.wxQrUrl);
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    String respJson = HttpUtil2.requestHttp(url, json);
                    if (!callback.isJsonValid(respJson)) {
                        callback.setJsonError();
                    } else {
                        result = gson.fromJson(respJson, WechatLoginQrInfoBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        }
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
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
     * 重置密码（Handler 回调版本）
     */
    public static void resetPwd(final Handler handler,
                                final String password,
                                final String phoneNumber,
                                final String verificationCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String resp = "";
                    String password32 = SdkUtil.get32MD5Str(password);
                    List<NameValue> headers = new ArrayList<NameValue>();
                    headers.add(0, new BasicNameValue("action", "resetpassword"));
                    headers.add(1, new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    headers.add(2, new BasicNameValue("channel", SdkConfig.appChannel));
                    headers.add(3, new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    headers.add(4, new BasicNameValue("password", password32));
                    headers.add(5, new BasicNameValue("phonenumber", phoneNumber));
                    headers.add(6, new BasicNameValue("smscode", verificationCode));
                    String sign = SdkUtil.getContentSignature(headers, SdkConfig.gameParams.getAppsecret());
                    headers.add(7, new BasicNameValue("sign", sign));
                    headers.add(8, new BasicNameValue("clientversion", "575"));

                    URI url = new URI(SdkConfig.accountUrl);
                    resp = HttpUtil2.requestHttp(url, headers);

                    if (resp == null || resp.equals("")) {
                        msg.what = 404;
                        handler.sendMessage(msg);
                    } else {
                        JSONObject jsonObject = new JSONObject(resp);
                        int rc = jsonObject.getInt("rc");
                        if (rc == -3) {
                            msg.what = -3;
                            handler.sendMessage(msg);
                        } else if (rc == -8) {
                            msg.what = -8;
                            handler.sendMessage(msg);
                        } else if (rc != 0) {
                            msg.what = -100;
                            handler.sendMessage(msg);
                        } else {
                            msg.obj = resp;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    msg.what = 404;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 重置密码（Callback 版本）
     * action=resetpassword
     */
    public static void resetPwd(final String password,
                                final String phoneNumber,
                                final String verificationCode,
                                final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseResultBean result = null;
                    List<NameValue> headers = new ArrayList<NameValue>();
                    headers.add(0, new BasicNameValue("action", "resetpassword"));
                    headers.add(1, new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    headers.add(2, new BasicNameValue("channel", SdkConfig.appChannel));
                    headers.add(3, new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    headers.add(4, new BasicNameValue("password", SdkUtil.get32MD5Str(password)));
                    headers.add(5, new BasicNameValue("phonenumber", phoneNumber));
                    headers.add(6, new BasicNameValue("smscode", verificationCode));
                    String sign = SdkUtil.getContentSignature(headers, SdkConfig.gameParams.getAppsecret());
                    headers.add(7, new BasicNameValue("sign", sign));
                    headers.add(8, new BasicNameValue("clientversion", "575"));

                    URI url = new URI(SdkConfig.accountUrl);
                    String resp = HttpUtil2.requestHttp(url, headers);
                    if (!callback.isJsonValid(resp)) {
                        callback.setJsonError();
                    } else {
                        Gson gson = new Gson();
                        result = gson.fromJson(resp, BaseResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        }
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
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

}
