/*
 * Runs on the UI thread after a failed reset request and shows the network error tip with the
 * context of the callback's fragment.
 */
package com.lorretra.xysdk.ui.fragment;

import com.lorretra.xysdk.utils.TipsUtils;

class NetworkErrorRunnable implements Runnable {
    final ResetPasswordCallback callback;

    NetworkErrorRunnable(ResetPasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TipsUtils.showNetworkConnectError(callback.fragment.getContext());
    }
}
