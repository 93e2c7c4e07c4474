/*
 * Receives the password-reset response and hands handling to SdkConfig.currentActivity's UI
 * thread: a failure becomes a NetworkErrorRunnable, and a returned result becomes a
 * ResetResultRunnable. It keeps the dialog, phone and password so that the success path can store
 * the account and close the dialog.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.ApiResult;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;


class PasswordResetCallback extends ApiResult<BaseResultBean> {

    final RetrievePasswordDialog dialog;
    final String phone;
    final String password;

    PasswordResetCallback(RetrievePasswordDialog dialog, String phone, String password) {
        this.dialog = dialog;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onFailure(int code, String reason) {
        SdkConfig.currentActivity.runOnUiThread(new NetworkErrorRunnable(this));
    }

    @Override
    public void onSuccess(BaseResultBean result) {
        SdkConfig.currentActivity.runOnUiThread(new ResetResultRunnable(this, result));
    }
}
