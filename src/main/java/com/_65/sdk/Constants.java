package com._65.sdk;

public class Constants {

    /**
     * 错误日志上报地址，可用系统属性 sdk65.errorLogUrl 覆盖
     */
    public static String URL = System.getProperty("sdk65.errorLogUrl", "https://127.0.0.1:8443/sdk65/error_log.php");
}
