/*
 * Endpoint URL, read from the belvazo.buglessUrl system property, otherwise a local default.
 */
package com.belvazo.bugless.net;

public class UrlConstant {

    public static String HOST = System.getProperty("belvazo.buglessUrl", "https://127.0.0.1:8443/api/bugless/");

}
