/*
 * Runs on the UI thread after a successful login response. It syncs the JSON into SdkConfig, then
 * either shows the bind-phone dialog or marks login valid and reports SUCCESS.
 */
package com.lorretra.xysdk;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.utils.IntentLauncher;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSyncRunnable implements Runnable {

    final LoginResponseHandler handler;
    final String json;

    LoginSyncRunnable(LoginResponseHandler handler, String str) {
        this.handler = handler;
        json = str;
    }

    @Override
    public void run() {
        try {
            SdkConfig.syncBaseInfo(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            XYSDK.setLoginInvalid();
            SdkConfig.onLoginCallback(ResultCode.FAILURE);
            // Stops here so that a body which failed to parse never reaches the valid-login path.
            return;
        }
        if (SdkConfig.isShowBindPhoneDialog()) {
            IntentLauncher.showBindPhoneDialog(handler.activity, "Account", "login", handler.account, true);
            XYSDK.setLoginInvalid();
        } else {
            XYSDK.setLoginValid();
            SdkConfig.onLoginCallback(ResultCode.SUCCESS);
        }
    }
}
