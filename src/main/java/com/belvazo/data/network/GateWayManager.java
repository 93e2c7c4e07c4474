package com.belvazo.data.network;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关：服务端下发的固定 key 与版本（SqRequest.signV3 用来给请求加网关签名），以及不加网关签名的地址白名单
 */
public class GateWayManager {
    private static String sKey = "";
    private static String sXVersion = "";
    private static final List<String> sWhiteList = new ArrayList<>();

    public static void saveKey(String key) {
        sKey = key == null ? "" : key;
    }

    public static String getKey() {
        return sKey;
    }

    public static void saveXVersion(String version) {
        sXVersion = version == null ? "" : version;
    }

    public static String getXVersion() {
        return sXVersion;
    }

    public static List<String> getWhiteList() {
        return sWhiteList;
    }
}
