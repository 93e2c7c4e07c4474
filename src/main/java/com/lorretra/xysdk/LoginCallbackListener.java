package com.lorretra.xysdk;

public abstract class LoginCallbackListener {

    public abstract void onLogout(int code, String msg);

    /**
     * callback for login
     *
     * @param resultCode result code of login
     * @param userInfo   info of the logged user
     */
    public abstract void onLogin(int resultCode, GameUserInfo userInfo);
}
