/*
 * Receives the reply to the rebind-phone request and keeps the fragment and the new number for the
 * tasks that follow. It posts success or failure handling onto the UI thread of
 * SdkConfig.currentActivity.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;

class RebindCallback extends ApiResult<BaseResultBean> {
    final ChangePhoneFragment fragment;
    final String phone;

    RebindCallback(ChangePhoneFragment y, String s) {
        fragment = y;
        phone = s;
    }

    @Override
    public void onSuccess(BaseResultBean result) {
        SdkConfig.currentActivity.runOnUiThread(new RebindSuccessTask(this, result));
    }

    @Override
    public void onFailure(int rc, String message) {
        SdkConfig.currentActivity.runOnUiThread(new RebindFailureTask(this, rc));
    }
}
