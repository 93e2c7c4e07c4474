/*
 * Receives the result of a login request and moves handling onto the activity's UI thread. Failure
 * marks login invalid; success hands the JSON body, plus this handler's activity and account, to
 * LoginSyncRunnable.
 */
package com.lorretra.xysdk;

import app.callback.ApiResult;
import android.app.Activity;

class LoginResponseHandler extends ApiResult<String> {

    final Activity activity;
    final String account;

    LoginResponseHandler(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onFailure(final int errorCode, final String errorMsg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XYSDK.setLoginInvalid();
            }
        });
    }

    @Override
    public void onSuccess(String json) {
        activity.runOnUiThread(new LoginSyncRunnable(this, json));
    }
}
