/*
 * A runnable that shows the network-connection error tip in the reset dialog's context, posted to
 * the UI thread when the reset request fails.
 */
package com.lorretra.xysdk.ui.view;

import com.lorretra.xysdk.utils.TipsUtils;

class NetworkErrorRunnable implements Runnable {

    final PasswordResetCallback callback;

    NetworkErrorRunnable(PasswordResetCallback c) {
        callback = c;
    }

    public void run() {
        TipsUtils.showNetworkConnectError(callback.dialog.getContext());
    }
}
