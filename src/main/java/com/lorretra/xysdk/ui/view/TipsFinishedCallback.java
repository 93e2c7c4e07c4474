package com.lorretra.xysdk.ui.view;

import app.callback.TipsListener;

/**
 * 绑定成功提示结束后关闭对话框
 */
 class TipsFinishedCallback extends TipsListener {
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
