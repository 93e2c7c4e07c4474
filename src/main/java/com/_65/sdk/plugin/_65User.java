package com._65.sdk.plugin;

import com._65.sdk.PluginFactory;
import com._65.sdk.UserExtraData;
import com._65.sdk._65UserAdapter;

/**
 * 公共中心用户接口
 */
public class _65User {
    private static _65User instance;
    private _65UserAdapter userPlugin;

    private _65User() {
    }

    public static _65User getInstance() {
        if (instance == null) instance = new _65User();
        return instance;
    }

    public void init() {
        userPlugin = (_65UserAdapter) PluginFactory.getInstance().initPlugin(1);
    }

    public void login() {
        if (userPlugin == null) return;
        userPlugin.login();
    }

    public void logout() {
        if (userPlugin == null) return;
        userPlugin.logout();
    }

    public void exit() {
        if (userPlugin == null) return;
        userPlugin.exit();
    }

    public void submitExtraData(UserExtraData extraData) {
        if (userPlugin == null) return;
        userPlugin.submitExtraData(extraData);
    }
}
