/*
 * Receives the result of the bind-phone request and moves it to the UI thread of
 * SdkConfig.currentActivity. A failure becomes a BindPhoneFailureTask carrying the error code, and
 * a success becomes a BindPhoneSuccessTask carrying the result. Both tasks read the dialog and
 * phone kept here.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.ApiResult;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;


/**
 * 换绑回调
 */
 class BindPhoneCallback extends ApiResult<BaseResultBean> {
  final BindPhoneDialog dialog;
  final String phone;

  /**
   * Instantiates a new Bind phone callback.
   *
   * @param dialog the dialog
   * @param phone  the phone
   */
   BindPhoneCallback(BindPhoneDialog dialog, String phone) {
    this.dialog = dialog;
    this.phone = phone;
  }

  @Override
  public void onFailure(int errorCode, String errorMsg) {
    SdkConfig.currentActivity.runOnUiThread(new BindPhoneFailureTask(this, errorCode));
  }

  @Override
  public void onSuccess(BaseResultBean result) {
    SdkConfig.currentActivity.runOnUiThread(new BindPhoneSuccessTask(this, result));
  }
}
