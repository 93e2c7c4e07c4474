/*
 * Mutable holder pairing an appid with an appsecret; both fields start null and change only
 * through their setters.
 */
package com.lorretra.xysdk;

public class GameParamInfo {
    private String appid;
    private String appsecret;

    public String getAppid() {
        return appid;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }
}
