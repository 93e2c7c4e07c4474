package com.lorretra.xysdk.ui.view;

import ApiCallbacks.TipsCallback;

/**
 * 绑定成功提示结束后关闭对话框
 */
 class TipsFinishedCallback extends TipsCallback {
  final BindPhoneSuccessTask task;

  /**
   * Instantiates a new Tips finished callback.
   *
   * @param task the task
   */
   TipsFinishedCallback(BindPhoneSuccessTask task) {
    this.task = task;
  }

  @Override
  public void onTipsFinished() {
    task.callback.dialog.dismiss();
  }
}
