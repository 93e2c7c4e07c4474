package com.lorretra.xysdk.config;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorretra.xysdk.bean.HomeBannerBean;
import com.lorretra.xysdk.bean.IdInfoBean;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.bean.LevelUpBaseBean;
import com.lorretra.xysdk.bean.MsgInfoBean;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.TreeMap;
import org.json.JSONObject;

public class ApiRequests {

    public static void getHomeBanner(final ApiCallbacks.ResultCallback<HomeBannerBean> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HomeBannerBean resultBean = null;
                try {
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

    public static void getIdInfo(final ApiCallbacks.ResultCallback<IdInfoBean> callback) {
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
                        int rc = jsonObject.optInt("rc");
                        if (rc == 1) {
                            handler.sendEmptyMessage(3033);
                        } else {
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

    public static String getImageCaptcha(String sessionId) {
        return SdkConfig.verifyImageUrl + "sessionid=" + sessionId;
    }

    public static void getInternalRebate(final ApiCallbacks.ResultCallback<Double> callback) {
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
                        int rc = jsonObject.optInt("rc");
                        if (rc == 0) {
                            // success
                        } else {
                            callback.setRcError(rc);
                        }
                    } else {
                        callback.setJsonError();
                    }

                    if (callback.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(postui);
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
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    TreeMap<String, String> map = getBaseMap();
                    String sign = SdkUtil.getSign2(map, SdkConfig.gameParams.getAppsecret());
                    map.put("sign", sign);
                    String postui = HttpUtil2.requestHttp(new URI(SdkConfig.levelInfoUrl), new Gson().toJson(map));
                    if (postui == null || postui.equals("")) {
                        handler.sendEmptyMessage(3001);
                    } else {
                        JSONObject jsonObject = new JSONObject(postui);
                        int rc = jsonObject.optInt("rc");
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

    public static void getLevelInfo(final ApiCallbacks.ResultCallback<LevelResultBean> callback) {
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

    public static void getLevelList(final ApiCallbacks.ResultCallback<LevelListResultBean> callback) {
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

    public static void getLevelListNew(final ApiCallbacks.ResultCallback<LevelListResultBean> callback) {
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
    public static void getLevelUp(final ApiCallbacks.ResultCallback<LevelUpBaseBean> callback) {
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

    public static void getMessage(final String pkg, final ApiCallbacks.ResultCallback<MsgInfoBean> callback) {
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

    private static String getJsonData(String postUrl) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            java.net.URL url = new URL(postUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(connection.getInputStream());
                String data = convertStream2Json(in);
                in.close();
                return data;
            } else {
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
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

}
