/*
 * Holds mutable static settings for HTTP DNS requests: two on/off flags, a fixed host name, a list
 * of server IP addresses, and app credentials.
 */
package com.belvazo.msdk.api.httpdns.constant;

public class HttpDnsRequestConstant {
    public static boolean switchEnable = true;
    public static boolean isEnable;


    public static final String DNS_HOST = "httpdns.sdk.example";
    public static String[] REQUEST_IPS = {"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_KEY = "YOUR_APP_KEY";

}
