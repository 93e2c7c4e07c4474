package com.belvazo.account;

/**
 * 账号与配置接口地址（主机取系统属性 belvazo.apiBaseUrl）
 */
public class UrlConstant {
    public static final String BASE_URL = System.getProperty("belvazo.apiBaseUrl", "https://127.0.0.1:8443");
    public static final String URL_GET_CONFIG_INFO = BASE_URL + "/api/mapi-service/v1/sdk/get-config";
}
