/*
 * Pairs one numeric error code with its message for an empty URL.
 */
package com.sq.webview;

public class Constants {

    /** 网址为空 */
    public static final int CODE_ERR_URL_EMPTY = 3701;
    /** 网址为空的 描述 */
    public static final String DES_ERR_URL_EMPTY = "URL is empty";
}
