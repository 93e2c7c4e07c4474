// Stand-in for the QQ Connect SDK's entry class (com.tencent.tauth.Tencent), a sign-in service not available here:
// login answers at once with the QQ identity in `openId` ({"openid","access_token"}), or cancels when it is null.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {
    /** the QQ user signed in on this device; null: the player cancels */
    public static String openId = "qq-openid-1";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (openId == null) {
                    listener.onCancel();
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("openid", openId);
                    json.put("access_token", "qq-token-" + openId);
                    listener.onComplete(json);
                } catch (Exception e) {
                    listener.onError(new UiError(-1, e.getMessage(), ""));
                }
            }
        });
        return 0;
    }
}
