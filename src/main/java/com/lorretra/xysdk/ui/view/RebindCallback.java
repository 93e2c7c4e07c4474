/*
 * Receives the rebind reply for a ChangePhoneDialog and keeps the new number typed there. Each
 * outcome is wrapped in a runnable and posted to SdkConfig.currentActivity's UI thread, because
 * the handlers touch the dialog's views.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.ApiResult;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;


class RebindCallback extends ApiResult<BaseResultBean> {
    final ChangePhoneDialog dialog;
    final String newPhone;

    RebindCallback(ChangePhoneDialog changephonedialog, String s) {
        super();
        dialog = changephonedialog;
        newPhone = s;
    }

    @Override
    public void onFailure(int i, String s) {
        SdkConfig.currentActivity.runOnUiThread(new FailureRunnable(this, i));
    }

    @Override
    public void onSuccess(BaseResultBean baseresultbean) {
        SdkConfig.currentActivity.runOnUiThread(new SuccessRunnable(this, baseresultbean));
    }
}
