/*
 * Runs a phone-number registration screen as an Activity. Tapping send calls doSend, which checks
 * the number in a background thread and posts a result code to smsResultHandler. Code 0 starts
 * smsRequestTask to request the SMS. Code 98 first opens an EnsureDialog, and its ensureRes
 * callback shows or hides the password row before posting 0. Tapping finish calls doRegister,
 * which hands the form to ApiRequests.registerAccount; registerResultHandler then stores the
 * account and returns to LoginDialog. Whether passwordContainer is visible decides, in both
 * checkInput and doRegister, whether a password is required and sent.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.SpacingTextWatcher;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.AgreementDialog;
import com.lorretra.xysdk.ui.view.SDKEditView;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.view.common.ToastHelper;
import com.lorretra.xysdk.view.common.TickTimer;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;


public class PhoneRegisterDialog extends Activity implements EnsureDialog.ResultListener {

    private View backButton;

    private RelativeLayout phoneNumberContainer;
    /**
     * Spaces that SpacingTextWatcher inserts stay in this field's text, so every request reads the
     * number through getRealNumber instead.
     */
    private SDKEditView phoneNumberInput;

    private RelativeLayout verificationCodeContainer;
    private SDKEditView verificationCodeInput;

    /**
     * ResendTimer relabels this button and turns its clickability off and back on during the
     * countdown.
     */
    private TextView sendCodeButton;

    /**
     * Its visibility is set only in ensureRes and acts as the switch for password handling: hidden
     * means no password is required and an empty one is sent.
     */
    private RelativeLayout passwordContainer;
    private SDKEditView passwordInput;

    private CheckBox agreeCheckBox;
    private TextView protocolLink;

    private View userNameRegisterButton;
    private View finishButton;

    /**
     * Created once in initView and reused for the send and register flows; each result handler
     * dismisses it when a request ends.
     */
    private HintDialog loadingDialog;
    /**
     * errorDialog and successDialog are replaced by a new instance on each message, so onDestroy
     * can only dismiss the most recent one.
     */
    private HintDialog errorDialog;
    private HintDialog successDialog;

    /**
     * Holds the "parent" extra from the launching intent; back() puts it in front of the
     * statistics page name.
     */
    private String entrySource;

    /**
     * Accepts 6 to 18 characters drawn from letters, digits, underscore, slash and dot: "abc_12"
     * matches, while "abc12" (5 chars) and "abc 123" (space) do not.
     */
    Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$");
    Matcher passwordMatcher;

    /**
     * Must run after initView, because every listener here is attached to a view that initView
     * looks up.
     */
    private void initData() {
        // One shared watcher on all three inputs re-runs checkInput on each keystroke, so the
        // finish button's enabled state always follows the current text.
        phoneNumberInput.addTextChangedListener(inputWatcher);
        verificationCodeInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The three focus listeners copy each input's focus onto its container's hovered state,
        // which is what the container's highlighting reads.
        phoneNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneNumberContainer.setHovered(hasFocus);
            }
        });
        verificationCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                verificationCodeContainer.setHovered(hasFocus);
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordContainer.setHovered(hasFocus);
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSend();
            }
        });
        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.openXYProtocolWeb(PhoneRegisterDialog.this, "register-phonenumber");
            }
        });
        // When SdkConfig.isCheckRequired is set, the switch to user-name registration is hidden
        // and gets no listener, so it cannot be reached.
        if (SdkConfig.isCheckRequired) {
            userNameRegisterButton.setVisibility(View.GONE);
            userNameRegisterButton.setOnClickListener(null);
        } else {
            userNameRegisterButton.setVisibility(View.VISIBLE);
            userNameRegisterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the click, opens UserRegisterDialog with this page as its parent,
                    // and closes this screen so the two registration screens do not stack.
                    StatisticsReporter.clickStatistics(PhoneRegisterDialog.this, "register-phonenumber", "9", "");
                    Intent it = new Intent(PhoneRegisterDialog.this, UserRegisterDialog.class);
                    it.putExtra("parent", "register-phonenumber");
                    startActivity(it);
                    finish();
                }
            });
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });

        // Added after inputWatcher, so this watcher runs second on each edit.
        phoneNumberInput.addTextChangedListener(new SpacingTextWatcher(phoneNumberInput));
    }

    /**
     * setContentView has to come before any findViewById, and all layout and id values are looked
     * up by resource name at runtime through ResourceUtils.
     */
    private void initView() {
        loadingDialog = new HintDialog(this, "XYSDKHintDialog");

        Context context = getApplicationContext();
        setContentView(ResourceUtils.getIdByName(context, "layout", "xy_dialog_quick_register"));
        backButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_back"));

        phoneNumberContainer = findViewById(ResourceUtils.getIdByName(context, "id", "container_phone_number"));
        phoneNumberInput = findViewById(ResourceUtils.getIdByName(context, "id", "et_phone_number"));

        verificationCodeContainer = findViewById(ResourceUtils.getIdByName(context, "id", "container_verification_code"));
        verificationCodeInput = findViewById(ResourceUtils.getIdByName(context, "id", "et_verification_code"));

        sendCodeButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_send"));

        passwordContainer = findViewById(ResourceUtils.getIdByName(context, "id", "container_password"));
        passwordInput = findViewById(ResourceUtils.getIdByName(context, "id", "et_password"));

        agreeCheckBox = findViewById(ResourceUtils.getIdByName(context, "id", "chk_agree"));
        protocolLink = findViewById(ResourceUtils.getIdByName(context, "id", "tv_protocol"));

        userNameRegisterButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_user_name_register"));
        finishButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_finish"));
    }

    private void setViewVisible(View view, int visibility) {
        // Returns early when the view already has the requested visibility, which avoids a
        // redundant layout pass.
        if (view.getVisibility() == visibility) return;
        view.setVisibility(visibility);
    }

    private void showDialog() {
        new EnsureDialog(this, this).show();
    }

    @Override
    public void ensureRes(int type) {
        // Any type other than 0 or 1 keeps the current password visibility, yet the SMS request is
        // still posted below.
        if (type == 0) {
            // 根据用户确认结果，来展示/隐藏密码输入框
            setViewVisible(passwordContainer, View.VISIBLE);

        } else if (type == 1) {
            // 根据用户确认结果，来展示/隐藏密码输入框
            setViewVisible(passwordContainer, View.GONE);
        }
        // 根据用户确认结果，正式发送短信验证码请求
        Message msg = smsResultHandler.obtainMessage();
        // Code 0 in smsResultHandler starts smsRequestTask, so confirming the dialog carries on
        // exactly as an rc of 0 from check_account would.
        msg.what = 0;
        smsResultHandler.sendMessage(msg);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window cannot dismiss this dialog-styled activity; it is left only
        // through back() or the flows that start another screen.
        setFinishOnTouchOutside(false);
        String parentPage = getIntent().getStringExtra("parent");
        entrySource = parentPage;
        StatisticsReporter.detailStatistics(this, "register-phonenumber", entrySource);
        initView();
        // initView has to run before initData because the listeners need the views.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing every dialog that is still shown keeps any of their windows from outliving
        // this activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (successDialog != null) {
            successDialog.dismiss();
        }
    }

    private void back() {
        // If the "parent" extra was missing, string concatenation turns entrySource into "null",
        // which gives "null-register-phonenumber".
        StatisticsReporter.clickStatistics(this, entrySource + "-" + "register-phonenumber", "98", "");
        Intent it = new Intent(this, LoginDialog.class);
        it.putExtra("parent", "register-phonenumber");
        startActivity(it);
        finish();
    }

    private void checkInput() {
        // The finish button is enabled only when the phone and code fields are non-empty and, if
        // the password row is visible, the password is too; spaces in the phone field count toward
        // its length.
        finishButton.setEnabled(phoneNumberInput.length() > 0 && (passwordContainer.getVisibility() != View.VISIBLE || passwordInput.length() > 0) && verificationCodeInput.length() > 0);
    }

    /**
     * 注册
     */
    private void doRegister() {
        // If the agreement box is unchecked, the AgreementDialog's onAgree checks it and calls
        // doRegister again, and this time the validation branch runs.
        if (!agreeCheckBox.isChecked()) {
            new AgreementDialog(this, "同意并注册", new AgreementDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    agreeCheckBox.setChecked(true);
                    doRegister();
                }
            }).show();
        } else {
            StatisticsReporter.clickStatistics(this, "register-phonenumber", "99", "");
            // Only the code's presence is checked here, and the phone number goes to the server
            // without a format check.
            if (TextUtils.isEmpty(verificationCodeInput.getText())) {
                errorDialog = new HintDialog(this, "XYSDKHintDialog");
                errorDialog.showDialogTimeout(3, "请输入手机验证码", 1500, new TipsListener() {
                    @Override
                    public void onTipsFinished() {
                    }
                });
                return;
            }
            // Stays empty when the password row is hidden, so the request then carries an empty
            // password.
            String password = "";
            if (passwordContainer.getVisibility() == View.VISIBLE) {
                password = passwordInput.getText().toString();
                passwordMatcher = passwordPattern.matcher(password);
                // The matcher rejects empty input on its own, so the TextUtils check only adds an
                // explicit empty case.
                if (TextUtils.isEmpty(passwordInput.getText()) || !passwordMatcher.matches()) {
                    errorDialog = new HintDialog(this, "XYSDKHintDialog");
                    errorDialog.showDialogTimeout(3, "密码必须由6~18位字母、数字组成", 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                        }
                    });
                    return;
                }
            }
            loadingDialog.showDialog(1, 4, "正在提交中");
            // The request is asynchronous and its result arrives as a message on
            // registerResultHandler, which also dismisses the loading dialog shown just above.
            ApiRequests.registerAccount(registerResultHandler, "", getRealNumber(), verificationCodeInput.getText().toString(), password);
        }
    }

    /**
     * 发送短信验证码
     */
    private void doSend() {
        // An unchecked agreement box leads to the else branch: the dialog checks the box and
        // re-enters doSend.
        if (agreeCheckBox.isChecked()) {
            if (SdkUtil.isPhoneNumber(getRealNumber())) {
                loadingDialog.showDialog(1, 4, "正在提交中");
                // 在后台线程中检查手机号是否可注册
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The message is taken before the try so that the catch block can post the
                        // same message as 404.
                        Message msg = smsResultHandler.obtainMessage();
                        try {
                            List<NameValue> params = new ArrayList<NameValue>();
                            params.add(new BasicNameValue("action", "check_account"));
                            params.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                            params.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                            params.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                            params.add(new BasicNameValue("phonenumber", getRealNumber()));
                            // The signature is computed over the parameters gathered so far and
                            // then added itself, so "sign" and "clientversion" are not part of
                            // what is signed.
                            String paramStr = SdkUtil.getContentSignature(params, SdkConfig.gameParams.getAppsecret());
                            params.add(new BasicNameValue("sign", paramStr));
                            params.add(new BasicNameValue("clientversion", "575"));
                            URI httpUrl = new URI(SdkConfig.accountUrl);
                            String responseStr = HttpUtil2.requestHttp(httpUrl, params);
                            // 如果请求没有返回，返回404错误
                            if (responseStr == null || responseStr.equals("")) {
                                msg.what = 404;  // 404
                                smsResultHandler.sendMessage(msg);
                            } else {
                                // 响应码-16时弹出确认框
                                JSONObject object = new JSONObject(responseStr);
                                // getInt throws when "rc" is missing or is not a number, and the
                                // catch below turns that into a 404 network error.
                                int rc = object.getInt("rc");
                                // Maps rc to a handler code: -2 becomes -4 (already registered),
                                // -16 becomes 98 (ask the user), any other non-zero becomes -100,
                                // and 0 becomes 0, which goes on to the SMS request.
                                if (rc == -2) {
                                    msg.what = -4;  // 此手机号已注册
                                    smsResultHandler.sendMessage(msg);
                                } else if (rc == -16) {
                                    msg.what = 98;
                                    smsResultHandler.sendMessage(msg);
                                } else if (rc != 0) {
                                    msg.what = -100;  // 未知错误
                                    smsResultHandler.sendMessage(msg);
                                } else {
                                    msg.what = 0;  // 请求中等待后台发送验证码
                                    smsResultHandler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            msg.what = 404;  // 404
                            smsResultHandler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {
                errorDialog = new HintDialog(this, "XYSDKHintDialog");
                errorDialog.showDialogTimeout(3, "手机号格式输入错误", 1500, new TipsListener() {
                    @Override
                    public void onTipsFinished() {
                    }
                });
            }
        } else {
            // 未选中协议时提示同意并继续
            new AgreementDialog(this, "同意并继续", new AgreementDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    agreeCheckBox.setChecked(true);
                    doSend();
                }
            }).show();
        }
    }

    /**
     * Created on the UI thread with the no-argument Handler constructor, so it is bound to that
     * thread's looper and handleMessage runs there even when a background thread posts.
     */
    private Handler smsResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The loading dialog shown in doSend stays up through codes 0 and 98 and is
                // dismissed only here or in the default branch.
                case 153:  // 短信发送成功
                    loadingDialog.dismiss();
                    successDialog = new HintDialog(PhoneRegisterDialog.this, "XYSDKHintDialog");
                    successDialog.showDialogTimeout(2, "短信发送成功", 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                        }
                    });
                    // 发送验证码成功，开始倒计时
                    new ResendTimer(60 * 1000, 1000).start();
                    break;
                case 0:  // 请求中等待后台发送验证码
                    // The SMS request needs the network, so it runs on a new thread rather than on
                    // the handler's thread.
                    new Thread(smsRequestTask).start();
                    break;
                case 98:  // 弹出确认框
                    // The loading dialog is not dismissed here, and ensureRes later posts 0 to go
                    // on.
                    showDialog();
                    break;
                default:
                    loadingDialog.dismiss();
                    String tips = "";
                    // Codes not listed here, such as -8, leave tips empty, so the error dialog
                    // still opens but with no text.
                    switch (msg.what) {
                        case 404:
                            tips = "网络连接失败";
                            break;
                        case -4:
                            tips = "输入的手机号已注册";
                            break;
                        case -7:
                            tips = "短信发送频繁，请稍后再试";
                            break;
                        case -100:
                            tips = "未知错误";
                            break;
                    }
                    errorDialog = new HintDialog(PhoneRegisterDialog.this, "XYSDKHintDialog");
                    errorDialog.showDialogTimeout(3, tips, 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                        }
                    });
                    break;
            }
        }
    };

    Runnable smsRequestTask = new Runnable() {
        @Override
        public void run() {
            try {
                List<NameValue> params = new ArrayList<NameValue>();
                params.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                params.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                params.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                // The request is signed over appid, channel, hostchannel, phone number and type
                // before "sign" is added.
                params.add(new BasicNameValue("phonenumber", getRealNumber()));
                params.add(new BasicNameValue("type", "1"));
                String paramStr = SdkUtil.getContentSignature(params, SdkConfig.gameParams.getAppsecret());
                params.add(new BasicNameValue("sign", paramStr));
                URI httpUrl = new URI(SdkConfig.sendSmsUrl);
                String responseStr = HttpUtil2.requestHttp(httpUrl, params);
                Message msg = smsResultHandler.obtainMessage();
                if (responseStr != null && !responseStr.equals("")) {
                    JSONObject isvObj = new JSONObject(responseStr);
                    // getString throws a JSONException when "success" or "errorcode" is missing,
                    // and the catch turns that into 404. Any value of "success" other than "false"
                    // counts as sent.
                    if (isvObj.getString("success").equals("false")) {
                        // Only this exact error code is treated as a rate limit, shown as "sent
                        // too often"; every other failure becomes -100.
                        if (isvObj.getString("errorcode").equals("isv.BUSINESS_LIMIT_CONTROL")) {
                            msg.what = -7;  // 短信发送频繁
                        } else {
                            msg.what = -100;  // 未知错误
                        }
                        smsResultHandler.sendMessage(msg);
                    } else {
                        msg.what = 153;  // 短信发送成功
                        smsResultHandler.sendMessage(msg);
                    }
                } else {
                    msg.what = 404;
                    smsResultHandler.sendMessage(msg);  // 404
                }
            } catch (URISyntaxException | JSONException ignored) {
                // Only URI and JSON errors are caught here, and each one is reported as a 404
                // network failure.
                smsResultHandler.sendEmptyMessage(404);
            }
        }
    };

    private Handler registerResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog started in doRegister is dismissed before any result code is
            // looked at.
            loadingDialog.dismiss();
            switch (msg.what) {
                case 0:  // 注册成功
                    try {
                        // For code 0, msg.obj must be the JSON response string. A parse failure is
                        // only printed, so neither a success nor an error dialog appears.
                        String resultString = (String) msg.obj;
                        JSONObject object = new JSONObject(resultString);
                        // Missing fields count as 0 through optInt: points 10 with bindphonepoints
                        // 5 gives 15, and experience is summed the same way for the toast.
                        int point = object.optInt("points") + object.optInt("bindphonepoints");
                        int experience = object.optInt("experience") + object.optInt("bindphoneexperience");
                        // 配置账户
                        AccountManager.setAccountOrder(getRealNumber(), SdkUtil.get32MD5Str(passwordInput.getText().toString()));
                        // 发送注册广播
                        Intent it = new Intent();
                        // Any receiver registered for the "Register" action gets notice of the new
                        // account.
                        it.setAction("Register");
                        PhoneRegisterDialog.this.sendBroadcast(it);
                        StatisticsReporter.registerStatistics(getApplicationContext(), "register_phone", "register-phonenumber");
                        successDialog = new HintDialog(PhoneRegisterDialog.this, "XYSDKHintDialog");
                        successDialog.showDialogTimeout(2, "注册成功", 1500, new TipsListener() {
                            @Override
                            public void onTipsFinished() {
                                // LoginDialog opens only after the success tip ends, and this
                                // activity then finishes.
                                Intent it = new Intent(PhoneRegisterDialog.this, LoginDialog.class);
                                it.putExtra("parent", "register-phonenumber");
                                startActivity(it);
                                finish();
                            }
                        });
                        // 设置自动登录
                        AccountManager.setAccountAutoLogin();
                        ToastHelper.XYToast(PhoneRegisterDialog.this, "手机注册", point, experience, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    String tips = "";
                    // Codes without a case here leave tips empty, so a blank error dialog is
                    // shown.
                    switch (msg.what) {
                        case 404:
                            tips = "网络连接失败";
                            break;
                        case -3:
                            tips = "注册失败";
                            break;
                        case -8:
                            tips = "短信验证错误";
                            break;
                        case -20:
                            tips = "当前版本无法注册新账户，请前往逍遥市场下载安装最新版后再注册";
                            break;
                        case -100:
                            tips = "未知错误";
                            break;
                    }
                    errorDialog = new HintDialog(PhoneRegisterDialog.this, "XYSDKHintDialog");
                    errorDialog.showDialogTimeout(3, tips, 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Removes all whitespace that SpacingTextWatcher inserted, so "138 1234 5678" becomes
     * "13812345678".
     */
    public String getRealNumber() {
        String str = phoneNumberInput.getText().toString();
        return str.replaceAll("\\s", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the back key calls back() only once; other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An inner class, so it can reach sendCodeButton; it is started only when an SMS send
     * succeeds.
     */
    class ResendTimer extends TickTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick, not once at the start, so until onFinish
            // the button cannot be tapped.
            sendCodeButton.setClickable(false);
            // Integer division truncates, so 59800 ms left shows as "(59s)" after the resend
            // label.
            String futureResend = CommonUtils.getString(sendCodeButton.getContext(), "xy_btn_resend") + "(" + millisUntilFinished / 1000 + "s)";
            sendCodeButton.setText(futureResend);
        }

        @Override
        public void onFinish() {
            // The label goes back to the plain resend text and the button becomes clickable again,
            // so a fresh code can be requested.
            String btnResend = CommonUtils.getString(sendCodeButton.getContext(), "xy_btn_resend");
            sendCodeButton.setText(btnResend);
            sendCodeButton.setClickable(true);
        }
    }
}
