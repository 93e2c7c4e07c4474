/*
 * Dismisses the change-phone dialog, reached through SuccessRunnable and its RebindCallback, once
 * the rebind success tip finishes.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.TipsListener;


class DismissCallback extends TipsListener {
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
