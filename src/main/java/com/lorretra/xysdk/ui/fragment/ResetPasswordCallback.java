/*
 * Receives the ApiRequests.resetPwd result and keeps the fragment, account and new password for
 * later steps. Both outcomes are posted to SdkConfig.currentActivity's UI thread: a failure as a
 * NetworkErrorRunnable and a response as a ResetResultRunnable, which reads its result code.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;

class ResetPasswordCallback extends ApiResult<BaseResultBean> {
    final ForgetPasswordFragment fragment;
    final String account;
    final String password;

    ResetPasswordCallback(ForgetPasswordFragment fragment, String account, String password) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onFailure(int code, String message) {
        SdkConfig.currentActivity.runOnUiThread(new NetworkErrorRunnable(this));
    }

    @Override
    public void onSuccess(BaseResultBean result) {
        SdkConfig.currentActivity.runOnUiThread(new ResetResultRunnable(this, result));
    }
}
