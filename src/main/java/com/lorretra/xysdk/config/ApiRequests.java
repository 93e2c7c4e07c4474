package com.lorretra.xysdk.config;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.bean.BookResultBean;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.NameValue;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class ApiRequests {
    /**
     * 绑定手机号
     *
     * @param handler     用于接收消息的Handler
     * @param phoneNumber 手机号
     * @param smsCode     验证码
     * @param password    密码，为空时不加密
     */
    public static void bindPhone(final Handler handler, final String phoneNumber, final String smsCode,
                                 final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    String passwordmd5 = password.equals("") ? "" : SdkUtil.get32MD5Str(password);
                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "bindphonenumber"));
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    entity.add(new BasicNameValue("password", passwordmd5));
                    entity.add(new BasicNameValue("phonenumber", phoneNumber));
                    entity.add(new BasicNameValue("smscode", smsCode));
                    entity.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    String sign = SdkUtil.getContentSignature(entity, SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    entity.add(new BasicNameValue("clientversion", "575"));

                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity);
                    if (r != null && !r.equals("")) {
                        int rc = new JSONObject(r).getInt("rc");
                        if (rc == -8) {
                            msg.what = -8;
                            handler.sendMessage(msg);
                        } else if (rc != 0) {
                            msg.what = -100;
                            handler.sendMessage(msg);
                        } else {
                            msg.obj = r;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    msg.what = 404;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 绑定手机号
     *
     * @param smsCode     验证码
     * @param phoneNumber 手机号
     * @param callback    回调
     */
    public static void bindPhone(final String smsCode, final String phoneNumber, final RequestCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "bindphonenumber"));
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    entity.add(new BasicNameValue("phonenumber", phoneNumber));
                    entity.add(new BasicNameValue("smscode", smsCode));
                    entity.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    String sign = SdkUtil.getContentSignature(entity, SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    entity.add(new BasicNameValue("clientversion", "575"));

                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity);

                    BaseResultBean result = null;

                    if (callback.isJsonValid(r)) {
                        Gson gson = new Gson();
                        result = gson.fromJson(r,
                                BaseResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(callback.getErrorCode(),
                                callback.getErrorReason());
                    }

                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),
                            callback.getErrorReason());
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 修改密码
     *
     * @param handler           用于接收消息的Handler
     * @param oldPassword       旧密码
     * @param password          新密码
     * @param isApplyWxPassword 是否使用微信版返回的密码
     * @param wxPassword        微信随机密码
     */
    public static void changePassword(final Handler handler,
                                      final String oldPassword, final String password,
                                      final boolean isApplyWxPassword, final String wxPassword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();

                try {

                    String passwordmd5 = SdkUtil.get32MD5Str(oldPassword);
                    String passwordmd52 = SdkUtil.get32MD5Str(password);

                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "changepassword"));
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    //MD5(旧密码)，或微信随机密码
                    if (isApplyWxPassword) {
                        passwordmd5 = SdkUtil.get32MD5Str(wxPassword);
                        entity.add(new BasicNameValue("oldpassword", passwordmd5));
                    } else {
                        entity.add(new BasicNameValue("oldpassword", passwordmd5));
                    }

                    //MD5(新密码)

                    entity.add(new BasicNameValue("password", passwordmd52));
                    entity.add(new BasicNameValue("username", SdkConfig.currentUserName));

                    String sign = SdkUtil.getContentSignature(entity,
                            SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    entity.add(new BasicNameValue("clientversion", "575"));

                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity);
                    if (r != null && !r.equals("")) {

                        JSONObject result = new JSONObject(r);
                        int rc = result.getInt("rc");

                        if (rc == -4) {
                            msg.what = -4;
                            handler.sendMessage(msg);
                        } else if (rc != 0) {
                            msg.what = -100;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }

                    } else {
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    msg.what = 404;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    /**
     * 登录
     *
     * @param handler  用于接收消息的Handler
     * @param username 用户名或手机号
     * @param password 密码
     */
    public static void accountLogin(final Handler handler, final String username, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "login"));
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    entity.add(new BasicNameValue("password", password));
                    if (SdkUtil.isPhoneNumber(username)) {
                        entity.add(new BasicNameValue("phonenumber", username));
                    } else {
                        entity.add(new BasicNameValue("username", username));
                    }

                    String sign = SdkUtil.getContentSignature(entity,
                            SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    entity.add(new BasicNameValue("property", SdkConfig.emulatorFlag));
                    entity.add(new BasicNameValue("clientversion",
                            String.valueOf(575)));
                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl),
                            entity);
                    if (r != null && !r.equals("")) {
                        JSONObject result = new JSONObject(r);
                        int rc = result.getInt("rc");
                        if (rc == -5 || rc == -4) {
                            msg.what = rc;
                            handler.sendMessage(msg);
                        } else if (rc == 1) {
                            msg.what = rc;
                            msg.obj = result.optString("msg");
                            handler.sendMessage(msg);
                        } else if (rc == 0) {
                            msg.what = 0;
                            msg.obj = r;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = -100;
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    msg.what = 404;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param password 密码
     */
    public static void accountLogin(final String username, final String password, final RequestCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "login"));
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    entity.add(new BasicNameValue("password", password));
                    if (SdkUtil.isPhoneNumber(username)) {
                        entity.add(new BasicNameValue("phonenumber", username));
                    } else {
                        entity.add(new BasicNameValue("username", username));
                    }


                    String sign = SdkUtil.getContentSignature(entity,
                            SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    entity.add(new BasicNameValue("property", SdkConfig.emulatorFlag));
                    entity.add(new BasicNameValue("clientversion",
                            String.valueOf(575)));
                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl),
                            entity);
                    if (callback.isJsonValid(r)) {
                        Gson gson = new Gson();
                        BaseResultBean result = gson.fromJson(r,
                                BaseResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else if (result.getRc() != 0) {
                            callback.setRcError(result.getRc());
                        }

                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(r);
                    } else {
                        callback.onFailure(callback.getErrorCode(),
                                callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),
                            callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 预约游戏
     */
    public static void bookGame(final String bookingid, final int download, final RequestCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> params = getBaseMap();
                    params.put("bookingid", bookingid);
                    params.put("download", String.valueOf(download));

                    String sign = SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret());
                    params.put("sign", sign);

                    Gson gson = new Gson();
                    String data = gson.toJson(params);

                    String str = HttpUtil2.requestHttp(new URI(SdkConfig.bookingGameUrl), data);
                    BookResultBean result = null;
                    if (callback.isJsonValid(str)) {
                        result = gson.fromJson(str, BookResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else if (result.getRc() != 0) {
                            callback.setRcError(result.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result.getBookingcount());
                    } else {
                        callback.onFailure(callback.getErrorCode(),
                                callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),
                            callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void cancelAccount(final String userName, final String password, final String smsCode, final RequestCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "destroyaccount"));//注销用户必须参数
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    entity.add(new BasicNameValue("password", SdkUtil.get32MD5Str(password)));//密码MD5加密
                    entity.add(new BasicNameValue("smscode", smsCode));//验证码

                    entity.add(new BasicNameValue("username", userName));//用户名

                    //签名
                    String sign = SdkUtil.getContentSignature(entity, SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));//签名

                    entity.add(new BasicNameValue("clientversion", "575"));
                    //发起联网操作并获取返回数据
                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity);
                    BaseResultBean result = null;
                    if (callback.isJsonValid(r)) {
                        Gson gson = new Gson();
                        result = gson.fromJson(r,
                                BaseResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(callback.getErrorCode(),
                                callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),
                            callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 预约游戏
     */
    public static void bookGame(String vgid, final RequestCallbacks.ResultCallback callback) {
        bookGame(vgid, 1, callback);
    }

}
