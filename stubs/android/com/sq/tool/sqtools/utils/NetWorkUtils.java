// Stand-in for the in-house tools library com.sq.tool.sqtools (no public artifact): whether a proxy is set.
package com.sq.tool.sqtools.utils;

import android.text.TextUtils;

public class NetWorkUtils {
    public static boolean isWifiProxy() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
