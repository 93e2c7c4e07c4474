/*
 * Lets a user rebind the account to a new phone number by entering an SMS code sent to the stored
 * number, a new number, and an SMS code sent to that new number. initData fills the screen and
 * wires the controls: focus highlights, two send-code buttons, each with its own 60-second
 * countdown, and the finish button, which runs requestData. requestData checks the inputs in
 * order, then sends them with a RebindCallback. On success, RebindSuccessTask stores the new
 * number in SdkConfig.currentPhoneNumber and calls initData again to refresh the screen. initView
 * must bind every view before initData runs, because initData uses those fields without null
 * checks.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.AuthChangeListener;
import app.callback.ApiResult;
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

public class ChangePhoneFragment extends NextPageFragment {

    private TextView currentPhoneText;
    private RelativeLayout containerOldAuth;
    private EditText oldAuthInput;
    private RelativeLayout newPhoneContainer;
    private EditText newPhoneInput;
    private RelativeLayout newAuthContainer;
    private EditText newAuthInput;
    private TextView oldAuthButton;
    private TextView newAuthButton;
    private TextView finishButton;

    private VerifyCodeTimer oldAuthTimer;
    private VerifyCodeTimer newAuthTimer;
    /**
     * Read by RebindSuccessTask after a successful rebind and notified only when non-null; it is
     * package-visible so that task can reach it.
     */
    AuthChangeListener changeListener2;

    /**
     * Stops at the first failed check and shows only that check's tip. The checks run in this
     * order: stored number present, old code exactly 6 characters after trimming, new number 11
     * characters and accepted by isPhoneNumber, new code 6 characters. For example, an old code of
     * "12345" is rejected before the new number is looked at.
     */
    private void requestData() {
        // The current number comes from the global SdkConfig, not from the screen, and is only
        // checked for presence; it is not passed to rebindPhone.
        String oldPhone = SdkConfig.currentPhoneNumber;
        if (TextUtils.isEmpty(oldPhone)) {
            TipsUtils.showPhoneNotExist(getContext());
            return;
        }

        String oldAuth = oldAuthInput.getText().toString().trim();
        if (oldAuth.length() != 6) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_ensure_old_phone_auth");
            return;
        }

        String newPhone = newPhoneInput.getText().toString().trim();
        if (newPhone.length() != 11 || !SdkUtil.isPhoneNumber(newPhone)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_ensure_new_phone");
            return;
        }

        String newAuth = newAuthInput.getText().toString().trim();
        if (newAuth.length() != 6) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_ensure_new_phone_auth");
            return;
        }

        // The click is reported only after every check has passed, just before the request is
        // sent.
        StatisticsReporter.clickStatistics(getContext(), "rebindingphone", "12", "");
        // The new number goes to the callback so that the success task can store it as the current
        // number.
        ApiRequests.rebindPhone(oldAuth, newPhone, newAuth, new RebindCallback(this, newPhone));
    }

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {
        //设置当前手机号码
        String hintStr = CommonUtils.getString(getContext(), "xy_prefix_bind_phone");
        // Shows the masked stored number after the prefix, or only the prefix when no number is
        // stored.
        if (!TextUtils.isEmpty(SdkConfig.currentPhoneNumber)) {
            String phoneNumber = CommonUtils.getMaskPhoneNumber(SdkConfig.currentPhoneNumber);
            currentPhoneText.setText(hintStr + phoneNumber);
        } else {
            currentPhoneText.setText(hintStr);
        }

        // Clearing the inputs here also resets the form when initData is called again after a
        // successful rebind.
        oldAuthInput.setText("");
        newPhoneInput.setText("");
        newAuthInput.setText("");

        // Each input mirrors its focus onto the hovered state of its surrounding container, so the
        // container can be styled as active.
        oldAuthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                containerOldAuth.setHovered(hasFocus);
            }
        });

        newPhoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPhoneContainer.setHovered(hasFocus);
            }
        });

        newAuthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newAuthContainer.setHovered(hasFocus);
            }
        });

        oldAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code for the old number goes to the stored number, not to anything typed,
                // and uses request type "3".
                String oldPhoneNumber = SdkConfig.currentPhoneNumber;
                if (!SdkUtil.isPhoneNumber(oldPhoneNumber)) {
                    TipsUtils.showCenterTipsById(getContext(), "xy_tips_phone_format_error");
                    return;
                }

                // The button is made unclickable and its timer is started before the SMS request
                // is sent, so the countdown runs even if the request later fails.
                oldAuthButton.setClickable(false);
                // The timer is created on the first click and reused afterwards, so repeated sends
                // share one instance per button.
                if (oldAuthTimer == null) {
                    oldAuthTimer = new VerifyCodeTimer(60000L, 1000L, oldAuthButton, getContext());
                }
                oldAuthTimer.start();
                sendSmsRequest(oldPhoneNumber, "3");
            }
        });

        newAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code for the new number is sent to whatever is typed in the new-number
                // field, with request type "4".
                String newPhoneNumber = newPhoneInput.getText().toString();
                if (!SdkUtil.isPhoneNumber(newPhoneNumber)) {
                    TipsUtils.showCenterTipsById(getContext(), "xy_tips_phone_format_error");
                    return;
                }

                newAuthButton.setClickable(false);
                if (newAuthTimer == null) {
                    newAuthTimer = new VerifyCodeTimer(60000L, 1000L, newAuthButton, getContext());
                }
                newAuthTimer.start();
                sendSmsRequest(newPhoneNumber, "4");
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * The reply is posted to the UI thread of SdkConfig.currentActivity before any tip is shown.
     * Success shows a success or error tip chosen by the bean's success flag; every failure shows
     * the network error tip, whatever its code.
     */
    private void sendSmsRequest(String phone, String type) {
        ApiRequests.sendChangeSms(phone, type, new ApiResult<SmsInfoBean>() {
            @Override
            public void onSuccess(final SmsInfoBean smsInfo) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsUtils.showSmsSuccessOrError(getContext(), smsInfo.getSuccess());
                    }
                });
            }

            @Override
            public void onFailure(int rc, String message) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsUtils.showNetworkConnectError(getContext());
                    }
                });
            }
        });
    }

    @Override
    public void updateData() {
    }

    @Override
    protected String logTag() {
        return ChangePhoneFragment.class.getSimpleName();
    }

    @Override
    protected int layoutId() {
        // The layout, and the widget IDs in initView, are looked up by resource name at run time
        // through ResourceUtils.
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_change_phone");
    }

    @Override
    protected void initView(View view) {
        currentPhoneText = (TextView) view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "tv_current_phone_number"));
        containerOldAuth = (RelativeLayout) view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "container_old_auth"));
        oldAuthInput = view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "et_old_auth"));
        newPhoneContainer = (RelativeLayout) view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "container_new_phone"));
        newPhoneInput = view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "et_new_phone"));
        newAuthContainer = (RelativeLayout) view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "container_new_auth"));
        newAuthInput = view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "et_new_auth"));
        oldAuthButton = view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "btn_old_auth"));
        newAuthButton = view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "btn_new_auth"));
        finishButton = view.findViewById(
                ResourceUtils.getWidgetId(getContext(), "btn_finish"));
    }
}
