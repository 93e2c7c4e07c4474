/*
 * Runs a change-password form with three password fields, a submit button and two links that hand
 * off to account cancellation or password recovery. initView finds every widget by resource name,
 * initData empties the fields and initListener wires them, so both need initView to have run first
 * or the fields are null. Submitting checks the input in requestData, then calls
 * ApiRequests.changePassword and handles the reply on the UI thread of SdkConfig.currentActivity,
 * updating the stored account on success. The optional AccountActionListener hears only about the
 * two links, not about a successful change.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.AccountActionListener;

import app.callback.TipsListener;
import app.callback.ApiResult;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.utils.TipsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * description：修改密码
 */
public class ChangePasswordDialog extends BaseAlertDialog {
    /**
     * Optional receiver for the cancel-account and forgot-password links; it is checked for null
     * before each use, so the dialog works without one.
     */
    private AccountActionListener listener;
    private TextView closeBtn;
    private RelativeLayout oldContainer;//旧密码容器
    private EditText oldEdit;
    private RelativeLayout newContainer;//新密码容器
    private EditText newEdit;
    private RelativeLayout twiceContainer;//二次密码容器
    private EditText twiceEdit;
    private TextView cancelAccountBtn;
    private TextView forgetBtn;
    private TextView finishBtn;

    public ChangePasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void initListener() {
        // Each field's focus is copied into its container's hovered state, so the container, not
        // the EditText, can show which field is active.
        oldEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                oldContainer.setHovered(hasFocus);
            }
        });
        
        newEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newContainer.setHovered(hasFocus);
            }
        });
        twiceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                twiceContainer.setHovered(hasFocus);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both links dismiss this dialog before calling the listener, so it is already closed when
        // the listener runs.
        cancelAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancelAccount();
                }
            }
        });
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRetrievePassword();
                }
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
     * Stops at the first failed check with one tip: any empty field, then new and repeat not
     * equal, then the new password's format. Only the new password is format-checked; the old one
     * is sent as typed, untrimmed.
     */
    private void requestData() {
        final String oldPassword = oldEdit.getText().toString();
        final String newPassword = newEdit.getText().toString();
        String twicePassword = twiceEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(twicePassword)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_fill_all_info");
            return;
        }
        if (!newPassword.equals(twicePassword)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_new_password_no_match");
            return;
        }

        // Accepts 6 to 18 characters from ASCII letters, digits, underscore, slash and dot. For
        // example "abc_12" (6 chars) passes, "abc12" (5) fails on length, and "abc 123" fails on
        // the space.
        Pattern p = Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$");
        Matcher m = p.matcher(newPassword);
        boolean b = m.matches();
        if (!b) {
            TipsUtils.showCenterTipsById(getContext(),"xy_tips_password_format_error");
            return;

        }
        // Reported before the request, so the click is counted whether or not the change succeeds.
        StatisticsReporter.clickStatistics(getContext(), "changepassword", "20", "");
        ApiRequests.changePassword(oldPassword, newPassword, new ApiResult<BaseResultBean>() {
            @Override
            public void onSuccess(final BaseResultBean result) {
                // Result handling is posted to the current activity's UI thread because it shows
                // tips and may dismiss the dialog, whatever thread the callback arrives on.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (result.getRc()) {
                            // The saved credentials are replaced with SdkUtil.get32MD5Str of the
                            // new password, keyed by SdkConfig.currentUserName, before the tip
                            // appears, and the dialog closes only when that tip finishes. Any code
                            // other than 0 and -4 shows the unknown-error tip and keeps the input.
                            case 0://修改成功
                                /**修改成功后更新本地保存的账号密码**/
                                AccountManager.setAccountOrder(SdkConfig.currentUserName,
                                        SdkUtil.get32MD5Str(newPassword));
                                TipsUtils.showCenterTipsById(getContext(),
                                        "xy_tips_change_password_success", new TipsListener() {
                                            @Override
                                            public void onTipsFinished() {
                                                dismiss();
                                            }
                                        });
                                break;
                            case -4://旧密码错误
                                TipsUtils.showCenterTipsById(getContext(), "xy_tips_old_password_error");
                                break;

                            default:
                                TipsUtils.showUnknownError(getContext());
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Every failure shows the same network-error tip whatever errCode and errMsg say;
                // the fields keep their text for a retry.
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
    public String getLayout() {
        return "xy_dialog_change_password";
    }

    /**
     * Empties all three fields, so a reused dialog that calls this again keeps no earlier input.
     */
    @Override
    public void initData() {
        oldEdit.setText("");
        newEdit.setText("");
        twiceEdit.setText("");
    }

    /**
     * Each resource name must resolve to a view in the layout named by getLayout, or the field is
     * left without a view and initListener fails on it.
     */
    @Override
    public void initView(Window window) {
        oldContainer = window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_old"));
        oldEdit = window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_old"));
        
        newContainer = window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_new"));
        newEdit = window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_new"));
        twiceContainer = window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_twice"));
        twiceEdit = window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_twice"));
        closeBtn = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
        cancelAccountBtn = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_cancel_account"));
        forgetBtn = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_forget"));
        finishBtn = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_finish"));

        /**给忘记密码和注销账号添加下划线**/
        cancelAccountBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces the paint's whole flag set with only the underline bit, so other flags
        // on these two paints are cleared.
        forgetBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The click handlers read the field when clicked, so a listener set after initListener still
     * takes effect.
     */
    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }
}
