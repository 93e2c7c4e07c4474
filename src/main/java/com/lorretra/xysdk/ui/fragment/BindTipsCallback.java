package com.lorretra.xysdk.ui.fragment;

class BindTipsCallback extends ApiCallbacks.TipsCallback {
    BindTipsCallback(RebindSuccessTask task) {
    }

    public void onTipsFinished() {
    }
}
