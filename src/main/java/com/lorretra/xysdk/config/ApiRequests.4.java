package com.lorretra.xysdk.config;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.bean.AppDetailResult;
import com.lorretra.xysdk.bean.CalPriceResult;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.DrawTaskBean;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.SdkUtil;
import java.net.URI;
import java.net.URLDecoder;
import java.util.TreeMap;
import org.json.JSONObject;

/**
 * Send network post or get request
 */
public class ApiRequests {


    public static void getConvertInfo(final Handler _callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String _ret = HttpUtil2.sendGet(SdkConfig.pointsConvertInfoUrl);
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

    public static void getConvertInfo(final ApiCallbacks.ResultCallback mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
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

    public static void getCoupons(Handler _callBack, final int _position, final String _type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("position", String.valueOf(_position));
                    _parameters.put("type", _type);
                    _parameters.put("limit_appid", SdkConfig.gameParams.getAppid());
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    URI _uri = new URI(SdkConfig.discountTicketUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals("")) {
                        _callBack.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject _json = new JSONObject(_ret);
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

    public static void getCoupons(final int position, final String type, final ApiCallbacks.ResultCallback mCallback) {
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
                        _couponInfo = new Gson().fromJson(_ret, CouponOwnedInfo.class);
                        if (_couponInfo == null)
                            mCallback.setEntityError();
                        else if (_couponInfo.getRc() != 0)
                            mCallback.setRcError(_couponInfo.getRc());
                    } else
                        mCallback.setJsonError();
                    if (mCallback.isSuccess()) {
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

    public static void getCouponsFromApp(Handler _callBack, final int _position, final String _type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("position", String.valueOf(_position));
                    _parameters.put("type", _type);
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

    public static void getCouponsForPay(Handler _callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("chargeid", SdkConfig.pendingUserName);
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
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

    public static void getCouponsDetail(Handler _callBack, final String _ticketId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("ticketid", _ticketId);
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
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

    public static void getEffectiveCouponsCount(final ApiCallbacks.ResultCallback mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));
                    URI _uri = new URI(SdkConfig.discountTicketCountUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, new Gson().toJson(_parameters));
                    if (_ret == null || _ret.equals(""))
                        return;
                    JSONObject _json = new JSONObject(_ret);
                    if (_json.getInt("rc") != 0)
                        return;
                    UserDataCache.convertInfoDirty = false;
                    if (mCallback.isSuccess())
                        mCallback.onSuccess(_json);
                    else
                        mCallback.onFailure(mCallback.getErrorCode(), mCallback.getErrorReason());
                } catch (Exception e) {
                    // errors are silently ignored here
                }
            }
        }).start();
    }

    public static void getEffectiveCouponsFromAppsCount(Handler _callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message _msg = _callBack.obtainMessage();
                try {
                    TreeMap<String, String> _parameters = getBaseMap();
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
                    UserDataCache.couponsFromAppsDirty = false;
                    _callBack.sendMessage(_msg);
                } catch (Exception e) {
                    _callBack.sendEmptyMessage(3001);
                }
            }
        }).start();
    }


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
                    int _code = _json.optInt("rc");
                    if (_code != 0) {
                        _callback.sendEmptyMessage(3006);
                        return;
                    }
                    _msg.obj = _ret;
                    _msg.what = 2006;
                    UserDataCache.everydayTaskDirty = false;
                    _callback.sendMessage(_msg);
                } catch (Exception e) {
                    _callback.sendEmptyMessage(3001);
                }
            }
        }).start();
    }


    public static void getDetail(final String _appId, final String _gameId, final String _form, final ApiCallbacks.ResultCallback mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> _params = getBaseMap();
                    _params.put("gameid", _gameId);
                    _params.put("appid", _appId);
                    _params.put("form", _form);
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
    public static void getDrawTask(final ApiCallbacks.ResultCallback mCallback) {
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

    public static void getCalPrice(final PaymentInfo payment, final String discountId, final long startTime, final ApiCallbacks.ResultCallback mCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> _parameters = new TreeMap<String, String>();

                    _parameters.put("username", SdkConfig.currentUserName);
                    _parameters.put("subject", payment.getProductName());
                    _parameters.put("body", payment.getProductBody());
                    _parameters.put("amount", String.valueOf(payment.getAmount()));
                    _parameters.put("appid", TextUtils.isEmpty(payment.getCustomAppId()) ? SdkConfig.gameParams.getAppid() : payment.getCustomAppId());
                    _parameters.put("clientversion", String.valueOf(575));
                    _parameters.put("discountid", discountId);
                    _parameters.put("custom", payment.getCustomInfo());
                    _parameters.put("channel", SdkConfig.wxPrepayId);
                    _parameters.put("sign", SdkUtil.getSign2(_parameters, SdkConfig.gameParams.getAppsecret()));

                    URI _uri = new URI(SdkConfig.calcUrl);
                    String _ret = HttpUtil2.requestHttp(_uri, URLDecoder.decode(new Gson().toJson(_parameters)));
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


}
