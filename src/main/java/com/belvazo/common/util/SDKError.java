package com.belvazo.common.util;

/**
 * 网络层错误码
 */
public enum SDKError {
    NET_REQUEST_FAIL(-1, "网络请求失败"),
    NET_DATA_PARSE_ERROR(-2, "数据解析出错");

    public final int code;
    public final String message;

    SDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
