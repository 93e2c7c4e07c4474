package com.lorretra.xysdk.ui.view;

import callback.TipsCallback;

class DismissOnTipsFinished extends TipsCallback {

    final ResetResultRunnable runnable;

    DismissOnTipsFinished(ResetResultRunnable r) {
        runnable = r;
    }

    public void onTipsFinished() {
        runnable.callback.dialog.dismiss();
    }
}
