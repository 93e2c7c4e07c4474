/*
 * Builds signed form-parameter maps for the active, login and orderTrade requests. Each builder
 * fills a LinkedHashMap with an action and request fields, then calls initMap. initMap adds game,
 * channel and device fields plus a jsondata JSON of phone details, then signs the result through
 * encryption. encryption hashes the action, each field value in key order and the PrivateKey with
 * MD5.
 */
package com._65.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com._65.sdk.SDKParams;
import com._65.sdk._65SDK;
import com._65.sdk._65SDKAdapter2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class ParamsUtil {

    /**
     * The extra ad_adid and ad_cid fields are included only when present and non-empty; errors
     * reading them are printed and skipped.
     */
    public static Map<String, String> activeMap(String activeType, SDKParams params) {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("action", "active");

        map.put("aid", params.getString("aid"));
        try {
            if (params.contains("ad_adid") && !TextUtils.isEmpty(params.getString("ad_adid"))) {
                map.put("ad_adid", params.getString("ad_adid"));
            }
            if (params.contains("ad_cid") && !TextUtils.isEmpty(params.getString("ad_cid"))) {
                map.put("ad_cid", params.getString("ad_cid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("cps_id", params.getString("cpsid"));
        map.put("android_id", Phoneuitl.getAndroidId(_65SDK.getInstance().getContext()));
        map.put("sdkVersion", "1.0.0");
        // Concatenating with "" turns a null app name into the text "null".
        map.put("app_name", Phoneuitl.getAppName(_65SDK.getInstance().getContext(), _65SDK.getInstance().getContext().getPackageName()) + "");
        map.put("package_name", _65SDK.getInstance().getContext().getPackageName());
        //获取IDFV，uuid
        map.put("equipmentidfv", SharedPreferencesHelper.getInstance().getActiveIdfv(_65SDK.getInstance().getContext()));
        // The equipmentid and equipmentidfv set here are overwritten in initMap by values read
        // from SharedPreferencesHelper.
        map.put("equipmentid", _65SDKAdapter2.devicetoken);


        initMap(map, _65SDK.getInstance().getContext(), params);

        return map;
    }


    /**
     * Uses the static cpsId and aid from _65SDKAdapter2 and the SDK's own params, unlike the
     * overload below, which reads them from the given params.
     */
    public static Map<String, String> loginMap(String channel_result) {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("action", "login");
        map.put("cps_id", _65SDKAdapter2.cpsId);
        map.put("aid", _65SDKAdapter2.aid);
        map.put("sdkVersion", "1.0.0");
        map.put("app_name", Phoneuitl.getAppName(_65SDK.getInstance().getContext(), _65SDK.getInstance().getContext().getPackageName()) + "");
        map.put("package_name", _65SDK.getInstance().getContext().getPackageName());
        //获取IDFV，uuid
        map.put("equipmentidfv", SharedPreferencesHelper.getInstance().getActiveIdfv(_65SDK.getInstance().getContext()));
        map.put("equipmentid", _65SDKAdapter2.devicetoken);
        map.put("channel_result", channel_result);
        initMap(map, _65SDK.getInstance().getContext(), _65SDK.getInstance().getSDKParams());


        return map;
    }


    public static Map<String, String> loginMap(String channel_results, SDKParams params) {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("action", "login");
        map.put("cps_id", params.getString("cpsid"));
        map.put("aid", params.getString("aid"));
        map.put("sdkVersion", "1.0.0");
        map.put("app_name", Phoneuitl.getAppName(_65SDK.getInstance().getContext(), _65SDK.getInstance().getContext().getPackageName()) + "");
        map.put("package_name", _65SDK.getInstance().getContext().getPackageName());
        map.put("equipmentidfv", SharedPreferencesHelper.getInstance().getActiveIdfv(_65SDK.getInstance().getContext()));
        map.put("equipmentid", _65SDKAdapter2.devicetoken);
        map.put("channel_result", channel_results);
        initMap(map, _65SDK.getInstance().getContext(), params);


        return map;
    }


    /**
     * Carries only the action and channel_result; all other fields come from initMap.
     */
    public static Map<String, String> orderTrade(String channel_result) {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("action", "orderTrade");
        map.put("channel_result", channel_result);
        initMap(map, _65SDK.getInstance().getContext(), _65SDK.getInstance().getSDKParams());

        return map;
    }

    /**
     * Mutates and returns the caller's map. Fields other than action are copied into a TreeMap so
     * they are sorted by key, and action is passed to encryption as the hash prefix. The sorted
     * entries, including sign, are then put back into map. For the LinkedHashMap the builders
     * pass, keys already present keep their insertion position and take the new value, while new
     * keys are appended.
     */
    public static HashMap initMap(HashMap<String, String> map, Activity context, SDKParams params) {

        TreeMap<String, String> maps = new TreeMap<String, String>();
        String action = null;
        Set<String> set = map.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equals("action")) {
                action = map.get(key);
            } else {
                maps.put(key, map.get(key));
            }
        }
        String cid = params.getString("CID");

        String deviceno = SharedPreferencesHelper.getInstance().getEquimentIdfaORimei(context);//deviceID
        String devicetoken = SharedPreferencesHelper.getInstance().getActiveIdfv(_65SDK.getInstance().getContext());
        String gid = params.getString("GameID");
        maps.put("cid", cid);
        maps.put("equipmentid", deviceno);
        maps.put("equipmentidfv", devicetoken);
        maps.put("gid", gid);
        maps.put("ctype", params.getString("ctype"));
        maps.put("cver", _65SDKAdapter2.cver);
        maps.put("type", "1");
        // If any device lookup throws, jsondata stays empty and is still signed.
        String jsondata = "";
        JSONObject jsonobject = new JSONObject();
        try {

            jsonobject.put("phone_ip", Phoneuitl.getIpAddress(context));//地址
            jsonobject.put("isRealPhone", Phoneuitl.checkIsRunningInEmulator(context) ? "notRealPhone" : "isRealPhone");//是否为真机
            jsonobject.put("phone_provider_name", Phoneuitl.getProvidersName(context));//通信提供商名称
            jsonobject.put("mac", Phoneuitl.getLocalMacAddress(context));//手机设备mac
            jsonobject.put("phone_model", Phoneuitl.getPhoneModel());//手机型号
            jsonobject.put("phone_manufacturer", Phoneuitl.getPhoneManufacturer());//手机生产商
            jsonobject.put("phone_version", Phoneuitl.getSystemVersion());//系统版本
            jsonobject.put("phone_resolution", Phoneuitl.getDisplayScreenResolution(context));//手机屏幕分辨
            jsonobject.put("versionName", OtherUtil.getVersionName(context));//应用版本名
            jsonobject.put("versionCode", OtherUtil.getVersionCode(context));//应用版本号
            jsondata = jsonobject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        maps.put("jsondata", jsondata);

        // sign is computed before it is added, so it is not part of its own hash.
        String sign = encryption(action, maps, context);
        maps.put("sign", sign);

        for (String value : maps.keySet()) {
            map.put(value, maps.get(value));
        }

        return map;
    }


    /**
     * Appends each value, not its key, in the TreeMap's ascending key order, each preceded by "&",
     * then appends the PrivateKey and hashes in lowercase MD5. For example, action "login" with
     * {aid:"1", cid:"2"} hashes "login&1&2" followed by the key, and a null value is appended as
     * "null". PrivateKey is read from _65SDK's SDK params, not from the params passed to initMap.
     */
    public static String encryption(String action, TreeMap<String, String> data, Context context) {
        String secretKey = action;
        String key;
        String privatekey = _65SDK.getInstance().getSDKParams().getString("PrivateKey");

        for (String value : data.keySet()) {
            key = value;
            secretKey += "&" + data.get(key);
        }

        secretKey += privatekey;
        secretKey = MD5Util.getMd5toLowerCase(secretKey);
        return secretKey;
    }
}
