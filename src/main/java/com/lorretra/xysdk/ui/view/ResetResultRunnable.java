/*
 * Turns the reset response code into feedback on the UI thread. Code -8 shows the SMS error and -3
 * the register-error tip. Code 0 stores the account and shows the success tip, and any other code
 * shows the unknown-error tip.
 */
package com.lorretra.xysdk.ui.view;

import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.utils.TipsUtils;

class ResetResultRunnable implements Runnable {

    final PasswordResetCallback callback;
    final BaseResultBean result;

    ResetResultRunnable(PasswordResetCallback c, BaseResultBean r) {
        callback = c;
        result = r;
    }

    public void run() {
        switch (result.getRc()) {
            case -8:
                TipsUtils.showSmsError(callback.dialog.getContext());
                break;
            case -3:
                TipsUtils.showCenterTipsById(callback.dialog.getContext(), "xy_tips_register_error");
                break;
            case 0:
                // 记录账号密码
                AccountManager.setAccountOrder(callback.phone, SdkUtil.get32MD5Str(callback.password));
                TipsUtils.showCenterTipsById(callback.dialog.getContext(), "xy_tips_change_password_success",
                        new DismissOnTipsFinished(this));
                break;
            default:
                TipsUtils.showUnknownError(callback.dialog.getContext());
        }
    }
}
