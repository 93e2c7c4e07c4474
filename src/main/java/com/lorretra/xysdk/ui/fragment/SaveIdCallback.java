/*
 * Receives the result of saving identity details and posts a SaveFailureTask or SaveSuccessTask to
 * SdkConfig.currentActivity's UI thread. It keeps the fragment and the submitted name and ID
 * number so the success task can show exactly what was sent; the response body is not read.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;

class SaveIdCallback
extends ApiResult<BaseResultBean> {
    final IdAuthFragment fragment;
    final String idNumber;
    final String name;

    SaveIdCallback(IdAuthFragment idAuthFragment, String string2, String string3) {
        this.fragment = idAuthFragment;
        this.name = string2;
        this.idNumber = string3;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        SdkConfig.currentActivity.runOnUiThread(new SaveFailureTask(this));
    }

    @Override
    public void onSuccess(BaseResultBean result) {
        SdkConfig.currentActivity.runOnUiThread(new SaveSuccessTask(this));
    }
}
