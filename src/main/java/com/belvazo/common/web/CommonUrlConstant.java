/*
 * Holds the app host and the skip-applet-info endpoint, whose base comes from the
 * belvazo.apiBaseUrl system property or a fallback; the annotation ties that field to its update
 * key.
 */
package com.belvazo.common.web;

import com.belvazo.common.annotation.UrlUpdate;

public class CommonUrlConstant {
    public static final String KEY_GET_SKIP_APPLET_INFO_URL = "get_skip_applet_info";
    public static String APP_HOST = "app-host.example";
    @UrlUpdate(KEY_GET_SKIP_APPLET_INFO_URL)
    public static String SKIP_APPLET_INFO_URL = System.getProperty("belvazo.apiBaseUrl", "https://127.0.0.1:8443") + "/api/mapi-service/v1/sdk/skip-applet-info";
}
