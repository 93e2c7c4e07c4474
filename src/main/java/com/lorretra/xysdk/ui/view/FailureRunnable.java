/*
 * Shows a rebind failure tip on the UI thread: error code 1 gives the network-error tip, any other
 * code the generic bind-error tip.
 */
package com.lorretra.xysdk.ui.view;

import com.lorretra.xysdk.utils.TipsUtils;

class FailureRunnable implements Runnable {
    final RebindCallback callback;
    final int errorCode;

    FailureRunnable(RebindCallback rebindcallback, int i) {
        super();
        callback = rebindcallback;
        errorCode = i;
    }

    public void run() {
        if (1 == errorCode) {
            TipsUtils.showNetworkConnectError(callback.dialog.getContext());
        } else {
            TipsUtils.showBindError(callback.dialog.getContext());
        }
    }
}
