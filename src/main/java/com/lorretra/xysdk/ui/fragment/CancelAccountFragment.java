/*
 * Runs the account-cancellation screen: the user sees the current account name, enters a password
 * and an SMS code, and must tick the agreement box before confirming. The SMS code is requested
 * for the phone number held in SdkConfig, and a VerifyCodeTimer counts down on the send button.
 * The finish button checks the inputs, then opens a confirm dialog; only the dialog's confirm
 * button sends the cancel request. Every server callback is posted to SdkConfig.currentActivity's
 * UI thread before it shows tips, logs out or closes the screen.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.tools.VerifyCodeTimer;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.TipsUtils;

public class CancelAccountFragment extends NextPageFragment {
    private TextView accountText;
    private EditText passwordInput;
    private EditText authCodeInput;
    private TextView authButton;
    private CheckBox agreeCheckBox;
    private TextView protocolText;
    private TextView finishButton;

    /**
     * Created on the first confirm attempt and reused afterwards; its confirm listener is set
     * again each time it is shown.
     */
    private CommonEnsureDialog ensureDialog;
    /**
     * Created on the first code request and reused for later ones: 60000 ms in total with 1000 ms
     * ticks gives 60 one-second ticks, driving authButton.
     */
    private VerifyCodeTimer smsTimer;

    /**
     * Does nothing while the dialog is already showing, so repeated finish taps cannot stack
     * dialogs. The confirm button dismisses the dialog before calling requestEnsure.
     */
    private void onShowEnsureDialog() {
        if (ensureDialog == null) {
            ensureDialog = new CommonEnsureDialog(getContext());
        }
        if (!ensureDialog.isShowing()) {
            ensureDialog.show();
            ensureDialog.getContentView().setText("是否确认注销账号？\n账户信息将被清除且无法找回，请谨慎操作！");
            ensureDialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureDialog.dismiss();
                    requestEnsure();
                }
            });
        }
    }

    /**
     * 请求验证码
     */
    private void requestAuth() {
        // The number comes from shared SDK state, not from user input; when it is empty only a tip
        // is shown, and the button and timer are left untouched.
        String bindPhone = SdkConfig.currentPhoneNumber;
        if (TextUtils.isEmpty(bindPhone)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_bing_phone_and_cancel_account");
            return;
        }
        // Disabled before the countdown starts so that a second tap cannot send another request.
        authButton.setClickable(false);
        if (smsTimer == null) {
            smsTimer = new VerifyCodeTimer(60000L, 1000L, authButton, getContext());
        }
        // The countdown starts before the request is sent, so it keeps running even if sending
        // fails.
        smsTimer.start();
        sendSmsRequest(bindPhone, "6");
    }

    @Override
    protected int layoutId() {
        // The layout is found by name at run time, through the inherited context field.
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_cancel_account");
    }

    @Override
    public void updateData() {

    }

    @Override
    protected String logTag() {
        return CancelAccountFragment.class.getSimpleName();
    }

    @Override
    protected void getParameter(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        // The widgets are found by resource name; the checkbox and protocol text go through
        // getIdByName with the "id" type, and the other widgets through getWidgetId.
        accountText = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_account"));
        RelativeLayout containerPassword = view.findViewById(ResourceUtils.getWidgetId(getContext(), "container_password"));
        passwordInput = view.findViewById(ResourceUtils.getWidgetId(getContext(), "et_password"));
        RelativeLayout containerAuth = view.findViewById(ResourceUtils.getWidgetId(getContext(), "container_auth"));
        authCodeInput = view.findViewById(ResourceUtils.getWidgetId(getContext(), "et_auth"));
        authButton = view.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_auth"));
        agreeCheckBox = view.findViewById(ResourceUtils.getIdByName(getContext(), "id", "chk_agree"));
        protocolText = view.findViewById(ResourceUtils.getIdByName(getContext(), "id", "tv_protocol"));
        finishButton = view.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_finish"));
    }

    @Override
    protected void initData() {
        // The label is a string resource prefix followed by the user name from SdkConfig.
        accountText.setText(CommonUtils.getString(accountText.getContext(), "xy_account") + SdkConfig.currentUserName);
        // Both inputs are cleared each time initData runs, so values typed on an earlier visit are
        // not carried over.
        passwordInput.setText("");
        authCodeInput.setText("");
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuth();
            }
        });
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.openXYDisclaimerWeb(getContext(), "cancelaccount");
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (agreement, password, code), and the first one that
                // fails shows its tip and returns. For example, an unticked box with an empty
                // password shows only the agreement tip.
                if (agreeCheckBox.isChecked() == false) {
                    TipsUtils.showCenterTips(getContext(), "请阅读并同意" + protocolText.getText().toString());
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_empty");
                    return;
                }
                if (TextUtils.isEmpty(authCodeInput.getText().toString())) {
                    TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_fill_phone_auth");
                    return;
                }
                onShowEnsureDialog();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * 请求确认
     */
    private void requestEnsure() {
        // The click is reported before the request is sent, whatever its result.
        StatisticsReporter.clickStatistics(getContext(),"cancelaccount","23","");
        // Password and code are read when the dialog is confirmed, not when the finish button was
        // checked.
        ApiRequests.cancelAccount(SdkConfig.currentUserName, passwordInput.getText().toString(),
                authCodeInput.getText().toString(),
                new ApiResult<BaseResultBean>() {
                    @Override
                    public void onFailure(final int code, String msg) {
                        // Tips are posted to the shared activity's UI thread, whatever thread
                        // delivers the callback.
                        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure code 1 shows the network tip; any other failure code
                                // shows the bind-error tip.
                                if (1 == code) {
                                    TipsUtils.showNetworkConnectError(getContext());
                                } else {
                                    TipsUtils.showBindError(getContext());
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final BaseResultBean result) {
                        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // rc 0 logs the account out through XYSDK and finishes the host
                                // activity. -4 shows the password-error tip, -8 the SMS error, and
                                // -19 the tip named for disallowed cancellation. Any other rc
                                // shows the unknown-error tip.
                                switch (result.getRc()) {
                                    case 0:
                                        XYSDK.logoutAccount(SdkConfig.currentActivity, "SDK_LOGOUT_ACCOUNT");
                                        getActivity().finish();
                                        break;
                                    case -4:
                                        TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_error");
                                        break;
                                    case -8:
                                        TipsUtils.showSmsError(getContext());
                                        break;
                                    case -19:
                                        TipsUtils.showCenterTipsById(getContext(), "xy_tips_xyb_exist_not_allow_cancel_account");
                                        break;
                                    default:
                                        TipsUtils.showUnknownError(getContext());
                                        break;
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The method string is passed through unchanged. Any failure shows the network tip whatever
     * its code. On success the result's success value is handed to TipsUtils, which picks the
     * message.
     */
    private void sendSmsRequest(String phone, String method) {
        ApiRequests.sendChangeSms(phone, method, new ApiResult<SmsInfoBean>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsUtils.showNetworkConnectError(getContext());
                    }
                });
            }

            @Override
            public void onSuccess(final SmsInfoBean result) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsUtils.showSmsSuccessOrError(getContext(), result.getSuccess());
                    }
                });
            }
        });
    }
}
