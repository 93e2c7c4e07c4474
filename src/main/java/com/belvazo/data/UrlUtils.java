/*
 * Adds the SDK's session and device query parameters to web URLs on the vendor domain and its
 * subdomains, logging the result with the token hidden. It also reads a single parameter value
 * from a URL string.
 */
package com.belvazo.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belvazo.common.util.LogUtil;
import com.belvazo.data.track.SqTrackUtil;

public class UrlUtils {

    /**
     * URLs whose host is missing or outside the domains are returned unchanged, apart from being
     * logged.
     */
    public static String constructWebUrlParam(Context context, String url) {
        String mainHost = Uri.parse(url).getHost();
        if (mainHost != null && (isHostOf(mainHost, "m.vendor.example") || isHostOf(mainHost, "vendor.example") || isHostOf(mainHost, "cn.vendor.example"))) {
            StringBuilder sb = new StringBuilder();
            sb.append("?gid=" + SqTrackUtil.getGameID(context));
            sb.append("&pid=" + SqTrackUtil.getPaternerID(context));
            sb.append("&dev=" + SqTrackUtil.getDevid(context));
            sb.append("&token=" + SqTrackUtil.getToken(context));
            sb.append("&sversion=" + VersionUtil.sdkVersion);
            sb.append("&refer=" + SqTrackUtil.getRefer(context));
            sb.append("&scut=" + SqTrackUtil.getCodeOfLogin(context));
            sb.append("&dsid=" + (SqTrackUtil.getRoleInfos() != null ? SqTrackUtil.getRoleInfos().get("serverId") : "0"));
            sb.append("&os=" + 1);

            if (url.contains("?")) {
                url += sb.toString().replace("?", "&");
            } else {
                url += sb.toString();
            }
        }
        // 日志中隐藏 token
        LogUtil.i("SQ weburl：" + url.replaceAll("([?&]token=)[^&]*", "$1***"));
        return url;
    }

    /**
     * Needs an exact match or a dot before the domain, so a.vendor.example matches vendor.example
     * and xvendor.example does not.
     */
    private static boolean isHostOf(String host, String domain) {
        String h = host.toLowerCase(java.util.Locale.ROOT);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    /**
     * Takes everything after the first ?, or the whole string if there is none, and returns the
     * raw text of the first name= pair, so x=1&y=2 with y gives 2; no match gives an empty string.
     */
    public static String readValueFromUrlStrByParamName(String urlStr, String paramName) {
        String param = "";
        if (!TextUtils.isEmpty(urlStr)) {
            int paramStartIndex = urlStr.indexOf("?");
            if (paramStartIndex >= 0) {
                urlStr = urlStr.substring(paramStartIndex + 1);
            }
            String[] params = urlStr.split("&");
            String keyStr = (paramName + "=");
            for (String item : params) {
                if (item.indexOf(keyStr) == 0) {
                    param = item.substring(keyStr.length());
                    break;
                }
            }
        }
        return param;
    }
}
