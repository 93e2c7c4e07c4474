/*
 * Runs on the UI thread when saving identity details fails and shows a centred tip that closes
 * after 2000 ms, using the same string key as the empty-input check in IdAuthFragment.
 */
package com.lorretra.xysdk.ui.fragment;

import com.lorretra.xysdk.ui.view.TipsDialog;
import com.lorretra.xysdk.utils.CommonUtils;

class SaveFailureTask
implements Runnable {
    final SaveIdCallback callback;

    SaveFailureTask(SaveIdCallback saveIdCallback) {
        this.callback = saveIdCallback;
    }

    @Override
    public void run() {
        String msg = CommonUtils.getString(this.callback.fragment.getContext(), "xy_tips_id_error_1");
        new TipsDialog(this.callback.fragment.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(msg);
    }
}
