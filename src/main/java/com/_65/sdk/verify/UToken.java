package com._65.sdk.verify;

/**
 * 登录成功后 65 平台返回的用户 id 和 token
 */
public class UToken {

    private String userID;
    private String token;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
