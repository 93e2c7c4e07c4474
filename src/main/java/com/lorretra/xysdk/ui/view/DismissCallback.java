package com.lorretra.xysdk.ui.view;

import callback.TipsCallback;

class DismissCallback extends TipsCallback {
    final SuccessRunnable successRunnable;

    DismissCallback(SuccessRunnable successRunnable1) {
        super();
        successRunnable = successRunnable1;
    }

    @Override
    public void onTipsFinished() {
            successRunnable.callback.dialog.dismiss();
    }
}
