/*
 * Reports login, register, click and detail events to the statistics service. Each public method
 * fills a map with shared header fields from initXYSDKHeader, adds action, op and its own fields,
 * and serialises the map to JSON with Gson. postHttp then posts the JSON on a new thread. Header
 * values are kept in static fields that start at -1 or a placeholder MAC and are filled on first
 * use; userName is refreshed on every call, and appName while it is blank.
 */
package com.lorretra.xysdk.tools;

import static com.lorretra.xysdk.config.SdkConfig.currentUserName;
import static com.lorretra.xysdk.config.SdkConfig.emulatorFlag;
import static com.lorretra.xysdk.config.SdkConfig.gameParams;
import static com.lorretra.xysdk.config.SdkConfig.isEmulator;
import static com.lorretra.xysdk.config.SdkConfig.pendingNoticeText;
import static com.lorretra.xysdk.config.SdkConfig.statServiceUrl;
import static com.lorretra.xysdk.config.SdkConfig.timeoutMs;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StatisticsReporter {
  /**
   * The value -1 marks a header value not yet read, as defaultMac does for mac.
   */
  private static String channel = "-1";
  private static String mac = "01:23:45:67:89:ab";
  private static String agent = "-1";
  private static String defaultMac = "01:23:45:67:89:ab";
  private static String appName = "-1";
  private static String sdkType = "-1";
  private static String networkType = "-1";
  private static String userName = "-1";
  private static String sdkVersion = "575";

  public static void clickStatistics(Context context, String module, String resourceType, String position) {
    Map<String, String> stringMap = new HashMap<>();
    initXYSDKHeader(context, stringMap);
    stringMap.put("action", "postacsdkmanagementop");
    stringMap.put("op", "click");
    stringMap.put("module", module);
    // Empty resourceType and position are sent as -1; null is passed through unchanged.
    stringMap.put("resourceType", "".equals(resourceType) ? "-1" : resourceType);
    stringMap.put("position", "".equals(position) ? "-1" : position);
    postHttp(new Gson().toJson(stringMap));
  }

  public static void detailStatistics(Context context, String type, String module) {
    Map<String, String> stringMap = new HashMap<>();
    initXYSDKHeader(context, stringMap);
    stringMap.put("action", "postacsdkmanagementop");
    stringMap.put("op", "detail");
    stringMap.put("type", type);
    stringMap.put("module", module);
    postHttp(new Gson().toJson(stringMap));
  }

  private static void initXYSDKHeader(Context context, Map<String, String> stringMap) {
    // Re-read on every report, so a change of user shows up at once; an empty name is sent as -1.
    userName =  "".equals(currentUserName) ? "-1" : currentUserName;
    stringMap.put("userName", userName);
    if ("-1".equals(channel)) {
      channel = SdkUtil.getChannel(context);
    }
    stringMap.put("channel", channel);
    // agent stays -1, and is sent that way, until SdkConfig.emulatorFlag is non-null.
    if ("-1".equals(agent) && emulatorFlag != null) {
      agent = isEmulator() ? "pc" : "mobile";
    }
    stringMap.put("agent", agent);
    // The MAC is re-read on each report while it still equals the placeholder.
    if (defaultMac.equals(mac)) {
      mac = PlatformUtils.getWlanMac(context);
    }
    stringMap.put("mac", mac);
    // Read once, so later network changes are not reflected in reports.
    if ("-1".equals(networkType)) {
      networkType = NetworkUtil.getNetworkType(context);
    }
    stringMap.put("networkType", networkType);
    stringMap.put("sdkVersion", sdkVersion);

    if ("-1".equals(sdkType)) {
      // timeoutMs 2001 gives mobile, 2002 gives market, and any other value gives sdk.
      sdkType = timeoutMs == 2001 ? "mobile" : (timeoutMs == 2002 ? "market" : "sdk");
    }
    stringMap.put("sdkType", sdkType);
    // appName is refilled from pendingNoticeText while it is -1 or blank.
    if ("-1".equals(appName) || "".equals(appName.trim()) || appName.trim().length() == 0) {
      appName = pendingNoticeText;
    }
    stringMap.put("appId", gameParams.getAppid());
    stringMap.put("appName", appName);
  }

  public static void loginStatistics(Context context, String type, String module) {
    Map<String, String> stringMap = new HashMap<>();
    initXYSDKHeader(context, stringMap);
    stringMap.put("action", "postacsdkmanagementop");
    stringMap.put("module", module);
    stringMap.put("op", "login");
    stringMap.put("type", type);
    postHttp(new Gson().toJson(stringMap));
  }

  /**
   * Fire-and-forget: each report gets its own thread, so posts may arrive out of order. Failures
   * are only printed, with no retry and no result for the caller.
   */
  private static void postHttp(final String json) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          HttpUtil2.postJson(statServiceUrl, json);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  public static void registerStatistics(Context context, String type, String module) {
    Map<String, String> stringMap = new HashMap<>();
    initXYSDKHeader(context, stringMap);
    stringMap.put("action", "postacsdkmanagementop");
    stringMap.put("module", module);
    stringMap.put("op", "register");
    stringMap.put("type", type);
    postHttp(new Gson().toJson(stringMap));
  }
}
