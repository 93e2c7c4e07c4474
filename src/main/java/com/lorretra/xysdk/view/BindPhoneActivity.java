/*
 * Runs the phone-binding screen, which collects a phone number, an SMS code and optionally a
 * password. Depending on the action extra, it then binds the phone to the current account,
 * completes a third-party login, or registers a new account. Tapping resend validates the number
 * and checks it with the server through smsHandler. A reply of 98 opens a confirmation dialog,
 * whose ensureRes choice toggles the password row and posts 0, which sends the SMS. The next
 * button dispatches by action, and each request reports to its own Handler, which dismisses the
 * shared loading dialog and shows a success or error tip before handing control to login, ID
 * verification or the login callback.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SpacingTextWatcher;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.SDKEditView;
import com.lorretra.xysdk.utils.ViewScaleUtils;
import com.lorretra.xysdk.view.common.TickTimer;
import com.lorretra.xysdk.view.common.ToastHelper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Implements EnsureDialog.ResultListener so the confirmation dialog opened from showDialog can
 * report the user's choice back through ensureRes.
 */
public class BindPhoneActivity extends Activity implements EnsureDialog.ResultListener {
    private View cancelButton;
    /**
     * Mode from the action extra: "login", "Register", "Demo" or any other value, which falls
     * through to plain binding in the next-button and SMS-type switches. init, sendSmsRequest and
     * back all call methods on it or switch on it, so it must not be null.
     */
    private String action;
    private HintDialog successDialog;
    /**
     * Created in onCreate and shared by every request; each handler dismisses it when a reply
     * arrives.
     */
    private HintDialog loadingDialog;
    /**
     * Raw json extra, forwarded unchanged to QuickPlayActivity only when a Demo session backs out.
     */
    private String jsonData;
    private View contentView;
    private SDKEditView smsCodeEdit;
    private SDKEditView phoneEdit;
    private TextView resendButton;
    private View nextButton;
    /**
     * Source screen from the parent extra, used as the prefix of statistics keys such as parent +
     * "-bindingphone".
     */
    private String parent;
    private String userName;
    private String password;
    /**
     * Filled from the third-party login reply by readJsonToThirdLogin and forwarded only on the
     * Demo back path.
     */
    private String loginPassword;
    /**
     * Whitespace-stripped number captured when resend is tapped; bind, register and login requests
     * reuse it, so editing the field after the code was requested does not change what is
     * submitted.
     */
    private String phoneNumber;
    private View userNameContainer;
    private TextView usernameText;
    private SDKEditView pwdEdit;
    private boolean forceBind;
    /**
     * A new timer is created after each successful SMS send; onDestroy cancels only the latest
     * one.
     */
    private ResendTimer resendTimer;

    /**
     * Receives check and SMS replies on the main thread: 153 is treated as a successful send, 98
     * opens the confirmation dialog, 0 triggers the actual SMS request, and any other code becomes
     * an error tip.
     */
    private Handler smsHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 153:
                    loadingDialog.dismiss();

                    // Moving focus from the number to the code field lets the user type the
                    // received code straight away.
                    phoneEdit.clearFocus();
                    smsCodeEdit.requestFocus();
                    successDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog");
                    successDialog.showDialogTimeout(2, "短信发送成功", 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {

                        }
                    });
                    // Sixty-second countdown ticking once per second; the resend button stays
                    // disabled until it finishes.
                    resendTimer = new ResendTimer(60 * 1000, 1000);
                    resendTimer.start();
                    break;

                case 98:
                    showDialog();
                    break;

                // Posted by ensureRes after the user answers the confirmation dialog, so the SMS
                // is requested only after that choice.
                case 0:
                    sendSmsRequest();
                    break;
                default:
                    // Codes not listed in the inner switch leave the message empty but still
                    // dismiss the loading dialog.
                    loadingDialog.dismiss();
                    String str = "";
                    switch (msg.what) {
                        case 404:
                            str = "网络连接失败";
                            break;

                        case -2:
                            str = "此号码已被绑定";
                            break;

                        case -5:
                            str = "登录次数过多，请稍后再试";
                            break;

                        case -7:
                            str = "短信发送频繁，请稍后再试";
                            break;

                        case -100:
                            str = "未知错误";
                            break;
                    }
                    errorDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog");
                    errorDialog.showDialogTimeout(3, str, 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {

                        }
                    });
                    break;
            }
        }
    };

    /**
     * Starts as the account login type but onCreate replaces it with the login_type extra; it
     * selects the auto-login flag and is sent as thirdlogintype.
     */
    private String loginType = AccountManager.accountLoginType;
    /**
     * Handles replies for both phone binding and the third-party login thread: 11 carries the
     * reply JSON of a completed third-party login, 0 carries a completed bind, and other codes
     * become error tips.
     */
    @SuppressLint("HandlerLeak")
    private Handler bindHandler = new Handler() {
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            switch (msg.what) {
                case 11:
                    StatisticsReporter.loginStatistics(BindPhoneActivity.this, "44", "login_third_party");
                    String data = msg.obj.toString();
                    // Parses the reply into SdkConfig and keeps its password before the local
                    // third-party login state below is saved.
                    readJsonToThirdLogin(data);
                    AccountManager.setThirdPartyLoginType(loginType);
                    SdkConfig.isFirstLaunch = true;
                    // Only the two login types compared here set an auto-login flag; any other
                    // type skips this step.
                    if (loginType.equals(AccountManager.qqLoginType)) {
                        AccountManager.setQQAutoLogin();
                    } else if (loginType.equals(AccountManager.wxLoginType)) {
                        AccountManager.setWXAutoLogin();
                    }
                    // The account is stored with the 32-character MD5 of the typed password, the
                    // same digest the login thread sent as password.
                    AccountManager.setAccountOrder(SdkConfig.currentPhoneNumber, SdkUtil.get32MD5Str(pwdEdit.getText().toString()));
                    AccountManager.setThirdPartyToken(loginType, AccountManager.thirdPartyToken);
                    AccountManager.setThirdPartyOpenId(loginType, AccountManager.thirdPartyOpenId);
                    loadingDialog.dismiss();
                    successDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog", true);
                    successDialog.showDialogTimeout(2, "登录成功，欢迎 " + SdkConfig.currentPhoneNumber, 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                            // Navigation waits until the tip finishes, so the welcome text is
                            // visible before the screen closes.
                            BindPhoneActivity.this.afterLogin();
                        }
                    });
                    break;
                case 0:
                    try {
                        // optInt returns 0 for a missing key, so a reply without reward fields
                        // still reaches the toast with zeros.
                        final JSONObject json = new JSONObject((String) msg.obj);
                        final int reportpoints = json.optInt("bindphonepoints");
                        final int reportExperience = json.optInt("bindphoneexperience");
                        successDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog");
                        successDialog.showDialogTimeout(2, "绑定成功", 1500, new TipsListener() {
                            @Override
                            public void onTipsFinished() {
                                ToastHelper.XYToast(BindPhoneActivity.this, "绑定手机", reportpoints, reportExperience, 0);
                                // When isRealNameRequired is set, this branch only finishes the
                                // screen, without ID verification or a login callback.
                                if(!SdkConfig.isRealNameRequired) {
                                    if(SdkConfig.needVerifyId()) {
                                        Intent idIntent = new Intent(SdkConfig.currentActivity, IDActivity.class);
                                        idIntent.putExtra("parent", "bindingphone-ID");
                                        idIntent.putExtra("type", 3);
                                        SdkConfig.currentActivity.startActivity(idIntent);
                                    } else {
                                        SdkConfig.onLoginCallback(ResultCode.SUCCESS);
                                    }
                                }
                                BindPhoneActivity.this.finish();
                            }
                        });

                        // These run immediately, not after the tip, so the account cache flag,
                        // both phone fields and the Refresh broadcast are updated while the
                        // success tip is still showing.
                        UserDataCache.accountDirty = true;
                        SdkConfig.phoneNumber = SdkConfig.currentPhoneNumber = phoneNumber;
                        Intent intent = new Intent();
                        intent.setAction("Refresh");
                        sendBroadcast(intent);

                    } catch (JSONException e) {
                        // A reply that is not valid JSON is handled like cancelling: back() routes
                        // by action and closes the screen.
                        back();
                    }
                    break;
                default:
                    String str = "";
                    switch (msg.what) {
                        case 404:
                            str = "网络连接失败";
                            break;
                        case -4:
                            str = "绑定失败";
                            break;

                        case -5:
                            str = "登录次数过多，请稍后再试";
                            break;

                        case -8:
                            str = "短信验证错误";
                            break;

                        case -11:
                            str = "该手机号已绑定其他账号";
                            break;

                        case -100:
                            str = "未知错误";
                            break;
                    }
                    errorDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog");
                    errorDialog.showDialogTimeout(3, str, 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {

                        }
                    });
                    break;
            }
        }
    };

    /**
     * Opens ID verification when needVerifyId says so, otherwise reports success through the login
     * callback, and closes this screen in either case.
     */
    private void afterLogin() {
        if(SdkConfig.needVerifyId()) {
            Intent idIntent = new Intent(SdkConfig.currentActivity, IDActivity.class);
            idIntent.putExtra("parent", "couponsDialog-ID");
            idIntent.putExtra("type", 3);
            SdkConfig.currentActivity.startActivity(idIntent);
        } else {
            SdkConfig.onLoginCallback(ResultCode.SUCCESS);
        }
        finish();
    }

    /**
     * Handles the registration reply; on 0 it records the new account with its hashed password,
     * enables account auto-login and, after the tip, opens LoginDialog.
     */
    private Handler registerHandler = new Handler() {
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            switch (msg.what) {
                case 0:
                    AccountManager.setAccountOrder(userName, SdkUtil.get32MD5Str(password));
                    Intent intent = new Intent();
                    intent.setAction("Register");
                    sendBroadcast(intent);
                    StatisticsReporter.registerStatistics(getApplicationContext(), "register_user_name", "bindingphone");
                    successDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog");
                    successDialog.showDialogTimeout(2, "注册成功", 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                            Intent intent = new Intent(BindPhoneActivity.this, LoginDialog.class);
                            intent.putExtra("parent", "bindingphone");
                            startActivity(intent);
                            BindPhoneActivity.this.finish();
                        }
                    });
                    // Runs before the tip ends, so account auto-login is already enabled when
                    // LoginDialog opens.
                    AccountManager.setAccountAutoLogin();
                    break;
                default:
                    String str = "";
                    switch (msg.what) {
                        case -3:
                            str = "注册失败";
                            break;

                        case -8:
                            str = "短信验证错误";
                            break;

                        case -20:
                            str = "当前版本无法注册新账户，请前往云帆商店下载安装最新版后再注册";
                            break;

                        case -100:
                            str = "未知错误";
                            break;

                        case 404:
                            str = "网络连接失败";
                            break;
                    }
                    errorDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog");
                    errorDialog.showDialogTimeout(3, str, 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {

                        }
                    });
                    break;
            }
        }
    };
    /**
     * Replaced on each error tip; onDestroy dismisses only the latest instance.
     */
    private HintDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taps outside the window do not close it, so the user must leave through cancel or the
        // back key, both of which go through back().
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        // Built before any listener can start a request, because every handler dismisses it.
        loadingDialog = new HintDialog(this, "XYSDKHintDialog");
        setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_bind_dialog"));

        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        loginType = intent.getStringExtra("login_type");
        jsonData = intent.getStringExtra("json");
        forceBind = intent.getBooleanExtra("force", false);

        parent = intent.getStringExtra("parent");
        userName = intent.getStringExtra("user_name");
        password = intent.getStringExtra("password");
        StatisticsReporter.detailStatistics(this, "bindingphone", parent);

        SdkConfig.isShowBindPhoneDialog();

        init();
    }

    /**
     * Keeps the resend button disabled while showing the remaining whole seconds; a tick with
     * 59500 ms left shows 59s because integer division drops the partial second.
     */
    class ResendTimer extends TickTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the clickable colour, text and clickability so another code can be requested.
         */
        public void onFinish() {
            BindPhoneActivity.this.resendButton.setTextColor(Color.parseColor("#0DC5A0"));
            BindPhoneActivity.this.resendButton.setText("重新发送");
            BindPhoneActivity.this.resendButton.setClickable(true);
        }

        public void onTick(long millisUntilFinished) {
            BindPhoneActivity.this.resendButton.setClickable(false);
            BindPhoneActivity.this.resendButton.setTextColor(Color.parseColor("#A0A0A0"));
            BindPhoneActivity.this.resendButton.setText("已发送(" + (millisUntilFinished / 1000) + "s)");
        }
    }

    private RelativeLayout pwdLayout;

    /**
     * Shared by the password, code and phone fields, so any edit re-evaluates whether next is
     * enabled.
     */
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
     * Binds views by resource name and shows the username row only for Register and the password
     * row only for login. It then wires the resend, next and cancel buttons and the input
     * watchers.
     */
    @SuppressLint("SetTextI18n")
    public void init() {
        contentView = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "content_view"));
        phoneEdit = (SDKEditView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_register_phone"));
        nextButton = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_next"));
        cancelButton = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_register_out"));
        findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_resend_btn_layout"));
        resendButton = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_resend_btn"));
        smsCodeEdit = (SDKEditView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_user_register_code"));

        userNameContainer = findViewById(ResourceUtils.getWidgetId(getApplicationContext(), "container_user_name"));
        usernameText = (TextView) findViewById(ResourceUtils.getWidgetId(getApplicationContext(), "tv_username"));

        if ("Register".equals(action)) {
            userNameContainer.setVisibility(View.VISIBLE);
            usernameText.setText("用户名：" + userName);
        }

        pwdLayout = (RelativeLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_pwd_rl"));
        // Only login starts with the password row shown; ensureRes may change it later, and the
        // default bind path sends the password only while the row is visible.
        pwdLayout.setVisibility(action.equals("login") ? View.VISIBLE : View.GONE);
        pwdEdit = (SDKEditView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_set_pwd_se"));

        boolean needVerify = SdkConfig.isRealNameRequired;

        phoneEdit.addTextChangedListener(new SpacingTextWatcher(phoneEdit));

        resendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read through getRealNumber so whitespace in the field never reaches validation
                // or the server.
                BindPhoneActivity.this.phoneNumber = getRealNumber();
                if (!SdkUtil.isPhoneNumber(BindPhoneActivity.this.phoneNumber)) {
                    BindPhoneActivity.this.errorDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog");
                    BindPhoneActivity.this.errorDialog.showDialogTimeout(3, "手机号格式输入错误", 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {

                        }
                    });
                    return;
                }
                // The check reply arrives on smsHandler, where 98 leads to the confirmation dialog
                // and from there to the SMS request.
                loadingDialog.showDialog(1, 4, "正在提交中");
                checkAccount();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatisticsReporter.clickStatistics(BindPhoneActivity.this, parent + "-bindingphone", "11", "");

                // Only the code is checked here; the phone number was validated when the code was
                // requested.
                if(TextUtils.isEmpty(smsCodeEdit.getText())) {
                    errorDialog = new HintDialog(BindPhoneActivity.this, "XYSDKHintDialog");
                    errorDialog.showDialogTimeout(3, "验证码不能为空", 1500, new TipsListener() {
                        @Override
                        public void onTipsFinished() {

                        }
                    });
                    return;
                }
                // The action picks the request; each reply lands on its own handler, which
                // dismisses the loading dialog shown here.
                switch (action) {
                    case "login":
                        loadingDialog.showDialog(1, 4, "正在登录中");
                        third_login();
                        break;

                    case "Register":
                        loadingDialog.showDialog(1, 4, "正在提交中");
                        registerAccount();
                        break;

                    default:
                        loadingDialog.showDialog(1, 4, "正在提交中");
                        // An empty string is sent when the password row is hidden.
                        bindPhone(pwdLayout.getVisibility() == View.VISIBLE ? pwdEdit.getText().toString().trim() : "");
                        break;
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                back();
            }
        });

        pwdEdit.addTextChangedListener(inputWatcher);
        smsCodeEdit.addTextChangedListener(inputWatcher);
        phoneEdit.addTextChangedListener(inputWatcher);

        // Scales the content to fit the screen only on phone platforms.
        if(PlatformUtils.platformIsPhone()) {
            ViewScaleUtils.adjustViewScaleToFitScreen(contentView);
        }
    }

    /**
     * The dialog reports the user's choice back through ensureRes on this activity.
     */
    private void showDialog() {
        new EnsureDialog(this, this).show();
    }

    /**
     * Dismisses dialogs still attached and cancels the countdown so its callbacks stop updating
     * the resend button after the activity is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if(errorDialog != null) {
            errorDialog.dismiss();
        }
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * Key code 4 is the back key; handling only the first press, with a repeat count of 0, keeps a
     * held key from calling back() repeatedly, and returning true consumes the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the number captured at resend time, the typed code and the given password; the reply
     * goes to bindHandler.
     */
    private void bindPhone(String pwd) {
        ApiRequests.bindPhone(bindHandler, phoneNumber, smsCodeEdit.getText().toString(), pwd);
    }

    /**
     * Maps the action to the SMS type string: login sends 5, Register sends 1 and everything else
     * sends 4; the reply returns to smsHandler, where 153 starts the countdown.
     */
    private void sendSmsRequest() {
        String actionType = "4";
        if (this.action.equals("login")) {
            actionType = "5";
        } else if (this.action.equals("Register")) {
            actionType = "1";
        }

        ApiRequests.sendSms(smsHandler, this.phoneNumber, actionType);
    }

    /**
     * Combines the user_name and password extras with the captured number and typed code;
     * registerHandler receives the result.
     */
    private void registerAccount() {
        ApiRequests.registerAccount(registerHandler, userName, phoneNumber, smsCodeEdit.getText().toString(), password);
    }

    /**
     * Runs on a worker thread and performs the third-party login request synchronously. It reports
     * 404 for an empty reply or any exception, passes -5 and -4 through, sends 11 with the reply
     * for rc 0, and sends -100 for any other rc.
     */
    Runnable thirdLoginRunnable = new Runnable() {
        public void run() {
            Message msg = smsHandler.obtainMessage();
            try {
                List<NameValue> params = new ArrayList<NameValue>();
                params.add(new BasicNameValue("accesstoken", AccountManager.thirdPartyToken));
                params.add(new BasicNameValue("action", "thirdpartylogin"));
                params.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
                params.add(new BasicNameValue("channel", SdkConfig.wxPrepayId));
                params.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
                params.add(new BasicNameValue("openid", AccountManager.thirdPartyOpenId));
                params.add(new BasicNameValue("password", SdkUtil.get32MD5Str(pwdEdit.getText().toString())));
                params.add(new BasicNameValue("phonenumber", phoneNumber));
                params.add(new BasicNameValue("smscode", smsCodeEdit.getText().toString()));
                params.add(new BasicNameValue("thirdlogintype", loginType));
                // The signature covers only the parameters added so far, keyed with the app
                // secret; clientversion, added afterwards, is not part of it.
                params.add(new BasicNameValue("sign", SdkUtil.getContentSignature(params, SdkConfig.gameParams.getAppsecret())));
                params.add(new BasicNameValue("clientversion", "575"));
                // A blocking HTTP call, which is why this runnable is started on its own thread.
                String result = HttpUtil2.requestHttp(new URI(SdkConfig.accountUrl), params);
                if (result == null || result.equals("")) {
                    msg.what = 404;
                    BindPhoneActivity.this.bindHandler.sendMessage(msg);
                } else {
                    JSONObject json = new JSONObject(result);
                    int rc = json.getInt("rc");
                    if (rc == -5) {
                        msg.what = -5;
                        BindPhoneActivity.this.bindHandler.sendMessage(msg);
                        return;
                    } else if (rc == -4) {
                        msg.what = -4;
                        BindPhoneActivity.this.bindHandler.sendMessage(msg);
                        return;
                    } else if (rc != 0) {
                        msg.what = -100;
                        BindPhoneActivity.this.bindHandler.sendMessage(msg);
                        return;
                    } else {
                        msg.what = 11;
                        msg.obj = result;
                        BindPhoneActivity.this.bindHandler.sendMessage(msg);
                        return;
                    }
                }
            } catch (Exception e) {
                msg.what = 404;
                BindPhoneActivity.this.bindHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Checks the number with the check_account action; the answer arrives on smsHandler.
     */
    private void checkAccount() {
        ApiRequests.checkBindAccount(smsHandler, "check_account", phoneNumber);
    }

    /**
     * Starts a new thread for each tap; the outcome returns to bindHandler on the main thread.
     */
    private void third_login() {
        new Thread(thirdLoginRunnable).start();
    }

    /**
     * Type 0 shows the password row, type 1 hides it and any other value leaves it unchanged; in
     * every case message 0 is posted so smsHandler sends the SMS.
     */
    public void ensureRes(int type) {
        if (type == 0) {
            setViewVisible(pwdLayout, View.VISIBLE);
        } else if (type == 1) {
            setViewVisible(pwdLayout, View.GONE);
        }

        Message msg = smsHandler.obtainMessage();
        msg.what = 0;
        smsHandler.sendMessage(msg);
    }

    /**
     * Skips setVisibility when the view already has the requested state.
     */
    private void setViewVisible(View view, int visibleType) {
        if (view.getVisibility() == visibleType) {
            return;
        }
        view.setVisibility(visibleType);
    }

    /**
     * Copies the reply's base info into SdkConfig and keeps its password for the Demo back path; a
     * malformed reply is only logged and leaves loginPassword unchanged.
     */
    private void readJsonToThirdLogin(String json) {
        try {
            JSONObject data = new JSONObject(json);
            SdkConfig.syncBaseInfo(data);
            loginPassword = data.optString("password");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables next only when both the code and phone fields contain text; the password field
     * triggers this check but does not affect it.
     */
    private void checkInput() {
        boolean enable = true;
        if (smsCodeEdit.length() <= 0 || phoneEdit.length() <= 0) {
            enable = false;
        }

        nextButton.setEnabled(enable);
    }

    /**
     * login reopens LoginDialog, Register shows a failure tip and then returns to LoginDialog,
     * Demo reopens QuickPlayActivity with the stored password and json, and any other action just
     * closes. The Register branch returns early, so it skips the cancel statistic and finishes
     * only when the tip ends.
     */
    private void back() {
        switch (this.action) {
            case "login":
                startActivity(new Intent(this, LoginDialog.class)
                        .putExtra("parent", "bindingphone"));
                break;
            case "Register":
                errorDialog = new HintDialog(this, "XYSDKHintDialog");
                errorDialog.showDialogTimeout(3, "注册失败", 1000, new TipsListener() {
                    @Override
                    public void onTipsFinished() {
                        BindPhoneActivity.this.finish();
                        startActivity(new Intent(BindPhoneActivity.this, LoginDialog.class)
                                .putExtra("parent", "bindingphone"));
                    }
                });

                return;
            case "Demo":
                startActivity(new Intent(this, QuickPlayActivity.class)
                        .putExtra("password", loginPassword)
                        .putExtra("json", jsonData)
                        .putExtra("screenShot", false)
                        .putExtra("parent", "bindingphone"));
                break;

            default:
                break;
        }
        // Recorded for every action except Register, which returned above.
        StatisticsReporter.clickStatistics(this, parent + "-bindingphone", "98", "");
        this.finish();
    }

    /**
     * Removes all whitespace, so "123 4567 8901" becomes "12345678901".
     */
    public String getRealNumber(){
        return phoneEdit.getText().toString().replaceAll("\\s","");
    }
}
