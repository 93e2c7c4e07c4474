/*
 * Holds one mutable static URL string, which starts empty.
 */
package com._65.sdk;

public class _65Url {
    public static String SENDLOGINMSG="";
}
