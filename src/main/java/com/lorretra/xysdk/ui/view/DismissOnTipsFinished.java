/*
 * A tip listener that closes the password-reset dialog when the tip it is attached to reports that
 * it has finished.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.TipsListener;


class DismissOnTipsFinished extends TipsListener {

    final ResetResultRunnable runnable;

    DismissOnTipsFinished(ResetResultRunnable r) {
        runnable = r;
    }

    public void onTipsFinished() {
        runnable.callback.dialog.dismiss();
    }
}
