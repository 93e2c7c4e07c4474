package com.lorretra.xysdk.config;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorretra.xysdk.bean.AppBean;
import com.lorretra.xysdk.bean.AppListResultBean;
import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.bean.TicketListResult;
import com.lorretra.xysdk.bean.VpnGameBean;
import com.lorretra.xysdk.bean.VpnGoodsBean;
import com.lorretra.xysdk.bean.VpnInfoBean;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.NameValue;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Network request methods that fetch rebate, ticket, token, booking, game and VPN data on
// background threads and pass the results to callbacks or handlers.
public class ApiRequests {

    public static void getRechargeRebate(final ApiCallbacks.ResultCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    RebateResultBean result = null;
                    TreeMap<String, String> params = getBaseMap();
                    params.put("sign", SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret()));

                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.rechargeRebateUrl),new Gson().toJson(params));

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

    public static void getRetroactiveInfo(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                String strResponse;
                try {
                    strResponse = HttpUtil2.sendGet(SdkConfig.retroactiveInfoUrl);
                    if (strResponse == null || strResponse.equals("")) {
                        handler.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(strResponse);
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

    public static void getTickets(final String limitAppId, final ApiCallbacks.ResultCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    TicketListResult result = null;
                    TreeMap<String, String> params = new TreeMap<>();
                    params.put("action","ticket_list");
                    params.put("appid",SdkConfig.gameParams.getAppid());
                    params.put("limit_appid",limitAppId);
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

    public static void getTokenList(final Handler handler, final int position, final int isOnly) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                String strResponse;

                try {
                    List<NameValue> params = new ArrayList<>();
                    params.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                    params.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                    params.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                    params.add(new BasicNameValue("password", AccountManager.getPassword()));
                    params.add(new BasicNameValue("position", String.valueOf(position)));
                    params.add(new BasicNameValue("username", SdkConfig.currentUserName));
                    params.add(new BasicNameValue("sign", SdkUtil.getContentSignature(params, SdkConfig.gameParams.getAppsecret())));

                    strResponse = HttpUtil2.requestHttp(new URI(SdkConfig.tokenListUrl), params);
                    if (strResponse == null) {
                        handler.sendEmptyMessage(3001);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(strResponse);
                    if (jsonObject.getInt("rc") != 0) {
                        handler.sendEmptyMessage(3018);
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("recorders");
                    SdkConfig.retryCount += jsonArray.length();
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
                        UserDataCache.tokenListDirty = false;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3001);
                }
            }
        }).start();
    }

    public static void getUserBooked(final String clientVersion, final ApiCallbacks.ResultCallback callback){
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
                    params.put("username",SdkConfig.currentUserName);

                    params.put("sign", SdkUtil.getSign2(params, SdkConfig.gameParams.getAppsecret()));

                    String responseStr = HttpUtil2.requestHttp(new URI(SdkConfig.gameBookingUrl),new Gson().toJson(params)).replaceAll(" ", "");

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

    public static void getUserGame(final String clientVersion, final ApiCallbacks.ResultCallback callback) {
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

    public static void getVpnCode(final String appId, final String appSecret,final ApiCallbacks.ResultCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    VpnInfoBean result = null;
                    TreeMap<String, String> params = getBaseMap();
                    params.put("appid",appId);
                    params.put("action","getcode");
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

    public static void getVpnGame(final String packageName, final ApiCallbacks.ResultCallback callback){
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

    public static void getVpnGoods(final String appId, final String appSecret,final ApiCallbacks.ResultCallback callback){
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

    public static void getVpnInfo(final ApiCallbacks.ResultCallback callback){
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
}
