/*
 * Runs on the UI thread after a successful save. It sets bit value 4 in SdkConfig.verifyFlags when
 * needVerifyId is true, then shows the submitted values masked and locks the form. Only when the
 * fragment has an authListener does it set the user flag to 1 and call onAuthSuccess. A centred
 * success tip closes after 1000 ms.
 */
package com.lorretra.xysdk.ui.fragment;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.ui.view.TipsDialog;
import com.lorretra.xysdk.utils.CommonUtils;

class SaveSuccessTask
implements Runnable {
    final SaveIdCallback callback;

    SaveSuccessTask(SaveIdCallback saveIdCallback) {
        this.callback = saveIdCallback;
    }

    @Override
    public void run() {
        if (SdkConfig.needVerifyId()) {
            SdkConfig.verifyFlags |= 4;
        }
        this.callback.fragment.setSuccessStatus(this.callback.name, this.callback.idNumber);
        if (this.callback.fragment.authListener != null) {
            SdkConfig.userInfo.setUserflag(1);
            this.callback.fragment.authListener.onAuthSuccess();
        }
        String msg = CommonUtils.getString(this.callback.fragment.getContext(), "xy_tips_id_success");
        new TipsDialog(this.callback.fragment.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(1000).setShowInCenter(true).showDialog(msg);
    }
}
