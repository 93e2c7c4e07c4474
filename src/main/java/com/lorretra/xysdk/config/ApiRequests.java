/*
 * Static helpers that call the SDK's web services. Most of them start a thread, build parameters,
 * sign them with an app secret, send them through HttpUtil2 or the local getJsonData GET helper,
 * and parse the reply. Parameters take one of two shapes: an alphabetically ordered NameValue list
 * form-posted to endpoints such as SdkConfig.accountUrl, or a TreeMap from getBaseMap sent as JSON
 * or as a query string. Where a request is signed, sign is computed before it is added. Results go
 * either to a Handler as a Message whose what encodes the outcome, or to an ApiResult that records
 * errors and then gets onSuccess or onFailure on the worker thread.
 */
package com.lorretra.xysdk.config;

import app.callback.ApiResult;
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
import com.lorretra.xysdk.SignStateChangeListener;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.tools.PlatformUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import android.os.Build;
import com.google.gson.reflect.TypeToken;
import com.lorretra.xysdk.bean.ActivityDescBean;
import com.lorretra.xysdk.bean.GiftBean;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.QrInfoBean;
import com.lorretra.xysdk.tools.AccountManager;
import java.lang.reflect.Type;
import org.json.JSONException;
import android.text.TextUtils;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.bean.AppDetailResult;
import com.lorretra.xysdk.bean.CalPriceResult;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.DrawTaskBean;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.bean.AppListResultBean;
import com.lorretra.xysdk.bean.FloatMsgBean;
import com.lorretra.xysdk.bean.GameDetailEntity;
import com.lorretra.xysdk.bean.GameGiftEntity;
import com.lorretra.xysdk.bean.GiftListResult;
import com.lorretra.xysdk.bean.GuessBean;
import java.net.URLEncoder;
import com.lorretra.xysdk.bean.HomeBannerBean;
import com.lorretra.xysdk.bean.IdInfoBean;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.bean.LevelUpBaseBean;
import com.lorretra.xysdk.bean.MsgInfoBean;
import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import com.lorretra.xysdk.bean.AppBean;
import com.lorretra.xysdk.bean.CouponPresenterInfo;
import com.lorretra.xysdk.bean.MonthlyCardHomeBean;
import com.lorretra.xysdk.bean.PointBillResultBean;
import com.lorretra.xysdk.bean.QrCodeBean;
import com.lorretra.xysdk.bean.RMBBillResultBean;
import com.lorretra.xysdk.bean.XyPayResultBean;
import com.lorretra.xysdk.utils.BeanConverter;
import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.bean.TicketListResult;
import com.lorretra.xysdk.bean.VpnGameBean;
import com.lorretra.xysdk.bean.VpnGoodsBean;
import com.lorretra.xysdk.bean.VpnInfoBean;
import org.json.JSONArray;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.bean.OrderResultBean;
import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.bean.XYBBillResultBean;
import com.lorretra.xysdk.bean.GameGiftResultBean;
import com.lorretra.xysdk.bean.TicketResult;
import com.lorretra.xysdk.bean.WechatLoginQrInfoBean;
import android.widget.Toast;
import com.lorretra.xysdk.bean.SmsInfoBean;
import java.net.URISyntaxException;

/**
 * 网络请求
 */
/**
 * 业务 HTTP 请求的发送与响应解析。
 */
/**
 * 汇总和网络相关的操作
 */
/**
 * Send network post or get request
 */
// Network request methods that fetch rebate, ticket, token, booking, game and VPN data on
// background threads and pass the results to callbacks or handlers.
// Builds and sends the SDK's web requests.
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
        // Starts a worker thread for the bind and reports back only through handler messages. what
        // is 0 with the raw JSON reply in obj when rc is 0, -8 when rc is -8, and -100 for any
        // other non-zero rc. A null or empty reply, or any exception, gives what 404.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtained before the try so the catch block can still fill in what and send it;
                // handler therefore has to be non-null, or run() fails before anything is sent.
                Message msg = handler.obtainMessage();
                try {
                    // An empty password stays empty instead of being hashed; any other value goes
                    // out as its SdkUtil.get32MD5Str hash. A null password throws
                    // NullPointerException on equals, which the catch turns into what 404.
                    String passwordmd5 = password.equals("") ? "" : SdkUtil.get32MD5Str(password);
                    // Keys are added in alphabetical order (action, appid, channel, hostchannel,
                    // password, phonenumber, smscode, username), the same order a TreeMap would
                    // give, and the list keeps that order for the signature.
                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "bindphonenumber"));
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    entity.add(new BasicNameValue("password", passwordmd5));
                    entity.add(new BasicNameValue("phonenumber", phoneNumber));
                    entity.add(new BasicNameValue("smscode", smsCode));
                    entity.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    // The signature is taken over the eight fields already in the list; sign
                    // itself and clientversion are appended afterwards, so neither is part of the
                    // signed content.
                    String sign = SdkUtil.getContentSignature(entity, SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    entity.add(new BasicNameValue("clientversion", "575"));

                    // Form-posts the list to SdkConfig.accountUrl; new URI throws
                    // URISyntaxException for a malformed address, which also ends as what 404.
                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity);
                    if (r != null && !r.equals("")) {
                        // getInt throws JSONException when rc is missing or not a number, so such
                        // a reply is reported as 404 rather than -100.
                        int rc = new JSONObject(r).getInt("rc");
                        if (rc == -8) {
                            msg.what = -8;
                            handler.sendMessage(msg);
                        } else if (rc != 0) {
                            msg.what = -100;
                            handler.sendMessage(msg);
                        } else {
                            // Only the success branch attaches the reply text, so a handler
                            // reading obj must first check that what is 0.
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
    public static void bindPhone(final String smsCode, final String phoneNumber, final ApiResult callback) {
        // Callback form of the phone bind, without a password field. The ApiResult works as an
        // accumulator: isJsonValid and the set*Error calls record the outcome on it, and isSuccess
        // then picks onSuccess or onFailure. Both are called on this worker thread, not on the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same alphabetical key order as the Handler variant minus password, so the
                    // signature input is action, appid, channel, hostchannel, phonenumber,
                    // smscode, username.
                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "bindphonenumber"));
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    entity.add(new BasicNameValue("phonenumber", phoneNumber));
                    entity.add(new BasicNameValue("smscode", smsCode));
                    entity.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    // Signed before sign and clientversion are appended, as in every form-list
                    // request here.
                    String sign = SdkUtil.getContentSignature(entity, SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    entity.add(new BasicNameValue("clientversion", "575"));

                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity);

                    // Declared outside the if so the later onSuccess call can pass it; it stays
                    // null when the reply fails the JSON check.
                    BaseResultBean result = null;

                    // Gson is only asked to map the reply once isJsonValid has accepted it; a null
                    // mapping is recorded with setEntityError.
                    if (callback.isJsonValid(r)) {
                        Gson gson = new Gson();
                        result = gson.fromJson(r,
                                BaseResultBean.class);
                        // No setRcError is recorded here, so a parsed reply with a non-zero rc is
                        // passed on as the bean and the receiver has to read its rc.
                        if (result == null) {
                            callback.setEntityError();
                        }
                    } else {
                        callback.setJsonError();
                    }
                    // isSuccess is consulted only after every error setter above has had its
                    // chance to run, so the decision reflects the JSON check and the entity check
                    // together.
                    if (callback.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(callback.getErrorCode(),
                                callback.getErrorReason());
                    }

                } catch (Exception e) {
                    // Any exception, from a bad URI to a Gson parse failure, is stored with
                    // setException and then reported through the same onFailure call used for
                    // recorded errors; the stack trace is printed after the callback returns.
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
        // Handler variant of the password change. The reply rc becomes what 0 for success, -4 for
        // rc -4, and -100 for any other non-zero code. A null or empty reply, or any exception,
        // gives 404. No obj is attached on any path, so the handler only learns the outcome code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();

                try {

                    // Both the old and the new password are hashed with SdkUtil.get32MD5Str before
                    // any field is added, so only digests go into the signed list.
                    String passwordmd5 = SdkUtil.get32MD5Str(oldPassword);
                    String passwordmd52 = SdkUtil.get32MD5Str(password);

                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "changepassword"));
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    //MD5(旧密码)，或微信随机密码
                    if (isApplyWxPassword) {
                        // With isApplyWxPassword set, the hash of wxPassword takes the place of
                        // the old-password hash; either branch adds oldpassword exactly once,
                        // right before password, which keeps the list alphabetical.
                        passwordmd5 = SdkUtil.get32MD5Str(wxPassword);
                        entity.add(new BasicNameValue("oldpassword", passwordmd5));
                    } else {
                        entity.add(new BasicNameValue("oldpassword", passwordmd5));
                    }

                    //MD5(新密码)

                    entity.add(new BasicNameValue("password", passwordmd52));
                    // The account is taken from SdkConfig.currentUserName rather than from a
                    // parameter, so the change applies to whichever user that field holds when the
                    // thread runs.
                    entity.add(new BasicNameValue("username", SdkConfig.currentUserName));

                    // Signs action through username; sign and clientversion follow unsigned.
                    String sign = SdkUtil.getContentSignature(entity,
                            SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    entity.add(new BasicNameValue("clientversion", "575"));

                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity);
                    // A null or empty reply skips parsing and is reported as 404, the same code
                    // the catch uses.
                    if (r != null && !r.equals("")) {

                        JSONObject result = new JSONObject(r);
                        int rc = result.getInt("rc");

                        // rc -4 is forwarded as its own code; every other non-zero rc collapses to
                        // -100.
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
        // Handler login by name or phone. rc -5 and -4 are forwarded as what, and rc 1 is
        // forwarded with the server's msg text in obj. rc 0 sends what 0 with the whole JSON reply
        // in obj, and any other rc sends -100. A null or empty reply, or any exception, sends 404.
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
                    // The password is placed in the list exactly as passed, without the
                    // get32MD5Str step that the bind and change methods apply.
                    entity.add(new BasicNameValue("password", password));
                    // SdkUtil.isPhoneNumber decides the key: accepted input is sent as
                    // phonenumber, anything else as username, so exactly one of the two is present
                    // and the keys stay alphabetical after password.
                    if (SdkUtil.isPhoneNumber(username)) {
                        entity.add(new BasicNameValue("phonenumber", username));
                    } else {
                        entity.add(new BasicNameValue("username", username));
                    }

                    // The signature covers action, appid, channel, hostchannel, password and the
                    // chosen name key.
                    String sign = SdkUtil.getContentSignature(entity,
                            SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    // property (from SdkConfig.emulatorFlag) and clientversion are appended after
                    // sign and are therefore outside the signed content.
                    entity.add(new BasicNameValue("property", SdkConfig.emulatorFlag));
                    entity.add(new BasicNameValue("clientversion",
                            String.valueOf(575)));
                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl),
                            entity);
                    if (r != null && !r.equals("")) {
                        JSONObject result = new JSONObject(r);
                        int rc = result.getInt("rc");
                        // Both -5 and -4 are passed through unchanged, so the handler tells them
                        // apart by msg.what alone.
                        if (rc == -5 || rc == -4) {
                            msg.what = rc;
                            handler.sendMessage(msg);
                        } else if (rc == 1) {
                            msg.what = rc;
                            // optString returns an empty string when msg is absent, so obj is a
                            // String on this branch, never null.
                            msg.obj = result.optString("msg");
                            handler.sendMessage(msg);
                        } else if (rc == 0) {
                            msg.what = 0;
                            // The full reply is forwarded so the handler can parse the account
                            // data itself; this method does not store it anywhere.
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
                    // Covers URI, network and JSON failures alike, so 404 does not tell the
                    // handler which step failed.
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
    public static void accountLogin(final String username, final String password, final ApiResult callback) {
        // Callback login with the same signed fields as the Handler form. A non-zero rc is
        // recorded with setRcError. On success onSuccess receives the raw reply string rather than
        // the parsed BaseResultBean, so the receiver parses it again for account data.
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
                    // Same phone-or-name choice as the Handler variant, made by
                    // SdkUtil.isPhoneNumber.
                    if (SdkUtil.isPhoneNumber(username)) {
                        entity.add(new BasicNameValue("phonenumber", username));
                    } else {
                        entity.add(new BasicNameValue("username", username));
                    }


                    String sign = SdkUtil.getContentSignature(entity,
                            SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));
                    // Appended after sign as in the Handler variant; the server receives property
                    // and clientversion unsigned.
                    entity.add(new BasicNameValue("property", SdkConfig.emulatorFlag));
                    entity.add(new BasicNameValue("clientversion",
                            String.valueOf(575)));
                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl),
                            entity);
                    if (callback.isJsonValid(r)) {
                        Gson gson = new Gson();
                        // The bean is parsed only to check rc; it is not passed on.
                        BaseResultBean result = gson.fromJson(r,
                                BaseResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else if (result.getRc() != 0) {
                            // Example: a reply {"rc":-4} passes isJsonValid, maps to a bean with
                            // rc -4, and setRcError(-4) is recorded before isSuccess is read.
                            callback.setRcError(result.getRc());
                        }

                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        // r is passed as a String; receivers must not cast the argument to
                        // BaseResultBean.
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
    public static void bookGame(final String bookingid, final int download, final ApiResult callback) {
        // Books a game by booking id in the JSON-body style. The base map gets bookingid and
        // download, is signed with the game's appsecret and is posted to bookingGameUrl. Only the
        // booking count from the reply reaches onSuccess.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getBaseMap supplies the logged-in account fields as a fresh map, so adding
                    // keys here does not affect other requests.
                    TreeMap<String, String> params = getBaseMap();
                    params.put("bookingid", bookingid);
                    // The int is stored as its decimal string, so download 1 is sent as "1".
                    params.put("download", String.valueOf(download));

                    // getSign2 receives the map before sign is put into it, so the signature
                    // covers every base key plus bookingid and download, but not itself.
                    String sign = SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret());
                    params.put("sign", sign);

                    Gson gson = new Gson();
                    // Gson writes the TreeMap in key order, so the body is one flat JSON object
                    // with keys appid, bookingid, channel, clientversion, download, hostchannel,
                    // mac, password, sign, username, and sign lands between password and username.
                    String data = gson.toJson(params);

                    String str = HttpUtil2.requestHttp(new URI(SdkConfig.bookingGameUrl), data);
                    BookResultBean result = null;
                    // The reply is parsed as BookResultBean; a null mapping or a non-zero rc is
                    // recorded on the callback before the success check.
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
                        // Only the booking count, not the bean, is handed to the receiver.
                        callback.onSuccess(result.getBookingcount());
                    } else {
                        callback.onFailure(callback.getErrorCode(),
                                callback.getErrorReason());
                    }
                } catch (Exception e) {
                    // The exception text becomes the failure reason through setException before
                    // onFailure is called.
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),
                            callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Cancels the account named by userName, taken from the argument instead of
     * SdkConfig.currentUserName. The form list is posted to accountUrl like the other account
     * actions. The parsed BaseResultBean goes to onSuccess without an rc check, so the receiver
     * reads rc to learn whether the server accepted the cancellation.
     */
    public static void cancelAccount(final String userName, final String password, final String smsCode, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keys are added alphabetically up to username; sign and clientversion come
                    // after and are not signed.
                    List<NameValue> entity = new ArrayList<NameValue>();
                    entity.add(new BasicNameValue("action", "destroyaccount"));//注销用户必须参数
                    entity.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    entity.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));//渠道号
                    entity.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));//宿主渠道号
                    entity.add(new BasicNameValue("password", SdkUtil.get32MD5Str(password)));//密码MD5加密
                    entity.add(new BasicNameValue("smscode", smsCode));//验证码

                    // username follows smscode to keep the alphabetical order used for signing.
                    entity.add(new BasicNameValue("username", userName));//用户名

                    //签名
                    String sign = SdkUtil.getContentSignature(entity, SdkConfig.gameParams.getAppsecret());
                    entity.add(new BasicNameValue("sign", sign));//签名

                    entity.add(new BasicNameValue("clientversion", "575"));
                    //发起联网操作并获取返回数据
                    String r = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), entity);
                    BaseResultBean result = null;
                    // When the reply fails isJsonValid, result stays null and only setJsonError is
                    // recorded.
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
                        // The receiver gets the BaseResultBean itself, including whatever rc the
                        // server sent.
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
    public static void bookGame(String vgid, final ApiResult callback) {
        // Convenience overload that always sends download as 1; vgid is used as the bookingid.
        bookGame(vgid, 1, callback);
    }

    /**
     * 修改密码
     */
    public static void changePassword(final String originPwd, final String newPwd, final ApiResult callback) {
        // Callback form of the password change, without the WeChat option. Both values are hashed,
        // the account is SdkConfig.currentUserName, and the parsed BaseResultBean goes to
        // onSuccess without an rc check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    List<NameValue> list = new ArrayList<>();
                    list.add(new BasicNameValue("action", "changepassword"));
                    list.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    list.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    list.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    // oldpassword and password are digests from SdkUtil.get32MD5Str, so the plain
                    // values never enter the list.
                    list.add(new BasicNameValue("oldpassword", SdkUtil.get32MD5Str(originPwd)));
                    list.add(new BasicNameValue("password", SdkUtil.get32MD5Str(newPwd)));
                    list.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    // The signature covers the seven fields added so far.
                    String sign = SdkUtil.getContentSignature(list, SdkConfig.gameParams.getAppsecret());
                    list.add(new BasicNameValue("sign", sign));
                    list.add(new BasicNameValue("clientversion", "575"));
                    result = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), list);

                    BaseResultBean bean = null;
                    // A reply that fails isJsonValid records setJsonError; otherwise the bean is
                    // mapped and a null mapping records setEntityError.
                    if (callback.isJsonValid(result)) {
                        Gson mGson = new Gson();
                        bean = mGson.fromJson(result, BaseResultBean.class);
                        if (bean == null) {
                            callback.setEntityError();
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        // bean is passed as is, with its rc unchecked here.
                        callback.onSuccess(bean);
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
     * Generic account check with an action name supplied by the caller. type 0 sends phoneNum as
     * username, type 1 sends it as phonenumber, and any other type sends neither. The server rc is
     * copied straight into msg.what, so rc 0 arrives as 0 and rc -2 as -2. Only a null or empty
     * reply, or an exception, becomes 404.
     */
    public static void checkAccount(final Handler mHandler, final String action, final String phoneNum, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Obtained before the try so that the catch can send it with 404.
                Message msg = mHandler.obtainMessage();
                try {
                    List<NameValue> list = new ArrayList<>();
                    // Because action is a caller value it also enters the signature, so any action
                    // string the server accepts can be checked with this same code.
                    list.add(new BasicNameValue("action", action));
                    list.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    list.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    list.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));

                    // The two checks are separate ifs on the same type value; at most one can
                    // match, so the list never holds both keys.
                    if (type == 0) {
                        list.add(new BasicNameValue("username", phoneNum));
                    }
                    if (1 == type) {
                        list.add(new BasicNameValue("phonenumber", phoneNum));
                    }
                    // Signs action through the optional name key; clientversion follows unsigned.
                    String sign = SdkUtil.getContentSignature(list, SdkConfig.gameParams.getAppsecret());
                    list.add(new BasicNameValue("sign", sign));
                    list.add(new BasicNameValue("clientversion", "575"));
                    String json = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), list);

                    if (json != null && !json.equals("")) {
                        JSONObject mJson = new JSONObject(json);
                        int rc = mJson.getInt("rc");
                        // No mapping takes place: whatever integer rc the server returns becomes
                        // the message code, so handlers must recognise the server's codes
                        // directly.
                        msg.what = rc;
                        mHandler.sendMessage(msg);
                    } else {
                        // Null or empty reply; reported the same way as an exception.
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

    /**
     * 验证手机号
     */
    public static void checkAccount(final String newPhoneNum, final ApiResult callback) {
        // Checks a phone number with the fixed action check_account and reports through the
        // callback; the parsed bean goes to onSuccess without an rc check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    List<NameValue> list = new ArrayList<>();
                    list.add(new BasicNameValue("action", "check_account"));
                    list.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    list.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    list.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    // Only phonenumber is sent, never username, unlike the Handler form with type
                    // 0.
                    list.add(new BasicNameValue("phonenumber", newPhoneNum));
                    String sign = SdkUtil.getContentSignature(list, SdkConfig.gameParams.getAppsecret());
                    list.add(new BasicNameValue("sign", sign));
                    list.add(new BasicNameValue("clientversion", "575"));
                    result = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), list);

                    BaseResultBean bean = null;
                    // Same accumulate-then-decide flow: JSON check, Gson mapping, entity check,
                    // then isSuccess.
                    if (callback.isJsonValid(result)) {
                        Gson mGson = new Gson();
                        bean = mGson.fromJson(result, BaseResultBean.class);
                        if (bean == null) {
                            callback.setEntityError();
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(bean);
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
     * 验证账号与手机号
     */
    public static void checkBindAccount(final Handler mHandler, final String action, final String phoneNum) {
        // Checks an account and phone number pair with a caller-chosen action. rc 0 gives what 0,
        // rc -2 gives -2, and rc -16 is translated to 98. Any other non-zero rc gives -100. A null
        // or empty reply, or an exception, gives 404.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    List<NameValue> list = new ArrayList<>();
                    list.add(new BasicNameValue("action", action));
                    list.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    list.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    list.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    // The number is always sent as phonenumber here; there is no username option.
                    list.add(new BasicNameValue("phonenumber", phoneNum));

                    String sign = SdkUtil.getContentSignature(list, SdkConfig.gameParams.getAppsecret());
                    list.add(new BasicNameValue("sign", sign));
                    list.add(new BasicNameValue("clientversion", "575"));
                    String json = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), list);

                    if (json != null && !json.equals("")) {
                        JSONObject mJson = new JSONObject(json);
                        // getInt throws on a missing rc, which ends as 404.
                        int rc = mJson.getInt("rc");
                        if (rc == -2) {
                            msg.what = -2;
                            mHandler.sendMessage(msg);
                        } else if (rc == -16) {
                            // Unlike -2, rc -16 is not forwarded as its own value; handlers must
                            // look for 98.
                            msg.what = 98;
                            mHandler.sendMessage(msg);
                        } else if (rc != 0) {
                            msg.what = -100;
                            mHandler.sendMessage(msg);
                        } else {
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

    /**
     * 任务完成
     */
    public static void completeDrawTask(final String taskID, final ApiResult callback) {
        // Reports a finished download task. The base map gets action downloadcomplete, taskid and
        // mac, is signed and is posted as JSON to taskCompleteUrl. On success onSuccess receives
        // the taskID that was passed in, not anything from the reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    TreeMap<String, String> mp = getBaseMap();
                    mp.put("action", "downloadcomplete");
                    mp.put("taskid", taskID);
                    // mac is already in the base map; this put replaces it with the value from a
                    // second PlatformUtils.getHostMacProp() call, keeping a single mac key.
                    mp.put("mac", PlatformUtils.getHostMacProp());
                    // The signature covers action, taskid, mac and the other base keys; sign is
                    // added after.
                    String sign = SdkUtil.getSign2(mp, SdkConfig.gameParams.getAppsecret());
                    mp.put("sign", sign);

                    String json = new Gson().toJson(mp);
                    result = HttpUtil2.requestHttp(new URI(SdkConfig.taskCompleteUrl), json);

                    BaseResultBean bean = null;
                    if (callback.isJsonValid(result)) {
                        Gson mGson = new Gson();
                        bean = mGson.fromJson(result, BaseResultBean.class);
                        if (bean == null) {
                            callback.setEntityError();
                        } else {
                            // A parsed reply with a non-zero rc is recorded with setRcError before
                            // isSuccess is read.
                            if (bean.getRc() != 0) {
                                callback.setRcError(bean.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        // Echoes the caller's task id, so a receiver handling several tasks can
                        // tell which one this result belongs to.
                        callback.onSuccess(taskID);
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
     * Reads the whole stream as UTF-8 text one line at a time and joins the lines with no
     * separator, so a body of three lines "{", "\"rc\":0" and "}" comes back as {"rc":0}. On
     * IOException the text read so far is returned, or an empty string if nothing was read.
     * Closing the BufferedReader in finally also closes the wrapped stream.
     */
    private static String convertStream2Json(InputStream inputStream) {
        // Both return paths read this buffer, so a partial read is returned rather than null.
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            // The charset is fixed to UTF-8 regardless of any charset the server declares.
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // readLine strips the line terminator, which is why the pieces are joined without
            // newlines.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            // Normal exit; the finally block still closes the reader before this value reaches the
            // caller.
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, returning whatever lines were appended before it.
        return buffer.toString();
    }

    /**
     * 执行签到
     */
    public static void doAttendTask(final Handler mHandler) {
        // Daily check-in: the signed base map is posted as JSON to attendanceUrl. rc 0 sends what
        // 2008 with the raw reply and then notifies SdkConfig.signStateListener. rc 1 sends 3008
        // and any other non-zero rc sends 3009. A null or empty reply, or any exception, sends
        // 3001.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    // No extra keys are added, so the signature covers only the base account
                    // fields.
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String json = new Gson().toJson(map);
                    String result = HttpUtil2.requestHttp(new URI(SdkConfig.attendanceUrl), json);
                    if (result != null && !result.equals("")) {
                        // Parsed before the rc checks, so malformed JSON is caught and reported as
                        // 3001.
                        JSONObject mJson = new JSONObject(result);
                        if (result.equals("")) {
                            mHandler.sendEmptyMessage(3001);
                            return;
                        }
                        // getInt throws on a missing rc, which also ends as 3001.
                        int rc = mJson.getInt("rc");
                        if (rc != 0) {
                            if (rc == 1) {
                                // sendEmptyMessage sends a new message with only what set, so no
                                // reply text reaches the handler for 3008 or 3009.
                                mHandler.sendEmptyMessage(3008);
                                return;
                            }
                            mHandler.sendEmptyMessage(3009);
                            return;
                        }
                        // Only the success code carries the reply in obj.
                        msg.obj = result;
                        msg.what = 2008;
                        mHandler.sendMessage(msg);
                        // The listener is read once into a local so the null check and the call
                        // see the same object. The call runs on this worker thread after the 2008
                        // message is queued, so it can run before the handler processes that
                        // message.
                        SignStateChangeListener listener = SdkConfig.signStateListener;
                        if (listener != null)
                            listener.onSignStateChange();
                    } else {
                        mHandler.sendEmptyMessage(3001);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(3001);
                }
            }
        }).start();
    }

    /**
     * 尝币转换
     */
    public static void doExchangePoints(final Handler mHandler, final int amount) {
        // Handler form of the points conversion. rc 2 sends 3022, rc 3 sends 3023, rc 5 sends
        // 3020, and rc 0 sends 2019 with the raw reply. Any other rc sends 3024 through the
        // obtained message, without obj. A null or empty reply, or any exception, sends 3001.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    // The amount travels as its decimal string, so 500 becomes "500", and is
                    // covered by the signature computed next.
                    map.put("points", String.valueOf(amount));
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String json = new Gson().toJson(map);
                    // Posted as JSON to pointsConvertXybUrl.
                    String result = HttpUtil2.requestHttp(new URI(SdkConfig.pointsConvertXybUrl), json);
                    if (result != null && !result.equals("")) {
                        JSONObject mJson = new JSONObject(result);
                        int rc = mJson.getInt("rc");
                        // Each case ends with break, so exactly one message is sent per reply.
                        switch (rc) {
                            case 2:
                                mHandler.sendEmptyMessage(3022);
                                break;
                            case 3:
                                mHandler.sendEmptyMessage(3023);
                                break;
                            case 5:
                                mHandler.sendEmptyMessage(3020);
                                break;
                            case 0:
                                msg.obj = result;
                                msg.what = 2019;
                                mHandler.sendMessage(msg);
                                break;
                            default:
                                // The default branch uses the pre-obtained message with only what
                                // set, so obj stays empty.
                                msg.what = 3024;
                                mHandler.sendMessage(msg);
                                break;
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

    /**
     * 尝币转换
     */
    public static void doExchangePoints(final String amount, final ApiResult callback) {
        // Callback form of the points conversion, taking amount as a string. When the mapped
        // AccountResultBean has rc 0, the cached account data is refreshed before onSuccess runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    TreeMap<String, String> mp = getBaseMap();
                    // No formatting is applied, so "500" and "0500" reach the server as different
                    // strings.
                    mp.put("points", amount);
                    String sign = SdkUtil.getSign2(mp, SdkConfig.gameParams.getAppsecret());
                    mp.put("sign", sign);

                    String json = new Gson().toJson(mp);
                    result = HttpUtil2.requestHttp(new URI(SdkConfig.pointsConvertXybUrl), json);

                    AccountResultBean bean = null;
                    if (callback.isJsonValid(result)) {
                        Gson mGson = new Gson();
                        // The reply is read as AccountResultBean, so the same bean type feeds both
                        // this callback and UserDataCache.updateAccountInfo.
                        bean = mGson.fromJson(result, AccountResultBean.class);
                        if (bean == null) {
                            callback.setEntityError();
                        } else {
                            if (bean.getRc() == 0) {//成功
                                // Non-zero rc values are not recorded with setRcError here. The
                                // bean carrying that rc goes to onSuccess unless isSuccess reports
                                // otherwise, and the cache is left untouched.
                                UserDataCache.updateAccountInfo(bean);
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(bean);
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
	 * Session heartbeat with no caller callback: the form list is posted to accountUrl. rc 1 logs
	 * the account out on the UI thread, and rc 2 shows the server msg as a toast. Every other rc,
	 * and any error, is ignored apart from printing the stack trace.
	 */
	public static void doHeartbeat() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Same alphabetical key order as the other account actions: action, appid,
					// channel, hostchannel, username.
					List<NameValue> paramsList = new ArrayList<NameValue>();
					paramsList.add(new BasicNameValue("action", "heartbeat"));
					paramsList.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
					paramsList.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
					paramsList.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
					paramsList.add(new BasicNameValue("username", SdkConfig.currentUserName));
					// The sign is computed inline over those five fields and appended in the same
					// statement; property and clientversion come after it and are unsigned.
					paramsList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(paramsList,
							SdkConfig.gameParams.getAppsecret())));
					paramsList.add(new BasicNameValue("property", SdkConfig.emulatorFlag));
					paramsList.add(new BasicNameValue("clientversion", "575"));
					String returnString = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), paramsList);
					// A null or non-JSON reply throws from the JSONObject constructor and lands in
					// one of the catch blocks, which only print.
					JSONObject json = new JSONObject(returnString);
					// optInt gives 0 for a missing rc, so such a reply takes neither branch.
					int rc = json.optInt("rc");
					if (rc == 1) {
						// logoutAccount posts its work to SdkConfig.currentActivity's UI thread
						// and does not block this thread.
						logoutAccount();
					} else if (rc == 2) {
						// left is read with optInt (0 when absent) and msg with optString (empty
						// when absent); showLeftTimes shows nothing for an empty msg.
						int left = json.optInt("left");
						String msg = json.optString("msg");
						showLeftTimes(left, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * Retroactive check-in for a given day index. rc 2 sends 3019, rc 5 sends 3020, and rc 0 sends
	 * 2018 with the raw reply in obj. Any other rc sends 3021. A null or empty reply, or an
	 * exception, sends 3001.
	 */
	public static void doRetroactiveTask(final Handler handler, final int index) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					// index is sent as its decimal string (3 becomes "3") and is part of the
					// signed content.
					baseMap.put("index", String.valueOf(index));
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					// Posted as JSON to retroactiveUrl.
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.retroactiveUrl), content);

					if (res != null && !res.equals("")) {
						JSONObject resultJson = new JSONObject(res);
						// getInt throws on a missing rc, which becomes 3001 instead of 3021.
						int returnCode = resultJson.getInt("rc");
						if (returnCode == 2) {
							handler.sendEmptyMessage(3019);
						} else if (returnCode == 5) {
							handler.sendEmptyMessage(3020);
						} else if (returnCode == 0) {
							message.obj = res;
							message.what = 2018;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(3021);
						}
					} else {
						handler.sendEmptyMessage(3001);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3001);
				}
			}
		}).start();
	}

	/**
	 * Fire-and-forget download report. The base map gets bookingid, gver and hver, is signed, and
	 * is posted as JSON to downloadGameUrl. The reply is discarded and failures are only printed,
	 * so the caller learns nothing about the outcome.
	 */
	public static void downloadGame(final String bookingId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					baseMap.put("bookingid", bookingId);
					// gver is the Android release string from Build.VERSION.RELEASE, such as "9";
					// hver comes from PlatformUtils.getMemuVersion().
					baseMap.put("gver", Build.VERSION.RELEASE);
					baseMap.put("hver", PlatformUtils.getMemuVersion());
					// Signed after all three extra keys are present, so they are covered by the
					// signature.
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					HttpUtil2.requestHttp(new URI(SdkConfig.downloadGameUrl), content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Plain GET of SdkConfig.aboutUsUrl with no parameters or signature. The reply has to be a
	 * JSON array; it is mapped to a list of QrInfoBean. A null or empty list records
	 * setEntityError, so [] records an entity error just like a missing body.
	 */
	public static void getAbount(final ApiResult callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultData = HttpUtil2.sendGet(SdkConfig.aboutUsUrl);
					List<QrInfoBean> dstData = null;
					// The TypeToken subclass keeps the generic element type that erasure would
					// drop, so Gson builds QrInfoBean objects instead of generic maps.
					Type classType = new TypeToken<List<QrInfoBean>>() {
					}.getType();
					if (callback.isJsonValid(resultData)) {
						dstData = new Gson().fromJson(resultData, classType);
						if (dstData == null || dstData.isEmpty()) {
							callback.setEntityError();
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						// The list itself is handed over; when the entity check passed it holds at
						// least one element.
						callback.onSuccess(dstData);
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
	 * Handler form of the account info fetch. rc 0 sends what 2004 with the raw reply and clears
	 * UserDataCache.accountDirty, and any other rc sends 3004. A null or empty reply, or any
	 * exception, sends 3001.
	 */
	public static void getAccountInfo(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					// The signed base map is posted as JSON to accountInfoUrl.
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.accountInfoUrl), content);

					if (res != null && !res.equals("")) {
						JSONObject resultJson = new JSONObject(res);
						// optInt treats a missing rc as 0, so a JSON object without rc takes the
						// success branch.
						int rc = resultJson.optInt("rc");
						if (rc == 0) {
							message.obj = res;
							message.what = 2004;
							// Cleared before the message is sent, so the handler already sees the
							// flag as false when it handles 2004.
							UserDataCache.accountDirty = false;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(3004);
						}
					} else {
						handler.sendEmptyMessage(3001);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3001);
				}
			}
		}).start();
	}

	/**
	 * Callback form of the account info fetch, parsed as AccountResultBean. A null mapping or a
	 * non-zero rc is recorded. On success UserDataCache.updateAccountInfo runs before onSuccess,
	 * so the receiver sees the refreshed cache.
	 */
	public static void getAccountInfo(final ApiResult callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.accountInfoUrl), content);

					AccountResultBean dstData = null;
					if (callback.isJsonValid(res)) {
						// Reuses the Gson instance that built the request body.
						dstData = gson.fromJson(res, AccountResultBean.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						// The cache is updated on this worker thread, before the callback runs.
						UserDataCache.updateAccountInfo(dstData);
						callback.onSuccess(dstData);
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
	 * Fetches the recharge activity description: the signed base map goes to
	 * activityDescriptionUrl and the reply is mapped to ActivityDescBean, with null and non-zero
	 * rc recorded before the success check.
	 */
	public static void getActivityRecharge(final ApiResult callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					// Same body as the account info request; only the endpoint differs.
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.activityDescriptionUrl), content);

					ActivityDescBean dstData = null;
					if (callback.isJsonValid(res)) {
						dstData = gson.fromJson(res, ActivityDescBean.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						callback.onSuccess(dstData);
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
	 * Same flow as getActivityRecharge but against activityShotUrl; the reply is still read as
	 * ActivityDescBean.
	 */
	public static void getActivityShotInfo(final ApiResult callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.activityShotUrl), content);

					ActivityDescBean dstData = null;
					if (callback.isJsonValid(res)) {
						dstData = gson.fromJson(res, ActivityDescBean.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						callback.onSuccess(dstData);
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
	 * Lists game names for gifts. The GET URL is assembled by hand from gameGiftUrl, action
	 * GetGameName2, the channel and clientversion 575; no account fields or signature are sent. On
	 * success only the game-name part of the parsed GiftBean reaches the receiver.
	 */
	public static void getAllGift(final ApiResult callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder builder = new StringBuilder();
					// jointPhp adds "?" only when gameGiftUrl ends in .php, so "gift.php" becomes
					// "gift.php?action=GetGameName2&channel=X&clientversion=575". With any other
					// ending the URL is used as is and "action=" follows it directly.
					builder.append(jointPhp(SdkConfig.gameGiftUrl));
					builder.append("action=");
					builder.append("GetGameName2");
					builder.append("&channel=");
					// The channel value is appended without URL encoding.
					builder.append(SdkConfig.wxPrepayId);
					builder.append("&clientversion=575");
					// getJsonData returns null for any non-200 status or failure, and isJsonValid
					// then sees that null.
					String resl = getJsonData(builder.toString());

					GiftBean dstData = null;
					Gson gson = new Gson();
					if (callback.isJsonValid(resl)) {
						dstData = gson.fromJson(resl, GiftBean.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						// Only getGameName() is passed on, not the bean.
						callback.onSuccess(dstData.getGameName());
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
	 * Fetches all of the user's gift bags in one GET. The base map gets action GetUserGifts plus
	 * gver and hver and is signed. SdkUtil.getAddr then turns it into the query string appended to
	 * the endpoint.
	 */
	public static void getAllMyGiftbag(final ApiResult callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Declared as a raw TreeMap, so the puts are unchecked, but every key and
					// value put here is a String.
					TreeMap baseMap = getBaseMap();
					baseMap.put("action", "GetUserGifts");
					baseMap.put("gver", Build.VERSION.RELEASE);
					baseMap.put("hver", PlatformUtils.getMemuVersion());
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);

					// The full URL is jointPhp(gameGiftUrl) followed by the query from
					// SdkUtil.getAddr, which includes sign.
					String dataUrl = jointPhp(SdkConfig.gameGiftUrl) + SdkUtil.getAddr(baseMap);
					String resl = getJsonData(dataUrl);

					GiftbagEntity dstData = null;
					Gson gson = new Gson();
					if (callback.isJsonValid(resl)) {
						dstData = gson.fromJson(resl, GiftbagEntity.class);
						if (dstData == null) {
							callback.setEntityError();
						} else if (dstData.getRc() != 0) {
							callback.setRcError(dstData.getRc());
						}
					} else {
						callback.setJsonError();
					}
					if (callback.isSuccess()) {
						// The whole GiftbagEntity is passed on after the null and rc checks.
						callback.onSuccess(dstData);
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
	 * Handler fetch of check-in state. rc 0 sends what 2007 with the raw reply and clears
	 * UserDataCache.attendanceDirty, and any other rc sends 3007. A null or empty reply, or any
	 * exception, sends 3001.
	 */
	public static void getAttendanceInfo(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try {
					TreeMap<String, String> baseMap = getBaseMap();
					String sign = SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret());
					baseMap.put("sign", sign);
					Gson gson = new Gson();
					String content = gson.toJson(baseMap);

					// Posted to getAttendanceUrl; doAttendTask uses attendanceUrl for the check-in
					// itself.
					String res = HttpUtil2.requestHttp(new URI(SdkConfig.getAttendanceUrl), content);
					if (res != null && !res.equals("")) {
						JSONObject resultJson = new JSONObject(res);
						// optInt treats a missing rc as 0, so such a reply counts as success.
						int rc = resultJson.optInt("rc");
						if (rc == 0) {
							message.obj = res;
							message.what = 2007;
							// Cleared before the message is sent, so the handler sees the flag as
							// false.
							UserDataCache.attendanceDirty = false;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(3007);
						}
					} else {
						handler.sendEmptyMessage(3001);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3001);
				}
			}
		}).start();
	}

	/**
	 * Base of every request that carries the logged-in account. A new TreeMap is built on each
	 * call, so callers may add or overwrite keys without affecting others; put on an existing key,
	 * as done elsewhere with appid, password or mac, replaces the base value. Values are read from
	 * SdkConfig, AccountManager and PlatformUtils at call time. The sorted keys run appid,
	 * channel, clientversion, hostchannel, mac, password, username, and added keys merge in
	 * alphabetically.
	 */
	public static TreeMap<String, String> getBaseMap() {
		TreeMap<String, String> baseMap = new TreeMap<String, String>();
		// Throws NullPointerException if SdkConfig.gameParams is null; every caller shown here
		// calls this method inside a try.
		baseMap.put("appid", SdkConfig.gameParams.getAppid());
		baseMap.put("channel", SdkConfig.wxPrepayId);
		baseMap.put("clientversion", String.valueOf(575));
		baseMap.put("hostchannel", SdkConfig.wxPayNotifyUrl);
		// password comes from AccountManager.getPassword(); getHistoryInstalledApp and
		// recordInstalledApp replace it with AccountManager.getFirstPassword().
		baseMap.put("password", AccountManager.getPassword());
		baseMap.put("username", SdkConfig.currentUserName);
		// mac is looked up on each call through PlatformUtils.getHostMacProp().
		baseMap.put("mac", PlatformUtils.getHostMacProp());
		return baseMap;
	}

    /**
     * Handler GET of the points conversion info with no parameters. A non-empty reply is sent as
     * what 2020 with the reply in obj, without any rc check. A null or empty reply sends 3001.
     * Nothing here parses the reply, so a JSON error payload still arrives as 2020.
     */
    public static void getConvertInfo(final Handler _callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String _ret = HttpUtil2.sendGet(SdkConfig.pointsConvertInfoUrl);
                // Obtained after the request returns, since there is no catch that needs it
                // earlier.
                Message _msg = _callBack.obtainMessage();
                if (_ret == null || _ret.equals("")) {
                    _callBack.sendEmptyMessage(3001);
                    return;
                }
                _msg.what = 2020;
                _msg.obj = _ret;
                _callBack.sendMessage(_msg);
            }

        }).start();
    }

    /**
     * Callback GET of the same conversion info, mapped to PointsConvertResultBean. On success
     * UserDataCache.updatePointsConvertInfo stores the bean before onSuccess runs; the bean's rc
     * is not checked.
     */
    public static void getConvertInfo(final ApiResult mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // sendGet is called inside the try here, so anything it throws is reported
                    // through onFailure.
                    String _ret = HttpUtil2.sendGet(SdkConfig.pointsConvertInfoUrl);
                    PointsConvertResultBean _convertResultBean = null;
                    if (mCallback.isJsonValid(_ret)) {
                        _convertResultBean = new Gson().fromJson(_ret, PointsConvertResultBean.class);
                        if (_convertResultBean == null) {
                            mCallback.setEntityError();
                        }
                    } else
                        mCallback.setJsonError();
                    if (mCallback.isSuccess()) {
                        UserDataCache.updatePointsConvertInfo(_convertResultBean);
                        mCallback.onSuccess(_convertResultBean);
                    } else
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                } catch (Exception e) {
                    mCallback.setException(e.toString());
                    mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Handler fetch of the user's coupons. The base map gets position, type and limit_appid (the
     * game's own appid), is signed, and is posted to discountTicketUrl. rc 0 sends 2022 with the
     * reply and any other rc sends 3025. A null or empty reply, or an exception, sends 3001.
     */
    public static void getCoupons(Handler _callBack, final int _position, final String _type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    // position is sent as a decimal string, so 20 becomes "20".
                    _parameters.put("position", String.valueOf(_position));
                    _parameters.put("type", _type);
                    // limit_appid repeats the game's appid; getCouponsFromApp sends the same
                    // request without it.
                    _parameters.put("limit_appid", SdkConfig.gameParams.getAppid());
                    // The sign is computed from the map as it stands and only then inserted, so it
                    // covers position, type and limit_appid along with the base keys.
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    URI _uri = new URI(SdkConfig.discountTicketUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals("")) {
                        _callBack.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject _json = new JSONObject(_ret);
                    // getInt throws on a missing rc, which ends as 3001 rather than 3025.
                    if (_json.getInt("rc") != 0) {
                        _callBack.sendEmptyMessage(3025);
                        return;
                    }
                    _msg.what = 2022;
                    _msg.obj = _ret;
                    _callBack.sendMessage(_msg);
                } catch (Exception e) {
                    _callBack.sendEmptyMessage(3001);
                }
            }

        }).start();
    }

    /**
     * Callback form of getCoupons with the same signed fields. The reply is mapped to
     * CouponOwnedInfo, and a null mapping or non-zero rc is recorded. On success the coupon list
     * in UserDataCache is replaced before onSuccess runs.
     */
    public static void getCoupons(final int position, final String type, final ApiResult mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("position", String.valueOf(position));
                    _parameters.put("type", type);
                    _parameters.put("limit_appid", SdkConfig.gameParams.getAppid());
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    URI _uri = new URI(SdkConfig.discountTicketUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    CouponOwnedInfo _couponInfo = null;
                    if (mCallback.isJsonValid(_ret)) {
                        // A second Gson is created for parsing; Gson keeps no per-call state, so
                        // this behaves like reusing the first.
                        _couponInfo = new Gson().fromJson(_ret, CouponOwnedInfo.class);
                        if (_couponInfo == null)
                            mCallback.setEntityError();
                        else if (_couponInfo.getRc() != 0)
                            mCallback.setRcError(_couponInfo.getRc());
                    } else
                        mCallback.setJsonError();
                    if (mCallback.isSuccess()) {
                        // The cache is written only on the success path.
                        UserDataCache.updateCouponsList(_couponInfo);
                        mCallback.onSuccess(_couponInfo);
                    } else
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                } catch (Exception e) {
                    mCallback.setException(e.toString());
                    mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Coupon fetch without limit_appid, against the same discountTicketUrl as getCoupons. rc 0
     * sends 2024 with the reply and any other rc sends 3027. A null or empty reply, or an
     * exception, sends 3001.
     */
    public static void getCouponsFromApp(Handler _callBack, final int _position, final String _type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("position", String.valueOf(_position));
                    _parameters.put("type", _type);
                    // Only position and type join the base keys under the signature.
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    URI _uri = new URI(SdkConfig.discountTicketUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals("")) {
                        _callBack.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject _json = new JSONObject(_ret);
                    if (_json.getInt("rc") != 0) {
                        _callBack.sendEmptyMessage(3027);
                        return;
                    }
                    _msg.what = 2024;
                    _msg.obj = _ret;
                    _callBack.sendMessage(_msg);
                } catch (Exception e) {
                    _callBack.sendEmptyMessage(3001);
                }
            }

        }).start();
    }

    /**
     * Fetches the presentable coupon count for a charge, sending the value in
     * SdkConfig.pendingUserName as chargeid. rc 0 sends 2028 with the reply and any other rc sends
     * 3032. A null or empty reply, or an exception, sends 3001.
     */
    public static void getCouponsForPay(Handler _callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("chargeid", SdkConfig.pendingUserName);
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    // Posted to presentTicketCountUrl.
                    URI _uri = new URI(SdkConfig.presentTicketCountUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals("")) {
                        _callBack.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject _json = new JSONObject(_ret);
                    if (_json.getInt("rc") != 0) {
                        _callBack.sendEmptyMessage(3032);
                        return;
                    }
                    _msg.what = 2028;
                    _msg.obj = _ret;
                    _callBack.sendMessage(_msg);
                } catch (Exception e) {
                    _callBack.sendEmptyMessage(3001);
                }
            }

        }).start();
    }

    /**
     * Fetches the apps a coupon applies to: ticketid joins the base map and the signed body goes
     * to discountAppsUrl. rc 0 sends 2023 with the reply. Every failure, including an empty reply,
     * a non-zero rc and any exception, sends 3026; this method never sends 3001.
     */
    public static void getCouponsDetail(Handler _callBack, final String _ticketId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("ticketid", _ticketId);
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    // discountAppsUrl here, rather than the discountTicketUrl that the coupon list
                    // requests use.
                    URI _uri = new URI(SdkConfig.discountAppsUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals("")) {
                        _callBack.sendEmptyMessage(3026);
                        return;
                    }
                    JSONObject _json = new JSONObject(_ret);
                    if (_json.getInt("rc") != 0) {
                        _callBack.sendEmptyMessage(3026);
                        return;
                    }

                    _msg.what = 2023;
                    _msg.obj = _ret;
                    _callBack.sendMessage(_msg);
                } catch (Exception e) {
                    _callBack.sendEmptyMessage(3026);
                }
            }

        }).start();
    }

    /**
     * Callback count of valid coupons. Unlike most callback methods here, failures are reported at
     * once with an early return. On rc 0, UserDataCache.convertInfoDirty is cleared and the parsed
     * JSONObject, not a bean, is passed to onSuccess.
     */
    public static void getEffectiveCouponsCount(final ApiResult mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    // Posted to discountTicketCountUrl with only the signed base keys.
                    URI _uri = new URI(SdkConfig.discountTicketCountUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals("")) {
                        // An empty or null reply is recorded as a JSON error and reported at once;
                        // the return keeps the parsing below from running.
                        mCallback.setJsonError();
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                        return;
                    }
                    JSONObject _json = new JSONObject(_ret);
                    if (_json.getInt("rc") != 0) {
                        // rc is read a second time for setRcError; it is the same value that was
                        // just compared.
                        mCallback.setRcError(_json.getInt("rc"));
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                        return;
                    }
                    // The flag is cleared once rc is 0, before isSuccess is consulted and before
                    // either callback method runs.
                    UserDataCache.convertInfoDirty = false;
                    // The receiver gets the org.json JSONObject and reads the counts from it
                    // directly.
                    if (mCallback.isSuccess())
                        mCallback.onSuccess(_json);
                    else
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                } catch (Exception e) {
                    mCallback.setException(e.toString());
                    mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Handler count of coupons usable for the pending payment. amount comes from
     * SdkConfig.lastPayment and limit_appid from the game's appid. rc 0 sends 2026 with the reply
     * and clears UserDataCache.couponsFromAppsDirty, and any other rc sends 3029. An empty reply
     * or any exception sends 3001.
     */
    public static void getEffectiveCouponsFromAppsCount(Handler _callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    // SdkConfig.lastPayment has to be set before this call; a null payment throws
                    // here and is reported as 3001.
                    _parameters.put("amount", String.valueOf(SdkConfig.lastPayment.getAmount()));
                    _parameters.put("limit_appid", SdkConfig.gameParams.getAppid());
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));

                    URI _uri = new URI(SdkConfig.discountTicketCountUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals("")) {
                        _callBack.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject _json = new JSONObject(_ret);
                    if (_json.getInt("rc") != 0) {
                        _callBack.sendEmptyMessage(3029);
                        return;
                    }
                    _msg.what = 2026;
                    _msg.obj = _ret;
                    // Cleared before sending, so the handler already sees the flag as false.
                    UserDataCache.couponsFromAppsDirty = false;
                    _callBack.sendMessage(_msg);
                } catch (Exception e) {
                    _callBack.sendEmptyMessage(3001);
                }
            }
        }).start();
    }


    /**
     * Handler fetch of daily tasks. rc 0 sends 2006 with the reply and clears
     * UserDataCache.everydayTaskDirty, and any other rc sends 3006. An empty reply or any
     * exception sends 3001.
     */
    public static void getEverydayTasks(final Handler _callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callback.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    URI _uri = new URI(SdkConfig.everydayTasksUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals("")) {
                        _callback.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject _json = new JSONObject(_ret);
                    // optInt yields 0 for a missing rc, which is treated as success.
                    int _code = _json.optInt("rc");
                    if (_code != 0) {
                        _callback.sendEmptyMessage(3006);
                        return;
                    }
                    _msg.obj = _ret;
                    _msg.what = 2006;
                    // Cleared before sending, so the handler sees the flag as false when it
                    // handles 2006.
                    UserDataCache.everydayTaskDirty = false;
                    _callback.sendMessage(_msg);
                } catch (Exception e) {
                    _callback.sendEmptyMessage(3001);
                }
            }
        }).start();
    }


    /**
     * Fetches an app's detail for the given appid, gameid and form. The base map's appid is
     * replaced by _appId, but the signature still uses the game's own appsecret. The reply is
     * mapped to AppDetailResult, and a null mapping or non-zero rc is recorded before the success
     * check.
     */
    public static void getDetail(final String _appId, final String _gameId, final String _form, final ApiResult mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> _params = getBaseMap();
                    _params.put("gameid", _gameId);
                    // Overwrites the game appid from getBaseMap; the map still holds a single
                    // appid key.
                    _params.put("appid", _appId);
                    _params.put("form", _form);
                    // Computed inline over all keys present, then stored under sign.
                    _params.put("sign", SdkUtil.getSign2(_params, SdkConfig.gameParams.getAppsecret()));
                    URI _partnerUri = new URI(SdkConfig.appDetailUrl);
                    String _ret = HttpUtil2.requestHttp(_partnerUri, new Gson().toJson(_params));
                    AppDetailResult _entity = null;
                    if (mCallback.isJsonValid(_ret)) {
                        _entity = new Gson().fromJson(_ret, AppDetailResult.class);
                        if (_entity == null)
                            mCallback.setEntityError();
                        else if (_entity.getRc() != 0)
                            mCallback.setRcError(_entity.getRc());
                    } else
                        mCallback.setJsonError();
                    if (mCallback.isSuccess()) {
                        mCallback.onSuccess(_entity);
                    } else
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                } catch (Exception e) {
                    mCallback.setException(e.toString());
                    mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                    e.printStackTrace();
                }
            }

        }).start();
    }


    /*******
     * 获取抽奖任务
     * @param mCallback
     */
    public static void getDrawTask(final ApiResult mCallback) {
        // Fetches draw tasks: base map plus action gettask, signed, posted to drawTaskUrl and
        // mapped to DrawTaskBean with null and rc checks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("action", "gettask");
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    URI _uri = new URI(SdkConfig.drawTaskUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    DrawTaskBean _drawTaskBean = null;
                    if (mCallback.isJsonValid(_ret)) {
                        _drawTaskBean = new Gson().fromJson(_ret, DrawTaskBean.class);
                        if (_drawTaskBean == null)
                            mCallback.setEntityError();
                        else if (_drawTaskBean.getRc() != 0)
                            mCallback.setRcError(_drawTaskBean.getRc());
                    } else
                        mCallback.setJsonError();
                    if (mCallback.isSuccess()) {
                        mCallback.onSuccess(_drawTaskBean);
                    } else
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                } catch (Exception e) {
                    mCallback.setException(e.toString());
                    mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks the server for the price of a payment under a given discount id. The map is built from
     * scratch instead of from getBaseMap. It holds only username, subject, body, amount, appid,
     * clientversion, discountid, custom and channel, with no password, hostchannel or mac. On
     * success startTime is stored on the CalPriceResult through setRequestTime before onSuccess
     * runs.
     */
    public static void getCalPrice(final PaymentInfo payment, final String discountId, final long startTime, final ApiResult mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> _parameters = new TreeMap<String, String>();

                    _parameters.put("username", SdkConfig.currentUserName);
                    _parameters.put("subject", payment.getProductName());
                    _parameters.put("body", payment.getProductBody());
                    // amount is written with String.valueOf, so its text follows the type that
                    // PaymentInfo.getAmount returns.
                    _parameters.put("amount", String.valueOf(payment.getAmount()));
                    // A customAppId that is null or empty falls back to the game's appid; any
                    // other value is used as given. For example "" gives the game appid and "1001"
                    // gives "1001".
                    _parameters.put("appid", TextUtils.isEmpty(payment.getCustomAppId()) ? SdkConfig.gameParams.getAppid() : payment.getCustomAppId());
                    _parameters.put("clientversion", String.valueOf(575));
                    _parameters.put("discountid", discountId);
                    _parameters.put("custom", payment.getCustomInfo());
                    _parameters.put("channel", SdkConfig.wxPrepayId);
                    // Signed with the game's appsecret even when a custom appid was chosen above.
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));

                    // Posted as JSON to calcUrl.
                    URI _uri = new URI(SdkConfig.calcUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    CalPriceResult _entity = null;
                    if (mCallback.isJsonValid(_ret)) {
                        _entity = new Gson().fromJson(_ret, CalPriceResult.class);
                        if (_entity == null)
                            mCallback.setEntityError();
                        else if (_entity.getRc() != 0)
                            mCallback.setRcError(_entity.getRc());
                    } else
                        mCallback.setJsonError();
                    if (mCallback.isSuccess()) {
                        // Set only on success; on failure no entity is touched.
                        _entity.setRequestTime(startTime);
                        mCallback.onSuccess(_entity);
                    } else
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                } catch (Exception e) {
                    mCallback.setException(e.toString());
                    mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Fetches app suggestions from the market service by GET. The raw TreeMap holds action, from
     * (the gameid argument), type (the flag argument), channel and clientversion; no account
     * fields or signature are added. On success only the app list from GuessBean is passed on.
     */
    public static void getGuessIconUrl(String action,String gameid,String flag, final ApiResult callback){
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm=new TreeMap();
                    tm.put("action",action);
                    tm.put("from",gameid);
                    tm.put("type",flag);
                    tm.put("channel",SdkConfig.wxPrepayId);
                    tm.put("clientversion",String.valueOf(575));
                    // The query comes from SdkUtil.getAddr over the sorted map and is appended
                    // after jointPhp(marketServiceUrl).
                    url=getJsonData(jointPhp(SdkConfig.marketServiceUrl)+ SdkUtil.getAddr(tm));
                    GuessBean result=null;
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,GuessBean.class);
                        if (result==null){
                            callback.setEntityError();
                        }
                    }else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()){
                        // getApps() is handed over rather than the bean.
                        callback.onSuccess(result.getApps());
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }


    /**
     * Looks up an app by name on the market service; an empty or null appName falls back to
     * SdkConfig.pendingNoticeText. The name is URL-encoded as UTF-8, so "My Game" is sent as
     * My+Game and non-ASCII letters as percent escapes.
     */
    public static void getGameDetailByName(final String appName, final ApiResult callback) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    // TextUtils.isEmpty covers both null and "", so a null name also takes the
                    // fallback.
                    String encodeName= TextUtils.isEmpty(appName)?URLEncoder.encode(SdkConfig.pendingNoticeText,"utf-8"):URLEncoder.encode(appName,"utf-8");
                    // jointPhp adds "?" for a .php endpoint so the first parameter can follow
                    // directly.
                    StringBuilder sb = new StringBuilder(jointPhp(SdkConfig.marketServiceUrl));
                    sb.append("action=getappinfo");
                    sb.append("&appname=").append(encodeName);
                    sb.append("&channel=").append(SdkConfig.wxPrepayId);
                    // clientversion is appended as the number 575, giving the same text as the
                    // "575" used elsewhere.
                    sb.append("&clientversion=").append(575);
                    url=getJsonData(sb.toString());

                    GameDetailEntity result=null;
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,GameDetailEntity.class);
                        if (result==null){
                            callback.setEntityError();
                        }
                    }else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()){
                        // No rc check here; the receiver gets the GameDetailEntity as parsed.
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    /**
     * Fetches the gifts of a game found by name, sending the current username and the URL-encoded
     * keyword by GET to gameGiftUrl with action GetGiftsName2. An empty name falls back to
     * SdkConfig.pendingNoticeText, as in getGameDetailByName. A null mapping or non-zero rc is
     * recorded before the success check.
     */
    public static void getGameGift(String appName, final ApiResult callback) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final String app=appName;
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    String encodeName=TextUtils.isEmpty(app)?URLEncoder.encode(SdkConfig.pendingNoticeText,"utf-8"):URLEncoder.encode(app,"utf-8");
                    StringBuilder sb = new StringBuilder(jointPhp(SdkConfig.gameGiftUrl));
                    sb.append("action=GetGiftsName2");
                    // username is appended without URL encoding, unlike keyword.
                    sb.append("&username=").append(SdkConfig.currentUserName);
                    // The encoded keyword; "Test 2" would be sent as Test+2.
                    sb.append("&keyword=").append(encodeName);
                    sb.append("&channel=").append(SdkConfig.wxPrepayId);
                    sb.append("&clientversion=").append(575);
                    url=getJsonData(sb.toString());

                    GameGiftEntity result=null;
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,GameGiftEntity.class);
                        if (result==null){
                            callback.setEntityError();
                        }else  if (result.getRc()!=0){
                            callback.setRcError(result.getRc());
                        }
                    }else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }


    /**
     * Fetches floating-ball messages for the given message, event and gift ids. If
     * SdkConfig.gameParams is null the method returns at once and the callback is never invoked,
     * so callers get no reply in that state. The reply is read as a JSON array of FloatMsgBean,
     * and a null or empty list records an entity error.
     */
    public static void getFloatMsg( final String messageid,final String eventid ,final String giftid,final ApiResult callback) {
       if (SdkConfig.gameParams==null){
           return;
       }
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    // Parameters are appended with "&" straight after floatingBallUrl, which
                    // supplies the start of the query; the values are not URL-encoded.
                    StringBuilder sb = new StringBuilder(String.valueOf(SdkConfig.floatingBallUrl));
                    sb.append("&channel=").append(SdkConfig.wxPrepayId);
                    sb.append("&appid=").append(SdkConfig.gameParams.getAppid());
                    sb.append("&giftid=").append(giftid);
                    sb.append("&messageid=").append(messageid);
                    sb.append("&username=").append(SdkConfig.currentUserName);
                    sb.append("&eventid=").append(eventid);
                    // sendGet performs the request; a null or non-JSON result is caught by
                    // isJsonValid.
                    url=HttpUtil2.sendGet(sb.toString());

                    List<FloatMsgBean> result=null;
                    // The TypeToken keeps the FloatMsgBean element type for Gson.
                    Type listType = new TypeToken<List<FloatMsgBean>>(){}.getType();
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,listType);
                        if (result==null ||result.isEmpty()){
                            callback.setEntityError();
                        }
                    }else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    /**
     * Fetches the history of installed apps, page by page. The base map's password is replaced by
     * AccountManager.getFirstPassword(), count and position are added, and the signed body goes to
     * installFetchUrl. Only JSON validity is checked, and the raw reply string is passed to
     * onSuccess.
     */
    public static void getHistoryInstalledApp(final int position,final  int count,  final ApiResult callback) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm =getBaseMap();
                    tm.put("count",String.valueOf(count));
                    // Overwrites the base password before signing, so the signature covers this
                    // value.
                    tm.put("password", AccountManager.getFirstPassword());
                    tm.put("position",String.valueOf(position));
                    String mysign= SdkUtil.getSign2(tm,SdkConfig.gameParams.getAppsecret());
                    tm.put("sign",mysign);
                    url=HttpUtil2.requestHttp(new URI(SdkConfig.installFetchUrl),new Gson().toJson(tm));

                    // No bean is mapped and no rc is checked; the receiver parses the string
                    // itself.
                    if (!callback.isJsonValid(url)){
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()){
                        callback.onSuccess(url);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }



    /**
     * Fetches a page of bookable games. With isHot the map also carries action gamecalendar;
     * without it no action key is sent at all. count, position, gver, hver and ver are added, and
     * the body is signed and posted to gameBookingUrl. On success the app list from
     * AppListResultBean is passed on.
     */
    public static void getGameBookingList(final int count,final int position, final String ver, final ApiResult callback,final  boolean isHot) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm =getBaseMap();
                    if (isHot){
                        tm.put("action","gamecalendar");
                    }
                    // count and position are sent as decimal strings, so count 20 and position 40
                    // become "20" and "40".
                    tm.put("count",String.valueOf(count));
                    tm.put("position",String.valueOf(position));
                    tm.put("gver", Build.VERSION.RELEASE);
                    tm.put("hver", PlatformUtils.getMemuVersion());
                    // ver is the caller's version string, separate from the fixed clientversion of
                    // the base map.
                    tm.put("ver",ver);
                    String mysign= SdkUtil.getSign2(tm,SdkConfig.gameParams.getAppsecret());
                    tm.put("sign",mysign);
                    url=HttpUtil2.requestHttp(new URI(SdkConfig.gameBookingUrl),new Gson().toJson(tm));

                    AppListResultBean result=null;
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,AppListResultBean.class);
                        if (result==null){
                            callback.setEntityError();
                        }else if (result.getRc()!=0){
                            callback.setRcError(result.getRc());
                        }
                    }else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()){
                        // Only the list from getApp() is handed to the receiver.
                        List<AppListResultBean.AppInfoBean> appInfoList=result.getApp();
                        callback.onSuccess(appInfoList);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Reads the booking state of one game by asking gameBookingUrl for a single entry. gameid and
     * gamefrom select the game, count is fixed to 1 and position to 0. On success the first app of
     * the list is passed on, or null when the list is empty.
     */
    public static void getGameBookStatus(final String gameid, final String gamefrom, final String ver, final ApiResult callback) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm =getBaseMap();
                    tm.put("gameid",gameid);
                    tm.put("gamefrom",gamefrom);
                    // The fixed page of one item at offset 0.
                    tm.put("count",String.valueOf(1));
                    tm.put("position",String.valueOf(0));
                    tm.put("gver", Build.VERSION.RELEASE);
                    tm.put("hver", PlatformUtils.getMemuVersion());
                    tm.put("ver",ver);
                    String mysign= SdkUtil.getSign2(tm,SdkConfig.gameParams.getAppsecret());
                    tm.put("sign",mysign);
                    url=HttpUtil2.requestHttp(new URI(SdkConfig.gameBookingUrl),new Gson().toJson(tm));
                    AppListResultBean result=null;
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,AppListResultBean.class);
                        if (result==null){
                            callback.setEntityError();
                        }else if (result.getRc()!=0){
                            callback.setRcError(result.getRc());
                        }
                    }else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()){
                        // An empty list yields null rather than a failure, so the receiver has to
                        // handle a null info.
                        AppListResultBean.AppInfoBean info=result.getApp().isEmpty()?null:result.getApp().get(0);
                        callback.onSuccess(info);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }


    /**
     * Fetches gift details by keyword from gameGiftUrl with action GetGiftsName2, without a
     * username. detailAddr is URL-encoded as UTF-8; a null value makes URLEncoder.encode throw,
     * which the catch reports through onFailure.
     */
    public static void getGiftbagDetail(String detailAddr, final ApiResult callback) {
        // Copied into a final local for capture by the Runnable.
        final String addr=detailAddr;
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    String encodeName=URLEncoder.encode(addr,"utf-8");
                    StringBuilder sb = new StringBuilder(jointPhp(SdkConfig.gameGiftUrl));
                    sb.append("action=GetGiftsName2");
                    sb.append("&keyword=").append(encodeName);
                    sb.append("&channel=").append(SdkConfig.wxPrepayId);
                    sb.append("&clientversion=").append(575);
                    // getJsonData returns null for non-200 responses, which isJsonValid then
                    // rejects.
                    url=getJsonData(sb.toString());

                    GameGiftEntity result=null;
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,GameGiftEntity.class);
                        if (result==null){
                            callback.setEntityError();
                        }else  if (result.getRc()!=0){
                            callback.setRcError(result.getRc());
                        }
                    }else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    /**
     * Fetches gift names for a game by gameid and form. The map is built from scratch with action
     * GetGiftsName2, gameid, form, channel, clientversion and username, serialized to JSON and
     * posted to gameGiftUrl. The reply is mapped to GiftListResult with null and rc checks.
     */
    public static void getGifts(String gameid, String from, final ApiResult callback) {
       // Arguments are copied into final locals so the anonymous Runnable can capture them.
       final String gid=gameid;
       final String form=from;
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap<String, String> tm=new TreeMap<>();
                    tm.put("action","GetGiftsName2");
                    tm.put("gameid",gid);
                    tm.put("form",form);
                    tm.put("channel",SdkConfig.wxPrepayId);
                    tm.put("clientversion",String.valueOf(575));
                    tm.put("username",SdkConfig.currentUserName);
                    // getGameGift and getGiftbagDetail GET this endpoint with a query string; this
                    // call sends a JSON body through requestHttp instead.
                    url=HttpUtil2.requestHttp(new URI(SdkConfig.gameGiftUrl),new Gson().toJson(tm));
                    GiftListResult result=null;
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,GiftListResult.class);
                        if (result==null){
                            callback.setEntityError();
                        }else  if (result.getRc()!=0){
                            callback.setRcError(result.getRc());
                        }
                    }else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }

            }
        });
        thread.start();

    }


    /**
     * Fetches the auto-download list: base map plus action autodownload and ver, signed and posted
     * to gameBookingUrl. The reply is only checked for JSON validity and a non-null BaseResultBean
     * mapping, and the raw string is then passed to onSuccess.
     */
    public static void getGameAutoDownloadList(String ver, final ApiResult callback) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm =getBaseMap();
                    tm.put("action","autodownload");
                    tm.put("ver",ver);
                    String mysign= SdkUtil.getSign2(tm,SdkConfig.gameParams.getAppsecret());
                    tm.put("sign",mysign);
                    url=HttpUtil2.requestHttp(new URI(SdkConfig.gameBookingUrl),new Gson().toJson(tm));

                    BaseResultBean result=null;
                    if (callback.isJsonValid(url)){
                        result=new Gson().fromJson(url,BaseResultBean.class);
                        if (result==null){
                            callback.setEntityError();
                        }
                    }else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()){
                        // The raw reply is passed on rather than the bean, so the receiver parses
                        // the list itself.
                        callback.onSuccess(url);
                    }else {
                        callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(),callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * GETs the home banner with only the appid appended to activityBannerUrl; the reply is mapped
     * to HomeBannerBean with null and rc checks.
     */
    public static void getHomeBanner(final ApiResult<HomeBannerBean> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HomeBannerBean resultBean = null;
                try {
                    // The appid is appended with "&", so activityBannerUrl supplies the start of
                    // the query; no signature is sent.
                    String url = SdkConfig.activityBannerUrl + "&appid=" + SdkConfig.gameParams.getAppid();

                    String postui = HttpUtil2.sendGet(url);
                    if (callback.isJsonValid(postui)) {
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(postui, HomeBannerBean.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else if (resultBean.getRc() != 0) {
                            callback.setRcError(resultBean.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(resultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Callback fetch of the stored identity information: the signed base map is posted to
     * getIdCardUrl and mapped to IdInfoBean, with a null mapping or non-zero rc recorded before
     * the success check.
     */
    public static void getIdInfo(final ApiResult<IdInfoBean> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                IdInfoBean resultBean = null;
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.getIdCardUrl), new Gson().toJson(map));
                    if (callback.isJsonValid(postui)) {
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(postui, IdInfoBean.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else if (resultBean.getRc() != 0) {
                            callback.setRcError(resultBean.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(resultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Handler form of the identity fetch. rc 1 sends 3033. Any other value, including 0 and a
     * missing rc, sends 3034 with the raw reply. A null or empty reply, or any exception, sends
     * 3001.
     */
    public static void getIdInfo(final Handler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.getIdCardUrl), new Gson().toJson(map));
                    if (postui == null || postui.equals("")) {
                        handler.sendEmptyMessage(3001);
                    } else {
                        JSONObject jsonObject = new JSONObject(postui);
                        // optInt gives 0 when rc is absent, which falls into the 3034 branch.
                        int rc = jsonObject.optInt("rc");
                        if (rc == 1) {
                            handler.sendEmptyMessage(3033);
                        } else {
                            // 3034 is used for every rc except 1, so the handler has to read the
                            // reply to tell other codes apart.
                            msg.what = 3034;
                            msg.obj = postui;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3001);
                }
            }
        });
        thread.start();
    }

    /**
     * Only builds a URL string; no request is made here, so the caller performs the fetch. For
     * example, session id "abc" gives verifyImageUrl followed by "sessionid=abc".
     */
    public static String getImageCaptcha(String sessionId) {
        // The session id is appended without URL encoding, and verifyImageUrl supplies whatever
        // separator precedes sessionid=.
        return SdkConfig.verifyImageUrl + "sessionid=" + sessionId;
    }

    /**
     * Reads the internal rebate rate. The signed base map goes to rebateActivityUrl and a non-zero
     * rc is recorded. On success the reply is parsed again so rebaterate can be handed to
     * onSuccess as a Double.
     */
    public static void getInternalRebate(final ApiResult<Double> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);

                    String url = new Gson().toJson(map);
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.rebateActivityUrl), url);

                    if (callback.isJsonValid(postui)) {
                        JSONObject jsonObject = new JSONObject(postui);
                        // optInt treats a missing rc as 0, so no error is recorded for it.
                        int rc = jsonObject.optInt("rc");
                        if (rc == 0) {
                            // success
                        } else {
                            // Example: {"rc":3} records setRcError(3) before isSuccess is read.
                            callback.setRcError(rc);
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        // Parsed a second time because the first JSONObject lives only inside the
                        // earlier if.
                        JSONObject jsonObject = new JSONObject(postui);
                        // optDouble gives NaN when rebaterate is missing or not numeric, so the
                        // receiver can get Double.NaN on the success path.
                        double rebaterate = jsonObject.optDouble("rebaterate");
                        callback.onSuccess(rebaterate);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * 获取信息
     */
    public static void getLevelInfo(final Handler handler) {
        // Handler fetch of the user level. rc 0 sends 2010 with the raw reply and any other rc
        // sends 3011. An empty reply or any exception sends 3001.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    // The signed base map is posted as JSON to levelInfoUrl.
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.levelInfoUrl), new Gson().toJson(map));
                    if (postui == null || postui.equals("")) {
                        handler.sendEmptyMessage(3001);
                    } else {
                        JSONObject jsonObject = new JSONObject(postui);
                        int rc = jsonObject.optInt("rc");
                        // optInt treats a missing rc as 0, so such a reply takes this success
                        // branch.
                        if (rc == 0) {
                            // success
                            msg.what = 2010;
                            msg.obj = postui;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(3011);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3001);
                }
            }
        });
        thread.start();
    }

    /**
     * Callback fetch of the user level, mapped to LevelResultBean. On success
     * UserDataCache.updateLevelInfo stores the bean before onSuccess runs.
     */
    public static void getLevelInfo(final ApiResult<LevelResultBean> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LevelResultBean resultBean = null;
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.levelInfoUrl), new Gson().toJson(map));
                    if (callback.isJsonValid(postui)) {
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(postui, LevelResultBean.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else if (resultBean.getRc() != 0) {
                            callback.setRcError(resultBean.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        // The cache is updated only on the success path.
                        UserDataCache.updateLevelInfo(resultBean);
                        callback.onSuccess(resultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * 获取信息
     */
    public static void getLevelList(final Handler handler) {
        // Handler fetch of the level list from levelListUrl. rc 0 sends 2014 with the raw reply
        // and any other rc sends 3015. An empty reply or any exception sends 3001.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.levelListUrl), new Gson().toJson(map));
                    if (postui == null || postui.equals("")) {
                        handler.sendEmptyMessage(3001);
                    } else {
                        JSONObject jsonObject = new JSONObject(postui);
                        int rc = jsonObject.optInt("rc");
                        // A missing rc reads as 0 through optInt and is treated as success.
                        if (rc == 0) {
                            // success
                            msg.what = 2014;
                            msg.obj = postui;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(3015);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3001);
                }
            }
        });
        thread.start();
    }

    /**
     * Callback fetch of the level list, mapped to LevelListResultBean; on success
     * UserDataCache.updateLevelList stores it before onSuccess runs.
     */
    public static void getLevelList(final ApiResult<LevelListResultBean> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LevelListResultBean resultBean = null;
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.levelListUrl), new Gson().toJson(map));
                    if (callback.isJsonValid(postui)) {
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(postui, LevelListResultBean.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else if (resultBean.getRc() != 0) {
                            callback.setRcError(resultBean.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        UserDataCache.updateLevelList(resultBean);
                        callback.onSuccess(resultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the same request to the same levelListUrl and handles the reply the same way as
     * getLevelList(ApiResult), including the cache update.
     */
    public static void getLevelListNew(final ApiResult<LevelListResultBean> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LevelListResultBean resultBean = null;
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.levelListUrl), new Gson().toJson(map));
                    if (callback.isJsonValid(postui)) {
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(postui, LevelListResultBean.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else if (resultBean.getRc() != 0) {
                            callback.setRcError(resultBean.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        UserDataCache.updateLevelList(resultBean);
                        callback.onSuccess(resultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * 获取信息
     */
    public static void getLevelUp(final ApiResult<LevelUpBaseBean> callback) {
        // Fetches level-up data: the signed base map is posted to levelUpUrl and mapped to
        // LevelUpBaseBean with null and rc checks; nothing is cached.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);

                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.levelUpUrl), new Gson().toJson(map));

                    LevelUpBaseBean resultBean = null;
                    if (callback.isJsonValid(postui)) {
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(postui, LevelUpBaseBean.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else if (resultBean.getRc() != 0) {
                            callback.setRcError(resultBean.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(resultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Fetches messages for a package by GET. pkgname, gver and hver join the base map, which is
     * signed. SdkUtil.getAddr turns it into the query appended to jointPhp(messageSdkUrl).
     */
    public static void getMessage(final String pkg, final ApiResult<MsgInfoBean> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    map.put("pkgname", pkg);
                    map.put("gver", Build.VERSION.RELEASE);
                    map.put("hver", PlatformUtils.getMemuVersion());
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);

                    // getAddr works on the signed map, so sign is part of the query string.
                    String addr = SdkUtil.getAddr(map);
                    String postui = ApiRequests.getJsonData(jointPhp(SdkConfig.messageSdkUrl) + addr);
                    MsgInfoBean resultBean = null;
                    if (callback.isJsonValid(postui)) {
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(postui, MsgInfoBean.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else if (resultBean.getRc() != 0) {
                            callback.setRcError(resultBean.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(resultBean);
                    } else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                } catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * GET helper for the query-string requests. It returns the body only for HTTP 200; any other
     * status returns null without reading the body. Any exception is printed and yields null. The
     * stream is closed and the connection disconnected in finally on every path.
     */
    private static String getJsonData(String postUrl) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            java.net.URL url = new URL(postUrl);
            // openConnection does not contact the server yet; the request goes out at
            // getResponseCode.
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            // getResponseCode sends the request and waits for the status line; network errors
            // surface here as IOException and end in the catch.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(connection.getInputStream());
                // convertStream2Json reads the whole body as UTF-8 and joins its lines.
                String data = convertStream2Json(in);
                in.close();
                return data;
            } else {
                // Any status other than 200 returns null; the error body is not read.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // disconnect releases the connection whatever happened above.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Fetches monthly-card state for a given appid and appsecret. For a logged-in user, the signed
     * base map, with appid replaced and action getuserpremium, goes to productUrl. With no current
     * username the signed map is dropped instead: an empty map serialized as {} is posted to
     * productLogoutUrl with "action=getuserpremium" appended.
     */
    public static void getMonthlyCardInfo(final String appid, final String appsecret, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    map.put("action", "getuserpremium");
                    // Replaces the game appid from getBaseMap with the argument.
                    map.put("appid", appid);
                    // Signed with the appsecret argument, matching the appid that was put in.
                    String sign = SdkUtil.getSign2(map, appsecret);
                    map.put("sign", sign);
                    URI uri = new URI(SdkConfig.productUrl);
                    // TextUtils.isEmpty is true for both null and "", so either value selects the
                    // logged-out path.
                    if (TextUtils.isEmpty(SdkConfig.currentUserName)) {
                        // The signed map is discarded; Gson then writes the empty TreeMap as {}.
                        map = new TreeMap<>();
                        // The action is added by plain concatenation, so productLogoutUrl supplies
                        // any "?" or "&" before it.
                        String url = SdkConfig.productLogoutUrl + "action=getuserpremium";
                        uri = new URI(url);
                    }
                    String entity = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
                    MonthlyCardHomeBean cardBean = null;
                    if (callback.isJsonValid(entity)) {
                        cardBean = new Gson().fromJson(entity, MonthlyCardHomeBean.class);
                        if (cardBean == null) {
                            callback.setEntityError();
                        } else {
                            if (cardBean.getRc() != 0) {
                                callback.setRcError(cardBean.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(cardBean);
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
     * Fetches the monthly-card game list by posting an empty body to productLogoutUrl with action
     * getpremiumapp; no account fields or signature are sent. The reply is mapped to AppBean with
     * null and rc checks.
     */
    public static void getMonthlyGameInfo(final String appid, final String appsecret, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URI uri = new URI(SdkConfig.productLogoutUrl + "action=getpremiumapp");
                    // The body is an empty string, not "{}".
                    String entity = HttpUtil2.requestHttp(uri, "");
                    AppBean monGameBean = null;
                    if (callback.isJsonValid(entity)) {
                        monGameBean = new Gson().fromJson(entity, AppBean.class);
                        if (monGameBean == null) {
                            callback.setEntityError();
                        } else {
                            if (monGameBean.getRc() != 0) {
                                callback.setRcError(monGameBean.getRc());

                            }
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(monGameBean);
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
     * Fetches one page of the user's gift bags. position, count, action GetUserGifts, gver and
     * hver join the base map, and the signed map becomes a query on jointPhp(gameGiftUrl). The
     * reply is mapped to GiftbagEntity.
     */
    public static void getMyGiftbag(final int position, final int count, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    // position and count are sent as decimal strings, so 0 and 10 become "0" and
                    // "10".
                    map.put("position", String.valueOf(position));
                    map.put("count", String.valueOf(count));
                    map.put("action", "GetUserGifts");
                    map.put("gver", Build.VERSION.RELEASE);
                    map.put("hver", PlatformUtils.getMemuVersion());
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String url = jointPhp(SdkConfig.gameGiftUrl) + SdkUtil.getAddr(map);
                    // The GET goes through getJsonData, which returns null on any non-200
                    // response.
                    final String jsonString = getJsonData(url);
                    GiftbagEntity entity = null;
                    if (callback.isJsonValid(jsonString)) {
                        entity = new Gson().fromJson(jsonString, GiftbagEntity.class);
                        if (entity == null) {
                            callback.setEntityError();
                        } else {
                            if (entity.getRc() != 0)
                                callback.setRcError(entity.getRc());
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
                        callback.onSuccess(entity);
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
     * 查询充值结果信息
     *
     * @param orderId 订单号
     */
    public static XyPayResultBean getPayResultInfo(String orderId, String appid) {
        // Looks up a payment result synchronously on the calling thread. It returns the parsed
        // XyPayResultBean, or null when the reply is empty or anything throws. The bean is
        // returned as parsed, so the caller reads its rc and state.
        XyPayResultBean result = null;
        try {
            // Defaults to the game's appsecret; the next check swaps in SdkConfig.appKey for the
            // SDK's own appid.
            String appsecret = SdkConfig.gameParams.getAppsecret();
            // Example: an appid equal to SdkConfig.sdkAppId signs with SdkConfig.appKey, and any
            // other appid signs with the game's appsecret. A null appid throws here and the method
            // returns null.
            if (appid.equals(SdkConfig.sdkAppId)) {
                appsecret = SdkConfig.appKey;
            }

            // Starts from getBaseMap and then overrides appid with the argument. channel,
            // clientversion, password, username and hostchannel are put again from the same
            // sources, so the map still has one entry per key.
            TreeMap<String, String> map = getBaseMap();
            map.put("appid", appid);
            map.put("channel", SdkConfig.wxPrepayId);
            map.put("clientversion", String.valueOf(575));
            map.put("password", AccountManager.getPassword());
            map.put("username", SdkConfig.currentUserName);
            map.put("channel", SdkConfig.wxPrepayId);
            // orderno carries the order id being looked up.
            map.put("orderno", orderId);
            map.put("hostchannel", SdkConfig.wxPayNotifyUrl);
            // The signature covers orderno and the replaced appid along with the base keys.
            map.put("sign", SdkUtil.getSign2(map, appsecret));
            // Uses HttpUtil2.postJson against payResultUrl instead of requestHttp.
            String body = HttpUtil2.postJson(SdkConfig.payResultUrl, new Gson().toJson(map));
            // TextUtils.isEmpty also covers a null body, leaving result null.
            if (!TextUtils.isEmpty(body)) {
                result = new Gson().fromJson(body, XyPayResultBean.class);
            }
        } catch (Exception e) {
            // Exceptions are printed and the method falls through to return the null result.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Synchronous paid check that returns true only when the reply has rc 0 and paid 1. For
     * example, {"rc":0,"paid":1} gives true and {"rc":0,"paid":0} gives false. {"rc":0} makes
     * getInt throw, and the empty catch turns that into false; any other exception is also
     * reported as false.
     */
    public static boolean getPayResultInfoCustom(String orderid, String appid) {
        boolean paid = false;
        try {

            // appid, channel, orderno and hostchannel are put over the base map; only appid and
            // orderno change its content.
            TreeMap<String, String> map = getBaseMap();
            map.put("appid", appid);
            map.put("channel", SdkConfig.wxPrepayId);
            map.put("orderno", orderid);
            map.put("hostchannel", SdkConfig.wxPayNotifyUrl);
            String appsecret;
            // Same secret choice as getPayResultInfo: SdkConfig.appKey for the SDK's own appid,
            // the game's appsecret otherwise. A null appid throws earlier and yields false.
            if (appid.equals(SdkConfig.sdkAppId)) {
                appsecret = SdkConfig.appKey;
            } else {
                appsecret = SdkConfig.gameParams.getAppsecret();
            }
            String sign = SdkUtil.getSign2(map, appsecret);
            map.put("sign", sign);

            // Posted to chargeResultUrl through requestHttp, unlike getPayResultInfo's postJson to
            // payResultUrl.
            URI uri = new URI(SdkConfig.chargeResultUrl);
            String jsonData = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
            if (TextUtils.isEmpty(jsonData)) {
                paid = false;
            } else {
                JSONObject jsonObject = new JSONObject(jsonData);
                // rc is checked before paid, so a non-zero rc returns false without reading paid.
                if (jsonObject.getInt("rc") == 0) {
                    if (jsonObject.getInt("paid") == 1) {
                        paid = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return paid;
    }

    /**
     * Fetches the points bill: the base map plus points is signed, posted to pointRecordUrl and
     * mapped to PointBillResultBean. A null mapping is recorded, but rc is not checked.
     */
    public static void getPointBill(final String points, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    // points is the caller's string, sent unchanged.
                    map.put("points", points);
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    URI uri = new URI(SdkConfig.pointRecordUrl);
                    String body = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
                    PointBillResultBean result = null;
                    if (callback.isJsonValid(body)) {
                        result = new Gson().fromJson(body, PointBillResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        }
                    } else {
                        callback.setJsonError();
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

    /* 获取积分兑换信息*/
    public static void getPointsConvertInfo(final Handler handler) {
        // Handler GET of the points conversion info. A non-empty reply sends 2013 with the reply
        // in obj and no rc check; a null or empty reply sends 3014. It hits the same
        // pointsConvertInfoUrl as getConvertInfo but uses different codes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtil2.sendGet(SdkConfig.pointsConvertInfoUrl);
                // The message is obtained only when it will carry data; the failure path sends a
                // new empty message.
                if (result != null && !result.equals("")) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2013;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else
                    handler.sendEmptyMessage(3014);
            }
        }).start();
    }

    /**
     * Fetches presentable coupon info: the signed base map is posted to presenterCouponsUrl and
     * mapped to CouponPresenterInfo with null and rc checks.
     */
    public static void getPresenterCouponsInfo(final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    URI uri = new URI(SdkConfig.presenterCouponsUrl);
                    String body = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
                    CouponPresenterInfo result = null;
                    if (callback.isJsonValid(body)) {
                        result = new Gson().fromJson(body, CouponPresenterInfo.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else {
                            if (result.getRc() != 0)
                                callback.setRcError(result.getRc());
                        }
                    } else {
                        callback.setJsonError();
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
     * Builds the QR info for this game. If SdkConfig.gameParams is null the method returns without
     * starting a thread or invoking the callback. Otherwise it GETs the market index entry for the
     * appid and takes the first apk entry of the AppBean. BeanConverter.AppInfo2QrCodeInfo
     * converts that entry.
     */
    public static void getQrCodeInfo(final ApiResult callback) {

        if (SdkConfig.gameParams == null)
            return;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    String url = SdkConfig.marketIndexUrl + "action=GetInfoFromAppid&appid=" + SdkConfig.gameParams.getAppid();
                    // The URL is marketIndexUrl followed by action GetInfoFromAppid and the game's
                    // appid.
                    String result = HttpUtil2.sendGet(SdkConfig.marketIndexUrl + "action=GetInfoFromAppid&appid=" + SdkConfig.gameParams.getAppid());
                    QrCodeBean qrCodeBean = null;
                    if (callback.isJsonValid(result)) {
                        AppBean monGameBean = new Gson().fromJson(result, AppBean.class);
                        // A null bean, a null apk list and an empty apk list are all recorded as
                        // an entity error, so get(0) below only runs on a non-empty list.
                        if (monGameBean == null || monGameBean.getApk() == null || monGameBean.getApk().isEmpty()) {
                            callback.setEntityError();
                        } else {
                            // Only the first apk entry is used; any later entries are ignored.
                            qrCodeBean = BeanConverter.AppInfo2QrCodeInfo(monGameBean.getApk().get(0));
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        callback.onSuccess(qrCodeBean);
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
     * Fetches the cash payment record in the form-list style. action paymentrecord, the account
     * fields, SdkConfig.currentPhoneNumber and a start value are signed and posted to accountUrl.
     * The reply is mapped to RMBBillResultBean with null and rc checks.
     */
    public static void getRMBBill(final int start, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValue> nvps = new ArrayList<NameValue>();
                    nvps.add(new BasicNameValue("action", "paymentrecord"));
                    nvps.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    nvps.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    nvps.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    // The stored password from AccountManager is sent here alongside phonenumber.
                    nvps.add(new BasicNameValue("password", AccountManager.getPassword()));
                    nvps.add(new BasicNameValue("phonenumber", SdkConfig.currentPhoneNumber));
                    // start is turned into text, so 20 becomes "20"; prepending "" does not change
                    // the value.
                    nvps.add(new BasicNameValue("start", "" + String.valueOf(start)));
                    nvps.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    // Keys before sign are in alphabetical order; clientversion comes after and is
                    // unsigned.
                    String sign = SdkUtil.getContentSignature(nvps, SdkConfig.gameParams.getAppsecret());
                    nvps.add(new BasicNameValue("sign", sign));
                    nvps.add(new BasicNameValue("clientversion", "575"));

                    URI uri = new URI(SdkConfig.accountUrl);
                    String body = HttpUtil2.requestHttp(uri, nvps);
                    RMBBillResultBean result = null;
                    if (callback.isJsonValid(body)) {
                        result = new Gson().fromJson(body, RMBBillResultBean.class);
                        if (result == null) {
                            callback.setEntityError();
                        } else {
                            if (result.getRc() != 0)
                                callback.setRcError(result.getRc());
                        }
                    } else {
                        callback.setJsonError();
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
     * Handler fetch of the rebate for a pending charge. If SdkConfig.pendingUserName is empty, no
     * request is made and 3012 is sent. Otherwise that value goes as chargeid to rebateInfoUrl,
     * and rc 0 sends 2011 with the reply. Every failure, including an empty reply, a non-zero rc
     * or an exception, sends 3012.
     */
    public static void getRebateResult(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                // TextUtils.isEmpty treats null and "" alike, and both skip the request.
                if (!TextUtils.isEmpty(SdkConfig.pendingUserName)) {
                    try {
                        TreeMap<String, String> map = getBaseMap();
                        map.put("chargeid", SdkConfig.pendingUserName);
                        String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                        map.put("sign", sign);
                        URI uri = new URI(SdkConfig.rebateInfoUrl);
                        String rechargeRebateInfo = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
                        if (rechargeRebateInfo != null && !rechargeRebateInfo.equals("")) {
                            JSONObject jsonObject = new JSONObject(rechargeRebateInfo);
                            // optInt yields 0 for a missing rc, which takes the success branch.
                            int code = jsonObject.optInt("rc");
                            if (code == 0) {
                                msg.obj = rechargeRebateInfo;
                                msg.what = 2011;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(3012);
                            }
                        } else {
                            handler.sendEmptyMessage(3012);
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(3012);
                    }
                } else {
                    handler.sendEmptyMessage(3012);
                }
            }
        }).start();
    }

    /* 获取充值返利 */
    public static void getRechargeRebate(final Handler handler) {
        // Handler fetch of recharge rebate info from rechargeRebateUrl. rc 0 sends 2009 with the
        // reply. Every failure, including an empty reply, a non-zero rc or an exception, sends
        // 3010.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    URI uri = new URI(SdkConfig.rechargeRebateUrl);
                    String rechargeRebateStr = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
                    if (rechargeRebateStr != null && !rechargeRebateStr.equals("")) {
                        JSONObject jsonObject = new JSONObject(rechargeRebateStr);
                        // A missing rc reads as 0 and counts as success.
                        int code = jsonObject.optInt("rc");
                        if (code == 0) {
                            msg.what = 2009;
                            msg.obj = rechargeRebateStr;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(3010);
                        }
                    } else {
                        handler.sendEmptyMessage(3010);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3010);
                }
            }
        }).start();
    }

    /**
     * Callback form of the recharge rebate fetch, mapped to RebateResultBean. On success
     * UserDataCache.updateRebateInfo stores the bean before onSuccess runs.
     */
    public static void getRechargeRebate(final ApiResult callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    RebateResultBean result = null;
                    TreeMap<String, String> params = getBaseMap();
                    // Signs the base map and stores sign in one step.
                    params.put("sign", SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret()));

                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.rechargeRebateUrl),new Gson().toJson(params));

                    // The validity test is written negated here, with the same outcome as
                    // elsewhere: a bad reply records setJsonError and leaves result null.
                    if(!callback.isJsonValid(responseStr)){
                        callback.setJsonError();
                    }else {
                        result = new Gson().fromJson(responseStr, RebateResultBean.class);

                        if(result == null){
                            callback.setEntityError();
                        }else if(result.getRc() != 0){
                            callback.setRcError(result.getRc());
                        }
                    }
                    if(callback.isSuccess()){
                        // The cache is written only when isSuccess reports true.
                        UserDataCache.updateRebateInfo(result);
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Handler GET of retroactive check-in info. A null or empty reply sends 3001 and a non-zero rc
     * sends 3013. rc 0 sends 2012 with the reply. A JSON parse failure also sends 3013.
     */
    public static void getRetroactiveInfo(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                String strResponse;
                try {
                    strResponse = HttpUtil2.sendGet(SdkConfig.retroactiveInfoUrl);
                    // An empty reply returns early so the parser never sees it.
                    if (strResponse == null || strResponse.equals("")) {
                        handler.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // optInt treats a missing rc as 0, so such a reply is sent as 2012.
                    int rc = jsonObject.optInt("rc");
                    if (rc != 0) {
                        handler.sendEmptyMessage(3013);
                        return;
                    }
                    message.obj = strResponse;
                    message.what = 2012;
                    handler.sendMessage(message);
                    return;
                } catch (JSONException e) {
                    handler.sendEmptyMessage(3013);
                }
            }
        }).start();
    }

    /**
     * Fetches the tickets usable for limitAppId. The map is built from scratch with action
     * ticket_list, appid, limit_appid, channel, clientversion, password and username, signed with
     * the game's appsecret and posted to gameTicketUrl. The reply is mapped to TicketListResult
     * with null and rc checks.
     */
    public static void getTickets(final String limitAppId, final ApiResult callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    TicketListResult result = null;
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("action","ticket_list");
                    params.put("appid",SdkConfig.gameParams.getAppid());
                    params.put("limit_appid",limitAppId);
                    // channel here is SdkConfig.wxPrepayId, while requestAllTicket sends
                    // SdkConfig.appChannel to the same endpoint.
                    params.put("channel",SdkConfig.wxPrepayId);
                    params.put("clientversion",String.valueOf(575));
                    params.put("password", AccountManager.getPassword());
                    params.put("username",SdkConfig.currentUserName);
                    params.put("sign", SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret()));

                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.gameTicketUrl),new Gson().toJson(params));

                    if(!callback.isJsonValid(responseStr)){
                        callback.setJsonError();
                    }else {
                        result = new Gson().fromJson(responseStr, TicketListResult.class);
                        if(result == null){
                            callback.setEntityError();
                        }else if(result.getRc() != 0){
                            callback.setRcError(result.getRc());
                        }
                    }
                    if(callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Handler fetch of token records at a position. A null reply sends 3001, a non-zero rc 3018,
     * and rc 0 reads the recorders array. An empty array with isOnly 0 sends -1 with the reply;
     * otherwise isOnly 1 sends 2017 and isOnly 0 sends 2021, both with the reply and with
     * UserDataCache.tokenListDirty cleared.
     */
    public static void getTokenList(final Handler handler, final int position, final int isOnly) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                String strResponse;

                try {
                    // No action key is sent: the keys, in alphabetical order, are appid, channel,
                    // hostchannel, password, position and username, and sign follows them.
                    List<NameValue> params = new ArrayList<>();
                    params.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    params.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    params.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    params.add(new BasicNameValue("password", AccountManager.getPassword()));
                    params.add(new BasicNameValue("position", String.valueOf(position)));
                    params.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    // The sign is computed over the six fields and appended in the same statement;
                    // nothing follows it, so clientversion is not sent here.
                    params.add(new BasicNameValue("sign", SdkUtil.getContentSignature(params, SdkConfig.gameParams.getAppsecret())));

                    strResponse = HttpUtil2.requestHttp(new URI(SdkConfig.tokenListUrl), params);
                    // Only null is checked here; an empty string goes on to the JSONObject
                    // constructor, which throws and ends as 3001.
                    if (strResponse == null) {
                        handler.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // getInt throws on a missing rc, which also ends as 3001.
                    if (jsonObject.getInt("rc") != 0) {
                        handler.sendEmptyMessage(3018);
                        return;
                    }
                    // getJSONArray throws when recorders is missing or not an array, ending as
                    // 3001.
                    JSONArray jsonArray = jsonObject.getJSONArray("recorders");
                    // SdkConfig.retryCount grows by the size of every successful page and is not
                    // reset here; pages of 10 and 4 records add 14.
                    SdkConfig.retryCount += jsonArray.length();
                    // Example: an empty array with isOnly 0 gives -1 and leaves tokenListDirty
                    // unchanged, while an empty array with isOnly 1 still takes the else branch
                    // and sends 2017.
                    if (jsonArray.length() == 0 && isOnly == 0) {
                        message.obj = strResponse;
                        message.what = -1;
                        handler.sendMessage(message);
                    } else {
                        if (isOnly == 1) {
                            message.what = 2017;
                        } else if (isOnly == 0) {
                            message.what = 2021;
                        }
                        message.obj = strResponse;
                        // Cleared before sending, so the handler sees the flag as false.
                        UserDataCache.tokenListDirty = false;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3001);
                }
            }
        }).start();
    }

    /**
     * Fetches the games the user has booked from gameBookingUrl, with action userbooked, gver,
     * hver and ver. The reply is mapped to AppListResultBean with null and rc checks. On success
     * the bean is passed on, or null when its app list is empty.
     */
    public static void getUserBooked(final String clientVersion, final ApiResult callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    AppListResultBean result = null;
                    TreeMap<String, String> params = getBaseMap();
                    params.put("gver", Build.VERSION.RELEASE);
                    params.put("hver", PlatformUtils.getMemuVersion());
                    params.put("ver", clientVersion);
                    params.put("action", "userbooked");
                    // username is put again from the same SdkConfig.currentUserName the base map
                    // already holds, so the map content does not change.
                    params.put("username",SdkConfig.currentUserName);

                    params.put("sign", SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret()));

                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.gameBookingUrl),new Gson().toJson(params));

                    if(!callback.isJsonValid(responseStr)){
                        callback.setJsonError();
                    }else{
                        result = new Gson().fromJson(responseStr, AppListResultBean.class);
                        if(result == null){
                            callback.setEntityError();
                        }else if(result.getRc() != 0){
                            callback.setRcError(result.getRc());
                        }
                    }
                    if(callback.isSuccess()){
                        // An empty list is reported as a successful null rather than a failure.
                        callback.onSuccess(result.getApp().isEmpty()? null : result);
                    }else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches the user's games from userGamesUrl, with gver, hver and ver added to the signed base
     * map. The reply is mapped to AppBean. On success the bean is passed on, or null when its app
     * list is empty.
     */
    public static void getUserGame(final String clientVersion, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    AppBean result = null;
                    TreeMap<String, String> params = getBaseMap();
                    params.put("gver", Build.VERSION.RELEASE);
                    params.put("hver", PlatformUtils.getMemuVersion());
                    params.put("ver", clientVersion);
                    params.put("sign", SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret()));

                    // Posted as JSON; no action key is added.
                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.userGamesUrl),new Gson().toJson(params));

                    if(!callback.isJsonValid(responseStr)){
                        callback.setJsonError();
                    }else{
                        result = new Gson().fromJson(responseStr, AppBean.class);
                    }
                    if(callback.isSuccess()){
                        callback.onSuccess(result.getApp().isEmpty()? null : result);
                    }else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches a booster code for a given app. appid is replaced by appId, action getcode is added,
     * and the map is signed with appSecret and posted to userAuthUrl. The reply is mapped to
     * VpnInfoBean with null and rc checks.
     */
    public static void getVpnCode(final String appId, final String appSecret,final ApiResult callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    VpnInfoBean result = null;
                    TreeMap<String, String> params = getBaseMap();
                    params.put("appid",appId);
                    params.put("action","getcode");
                    // Signed with the caller's appSecret, matching the replaced appid.
                    params.put("sign", SdkUtil.getSign2(params, appSecret));

                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.userAuthUrl),new Gson().toJson(params));

                    if(!callback.isJsonValid(responseStr)){
                        callback.setJsonError();
                    }else{
                        result = new Gson().fromJson(responseStr, VpnInfoBean.class);
                        if(result == null){
                            callback.setEntityError();
                        }else if(result.getRc() != 0){
                            callback.setRcError(result.getRc());
                        }
                    }
                    if(callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches the booster entry for a package by GET. action getboosterapp, packagename, gver and
     * hver join the signed base map, which becomes a query on jointPhp(marketServiceV2Url). The
     * reply is mapped to VpnGameBean with null and rc checks.
     */
    public static void getVpnGame(final String packageName, final ApiResult callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    VpnGameBean result = null;
                    TreeMap<String,String> params = getBaseMap();
                    params.put("action", "getboosterapp");
                    params.put("packagename", packageName);
                    params.put("gver", Build.VERSION.RELEASE);
                    params.put("hver", PlatformUtils.getMemuVersion());
                    params.put("sign", SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret()));

                    String responseStr = getJsonData(jointPhp(SdkConfig.marketServiceV2Url) + SdkUtil.getAddr(params));

                    if(!callback.isJsonValid(responseStr)){
                        callback.setJsonError();
                    }else{
                        result = new Gson().fromJson(responseStr, VpnGameBean.class);
                        if(result == null){
                            callback.setEntityError();
                        }else if(result.getRc() != 0){
                            callback.setRcError(result.getRc());
                        }
                    }
                    if(callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches booster packages for a given app: appid is replaced, action getpackagelist is added,
     * and the map is signed with appSecret. It is posted to productUrl and the reply is mapped to
     * VpnGoodsBean.
     */
    public static void getVpnGoods(final String appId, final String appSecret,final ApiResult callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    VpnGoodsBean result = null;
                    TreeMap<String, String> params = getBaseMap();
                    params.put("appid", appId);
                    params.put("action","getpackagelist");
                    params.put("sign", SdkUtil.getSign2(params, appSecret));

                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.productUrl),new Gson().toJson(params));

                    if(!callback.isJsonValid(responseStr)){
                        callback.setJsonError();
                    }else{
                        result = new Gson().fromJson(responseStr, VpnGoodsBean.class);
                        if(result == null){
                            callback.setEntityError();
                        }else if(result.getRc() != 0){
                            callback.setRcError(result.getRc());
                        }
                    }
                    if(callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                }catch (Exception e){
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches the user's booster state: action getuserbooster on the signed base map, posted to
     * productUrl and mapped to VpnInfoBean. productUrl is shared with getVpnGoods and
     * getMonthlyCardInfo; only the action and appid differ.
     */
    public static void getVpnInfo(final ApiResult callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    VpnInfoBean result = null;
                    TreeMap<String, String> params = getBaseMap();
                    params.put("action", "getuserbooster");
                    params.put("sign", SdkUtil.getSign2(params,SdkConfig.gameParams.getAppsecret()));

                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.productUrl),new Gson().toJson(params));

                    if(!callback.isJsonValid(responseStr)){
                        callback.setJsonError();
                    }else{
                        result = new Gson().fromJson(responseStr,VpnInfoBean.class);
                        if(result == null){
                            callback.setEntityError();
                        }else if(result.getRc() != 0){
                            callback.setRcError(result.getRc());
                        }
                    }
                    if(callback.isSuccess()){
                        callback.onSuccess(result);
                    }else {
                        callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    }
                }catch (Exception e) {
                    callback.setException(e.toString());
                    callback.onFailure(callback.getErrorCode(), callback.getErrorReason());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Refreshes payment data for an existing order. The base map gets action refreshpayment and
     * orderno, is signed with the game's appsecret and is posted to payChargeUrl. The reply is
     * mapped to OrderResultBean with null and rc checks.
     */
    public static void refreshOrderQR(final String orderNo, final ApiResult callback) { //根据订单获取二维码
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> token = getBaseMap();
                    token.put("action", "refreshpayment");
                    token.put("orderno", orderNo);
                    String sign = SdkUtil.getSign2(token, SdkConfig.gameParams.getAppsecret());
                    OrderResultBean orderResultBean = null;
                    // sign is put after getSign2 has read the map, so it does not sign itself.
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

    /**
     * Handler check of whether the user has coupons, using the same discountTicketCountUrl as
     * getEffectiveCouponsCount. rc 0 sends 2027 with the reply and any other rc sends 3031. An
     * empty reply or any exception sends 3001.
     */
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
                        // getInt throws on a missing rc, which ends as 3001.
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

    /**
     * Fetches one page of the coin bill: position is added to the signed base map, which is posted
     * to xybBillUrl. The reply is mapped to XYBBillResultBean with null and rc checks.
     */
    public static void getXYBBill(final int position, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    // position is sent as a decimal string, so 30 becomes "30".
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
        // Example: "svc/gift.php" becomes "svc/gift.php?", while "svc/gift" and "svc/gift.php?x=1"
        // come back unchanged, and callers then append "action=" or a getAddr query directly. A
        // null url throws NullPointerException.
        if (url.endsWith(".php")) {
            url += "?";
        }
        // Strings are immutable, so the caller's value is unchanged and only the returned string
        // carries the "?".
        return url;
    }

    /**
     * Fetches the welfare activity for a package by GET. pkgname, action getactivity, gver and
     * hver join the signed base map, which becomes a query on jointPhp(marketServiceV2Url). The
     * reply is mapped to WelfareActivityBean with null and rc checks.
     */
    public static void getWelfareActivity(final String packageName, final ApiResult callback) {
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
                    // The fully qualified SdkUtil is the same class as the imported one.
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


    /**
     * Same request as getWelfareActivity plus a type of game_event, which is covered by the
     * signature because it is put before getSign2 runs.
     */
    public static void getWelfareEventActivity(final String packageName, final ApiResult callback) {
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
                    // The query includes type, so the server receives it alongside sign.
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

    /**
     * Fetches the gifts for this app by GET: action GetGiftsByAppid with gver and hver on the
     * signed base map, as a query on jointPhp(gameGiftUrl). The reply is mapped to WelfareGiftBean
     * with null and rc checks.
     */
    public static void getWelfareGift(final ApiResult callback) {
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

    /**
     * Claims a gift code with captcha data. The map is built from scratch with action GetAllGifts,
     * the game's appid, limit_appid from gift_appId, gameid from code, from from orientation,
     * imgcode, sessionid and the account fields. It is signed and posted as JSON to gameGiftUrl.
     * On success only the code part of GiftResultCode reaches the receiver.
     */
    public static void requestAllGiftCode(final String code, final String imgCode, final String sessionId, final String orientation, final String gift_appId, final ApiResult callback) {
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
                    // The code argument is sent under gameid, and orientation under from.
                    token.put("gameid", code);
                    token.put("from", orientation);
                    token.put("imgcode", imgCode);
                    token.put("password", AccountManager.getPassword());
                    // sessionid uses the same key name that getImageCaptcha puts into the captcha
                    // image URL.
                    token.put("sessionid", sessionId);
                    token.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(token, SdkConfig.gameParams.getAppsecret());
                    token.put("sign", sign);
                    String noEncode = new Gson().toJson(token);
                    URI uri = new URI(SdkConfig.gameGiftUrl);
                    String result = HttpUtil2.requestHttp(uri, noEncode);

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
                        // getCode() is passed on instead of the bean.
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


    /**
     * Registers an account with handler reporting; an empty password is sent as an empty string
     * and any other is MD5-hashed. rc -3, -8 and -20 are forwarded as what, and other non-zero
     * codes become -100. rc 0 sends 0 with the reply. A null or empty reply, or any exception,
     * sends 404.
     */
    public static void registerAccount(final Handler mHandler, final String userId, final String mobile, final String sms, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    String passwordStr = "";
                    // password.equals throws for a null password, which ends as 404.
                    if (!password.equals("")) {
                        passwordStr = SdkUtil.get32MD5Str(password);
                    }

                    // Keys are added alphabetically (action, appid, channel, hostchannel,
                    // password, phonenumber, smscode, username) before the signature is taken.
                    List<NameValue> tokenlist = new ArrayList<NameValue>();
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("action", "register"));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("channel", SdkConfig.wxPrepayId));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("password", passwordStr));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("phonenumber", mobile));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("smscode", sms));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("username", userId));
                    // sign and clientversion are appended after this point and are not signed.
                    String sign = com.lorretra.xysdk.tools.SdkUtil.getContentSignature(tokenlist, SdkConfig.gameParams.getAppsecret());
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("sign", sign));
                    tokenlist.add(new com.lorretra.xysdk.tools.BasicNameValue("clientversion", "575"));
                    HttpUtil2.getRequestData(tokenlist, "utf-8").toString();

                    URI uri = new URI(SdkConfig.accountUrl);
                    // The list is form-posted to accountUrl.
                    String resultData = HttpUtil2.requestHttp(uri, tokenlist);
                    if (resultData != null && !resultData.equals("")) {
                        JSONObject jsonObject = new JSONObject(resultData);
                        // getInt throws on a missing rc, giving 404.
                        int rc = jsonObject.getInt("rc");
                        if (rc == -3) {
                            msg.what = -3;
                            mHandler.sendMessage(msg);
                        } else if (rc == -8) {
                            msg.what = -8;
                            mHandler.sendMessage(msg);
                        } else if (rc == -20) {
                            // rc -20 is forwarded unchanged, like -3 and -8.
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

    /**
     * Fire-and-forget record of an installed app. appname, clienttype mobile, packagename and
     * AccountManager.getFirstPassword() join or replace base map entries. The map is signed and
     * posted with HttpUtil2.postJson to installPushUrl. The reply is ignored and failures are only
     * printed.
     */
    public static void recordInstalledApp(final String appname, final String packageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> token = getBaseMap();
                    token.put("appname", appname);//app名称
                    token.put("clienttype", "mobile");
                    token.put("packagename", packageName);//包名
                    // Replaces the base password before signing, as getHistoryInstalledApp does on
                    // the fetch side.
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

    /**
     * Rebinds the phone: oldcode, newphone and newcode join the signed base map, which goes to
     * rebindPhoneUrl. The reply is mapped to BaseResultBean and only a null mapping is recorded,
     * so the receiver reads rc itself.
     */
    public static void rebindPhone(final String oldCode, final String newPhoneNumber, final String newCode, final ApiResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseResultBean baseResultBean = null;
                    TreeMap<String, String> hashMap = getBaseMap();
                    // Both verification codes travel in one request together with the new number.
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

    /**
     * Runs the logout on SdkConfig.currentActivity's UI thread: the floating window is cancelled,
     * then logout runs with the tag SDK_LOGOUT_ACCOUNT. A null currentActivity throws on the
     * calling thread; from doHeartbeat that exception is caught and printed.
     */
    private static void logoutAccount() {
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float window is cancelled first so it is gone before the logout call runs.
                XYSDK.cancelFloatWindow(SdkConfig.currentActivity);
                XYSDK.logoutAccount(SdkConfig.currentActivity, "SDK_LOGOUT_ACCOUNT");
            }
        });
    }

    /**
     * 获取所有券：action=get_all_tickets
     */
    public static void requestAllTicket(final String limitAppId,
                                        final ApiResult callback) {
        // Fetches every ticket for limitAppId from gameTicketUrl with action get_all_tickets. The
        // map is built from scratch and signed with the game's appsecret. The reply is mapped to
        // TicketResult with null and rc checks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TicketResult result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "get_all_tickets");
                    params.put("appid", SdkConfig.gameParams.getAppid());
                    params.put("limit_appid", limitAppId);
                    // channel here is SdkConfig.appChannel, not the SdkConfig.wxPrepayId that
                    // getTickets sends.
                    params.put("channel", SdkConfig.appChannel);
                    params.put("clientversion", String.valueOf(575));
                    params.put("password", AccountManager.getPassword());
                    params.put("username", SdkConfig.currentUserName);
                    String sign = SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret());
                    params.put("sign", sign);

                    URI url = new URI(SdkConfig.gameTicketUrl);
                    // One Gson instance both writes the request and reads the reply.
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
                                       final ApiResult callback) {
        // Exchanges a gift id for a gift code with captcha data. action GetGifts, giftid, imgcode,
        // sessionid, limit_appid and the account fields are signed and posted to gameGiftUrl. The
        // reply is mapped to GiftResultCode, and its code part is what onSuccess receives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GiftResultCode.CodeBean result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "GetGifts");
                    params.put("appid", SdkConfig.gameParams.getAppid());
                    params.put("limit_appid", limitAppId);
                    // Uses SdkConfig.appChannel as channel, as the ticket calls below do.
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
                        // The full result is parsed into a local bean; only its code leaves this
                        // method.
                        GiftResultCode resultBean = gson.fromJson(respJson, GiftResultCode.class);
                        if (resultBean == null) {
                            callback.setEntityError();
                        } else {
                            int rc = resultBean.getRc();
                            if (rc != 0) {
                                callback.setRcError(rc);
                            }
                            // The code is taken even when rc is non-zero. setRcError has been
                            // recorded by then, so the code reaches the receiver only if isSuccess
                            // still reports true.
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
                                       final ApiResult callback) {
        // Fetches a page of game gifts with action GetGiftsByGame, position and count. The map is
        // built from scratch with no appid, channel or password; besides the paging fields it
        // holds only clientversion and username. It is signed with the game's appsecret and posted
        // to gameGiftUrl, and the reply is mapped to GameGiftResultBean with null and rc checks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameGiftResultBean result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "GetGiftsByGame");
                    // pageIndex is sent under position and pageSize under count, so pageIndex 2
                    // and pageSize 10 send "2" and "10".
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
    public static void requestNewestGameGift(final ApiResult callback) {
        // Fetches the newest game gifts with action GetNewestGameGifts. As in requestGiftList, the
        // map holds only action, clientversion and username before sign. The reply is mapped to
        // GameGiftResultBean with null and rc checks.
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
                                     final ApiResult callback) {
        // Claims one ticket: action get_ticket with ticketid, limit_appid, the game's appid and
        // the account fields, signed with the game's appsecret and posted to gameTicketUrl. The
        // reply is mapped to TicketResult with null and rc checks.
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
                    // Apart from the action, ticketid is the only field that differs from
                    // requestAllTicket.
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
                                            final ApiResult callback) {
        // Month-card ticket claim with the same request as requestTicket, except that appid and
        // limit_appid are both set to appId and the signature uses appSecret instead of the game's
        // secret.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TicketResult result = null;
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("action", "get_ticket");
                    params.put("appid", appId);
                    // limit_appid repeats appId, so both app fields name the same app.
                    params.put("limit_appid", appId);
                    params.put("channel", SdkConfig.appChannel);
                    params.put("clientversion", String.valueOf(575));
                    params.put("ticketid", ticketId);
                    params.put("password", AccountManager.getPassword());
                    params.put("username", SdkConfig.currentUserName);
                    // The caller's appSecret signs this request, not the one in
                    // SdkConfig.gameParams.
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
    public static void requestWechatLoginQrCode(final ApiResult callback) {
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
                                final ApiResult callback) {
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

    public static void saveIdInfo(final Handler handler, final String name, final String idNumber) {
        new Thread(new Runnable() {
            public void run() {
                Message obtainMessage = handler.obtainMessage();
                try {
                    TreeMap<String, String> baseMap = ApiRequests.getBaseMap();
                    baseMap.put("name", name);
                    baseMap.put("idnumber", idNumber);
                    baseMap.put("sign", SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret()));
                    String requestHttp = HttpUtil2.requestHttp(new URI(SdkConfig.recordIdCardUrl), new Gson().toJson(baseMap));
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

    public static void saveIdInfo(final String name, final String idNumber, final ApiResult resultCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    TreeMap<String, String> baseMap = ApiRequests.getBaseMap();
                    baseMap.put("name", name);
                    baseMap.put("idnumber", idNumber);
                    baseMap.put("sign", SdkUtil.getSign2(baseMap, SdkConfig.gameParams.getAppsecret()));
                    String requestHttp = HttpUtil2.requestHttp(new URI(SdkConfig.recordIdCardUrl), new Gson().toJson(baseMap));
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
                    arrayList.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("clientversion", "575"));
                    arrayList.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("phonenumber", phoneNumber));
                    arrayList.add(new BasicNameValue("type", type));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, SdkConfig.gameParams.getAppsecret())));
                    String requestHttp = HttpUtil2.requestHttp(new URI(SdkConfig.sendSmsUrl), arrayList);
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
                    handler.sendEmptyMessage(404);
                }
            }
        }).start();
    }

    public static void sendChangeSms(final String phoneNumber, final String type, final ApiResult resultCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("clientversion", String.valueOf(575)));
                    arrayList.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("phonenumber", phoneNumber));
                    arrayList.add(new BasicNameValue("type", type));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, SdkConfig.gameParams.getAppsecret())));
                    String requestHttp = HttpUtil2.requestHttp(new URI(SdkConfig.sendSmsUrl), arrayList);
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
                    arrayList.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("clientversion", "575"));
                    arrayList.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("phonenumber", phoneNumber));
                    arrayList.add(new BasicNameValue("type", verifyType));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, SdkConfig.gameParams.getAppsecret())));
                    String requestHttp = HttpUtil2.requestHttp(new URI(SdkConfig.sendSmsUrl), arrayList);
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
                    handler.sendEmptyMessage(404);
                }
            }
        }).start();
    }

    public static void sendSms(final String phoneNumber, final String verifyType, final ApiResult resultCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("clientversion", "575"));
                    arrayList.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("phonenumber", phoneNumber));
                    arrayList.add(new BasicNameValue("type", verifyType));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, SdkConfig.gameParams.getAppsecret())));
                    String requestHttp = HttpUtil2.requestHttp(new URI(SdkConfig.sendSmsUrl), arrayList);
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
            SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(SdkConfig.currentActivity, str, 0).show();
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
                    arrayList.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("openid", openId));
                    arrayList.add(new BasicNameValue("thirdlogintype", loginType));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, SdkConfig.gameParams.getAppsecret())));
                    arrayList.add(new BasicNameValue("clientversion", String.valueOf(575)));
                    String requestHttp = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), arrayList);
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

    public static void thirdPartyLogin(final String accessToken, final String openId, final String loginType, final ApiResult resultCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NameValue> arrayList = new ArrayList<>();
                    arrayList.add(new BasicNameValue("accesstoken", accessToken));
                    arrayList.add(new BasicNameValue("action", "thirdpartylogin"));
                    arrayList.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    arrayList.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    arrayList.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    arrayList.add(new BasicNameValue("openid", openId));
                    arrayList.add(new BasicNameValue("thirdlogintype", loginType));
                    arrayList.add(new BasicNameValue("sign", SdkUtil.getContentSignature(arrayList, SdkConfig.gameParams.getAppsecret())));
                    arrayList.add(new BasicNameValue("clientversion", String.valueOf(575)));
                    String requestHttp = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), arrayList);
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
