/*
 * Runs on the UI thread after a failed rebind request: code 1 shows the network connection tip,
 * and any other code shows the bind error tip.
 */
package com.lorretra.xysdk.ui.fragment;

import com.lorretra.xysdk.utils.TipsUtils;

class RebindFailureTask implements Runnable {
    final RebindCallback callback;
    final int code;

    RebindFailureTask(RebindCallback s, int i) {
        callback = s;
        code = i;
    }

    public void run() {
        if (1 == code) {
            TipsUtils.showNetworkConnectError(callback.fragment.getContext());
        } else {
            TipsUtils.showBindError(callback.fragment.getContext());
        }
    }
}
