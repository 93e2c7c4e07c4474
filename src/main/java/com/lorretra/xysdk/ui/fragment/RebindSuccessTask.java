/*
 * Runs on the UI thread with the rebind reply and chooses a tip by its rc: 0 means the number was
 * rebound, -11 that the new number is already bound, -8 an SMS code error, and anything else an
 * unknown error.
 */
package com.lorretra.xysdk.ui.fragment;

import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.utils.TipsUtils;

class RebindSuccessTask implements Runnable {
    final RebindCallback callback;
    final BaseResultBean result;

    RebindSuccessTask(RebindCallback s, BaseResultBean l_) {
        callback = s;
        result = l_;
    }

    public void run() {
        int rc = result.getRc();
        ChangePhoneFragment fragment = callback.fragment;
        switch (rc) {
            case 0:
                TipsUtils.showCenterTipsById(callback.fragment.getContext(), "xy_tips_bind_success", new BindTipsCallback(this));
                // The new number is stored before initData runs, so the refreshed screen shows it
                // masked with empty inputs. changeListener2 is notified last.
                SdkConfig.currentPhoneNumber = callback.phone;
                fragment.initData();
                if (fragment.changeListener2 != null) {
                    fragment.changeListener2.onChangeSuccess();
                    return;
                }
                return;
            case -11:
                TipsUtils.showPhoneHasBeenBind(fragment.getContext());
                return;
            case -8:
                TipsUtils.showSmsError(fragment.getContext());
                return;
            default:
                TipsUtils.showUnknownError(fragment.getContext());
                return;
        }
    }
}
