package com.lorretra.xysdk.ui.fragment;

class ResetSuccessTipsCallback extends Callbacks.TipsCallback {
    ResetSuccessTipsCallback(ResetResultRunnable resetResultRunnable) {
    }

    @Override
    public void onTipsFinished() {
    }
}
