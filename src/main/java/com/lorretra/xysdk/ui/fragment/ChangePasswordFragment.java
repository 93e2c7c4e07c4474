/*
 * Validates and submits a password change, and offers routes to the account-cancellation and
 * forgot-password pages. initView binds the three password fields and the buttons, and initData
 * attaches their click handlers. The finish button runs requestData, which checks the input
 * locally, reports a click statistic and calls the change-password API. Results are posted to the
 * current activity's UI thread, where the response code picks the tip to show. On success the
 * stored account entry is updated with the new password's MD5. The other two buttons build a fresh
 * page, hand it the same change listener, and ask that listener to show it.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.TipsListener;
import app.callback.ApiResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.regex.Pattern;

public class ChangePasswordFragment extends NextPageFragment {
    private TextView cancelAccountButton;
    private TextView forgetPasswordButton;
    private TextView finishButton;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;


    /**
     * Checks run in order and stop at the first failure with its own tip: any empty field, then a
     * new/confirm mismatch, then the format rule. The old password is only checked by the server.
     */
    private void requestData() {
        // oldPassword and newPassword are final because the anonymous callback captures them;
        // newPassword is hashed inside onSuccess.
        final String oldPassword = oldPasswordInput.getText().toString();
        final String newPassword = newPasswordInput.getText().toString();
        String newConfirmPassword = confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newConfirmPassword)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_fill_all_info");
            return;
        }
        if (!newPassword.equals(newConfirmPassword)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_new_password_no_match");
            return;
        }

        // New password must be 6 to 18 characters of letters, digits, underscore, slash or dot;
        // "abc12" fails on length, while "pass_word.1" passes.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$");
        if (!pattern.matcher(newPassword).matches()) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_format_error");
            return;
        }
        // The statistic is reported only after local validation passes, so rejected input is not
        // counted.
        StatisticsReporter.clickStatistics(getContext(), "changepassword", "20", "");
        ApiRequests.changePassword(oldPassword, newPassword, new ApiResult<BaseResultBean>() {
            @Override
            public void onSuccess(final BaseResultBean result) {
                // The callback may run off the main thread, so each branch hops to the UI thread
                // before showing tips.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (result.getRc()) {
                            case 0:
                                // On rc 0 the stored entry for the current user name is updated
                                // with the 32-character MD5 of the new password, keeping the saved
                                // credential in step with the server.
                                AccountManager.setAccountOrder(SdkConfig.currentUserName, SdkUtil.get32MD5Str(newPassword));
                                TipsUtils.showCenterTipsById(getContext(), "xy_tips_change_password_success", new TipsListener() {
                                    @Override
                                    public void onTipsFinished() {
                                    }
                                });
                                break;
                            // rc -4 is treated as a wrong old password; every other code falls to
                            // the generic unknown-error tip.
                            case -4:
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
            public void onFailure(int code, String msg) {
                // Every failure shows the network-connection tip, whatever the code and message.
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
    protected void initView(View view) {
        RelativeLayout containerOldPassword = view.findViewById(ResourceUtils.getWidgetId(getContext(), "container_old"));
        oldPasswordInput = view.findViewById(ResourceUtils.getWidgetId(getContext(), "et_old"));
        RelativeLayout containerNewPassword = view.findViewById(ResourceUtils.getWidgetId(getContext(), "container_new"));
        newPasswordInput = view.findViewById(ResourceUtils.getWidgetId(getContext(), "et_new"));
        RelativeLayout containerConfirmPassword = view.findViewById(ResourceUtils.getWidgetId(getContext(), "container_twice"));
        confirmPasswordInput = view.findViewById(ResourceUtils.getWidgetId(getContext(), "et_twice"));
        cancelAccountButton = view.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_cancel_account"));
        forgetPasswordButton = view.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_forget"));
        ImageView closeButton = view.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
        finishButton = view.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_finish"));

    }


    @Override
    protected void initData() {

        // Submission runs only from this button; the fields themselves trigger nothing.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });

        cancelAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new page and passes on this fragment's changeListener so that
                // page can navigate in turn. changeListener must be set before the tap, since it
                // is used here without a null check.
                NextPageFragment f = new CancelAccountFragment();
                f.setFragmentChangeListener(changeListener);
                changeListener.onFragmentShow(f);

            }
        });

        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the cancel-account handler, with the forgot-password page as the target.
                NextPageFragment f = new ForgetPasswordFragment();
                f.setFragmentChangeListener(changeListener);
                changeListener.onFragmentShow(f);
            }
        });
    }


    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_change_password");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void getParameter(Bundle bundle) {

    }

    @Override
    protected String logTag() {
        return ChangePasswordFragment.class.getSimpleName();
    }

    @Override
    public void updateData() {

    }
}
