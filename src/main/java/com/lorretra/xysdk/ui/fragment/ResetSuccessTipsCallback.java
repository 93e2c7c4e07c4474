/*
 * Listener for the success tip; onTipsFinished does nothing, so no step follows.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.TipsListener;

class ResetSuccessTipsCallback extends TipsListener {
    ResetSuccessTipsCallback(ResetResultRunnable resetResultRunnable) {
    }

    @Override
    public void onTipsFinished() {
    }
}
