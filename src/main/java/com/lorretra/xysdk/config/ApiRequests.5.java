package com.lorretra.xysdk.config;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.xysdk.bean.AppListResultBean;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.bean.FloatMsgBean;
import com.lorretra.xysdk.bean.GameDetailEntity;
import com.lorretra.xysdk.bean.GameGiftEntity;
import com.lorretra.xysdk.bean.GiftListResult;
import com.lorretra.xysdk.bean.GuessBean;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;
import java.util.TreeMap;

public class ApiRequests {

    public static void getGuessIconUrl(String action,String gameid,String flag, final ApiCallbacks.ResultCallback callback){
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm=new TreeMap();
                    tm.put("action",action);
                    tm.put("from",gameid);
                    tm.put("type",flag);
                    tm.put("channel",AppConfig.wxPrepayId);
                    tm.put("clientversion",String.valueOf(575));
                    url=getJsonData(jointPhp(AppConfig.marketServiceUrl)+ SdkUtil.getAddr(tm));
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


    public static void getGameDetailByName(final String appName, final ApiCallbacks.ResultCallback callback) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    String encodeName= TextUtils.isEmpty(appName)?URLEncoder.encode(AppConfig.pendingNoticeText,"utf-8"):URLEncoder.encode(appName,"utf-8");
                    StringBuilder sb = new StringBuilder(jointPhp(AppConfig.marketServiceUrl));
                    sb.append("action=getappinfo");
                    sb.append("&appname=").append(encodeName);
                    sb.append("&channel=").append(AppConfig.wxPrepayId);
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

    public static void getGameGift(String appName, final ApiCallbacks.ResultCallback callback) {
        final String app=appName;
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    String encodeName=TextUtils.isEmpty(app)?URLEncoder.encode(AppConfig.pendingNoticeText,"utf-8"):URLEncoder.encode(app,"utf-8");
                    StringBuilder sb = new StringBuilder(jointPhp(AppConfig.gameGiftUrl));
                    sb.append("action=GetGiftsName2");
                    sb.append("&username=").append(AppConfig.currentUserName);
                    sb.append("&keyword=").append(encodeName);
                    sb.append("&channel=").append(AppConfig.wxPrepayId);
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


    public static void getFloatMsg( final String messageid,final String eventid ,final String giftid,final ApiCallbacks.ResultCallback callback) {
       if (AppConfig.gameParams==null){
           return;
       }
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    StringBuilder sb = new StringBuilder(String.valueOf(AppConfig.floatingBallUrl));
                    sb.append("&channel=").append(AppConfig.wxPrepayId);
                    sb.append("&appid=").append(AppConfig.gameParams.getAppid());
                    sb.append("&giftid=").append(giftid);
                    sb.append("&messageid=").append(messageid);
                    sb.append("&username=").append(AppConfig.currentUserName);
                    sb.append("&eventid=").append(eventid);
                    url=HttpUtil2.sendGet(sb.toString());

                    List<FloatMsgBean> result=null;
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

    public static void getHistoryInstalledApp(final int position,final  int count,  final ApiCallbacks.ResultCallback callback) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm =getBaseMap();
                    tm.put("count",String.valueOf(count));
                    tm.put("password", AccountManager.getFirstPassword());
                    tm.put("position",String.valueOf(position));
                    String mysign= SdkUtil.getSign2(tm,AppConfig.gameParams.getAppsecret());
                    tm.put("sign",mysign);
                    url=HttpUtil2.requestHttp(new URI(AppConfig.installFetchUrl),new Gson().toJson(tm));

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



    public static void getGameBookingList(final int count,final int position, final String ver, final ApiCallbacks.ResultCallback callback,final  boolean isHot) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm =getBaseMap();
                    if (isHot){
                        tm.put("action","gamecalendar");
                    }
                    tm.put("count",String.valueOf(count));
                    tm.put("position",String.valueOf(position));
                    tm.put("gver", Build.VERSION.RELEASE);
                    tm.put("hver", PlatformUtils.getMemuVersion());
                    tm.put("ver",ver);
                    String mysign= SdkUtil.getSign2(tm,AppConfig.gameParams.getAppsecret());
                    tm.put("sign",mysign);
                    url=HttpUtil2.requestHttp(new URI(AppConfig.gameBookingUrl),new Gson().toJson(tm));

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

    public static void getGameBookStatus(final String gameid, final String gamefrom, final String ver, final ApiCallbacks.ResultCallback callback) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm =getBaseMap();
                    tm.put("gameid",gameid);
                    tm.put("gamefrom",gamefrom);
                    tm.put("count",String.valueOf(1));
                    tm.put("position",String.valueOf(0));
                    tm.put("gver", Build.VERSION.RELEASE);
                    tm.put("hver", PlatformUtils.getMemuVersion());
                    tm.put("ver",ver);
                    String mysign= SdkUtil.getSign2(tm,AppConfig.gameParams.getAppsecret());
                    tm.put("sign",mysign);
                    url=HttpUtil2.requestHttp(new URI(AppConfig.gameBookingUrl),new Gson().toJson(tm));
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


    public static void getGiftbagDetail(String detailAddr, final ApiCallbacks.ResultCallback callback) {
        final String addr=detailAddr;
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    String encodeName=URLEncoder.encode(addr,"utf-8");
                    StringBuilder sb = new StringBuilder(jointPhp(AppConfig.gameGiftUrl));
                    sb.append("action=GetGiftsName2");
                    sb.append("&keyword=").append(encodeName);
                    sb.append("&channel=").append(AppConfig.wxPrepayId);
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

    public static void getGifts(String gameid, String from, final ApiCallbacks.ResultCallback callback) {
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
                    tm.put("channel",AppConfig.wxPrepayId);
                    tm.put("clientversion",String.valueOf(575));
                    tm.put("username",AppConfig.currentUserName);
                    url=HttpUtil2.requestHttp(new URI(AppConfig.gameGiftUrl),new Gson().toJson(tm));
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


    public static void getGameAutoDownloadList(String ver, final ApiCallbacks.ResultCallback callback) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                String url=null;
                try {
                    TreeMap tm =getBaseMap();
                    tm.put("action","autodownload");
                    tm.put("ver",ver);
                    String mysign= SdkUtil.getSign2(tm,AppConfig.gameParams.getAppsecret());
                    tm.put("sign",mysign);
                    url=HttpUtil2.requestHttp(new URI(AppConfig.gameBookingUrl),new Gson().toJson(tm));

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

}
