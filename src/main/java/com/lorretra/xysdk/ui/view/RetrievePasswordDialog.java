/*
 * A dialog for resetting the password of the phone number held in SdkConfig.currentPhoneNumber.
 * initView binds the widgets by resource name. initData shows the masked phone and clears both
 * inputs, and initListener wires up the focus highlighting, closing, SMS sending and submission.
 * The auth button checks the phone, starts a countdown and asks for an SMS code. The finish button
 * checks the code and the new password, then calls ApiRequests.resetPwd with a
 * PasswordResetCallback that reports back on the UI thread.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.tools.VerifyCodeTimer;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.TipsUtils;

import java.util.regex.Pattern;


public class RetrievePasswordDialog extends BaseAlertDialog {

    private TextView currentPhone;
    private RelativeLayout authContainer;
    private EditText authEdit;
    private RelativeLayout passwordContainer;
    private EditText passwordEdit;
    private TextView closeBtn;
    private TextView authBtn;
    private TextView finishBtn;
    private VerifyCodeTimer timer;

    public RetrievePasswordDialog(Context context) {
        super(context);
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing its tip: a non-empty auth
     * code, then a non-empty stored phone, then the password format. The phone comes from
     * SdkConfig, not from a field on this dialog.
     */
    private void requestData() {
        final String auth = authEdit.getText().toString();
        if (TextUtils.isEmpty(auth)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_fill_phone_auth");
            return;
        }
        final String phoneNum = SdkConfig.currentPhoneNumber;
        if (TextUtils.isEmpty(phoneNum)) {
            TipsUtils.showPhoneNotExist(getContext());
            return;
        }
        final String password = passwordEdit.getText().toString();
        // Allows 6 to 18 characters drawn from letters, digits, underscore, slash and dot. For
        // example, "abc12" fails because it has 5 characters, "abc_12.3" passes, and "abc 123"
        // fails because of the space.
        if (!Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$").matcher(password).matches()) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_format_error");
            return;
        }
        // The click statistic is reported only after all checks pass, just before the reset
        // request is sent.
        StatisticsReporter.clickStatistics(getContext(), "forgetpassword", "20", "");
        ApiRequests.resetPwd(password, phoneNum, auth, new PasswordResetCallback(this, phoneNum, password));
    }

    /**
     * Both outcomes are posted to SdkConfig.currentActivity's UI thread before any tip is shown. A
     * request failure shows the network error. A response with getSuccess() false is split by its
     * error code into a too-frequent tip or a general send-error tip.
     */
    private void sendSmsRequest(final String phoneNum) {
        ApiRequests.sendSms(phoneNum, "2", new ApiResult<SmsInfoBean>() {

            @Override
            public void onFailure(int code, String reason) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        TipsUtils.showNetworkConnectError(getContext());
                    }
                });
            }

            @Override
            public void onSuccess(final SmsInfoBean smsInfo) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (smsInfo.getSuccess()) {
                            TipsUtils.showCenterTipsById(getContext(), "xy_tips_send_sms_success");
                        } else {
                            String errorCode = smsInfo.getErrorcode();
                            // Only this exact error code selects the too-frequent tip; every other
                            // failure code, including null, shows the general send-error tip.
                            if ("isv.BUSINESS_LIMIT_CONTROL".equals(errorCode)) {
                                TipsUtils.showCenterTipsById(getContext(), "xy_tips_send_sms_frequent");
                            } else {
                                TipsUtils.showCenterTipsById(getContext(), "xy_tips_send_sms_error");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getLayout() {
        return "xy_dialog_retrieve_password";
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        String preText = CommonUtils.getString(getContext(), "xy_prefix_bind_phone");
        final String currentPhoneStr = SdkConfig.currentPhoneNumber;
        if (!TextUtils.isEmpty(currentPhoneStr)) {
            String secretPhone = CommonUtils.getMaskPhoneNumber(currentPhoneStr);
            currentPhone.setText(preText + secretPhone);
        } else {
            currentPhone.setText(preText);
        }
        authEdit.setText("");
        passwordEdit.setText("");
    }

    @Override
    protected void initListener() {
        // Each input's focus is mirrored onto its surrounding container's hovered state, so the
        // container's styling follows the field being edited.
        authEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                authContainer.setHovered(hasFocus);
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordContainer.setHovered(hasFocus);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        authBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone is read again from SdkConfig on every click rather than kept from
                // initData, so the check uses the current value.
                final String currentPhoneStr = SdkConfig.currentPhoneNumber;
                if (!SdkUtil.isPhoneNumber(currentPhoneStr)) {
                    TipsUtils.showCenterTipsById(getContext(), "xy_tips_phone_format_error");
                    return;
                }
                // 发送短信记录，用于验证
                authBtn.setClickable(false);
                // The button is disabled before the timer starts, and nothing in this class
                // enables it again. The timer is created once, with a 60,000 ms span and 1,000 ms
                // steps bound to authBtn, and later clicks restart the same instance.
                if (timer == null) {
                    timer = new VerifyCodeTimer(60 * 1000, 1000, authBtn, getContext());
                }
                timer.start();
                // The SMS request is sent after the countdown has started, so the button is
                // already locked while the request is in flight.
                sendSmsRequest(currentPhoneStr);
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    public void initView(Window window) {
        // Every field is looked up by name through ResourceUtils. initListener and initData
        // dereference these fields, so this must run before them, and each id must exist in the
        // layout named by getLayout.
        currentPhone = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_current_phone_number"));
        authContainer = (RelativeLayout) window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_auth"));
        authEdit = (EditText) window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_auth"));
        passwordContainer = (RelativeLayout) window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_password"));
        passwordEdit = (EditText) window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_password"));
        closeBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
        authBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_auth"));
        finishBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_finish"));
    }

}
