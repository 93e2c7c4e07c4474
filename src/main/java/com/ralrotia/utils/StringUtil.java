/*
 * String helpers: joining a list with a separator, adding query parameters to a URL, and writing
 * characters above 255 as hex UTF-8 bytes.
 */
package com.ralrotia.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringUtil {

    /**
     * The first element is always appended, even when empty, and a null first element becomes
     * "null". Later empty or null elements are skipped together with their separator. Example:
     * ["a","","b"] with "," gives "a,b", and ["","b"] gives ",b".
     */
    public static String join(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                sb.append(separator);
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    public static String appendUrlParams(String url, Map<String, String> params) {
        if (url == null) {
            return "";
        }
        if (params == null) {
            return url;
        }
        List<String> paramList = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramList.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
        }
        String paramStr = join(paramList, "&");
        int index = url.indexOf("?");
        // A "?" at index 0 counts as no query, so "?" is appended again.
        if (index > 0) {
            return url + "&" + paramStr;
        } else {
            return url + "?" + paramStr;
        }
    }

    /**
     * Characters 0–255 are kept as they are. Every other char is replaced by the uppercase hex of
     * its UTF-8 bytes, with no separators. Example: "€" becomes "E282AC". Null or empty input
     * returns null, not "".
     */
    public static String convertStringToUTF8(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            char c;
            for (int i = 0; i < s.length(); i++) {
                c = s.charAt(i);
                if (c >= 0 && c <= 255) {
                    sb.append(c);
                } else {
                    byte[] b;
                    b = Character.toString(c).getBytes("utf-8");

                    for (int j = 0; j < b.length; j++) {
                        int k = b[j];
                        // Java bytes are signed, so adding 256 maps, for example, -30 to 226,
                        // which prints as "E2".
                        if (k < 0) {
                            k += 256;
                        }
                        sb.append(Integer.toHexString(k).toUpperCase());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
