/*
 * Runs the rebind-phone form: the user gets a code on the bound number, types a new number, gets a
 * code on it, then submits both codes. initView finds widgets by resource name and filters the
 * new-number field, initData shows the masked bound number and clears inputs, and initListener
 * wires focus styling and buttons. Each code button checks a number, disables itself, starts its
 * own lazily made VerifyCodeTimer and sends an SMS request. requestData checks the form and hands
 * the reply to RebindCallback, whose UI-thread runnables show results, update
 * SdkConfig.currentPhoneNumber and notify the listener.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.AuthChangeListener;
import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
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
import com.lorretra.xysdk.utils.InputFilterUtils;
import com.lorretra.xysdk.utils.TipsUtils;


/**
 * des：修改绑定的手机号
 */
public class ChangePhoneDialog extends BaseAlertDialog {

    private TextView closeBtn;
    private RelativeLayout oldAuthContainer;
    private EditText oldAuthEdit;
    private TextView oldAuthBtn;
    private RelativeLayout newPhoneContainer;
    private EditText newPhoneEdit;
    private RelativeLayout newAuthContainer;
    private EditText newAuthEdit;

    /**
     * Each timer is made on the first click of its button, bound to that button, and reused on
     * later clicks.
     */
    private VerifyCodeTimer oldTimer;//原手机验证码倒计时
    private VerifyCodeTimer newTimer;//新手机验证码倒计时
    private TextView newAuthBtn;
    private TextView finishBtn;

    private TextView currentPhone;
    /**
     * Package-private so SuccessRunnable can notify it after a rebind succeeds; may be null.
     */
    AuthChangeListener listener;

    public ChangePhoneDialog(Context context) {
        super(context);
    }

    @Override
    public String getLayout() {
        return "xy_dialog_change_phone";
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // The label is the localized prefix plus CommonUtils.getMaskPhoneNumber of the bound
        // number, or the prefix alone when none is bound. SuccessRunnable calls this again after a
        // rebind, so the label shows the new number and the inputs are emptied.
        String prefix = CommonUtils.getString(getContext(),"xy_prefix_bind_phone");
        /**1.获取当前绑定的手机号**/
        if(!TextUtils.isEmpty(SdkConfig.currentPhoneNumber)){
            String maskNumber = CommonUtils.getMaskPhoneNumber(SdkConfig.currentPhoneNumber);
            currentPhone.setText(prefix + maskNumber);
        }else{
            currentPhone.setText(prefix);

        }
        /**2.清空各个输入框**/
        oldAuthEdit.setText("");
        newPhoneEdit.setText("");
        newAuthEdit.setText("");
    }

    @Override
    protected void initListener() {

        /**1.edit获取焦点改变容器颜色**/
        oldAuthEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                oldAuthContainer.setHovered(hasFocus);
            }
        });
        newPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPhoneContainer.setHovered(hasFocus);
            }
        });
        newAuthEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newAuthContainer.setHovered(hasFocus);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The old-number code goes to SdkConfig.currentPhoneNumber, not to any input, so nothing
        // is sent when no valid number is bound.
        oldAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**1.获取当前绑定的手机号**/
                final String phoneNumber = SdkConfig.currentPhoneNumber;
                /**2.验证手机号**/
                if (!SdkUtil.isPhoneNumber(phoneNumber)) {
                    TipsUtils.showCenterTipsById(getContext(),"xy_tips_phone_format_error");
                    return;
                }
                /**3.发送请求**/
                oldAuthBtn.setClickable(false);
                // The countdown starts before the request goes out and keeps running whatever the
                // request returns.
                if (oldTimer ==null) {
                    oldTimer = new VerifyCodeTimer(60000, 1000, oldAuthBtn,getContext());
                }
                oldTimer.start();
                // Type "3" is used for the bound number and "4" for the new one; both go through
                // sendSmsRequest.
                sendSmsRequest(phoneNumber,"3");
            }
        });
        newAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**1.获取输入的新手机号**/
                final String newNumber = newPhoneEdit.getText().toString();
                /**2.验证手机号**/
                if (!SdkUtil.isPhoneNumber(newNumber)) {
                    TipsUtils.showCenterTipsById(getContext(),"xy_tips_phone_format_error");
                    return;
                }
                /**3.发送请求**/
                newAuthBtn.setClickable(false);
                // newTimer is separate from oldTimer, so both countdowns can run at once.
                if (newTimer ==null) {
                    newTimer = new VerifyCodeTimer(60000, 1000, newAuthBtn,getContext());
                }
                newTimer.start();
                sendSmsRequest(newNumber,"4");
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * 发送验证码请求
     *
     * @param phoneNumber 当前绑定的手机号或者要换绑的手机号
     */
    private void sendSmsRequest(final String phoneNumber, String smsType) {
        // Only reports the outcome, on the current activity's UI thread: success shows a tip
        // chosen by smsInfo.getSuccess(), failure a network tip. The timers are not touched, so a
        // failed send leaves the countdown running.
        ApiRequests.sendChangeSms(phoneNumber, smsType, new ApiResult<SmsInfoBean>() {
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
            public void onFailure(int errCode, String errMsg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsUtils.showNetworkConnectError(getContext());

                    }
                });
            }
        });
    }

    /**
     * Stops at the first failed check with its own tip: a bound number exists, the old code is
     * exactly 6 characters after trim, the new number is exactly 11 and passes
     * SdkUtil.isPhoneNumber, and the new code is exactly 6. For example, an old code "12345" fails
     * since 5 != 6. Codes are checked by length only. The bound number is checked for presence
     * only; the request carries the old code, new number and new code.
     */
    private void requestData() {
        String oldPhone = SdkConfig.currentPhoneNumber;
        if(TextUtils.isEmpty(oldPhone)){
            TipsUtils.showPhoneNotExist(getContext());
            return;
        }

        String oldSms = oldAuthEdit.getText().toString().trim();
        if (oldSms.length() != 6) {
            TipsUtils.showCenterTipsById(getContext(),"xy_tips_pls_ensure_old_phone_auth");
            return;
        }
        String newPhone = newPhoneEdit.getText().toString().trim();
        if (newPhone.length() != 11 || !SdkUtil.isPhoneNumber(newPhone)) {
            TipsUtils.showCenterTipsById(getContext(),"xy_tips_pls_ensure_new_phone");
            return;
        }
        String newSms = newAuthEdit.getText().toString().trim();
        if (newSms.length() != 6) {
            TipsUtils.showCenterTipsById(getContext(),"xy_tips_pls_ensure_new_phone_auth");
            return;
        }
        // Reported before the request, so the click is counted regardless of outcome.
        StatisticsReporter.clickStatistics(getContext(), "rebindingphone", "12", "");
        // newPhone goes to the callback so SuccessRunnable stores it as the bound number only
        // after a code-0 reply.
        ApiRequests.rebindPhone(oldSms, newPhone, newSms, new RebindCallback(this, newPhone));
    }

    @Override
    public void initView(Window window) {
        // Each resource name must resolve to a view in the xy_dialog_change_phone layout, or the
        // field is left without a view and later calls on it fail.
        currentPhone = window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_current_phone_number"));

        oldAuthContainer = window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_old_auth"));
        oldAuthEdit = window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_old_auth"));

        newPhoneContainer = window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_new_phone"));
        newPhoneEdit = window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_new_phone"));
        newAuthContainer = window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_new_auth"));
        newAuthEdit = window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_new_auth"));
        closeBtn = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
        oldAuthBtn = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_old_auth"));
        newAuthBtn = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_new_auth"));
        finishBtn = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_finish"));

        // setFilters replaces any filters the layout declared with only the InputFilterUtils tel
        // filter.
        newPhoneEdit.setFilters(new InputFilter[]{InputFilterUtils.getTelFilter()});


    }

    /**
     * Called only on a successful rebind; without a listener the dialog still updates and closes.
     */
    public void setListener(AuthChangeListener listener) {
        this.listener = listener;
    }
}
