/*
 * Applies a rebind reply on the UI thread. Code 0 shows the success tip, stores the new number in
 * SdkConfig.currentPhoneNumber, refreshes the dialog through initData and notifies its listener;
 * the dialog closes only when the tip finishes, through DismissCallback. Code -8 shows an SMS-code
 * error, -11 a number-already-bound tip, and any other code the unknown-error tip, leaving the
 * dialog open.
 */
package com.lorretra.xysdk.ui.view;

import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.utils.TipsUtils;

class SuccessRunnable implements Runnable {
    final RebindCallback callback;
    final BaseResultBean result;

    SuccessRunnable(RebindCallback rebindcallback, BaseResultBean baseresultbean) {
        super();
        callback = rebindcallback;
        result = baseresultbean;
    }

    public void run() {
        switch (result.getRc()) {
            case 0:
                TipsUtils.showCenterTipsById(callback.dialog.getContext(),
                        "xy_tips_bind_success",
                        new DismissCallback(this)
                );
                SdkConfig.currentPhoneNumber = callback.newPhone;
                callback.dialog.initData();
                if (callback.dialog.listener != null) {
                    callback.dialog.listener.onChangeSuccess();
                }
                break;
            case -8:
                TipsUtils.showSmsError(callback.dialog.getContext());
                break;
            case -11:
                TipsUtils.showPhoneHasBeenBind(callback.dialog.getContext());
                break;
            default:
                TipsUtils.showUnknownError(callback.dialog.getContext());
                break;
        }
    }
}
