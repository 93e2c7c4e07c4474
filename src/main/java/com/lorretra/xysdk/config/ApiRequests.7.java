package com.lorretra.xysdk.config;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorretra.xysdk.bean.AppBean;
import com.lorretra.xysdk.bean.CouponPresenterInfo;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.MonthlyCardHomeBean;
import com.lorretra.xysdk.bean.PointBillResultBean;
import com.lorretra.xysdk.bean.QrCodeBean;
import com.lorretra.xysdk.bean.RMBBillResultBean;
import com.lorretra.xysdk.bean.XyPayResultBean;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.utils.BeanConverter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;

public class ApiRequests {

    public static void getMonthlyCardInfo(final String appid, final String appsecret, final RequestResult.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    map.put("action", "getuserpremium");
                    map.put("appid", appid);
                    String sign = SdkUtil.getSign2(map, appsecret);
                    map.put("sign", sign);
                    URI uri = new URI(SdkConfig.productUrl);
                    if (TextUtils.isEmpty(SdkConfig.currentUserName)) {
                        map = new TreeMap<>();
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

    public static void getMonthlyGameInfo(final String appid, final String appsecret, final RequestResult.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URI uri = new URI(SdkConfig.productLogoutUrl + "action=getpremiumapp");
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

    public static void getMyGiftbag(final int position, final int count, final RequestResult.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
                    map.put("position", String.valueOf(position));
                    map.put("count", String.valueOf(count));
                    map.put("action", "GetUserGifts");
                    map.put("gver", Build.VERSION.RELEASE);
                    map.put("hver", PlatformUtils.getMemuVersion());
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String url = jointPhp(SdkConfig.gameGiftUrl) + SdkUtil.getAddr(map);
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
        XyPayResultBean result = null;
        try {
            String appsecret = SdkConfig.gameParams.getAppsecret();
            if (appid.equals(SdkConfig.sdkAppId)) {
                appsecret = SdkConfig.appKey;
            }

            TreeMap<String, String> map = getBaseMap();
            map.put("appid", appid);
            map.put("channel", SdkConfig.wxPrepayId);
            map.put("clientversion", String.valueOf(575));
            map.put("password", AccountManager.getPassword());
            map.put("username", SdkConfig.currentUserName);
            map.put("channel", SdkConfig.wxPrepayId);
            map.put("orderno", orderId);
            map.put("hostchannel", SdkConfig.wxPayNotifyUrl);
            map.put("sign", SdkUtil.getSign2(map, appsecret));
            String body = HttpUtil2.postJson(SdkConfig.payResultUrl, new Gson().toJson(map));
            if (!TextUtils.isEmpty(body)) {
                result = new Gson().fromJson(body, XyPayResultBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getPayResultInfoCustom(String orderid, String appid) {
        boolean paid = false;
        try {

            TreeMap<String, String> map = getBaseMap();
            map.put("appid", appid);
            map.put("channel", SdkConfig.wxPrepayId);
            map.put("orderno", orderid);
            map.put("hostchannel", SdkConfig.wxPayNotifyUrl);
            String appsecret;
            if (appid.equals(SdkConfig.sdkAppId)) {
                appsecret = SdkConfig.appKey;
            } else {
                appsecret = SdkConfig.gameParams.getAppsecret();
            }
            String sign = SdkUtil.getSign2(map, appsecret);
            map.put("sign", sign);

            URI uri = new URI(SdkConfig.chargeResultUrl);
            String jsonData = HttpUtil2.requestHttp(uri, new Gson().toJson(map));
            if (TextUtils.isEmpty(jsonData)) {
                paid = false;
            } else {
                JSONObject jsonObject = new JSONObject(jsonData);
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

    public static void getPointBill(final String points, final RequestResult.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> map = getBaseMap();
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtil2.sendGet(SdkConfig.pointsConvertInfoUrl);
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

    public static void getPresenterCouponsInfo(final RequestResult.ResultCallback callback) {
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

    public static void getQrCodeInfo(final RequestResult.ResultCallback callback) {

        if (SdkConfig.gameParams == null)
            return;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    String url = SdkConfig.marketIndexUrl + "action=GetInfoFromAppid&appid=" + SdkConfig.gameParams.getAppid();
                    String result = HttpUtil2.sendGet(SdkConfig.marketIndexUrl + "action=GetInfoFromAppid&appid=" + SdkConfig.gameParams.getAppid());
                    QrCodeBean qrCodeBean = null;
                    if (callback.isJsonValid(result)) {
                        AppBean monGameBean = new Gson().fromJson(result, AppBean.class);
                        if (monGameBean == null || monGameBean.getApk() == null || monGameBean.getApk().isEmpty()) {
                            callback.setEntityError();
                        } else {
                            qrCodeBean = BeanConverter.AppInfo2QrCodeInfo((AppBean.AppInfo) monGameBean.getApk().get(0));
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

    public static void getRMBBill(final int start, final RequestResult.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BasicNameValue> nvps = new ArrayList<BasicNameValue>();
                    nvps.add(new BasicNameValue("action", "paymentrecord"));
                    nvps.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    nvps.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    nvps.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    nvps.add(new BasicNameValue("password", AccountManager.getPassword()));
                    nvps.add(new BasicNameValue("phonenumber", SdkConfig.currentPhoneNumber));
                    nvps.add(new BasicNameValue("start", "" + String.valueOf(start)));
                    nvps.add(new BasicNameValue("username", SdkConfig.currentUserName));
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

    public static void getRebateResult(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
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
}
