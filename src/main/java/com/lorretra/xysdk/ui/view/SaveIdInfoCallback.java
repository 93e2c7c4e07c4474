/*
 * Handles the server reply to an identity submission from AuthDialog, carrying the dialog plus the
 * submitted name and ID. Both outcomes are posted to SdkConfig.currentActivity's UI thread,
 * because they create dialogs and change views.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.ApiResult;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.utils.CommonUtils;


class SaveIdInfoCallback extends ApiResult<BaseResultBean> {

    final AuthDialog dialog;
    final String name;
    final String idNumber;

    SaveIdInfoCallback(AuthDialog dialog, String name, String id) {
        this.dialog = dialog;
        this.name = name;
        this.idNumber = id;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure reuses the empty-field message rather than a separate text, shown for
                // two seconds.
                String content = CommonUtils.getString(dialog.getContext(), "xy_tips_id_error_1");
                new TipsDialog(dialog.getContext(), "XYTipsDialog").setDimAmount(0.25f)
                        .setAutoCloseTime(2000).setShowInCenter(true)
                        .showDialog(content);
            }
        });
    }

    @Override
    public void onSuccess(final BaseResultBean baseResultBean) {
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sets the bit with value 4 in verifyFlags only when ID verification is required.
                if (SdkConfig.needVerifyId()) {
                    SdkConfig.verifyFlags = SdkConfig.verifyFlags | 4;
                }
                dialog.setSuccessStatus(name, idNumber);
                // The user flag is set to 1 and onAuthSuccess fires only when a listener was
                // registered; without one, only the dialog's own state changes.
                if (dialog.listener != null) {
                    SdkConfig.userInfo.setUserflag(1);
                    dialog.listener.onAuthSuccess();
                }
                // The success tip closes after one second, half the time of the error tips.
                String content = CommonUtils.getString(dialog.getContext(), "xy_tips_id_success");
                new TipsDialog(dialog.getContext(), "XYTipsDialog").setDimAmount(0.25f)
                        .setAutoCloseTime(1000).setShowInCenter(true)
                        .showDialog(content);
            }
        });
    }
}
