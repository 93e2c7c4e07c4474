package com.lorretra.xysdk.ui.view;

import com.lorretra.xysdk.utils.TipsUtils;

/**
 * 绑定失败处理逻辑
 */
 class BindPhoneFailureTask implements Runnable {
  final BindPhoneCallback callback;
  final int errorCode;

  /**
   * Instantiates a new Bind phone failure task.
   *
   * @param callback  the callback
   * @param errorCode the error code
   */
  BindPhoneFailureTask(BindPhoneCallback callback, int errorCode) {
    this.callback = callback;
    this.errorCode = errorCode;
  }

  @Override
  public void run() {
    if (1 == errorCode)
      TipsUtils.showNetworkConnectError(callback.dialog.getContext());
    else
      TipsUtils.showBindError(callback.dialog.getContext());
  }
}
