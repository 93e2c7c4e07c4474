/*
 * Shows a reset-password form for the number in SdkConfig.currentPhoneNumber, with a masked-number
 * header, an SMS code input and a new-password input. The send button checks that stored number,
 * starts a VerifyCodeTimer on the button and calls ApiRequests.sendSms. Its result tips are posted
 * through SdkConfig.currentActivity.runOnUiThread. The finish button runs requestData, which
 * checks the form locally and then passes a ResetPasswordCallback to ApiRequests.resetPwd. The
 * timer is the only state kept across clicks, and onDestroyView cancels and drops it.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordFragment extends NextPageFragment {

    private TextView phoneNumberText;
    private RelativeLayout containerLayout;
    /**
     * Holds the SMS verification code (widget et_auth), which requestData sends as code.
     */
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView sendCodeButton;
    private TextView finishButton;
    /**
     * Created on the first valid send click and reused after that, so later clicks restart the
     * same timer.
     */
    private VerifyCodeTimer countDownTimer;

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected String logTag() {
        return ForgetPasswordFragment.class.getSimpleName();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {
        String bindString = CommonUtils.getString(getContext(), "xy_prefix_bind_phone");
        // The header is the bind-phone prefix plus the masked number, or the prefix alone when no
        // number is stored.
        if (!TextUtils.isEmpty(SdkConfig.currentPhoneNumber)) {
            String phoneFullNumber = CommonUtils.getMaskPhoneNumber(SdkConfig.currentPhoneNumber);
            phoneNumberText.setText(bindString + phoneFullNumber);
        } else {
            phoneNumberText.setText(bindString);
        }
        phoneInput.setText("");
        passwordInput.setText("");
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                containerLayout.setHovered(hasFocus);
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from SdkConfig, not from an input, so a code can only be sent
                // to the stored number.
                String phone = SdkConfig.currentPhoneNumber;
                if (!SdkUtil.isPhoneNumber(phone)) {
                    TipsUtils.showCenterTipsById(getContext(), "xy_tips_phone_format_error");
                    return;
                }
                // Set only after the phone check passes, so a rejected number leaves the button
                // clickable.
                sendCodeButton.setClickable(false);
                if (countDownTimer == null) {
                    countDownTimer = new VerifyCodeTimer(60000, 1000, sendCodeButton, getContext());
                }
                countDownTimer.start();
                sendSmsRequest(phone);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
    }

    /**
     * 校验和重置密码
     */
    private void requestData() {
        // Checks run in the order code, stored account, password format; the first failure shows
        // its tip and returns before any request is made.
        String code = phoneInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_fill_phone_auth");
            return;
        }
        String account = SdkConfig.currentPhoneNumber;
        if (TextUtils.isEmpty(account)) {
            TipsUtils.showPhoneNotExist(getContext());
            return;
        }
        String password = passwordInput.getText().toString();
        // Allows 6 to 18 letters, digits, underscores, slashes or dots: "abc12" fails on length
        // and "pass_1.2" passes.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$");
        Matcher matcher = pattern.matcher(password);
        boolean findResult = matcher.matches();
        if (!findResult) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_format_error");
            return;
        }
        StatisticsReporter.clickStatistics(getContext(), "forgetpassword", "20", "");//统计
        // The callback keeps the account and password so that a successful reset can store the
        // password's MD5 string for that account.
        ApiRequests.resetPwd(password, account, code, new ResetPasswordCallback(this, account, password));
    }

    @Override
    protected void initView(View view) {
        // initData uses these views, so initView must run first or initData would dereference null
        // fields.
        phoneNumberText = (TextView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_current_phone_number"));
        containerLayout = (RelativeLayout) view.findViewById(ResourceUtils.getWidgetId(getContext(), "container_auth"));
        phoneInput = (EditText) view.findViewById(ResourceUtils.getWidgetId(getContext(), "et_auth"));
        passwordInput = (EditText) view.findViewById(ResourceUtils.getWidgetId(getContext(), "et_password"));
        sendCodeButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_auth"));
        finishButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_finish"));
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_forget_password");
    }

    /**
     * 发送短信
     */
    private void sendSmsRequest(String phoneNum) {
        ApiRequests.sendSms(phoneNum, "2", new ApiResult<SmsInfoBean>() {
            @Override
            public void onSuccess(final SmsInfoBean data) {
                Activity activity = SdkConfig.currentActivity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed send with error code isv.BUSINESS_LIMIT_CONTROL gets the
                        // too-frequent tip, and any other failure gets the generic error tip. The
                        // timer keeps running in both cases.
                        if (data.getSuccess()) {
                            TipsUtils.showCenterTipsById(getContext(), "xy_tips_send_sms_success");
                        } else if ("isv.BUSINESS_LIMIT_CONTROL".equals(data.getErrorcode())) {
                            // 发送过于频繁
                            TipsUtils.showCenterTipsById(getContext(), "xy_tips_send_sms_frequent");
                        } else {
                            TipsUtils.showCenterTipsById(getContext(), "xy_tips_send_sms_error");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                Activity activity = SdkConfig.currentActivity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure code and message are not used, so every failed call shows
                        // the same network error tip.
                        TipsUtils.showNetworkConnectError(getContext());
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a running countdown when the view goes away, and nulling it makes a
        // later send click build a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void updateData() {
    }
}
