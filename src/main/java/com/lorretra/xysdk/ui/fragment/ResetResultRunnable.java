/*
 * Turns the reset response's rc into a tip on the UI thread. A value of -8 shows the SMS error
 * tip, -3 shows the register error tip, and any other value except 0 shows the unknown error tip.
 * On 0 it passes the account and the get32MD5Str string of the new password to
 * AccountManager.setAccountOrder, then shows the success tip with a ResetSuccessTipsCallback.
 */
package com.lorretra.xysdk.ui.fragment;

import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.utils.TipsUtils;

class ResetResultRunnable implements Runnable {
    final ResetPasswordCallback callback;
    final BaseResultBean result;

    ResetResultRunnable(ResetPasswordCallback callback, BaseResultBean result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        int rc = this.result.getRc();
        if (rc == -8) {
            TipsUtils.showSmsError(callback.fragment.getContext());
            return;
        }
        if (rc == -3) {
            TipsUtils.showCenterTipsById(callback.fragment.getContext(), "xy_tips_register_error");
            return;
        }
        if (rc == 0) {
            AccountManager.setAccountOrder(callback.account, SdkUtil.get32MD5Str(callback.password));
            TipsUtils.showCenterTipsById(callback.fragment.getContext(), "xy_tips_change_password_success", new ResetSuccessTipsCallback(this));
            return;
        }
        TipsUtils.showUnknownError(callback.fragment.getContext());
    }
}
