package com.lorretra.xysdk.config;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorretra.xysdk.SignStateChangeListener;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.NameValue;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;

/**
 * 业务 HTTP 请求的发送与响应解析。
 */
public class ApiRequests {

    /**
     * 修改密码
     */
    public static void changePassword(final String originPwd, final String newPwd, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    List<NameValue> list = new ArrayList<>();
                    list.add(new BasicNameValue("action", "changepassword"));
                    list.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    list.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    list.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    list.add(new BasicNameValue("oldpassword", SdkUtil.get32MD5Str(originPwd)));
                    list.add(new BasicNameValue("password", SdkUtil.get32MD5Str(newPwd)));
                    list.add(new BasicNameValue("username", AppConfig.currentUserName));
                    String sign = SdkUtil.getContentSignature(list, AppConfig.gameParams.getAppsecret());
                    list.add(new BasicNameValue("sign", sign));
                    list.add(new BasicNameValue("clientversion", "575"));
                    result = HttpUtil2.requestHttp(new URI(AppConfig.accountUrl), list);

                    BaseResultBean bean = null;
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

    public static void checkAccount(final Handler mHandler, final String action, final String phoneNum, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Message msg = mHandler.obtainMessage();
                try {
                    List<NameValue> list = new ArrayList<>();
                    list.add(new BasicNameValue("action", action));
                    list.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    list.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    list.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));

                    if (type == 0) {
                        list.add(new BasicNameValue("username", phoneNum));
                    }
                    if (1 == type) {
                        list.add(new BasicNameValue("phonenumber", phoneNum));
                    }
                    String sign = SdkUtil.getContentSignature(list, AppConfig.gameParams.getAppsecret());
                    list.add(new BasicNameValue("sign", sign));
                    list.add(new BasicNameValue("clientversion", "575"));
                    String json = HttpUtil2.requestHttp(new URI(AppConfig.accountUrl), list);

                    if (json != null && !json.equals("")) {
                        JSONObject mJson = new JSONObject(json);
                        int rc = mJson.getInt("rc");
                        msg.what = rc;
                        mHandler.sendMessage(msg);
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
     * 验证手机号
     */
    public static void checkAccount(final String newPhoneNum, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    List<NameValue> list = new ArrayList<>();
                    list.add(new BasicNameValue("action", "check_account"));
                    list.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    list.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    list.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    list.add(new BasicNameValue("phonenumber", newPhoneNum));
                    String sign = SdkUtil.getContentSignature(list, AppConfig.gameParams.getAppsecret());
                    list.add(new BasicNameValue("sign", sign));
                    list.add(new BasicNameValue("clientversion", "575"));
                    result = HttpUtil2.requestHttp(new URI(AppConfig.accountUrl), list);

                    BaseResultBean bean = null;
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    List<NameValue> list = new ArrayList<>();
                    list.add(new BasicNameValue("action", action));
                    list.add(new BasicNameValue("appid", AppConfig.gameParams.getAppid()));
                    list.add(new BasicNameValue("channel", AppConfig.wxPrepayId));
                    list.add(new BasicNameValue("hostchannel", AppConfig.wxPayNotifyUrl));
                    list.add(new BasicNameValue("phonenumber", phoneNum));

                    String sign = SdkUtil.getContentSignature(list, AppConfig.gameParams.getAppsecret());
                    list.add(new BasicNameValue("sign", sign));
                    list.add(new BasicNameValue("clientversion", "575"));
                    String json = HttpUtil2.requestHttp(new URI(AppConfig.accountUrl), list);

                    if (json != null && !json.equals("")) {
                        JSONObject mJson = new JSONObject(json);
                        int rc = mJson.getInt("rc");
                        if (rc == -2) {
                            msg.what = -2;
                            mHandler.sendMessage(msg);
                        } else if (rc == -16) {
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
    public static void completeDrawTask(final String taskID, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    TreeMap<String, String> mp = getBaseMap();
                    mp.put("action", "downloadcomplete");
                    mp.put("taskid", taskID);
                    mp.put("mac", PlatformUtils.getHostMacProp());
                    String sign = SdkUtil.getSign2(mp, AppConfig.gameParams.getAppsecret());
                    mp.put("sign", sign);

                    String json = new Gson().toJson(mp);
                    result = HttpUtil2.requestHttp(new URI(AppConfig.taskCompleteUrl), json);

                    BaseResultBean bean = null;
                    if (callback.isJsonValid(result)) {
                        Gson mGson = new Gson();
                        bean = mGson.fromJson(result, BaseResultBean.class);
                        if (bean == null) {
                            callback.setEntityError();
                        } else {
                            if (bean.getRc() != 0) {
                                callback.setRcError(bean.getRc());
                            }
                        }
                    } else {
                        callback.setJsonError();
                    }
                    if (callback.isSuccess()) {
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

    private static String convertStream2Json(InputStream inputStream) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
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
        return buffer.toString();
    }

    /**
     * 执行签到
     */
    public static void doAttendTask(final Handler mHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, AppConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String json = new Gson().toJson(map);
                    String result = HttpUtil2.requestHttp(new URI(AppConfig.attendanceUrl), json);
                    if (result != null && !result.equals("")) {
                        JSONObject mJson = new JSONObject(result);
                        if (result.equals("")) {
                            mHandler.sendEmptyMessage(3001);
                            return;
                        }
                        int rc = mJson.getInt("rc");
                        if (rc != 0) {
                            if (rc == 1) {
                                mHandler.sendEmptyMessage(3008);
                                return;
                            }
                            mHandler.sendEmptyMessage(3009);
                            return;
                        }
                        msg.obj = result;
                        msg.what = 2008;
                        mHandler.sendMessage(msg);
                        SignStateChangeListener listener = AppConfig.signStateListener;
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    map.put("points", String.valueOf(amount));
                    String sign = SdkUtil.getSign2(map, AppConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String json = new Gson().toJson(map);
                    String result = HttpUtil2.requestHttp(new URI(AppConfig.pointsConvertXybUrl), json);
                    if (result != null && !result.equals("")) {
                        JSONObject mJson = new JSONObject(result);
                        int rc = mJson.getInt("rc");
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
    public static void doExchangePoints(final String amount, final ApiCallbacks.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    TreeMap<String, String> mp = getBaseMap();
                    mp.put("points", amount);
                    String sign = SdkUtil.getSign2(mp, AppConfig.gameParams.getAppsecret());
                    mp.put("sign", sign);

                    String json = new Gson().toJson(mp);
                    result = HttpUtil2.requestHttp(new URI(AppConfig.pointsConvertXybUrl), json);

                    AccountResultBean bean = null;
                    if (callback.isJsonValid(result)) {
                        Gson mGson = new Gson();
                        bean = mGson.fromJson(result, AccountResultBean.class);
                        if (bean == null) {
                            callback.setEntityError();
                        } else {
                            if (bean.getRc() == 0) {//成功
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

}
