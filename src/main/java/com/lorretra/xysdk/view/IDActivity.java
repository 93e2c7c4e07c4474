/*
 * Runs a screen where the user views and edits their stored real name and ID card number. On
 * creation it requests the saved record. The shared messageHandler fills the form with a partly
 * masked number and locks or flags the fields based on the server's rc. Saving checks the input
 * locally before submitting, then the handler routes the user onward by pageType. Closing reports
 * to the SDK's pay or login callbacks according to pageType and the verification flags in
 * SdkConfig.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.AccountState;
import com.lorretra.xysdk.tools.IdCardValidator;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.SDKEditView;

import org.json.JSONException;
import org.json.JSONObject;


public class IDActivity extends Activity {

    private HintDialog loadingDialog;
    private HintDialog tipsDialog;
    private Intent intent;

    private TextView formatError;
    private TextView matchError;
    private ImageView closeImage;
    private SDKEditView nameEdit;
    private SDKEditView idCardEdit;
    private LinearLayout saveButton;

    private int pageType;
    private String parentPage;

    private String savedIdNumber = "";
    private String savedName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that a tap outside the window cannot close the screen
        // and skip the close and back handling in back().
        this.setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);

        this.intent = getIntent();
        this.parentPage = intent.getStringExtra("parent");
        this.pageType = intent.getIntExtra("type", 0);
        // Records a visit to this screen, tagged with the page that opened it.
        StatisticsReporter.detailStatistics(this, "ID", parentPage);

        setContentView(ResourceUtils.getIdByName(
                getApplicationContext(), "layout", "xysdk_id_activity"));
        initView();
        // The fetch runs only after initView, because its reply is handled by messageHandler,
        // which writes into the views found there.
        getIdInfo();
    }

    private void initView() {
        // The two dialogs are used separately: loadingDialog covers a request in flight and is
        // dismissed by the handler, while tipsDialog shows short timed messages.
        this.loadingDialog = new HintDialog(this, "XYSDKHintDialogTransparent");
        this.tipsDialog = new HintDialog(this, "XYSDKHintDialog");

        closeImage = (ImageView) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_close_image"));

        matchError = (TextView) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_match_error"));

        formatError = (TextView) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_format_error"));

        nameEdit = (SDKEditView) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_id_name"));

        idCardEdit = (SDKEditView) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_id_card"));

        saveButton = (LinearLayout) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_info_save"));

        // Both error labels are INVISIBLE rather than GONE, so showing them later does not shift
        // the layout.
        matchError.setVisibility(View.INVISIBLE);
        formatError.setVisibility(View.INVISIBLE);

        closeImage.setVisibility(View.VISIBLE);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Forced verification cannot be closed until the user is verified
        if (pageType == 3) {
            if (SdkConfig.verifyForce() && !SdkConfig.isVerified()) {
                closeImage.setVisibility(View.INVISIBLE);
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveIdInfo();
            }
        });

        // Deleting from a masked ID number clears the whole field
        idCardEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (idCardEdit.getText().toString().contains("*")) {
                        idCardEdit.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void getIdInfo() {
        loadingDialog.showDialog(1, 5, "");
        ApiRequests.getIdInfo(messageHandler);
    }

    private void saveIdInfo() {
        // Both fields are disabled only after the fetch returned rc 0, so a locked record makes
        // Save act like the close button.
        if (!nameEdit.isEnabled() && !idCardEdit.isEnabled()) {
            back();
            return;
        }

        String name = nameEdit.getText().toString().trim();
        // A trimmed name shorter than two characters is rejected with a tip, and no request is
        // sent.
        if (name.length() < 2) {
            tipsDialog.showDialogTimeout(3, "请输入真实姓名", 1000L,
                    new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                        }
                    });
            return;
        }

        String idCard = idCardEdit.getText().toString().trim();
        int len = idCard.length();
        // An unchanged masked number stands for the stored one
        if ((len == 15 || len == 18) && idCard.contains("****")) {
            idCard = savedIdNumber;
        }

        if (!IdCardValidator.isIDCard(idCard)) {
            formatError.setVisibility(View.VISIBLE);
            return;
        }

        // Hides an error left from an earlier failed attempt once the number validates.
        if (formatError.getVisibility() != View.INVISIBLE) {
            formatError.setVisibility(View.INVISIBLE);
        }

        // Resubmitting the unchanged stored name and number only shows a tip, so no request is
        // sent.
        if (name.equals(savedName) && idCard.equals(savedIdNumber)) {
            tipsDialog.showDialogTimeout(3, "与原信息相同", 1000L,
                    new TipsListener() {
                        @Override
                        public void onTipsFinished() {
                        }
                    });
            return;
        }

        loadingDialog.showDialog(1, 4, "正在提交中");
        ApiRequests.saveIdInfo(messageHandler, name, idCard);
    }

    /**
     * With pageType 1 the pay listener gets PAY_UNFINISH before the screen closes, so leaving here
     * counts as an unfinished payment.
     */
    private void back() {
        if (pageType == 1) {
            SdkConfig.payListener.onPayFinished(ResultCode.PAY_UNFINISH);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press event is handled, so holding the key does not call back()
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed here so they do not outlive the activity window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        // For pageType 3, leaving while verification is still forced and not done clears
        // auto-login. Otherwise the login flow is completed with SUCCESS.
        if (pageType == 3) {
            if (SdkConfig.verifyForce() && !SdkConfig.isVerified()) {
                AccountManager.clearAutoLogin();
            } else {
                SdkConfig.onLoginCallback(ResultCode.SUCCESS);
            }
        }
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply, success or failure, first closes the loading dialog opened by getIdInfo
            // or saveIdInfo.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            try {
                switch (msg.what) {
                    // network failure
                    case 3001: {
                        tipsDialog.showDialogTimeout(3, "网络连接失败",
                                1000L, new TipsListener() {
                                    @Override
                                    public void onTipsFinished() {
                                    }
                                });
                        break;
                    }
                    // ID info fetched
                    case 3034: {
                        // The "idcard" value is itself a JSON string, so it is parsed a second
                        // time. A malformed reply ends in the JSONException catch, and the form
                        // stays empty.
                        JSONObject response = new JSONObject((String) msg.obj);
                        JSONObject idCard = new JSONObject(
                                response.optString("idcard"));
                        // The saved fields are overwritten even when the check below leaves the
                        // form blank. The literal "null" is treated as missing, like an empty
                        // value.
                        savedIdNumber = idCard.optString("idnumber");
                        savedName = idCard.optString("name");
                        if ("".equals(savedIdNumber) || "".equals(savedName)
                                || "null".equals(savedIdNumber)
                                || "null".equals(savedName)) {
                            break;
                        }

                        StringBuilder idCardBuilder = new StringBuilder(
                                savedIdNumber);

                        // mask four digits of the ID number
                        idCardBuilder.replace(
                                idCardBuilder.length() == 15 ? 8 : 10,
                                idCardBuilder.length() == 15 ? 12 : 14, "****");
                        nameEdit.setText(savedName);
                        // Moves the cursor to the end of the prefilled name.
                        nameEdit.setSelection(nameEdit.getText().length());
                        idCardEdit.setText(idCardBuilder.toString());
                        int rc = response.optInt("rc");
                        // The mismatch label shows when the server reports rc 3 or when SdkConfig
                        // does not yet count the user as verified.
                        if (rc == 3
                                || !SdkConfig.isVerified()) {
                            matchError.setVisibility(View.VISIBLE);
                        }
                        // rc 0 locks both fields and hides the name's clear icon, so saveIdInfo
                        // only closes the screen.
                        if (rc == 0) {
                            nameEdit.setEnabled(false);
                            nameEdit.setClearIconVisible(false);
                            idCardEdit.setEnabled(false);
                        }

                        break;
                    }
                    // fetching ID info failed
                    case 3033: {
                        tipsDialog.showDialogTimeout(3, "身份信息获取失败，未知错误",
                                1000L, new TipsListener() {
                                    @Override
                                    public void onTipsFinished() {
                                    }
                                });
                        break;
                    }
                    // ID info submitted
                    case 3036: {
                        JSONObject response = new JSONObject((String) msg.obj);
                        int rc = response.optInt("rc");
                        if (rc == 0) {
                            if (SdkConfig.needVerifyId()) {
                                // Sets the flag bit with value 4 in SdkConfig.verifyFlags, but
                                // only when SdkConfig says ID verification is needed.
                                SdkConfig.verifyFlags |= 4;
                            }
                            if (matchError.getVisibility() != View.INVISIBLE) {
                                matchError.setVisibility(View.INVISIBLE);
                            }
                            tipsDialog.showDialogTimeout(2, "身份信息提交成功",
                                    1000L, new TipsListener() {
                                        @Override
                                        public void onTipsFinished() {
                                            // The next screen is chosen only after the success tip
                                            // has finished showing. Every branch ends in finish(),
                                            // which in turn runs onDestroy's pageType 3 handling.
                                            if (pageType == 2) {
                                                AccountState.debugMode = false;
                                                String category = intent.getStringExtra("Category");

                                                Intent rechargeIntent = new Intent(
                                                        IDActivity.this, RechargeActivity.class);
                                                // Appends "-ID" to the parent tag so the recharge
                                                // screen's statistics show the path taken through
                                                // this screen.
                                                rechargeIntent.putExtra("parent", parentPage + "-ID");
                                                rechargeIntent.putExtra("Category", category);
                                                startActivity(rechargeIntent);

                                            } else if (pageType == 1) {
                                                Intent centerIntent = new Intent(
                                                        IDActivity.this, SdkCenterActivity.class);
                                                centerIntent.putExtra("type", 1);
                                                startActivity(centerIntent);
                                            }
                                            finish();
                                        }
                                    });
                        } else if (rc == 3) {
                            if (matchError.getVisibility() != View.VISIBLE) {
                                matchError.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }
                    // submitting ID info failed
                    case 3035: {
                        tipsDialog.showDialogTimeout(3, "身份信息提交失败，未知错误",
                                1000L, new TipsListener() {
                                    @Override
                                    public void onTipsFinished() {
                                    }
                                });
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

}
