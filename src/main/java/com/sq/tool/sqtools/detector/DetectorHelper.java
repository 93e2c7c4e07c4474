/*
 * Resolves a named device or app attribute to a string. It prefers a value the caller supplies in
 * a map, and otherwise reads the attribute live through DeviceUtils, AppUtils or NetWorkUtils.
 * getMapInfo checks the map first and falls back to getMethod when the key is absent or its value
 * is empty. getMethod maps each known key to one lookup, turning numbers and booleans into text
 * with String.valueOf. Unknown keys yield an empty string, while an exception raised inside
 * getMapInfo is logged and yields null.
 */
package com.sq.tool.sqtools.detector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sq.tool.sqtools.detector.log.LogTools;
import com.sq.tool.sqtools.utils.AppUtils;
import com.sq.tool.sqtools.utils.DeviceUtils;
import com.sq.tool.sqtools.utils.NetWorkUtils;

import java.util.Map;

public class DetectorHelper {

    /**
     * Example: with map {"os": ""} and info "os", the empty value sends the call to
     * getMethod("os"), giving "1" or "4". A null map, or a null info that reaches the switch,
     * throws inside the try block and ends in the logged null return.
     */
    public static String getMapInfo(String info, Map<String, String> map, Context mContext) {
        try {
            if (!map.isEmpty() && map.containsKey(info)) {
                // An entry that is present but null or empty counts as missing, so a blank value
                // makes the lookup run live.
                if (TextUtils.isEmpty(map.get(info))) {
                    return getMethod(info, mContext);
                }
                return map.get(info);
            } else {
                return getMethod(info, mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.sendLog("getMapInfo异常-->" + e);
        }
        return null;
    }

    /**
     * A null info makes the String switch throw NullPointerException. This method catches nothing,
     * so failures from the utility calls also reach the caller.
     */
    public static String getMethod(String info, Context mContext) {
        switch (info) {
            case "os":
                // Returns "4" when DeviceUtils reports Harmony, otherwise "1".
                return DeviceUtils.isHarmony() ? "4" : "1";
            case "os_desc":
                return DeviceUtils.getOs();
            case "over":
                // The release is appended with no separator; for example, release "11" gives
                // "android11".
                return "android" + Build.VERSION.RELEASE;
            case "os_version":
                return DeviceUtils.getOSVersion();
            case "country_code":
                return DeviceUtils.getCountryCode();
            case "cpu_core":
                return String.valueOf(DeviceUtils.getCpuCore());
            case "apk_name":
                return AppUtils.getPackageName(mContext);
            case "game_name":
                return AppUtils.getAppName(mContext);
            case "install_time":
                return String.valueOf(AppUtils.getAppInstallTime(mContext));
            case "last_update_time":
                return String.valueOf(AppUtils.getAppUpdateTime(mContext));
            case "version":
                return String.valueOf(AppUtils.getVersionCode(mContext));
            case "version_name":
                return AppUtils.getVersionName(mContext);
            case "is_root_new":
                return String.valueOf(DeviceUtils.isRootDevice());
            case "ssid":
                return DeviceUtils.getWifiSSID(mContext);
            case "bssid":
                return DeviceUtils.getWifiBSSID(mContext);
            case "battery_level":
                return String.valueOf(DeviceUtils.getBatteryLevel(mContext));
            case "battery_status":
                return String.valueOf(DeviceUtils.getBatteryStatus(mContext));
            case "boot_time":
                return String.valueOf(DeviceUtils.getBootTime());
            case "screen_brightness":
                return String.valueOf(DeviceUtils.getScreenBrightness(mContext));
            case "cpu_count":
                return String.valueOf(DeviceUtils.availableProcessors());
            case "is_first_launch":
                return String.valueOf(DeviceUtils.isFirstLaunch(mContext));
            case "input_method_list":
                return String.valueOf(DeviceUtils.getInputMethodList(mContext));
            case "ram_total":
                return String.valueOf(DeviceUtils.getRamTotal(mContext));
            case "display_metrics":
                return String.valueOf(DeviceUtils.getDisplayMetrics(mContext));
            case "sensor_list":
                return String.valueOf(DeviceUtils.sensorList(mContext));
            case "enable_adb":
                return String.valueOf(DeviceUtils.enableAdb(mContext));
            case "country":
                return DeviceUtils.getCountry();
            case "is_wifi_proxy":
                return String.valueOf(NetWorkUtils.isWifiProxy());
            // Unknown keys return "" rather than null, and getMapInfo passes that through
            // unchanged.
            default:
                return "";
        }
    }
}
