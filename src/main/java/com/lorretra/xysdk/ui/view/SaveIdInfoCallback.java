package com.lorretra.xysdk.ui.view;

import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.AppConfig;
import com.lorretra.xysdk.utils.CommonUtils;

import callback.ResultCallback;

class SaveIdInfoCallback extends ResultCallback<BaseResultBean> {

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
        AppConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String content = CommonUtils.getString(dialog.getContext(), "xy_tips_id_error_1");
                new TipsDialog(dialog.getContext(), "XYTipsDialog").setDimAmount(0.25f)
                        .setAutoCloseTime(2000).setShowInCenter(true)
                        .showDialog(content);
            }
        });
    }

    @Override
    public void onSuccess(final BaseResultBean baseResultBean) {
        AppConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.needVerifyId()) {
                    AppConfig.verifyFlags = AppConfig.verifyFlags | 4;
                }
                dialog.setSuccessStatus(name, idNumber);
                if (dialog.listener != null) {
                    AppConfig.userInfo.setUserflag(1);
                    dialog.listener.onAuthSuccess();
                }
                String content = CommonUtils.getString(dialog.getContext(), "xy_tips_id_success");
                new TipsDialog(dialog.getContext(), "XYTipsDialog").setDimAmount(0.25f)
                        .setAutoCloseTime(1000).setShowInCenter(true)
                        .showDialog(content);
            }
        });
    }
}
