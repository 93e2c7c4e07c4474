// Stand-in for the in-house HTTP library com.sdk.sq.net (no public artifact): the gateway's fixed key, made from the
// app key and secret the server hands out (md5 hex of key + secret).
package com.sdk.sq.net.gateway;

import java.math.BigInteger;
import java.security.MessageDigest;

public class GateWayUtils {
    public static String getFixedKey(String appKey, String appSecret) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((appKey + appSecret).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
