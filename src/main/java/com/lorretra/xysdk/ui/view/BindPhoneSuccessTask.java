/*
 * Runs on the UI thread with the bind response and turns its result code into a tip: -8 shows an
 * SMS error, -2 shows that the phone is already bound, 0 means success, and every other code shows
 * an unknown error. On success the number becomes SdkConfig.currentPhoneNumber, the dialog fields
 * are cleared and the listener, if set, is notified. TipsFinishedCallback then dismisses the
 * dialog once the tip ends.
 */
package com.lorretra.xysdk.ui.view;

import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.utils.TipsUtils;

/**
 * 处理绑定结果
 */
 class BindPhoneSuccessTask implements Runnable {
  final BindPhoneCallback callback;
  final BaseResultBean response;

  BindPhoneSuccessTask(BindPhoneCallback callback, BaseResultBean response) {
    this.callback = callback;
    this.response = response;
  }

  @Override
  public void run() {
    switch (response.getRc()) {
      case -8:
        TipsUtils.showSmsError(callback.dialog.getContext());
        break;
      case -7:
      case -6:
      case -5:
      case -4:
      default:
        TipsUtils.showUnknownError(callback.dialog.getContext());
        break;
      case -2:
        TipsUtils.showPhoneHasBeenBind(callback.dialog.getContext());
        break;
      case 0:
        TipsUtils.showCenterTipsById(callback.dialog.getContext(), "xy_tips_bind_success", new TipsFinishedCallback(this));
        SdkConfig.currentPhoneNumber = callback.phone;
        callback.dialog.initData();
        if (callback.dialog.listener != null)
          callback.dialog.listener.onChangeSuccess();
        break;
    }
  }
}
