package com.belvazo.data.track;

import android.content.Context;

import com.sdk.sq.net.HttpRequestCallBack;
import com.sdk.sq.net.HttpUtil;
import com.belvazo.base.L;
import com.belvazo.common.util.LogUtil;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.sq.tool.sqtools.detector.DetectorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点上报：事件与公共参数（含 oaid、设备信息）以 JSON 发送到埋点服务；SDK 尚未初始化时先缓存，初始化后补发
 */
public class SqTrackActionManager {
    private static final String TAG = "SqTrackActionManager";
    public static final String TRACK_URL = System.getProperty("belvazo.trackUrl", "https://127.0.0.1:8443/track/api/v1/event");
    private static SqTrackActionManager sInstance;
    private final List<CacheEvent> mCacheEvents = new ArrayList<>();
    // 设备信息（DetectorHelper 采集，空值下次重新采集）
    private static final String[] DEVICE_KEYS = {"os", "os_desc", "over", "os_version", "country_code", "cpu_core",
            "apk_name", "game_name", "install_time", "last_update_time", "version", "version_name", "is_root_new",
            "ssid", "bssid", "battery_level", "battery_status", "boot_time", "screen_brightness", "cpu_count",
            "is_first_launch", "input_method_list", "ram_total", "display_metrics", "sensor_list", "enable_adb",
            "country", "is_wifi_proxy"};
    private final Map<String, String> mDeviceInfo = new HashMap<>();

    public static synchronized SqTrackActionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SqTrackActionManager();
        }
        return sInstance;
    }

    public void trackAction(SqTrackAction action) {
        trackAction(action, new HashMap<String, String>());
    }

    public void trackAction(SqTrackAction action, HashMap<String, String> params) {
        Context context = L.getApplicationContext();
        if (context == null) {
            mCacheEvents.add(new CacheEvent(action.getName(), params));
            return;
        }
        List<CacheEvent> events = new ArrayList<>(mCacheEvents);
        mCacheEvents.clear();
        events.add(new CacheEvent(action.getName(), params));
        for (CacheEvent event : events) {
            report(context, event);
        }
    }

    private void report(Context context, CacheEvent event) {
        try {
            JSONObject json = new JSONObject();
            json.put("event", event.getEvent());
            json.put("gid", SqTrackUtil.getGameID(context));
            json.put("pid", SqTrackUtil.getPaternerID(context));
            json.put("refer", SqTrackUtil.getRefer(context));
            json.put("dev", SqTrackUtil.getDevid(context));
            json.put("uid", SqTrackUtil.getUserid(context));
            json.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            json.put("oaid", MultiSDKUtils.getOaid(context));
            for (String key : DEVICE_KEYS) {
                mDeviceInfo.put(key, DetectorHelper.getMapInfo(key, mDeviceInfo, context));
                json.put(key, mDeviceInfo.get(key));
            }
            Map<String, String> eventParams = event.getEventParams();
            json.put("params", new JSONObject(eventParams == null ? new HashMap<String, String>() : eventParams));
            HttpUtil.getInstance(context).postJson(TRACK_URL, json, null, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(String response) {
                    LogUtil.i(TAG, "track " + event.getEvent() + " --> " + response);
                }

                @Override
                public void onRequestError(String errMsg) {
                    LogUtil.e(TAG, "track " + event.getEvent() + " error: " + errMsg);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "track error: " + e);
        }
    }
}
