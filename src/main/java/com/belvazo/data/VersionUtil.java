/*
 * SDK version constants; sdkVersion is sent as the sversion web parameter.
 */
package com.belvazo.data;

public class VersionUtil {
    public final static String gwversion = "1.7.1";
    /**
     * sdk版本
     */
    public final static String sdkVersion = "3.6.7.3";
}
