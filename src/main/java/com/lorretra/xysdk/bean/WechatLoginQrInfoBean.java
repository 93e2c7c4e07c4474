/*
 * Holds a login QR ticket, its URL and the number of seconds it stays valid, on top of the
 * BaseResultBean fields.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WechatLoginQrInfoBean extends BaseResultBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String ticket;
    private String url;
    /**
     * Gson maps the key expire_seconds onto this field. With no such key present, it stays 0.
     */
    @SerializedName("expire_seconds")
    private int expireSeconds;
    public int getExpireSeconds() {
        return expireSeconds;
    }
    public String getTicket() {
        return ticket;
    }
    public String getUrl() {
        return url;
    }
}
