/*
 * Runs the forgot-password flow: the user enters a phone number, requests a code, then submits the
 * code with a new password. Requesting a code first checks the account. When smsHandler receives
 * what == -2 it sends the SMS, and its next result either starts a 60-second resend lock or shows
 * an error tip. Submitting validates the code and password locally and calls resetPwd.
 * resetHandler turns the result into a saved account entry and a return to the login screen, or
 * into an error tip. One shared progressDialog spans each network call, and both handlers dismiss
 * it.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.SDKEditView;
import com.lorretra.xysdk.utils.ViewScaleUtils;
import com.lorretra.xysdk.view.common.TickTimer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class ForgetPassWordActivity extends Activity {
    private String parentSource;
    private View contentView;
    /**
     * Accepts 6 to 18 characters drawn from letters, digits, underscore, slash and dot. For
     * example, "abc12" (5 characters) fails and "abc_123" passes.
     */
    Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$");
    /**
     * Rebuilt on each submit from the current password text.
     */
    Matcher passwordMatcher;
    private HintDialog successDialog;
    private HintDialog progressDialog;
    private HintDialog tipDialog;
    private SDKEditView passwordInput;
    private SDKEditView phoneInput;
    private View nextButton;
    private SDKEditView codeInput;
    private View backButton;
    private TextView resendButton;
    /**
     * Set only when the resend button is clicked, and reused by both the SMS request and the reset
     * request. Editing the phone field afterwards therefore does not change which number is reset
     * until a code is requested again.
     */
    private String phoneNumber;
    // Receives the results of the account check and of the SMS request
    private Handler smsHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // On -2 the account check chains into the SMS request. progressDialog stays up across
            // both calls because this branch does not dismiss it.
            if(msg.what == -2){
                sendSmsRequest();
            }else if(msg.what == 153){
                progressDialog.dismiss();
                phoneInput.clearFocus();
                codeInput.requestFocus();
                successDialog = new HintDialog(ForgetPassWordActivity.this, "XYSDKHintDialog");
                successDialog.showDialogTimeout(2,"短信发送成功", 1500,
                        new TipsListener() {
                            @Override
                            public void onTipsFinished() {
                            }
                        });
                new ResendCountDownTimer(60000, 1000).start();
            }else {
                progressDialog.dismiss();
                String message;
                switch (msg.what){
                    case 404:
                        message = "网络连接失败";
                        break;
                    case 0:
                        message = "此手机账户不存在";
                        break;
                    default:
                        message = "未知错误";
                        break;
                }
                tipDialog = new HintDialog(ForgetPassWordActivity.this, "XYSDKHintDialog");
                tipDialog.showDialogTimeout(3, message,1500,
                        new TipsListener() {
                            @Override
                            public void onTipsFinished() {
                            }
                        });
            }
        }
    };
    // Receives the result of the password reset
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first, whatever the result code.
            progressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    // On code 0 the phone number is stored with the new password passed through
                    // SdkUtil.get32MD5Str, before the success tip appears.
                    AccountManager.setAccountOrder(phoneNumber, SdkUtil.get32MD5Str(passwordInput.getText().toString()));
                    successDialog = new HintDialog(ForgetPassWordActivity.this, "XYSDKHintDialog");
                    successDialog.showDialogTimeout(2,"修改成功", 1500,
                            new TipsListener() {
                                @Override
                                public void onTipsFinished() {
                                    // When the tip finishes, a flow not opened from the
                                    // change-password screen (including a null parent) opens
                                    // LoginDialog tagged "forgetpassword". In every case this
                                    // activity then finishes.
                                    if(parentSource==null||!parentSource.contains("changepassword")){
                                        Intent intent = new Intent(ForgetPassWordActivity.this, LoginDialog.class);
                                        intent.putExtra("parent", "forgetpassword");
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            });
                    break;
                default:
                    String message;
                    // Codes without their own case get an empty message.
                    switch (msg.what) {
                        case 404:
                            message = "网络连接失败";
                            break;
                        case -8:
                            message = "短信验证错误";
                            break;
                        case -3:
                            message = "注册失败";
                            break;
                        case -100:
                            message = "未知错误";
                            break;
                        default:
                            message = "";
                            break;
                    }
                    tipDialog = new HintDialog(ForgetPassWordActivity.this, "XYSDKHintDialog");
                    tipDialog.showDialogTimeout(3, message,1500,
                            new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                        }
                    });
                    break;
            }
        }
    };

    private void resetPwd(){
        // Sends the stored phoneNumber, not the current text of the phone field.
        ApiRequests.resetPwd(resetHandler, passwordInput.getText().toString(),
                phoneNumber, codeInput.getText().toString());
    }
    private void sendSmsRequest(){
        ApiRequests.sendSms(smsHandler, phoneNumber, "2");
    }

    private void checkAccount(){
        // The result arrives on smsHandler, the same handler that receives the SMS result, and the
        // -2 branch there links the two calls.
        ApiRequests.checkAccount(smsHandler, "check_account", phoneNumber, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so touching outside the window does not finish the
        // activity.
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        // Created before any click can start a request, because both handlers call dismiss on it
        // without a null check.
        progressDialog = new HintDialog(this, "XYSDKHintDialog");
        // May be null when the intent has no "parent" extra. back() and the success path both
        // treat null as "not from change-password".
        parentSource=getIntent().getStringExtra("parent");
        StatisticsReporter.detailStatistics(this, "forgetpassword", parentSource);

        setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_forget_dialog"));

        contentView = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "contentview"));
        nextButton = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_next"));
        backButton = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_register_out_image"));
        phoneInput = (SDKEditView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_register_phone"));
        findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_resend_btn_layout"));
        codeInput = (SDKEditView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_register_code"));
        passwordInput = (SDKEditView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_register_password"));
        resendButton = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_resend_btn"));
        // Next stays disabled until checkInput sees all three fields non-empty.
        nextButton.setEnabled(false);

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phoneInput.getText().toString();
                // An invalid number only shows a tip, but phoneNumber has already been overwritten
                // with it.
                if (!SdkUtil.isPhoneNumber(phoneNumber)){
                    tipDialog = new HintDialog(ForgetPassWordActivity.this, "XYSDKHintDialog");
                    tipDialog.showDialogTimeout(3,"手机号格式输入错误", 1500,
                            new TipsListener() {
                                @Override
                                public void onTipsFinished() {
                                }
                            });
                }else {
                    // This progress dialog stays up until smsHandler receives a code other than
                    // -2.
                    progressDialog.showDialog(1, 4, "正在提交中");
                    checkAccount();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.clickStatistics(ForgetPassWordActivity.this, parentSource + "-forgetpassword", "20", "");
                // Checks run in order: code present, then password matching the pattern. The first
                // failure shows a tip and returns without a request.
                if (TextUtils.isEmpty(codeInput.getText())) {
                    tipDialog = new HintDialog(ForgetPassWordActivity.this, "XYSDKHintDialog");
                    tipDialog.showDialogTimeout(3,"请输入手机验证码", 1500,
                            new TipsListener() {
                                @Override
                                public void onTipsFinished() {
                                }
                            });
                    return;
                }
                passwordMatcher = passwordPattern.matcher(passwordInput.getText().toString());
                if (TextUtils.isEmpty(passwordInput.getText()) || !passwordMatcher.matches()) {
                    tipDialog = new HintDialog(ForgetPassWordActivity.this, "XYSDKHintDialog");
                    tipDialog.showDialogTimeout(3,"密码必须由6~18位字母、数字组成", 1500,
                            new TipsListener() {
                                @Override
                                public void onTipsFinished() {
                                }
                            });
                    return;
                }
                progressDialog.showDialog(1, 4, "正在提交中");
                resetPwd();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Each text change in any field re-runs checkInput to enable or disable Next.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        phoneInput.addTextChangedListener(inputWatcher);
        // Scaling applies only when the platform is a phone.
        if(PlatformUtils.platformIsPhone()) {
            ViewScaleUtils.adjustViewScaleToFitScreen(contentView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed so none stays attached to the destroyed activity's window. The
        // tip and success dialogs are null until first used, hence the null checks.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        if(tipDialog != null){
            tipDialog.dismiss();
        }
        if(successDialog != null){
            successDialog.dismiss();
        }
    }

    private void back(){
        Intent intent=null;
            // A null or non-matching parent returns to LoginDialog. Either target receives
            // "forgetpassword" as its parent.
            if (parentSource!=null && parentSource.contains("changepassword")) {
                intent = new Intent(this, ChangePassWordActivity.class);
            }else {
                intent = new Intent(this, LoginDialog.class);
            }
            intent.putExtra("parent", "forgetpassword");
        // The source is prefixed by string concatenation, so a null parent is reported as
        // "null-forgetpassword".
        StatisticsReporter.clickStatistics(this, parentSource + "-forgetpassword", "98", "");

        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so repeats from a held key are ignored. Returning
        // true stops the default finish, letting back() choose the destination screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkInput() {
        // length() counts every character, so a field holding only spaces still counts as filled.
        if(codeInput.length() > 0 && passwordInput.length() > 0 && phoneInput.length() > 0){
            nextButton.setEnabled(true);
        }else{
            nextButton.setEnabled(false);
        }
    }

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkInput();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Locks the resend button for the countdown and restores it in onFinish. Integer division
     * drives the label: with 59 500 ms left it shows 59s, and with 999 ms left it shows 0s.
     */
    class ResendCountDownTimer extends TickTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick, so the button stays unclickable for the whole countdown.
            resendButton.setClickable(false);
            resendButton.setTextColor(Color.parseColor("#A0A0A0"));
            resendButton.setText("已发送(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            resendButton.setTextColor(Color.parseColor("#0DC5A0"));
            resendButton.setText("重新发送");
            // Re-enabled only when the countdown ends, so a new code can then be requested.
            resendButton.setClickable(true);
        }
    }

}
