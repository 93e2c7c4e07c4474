/*
 * Collects and submits a user's real name and ID number, or shows an already verified identity in
 * masked, read-only form. Each time the dialog starts, initData either keeps the fields locked
 * when a verified identity is already held, or queries the server. A complete identity in the
 * reply is masked through setSuccessStatus; otherwise focus highlighting and the submit handler
 * are installed. Submitting validates locally and then sends the request with a
 * SaveIdInfoCallback, which on success calls setSuccessStatus and the optional AuthChangeListener.
 * Server replies are posted to SdkConfig.currentActivity's UI thread before they touch views.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.AuthChangeListener;
import app.callback.ApiResult;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.IdInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.IdCardValidator;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.TipsUtils;


public class AuthDialog extends BaseAlertDialog {

    private TextView closeBtn;
    private TextView submitBtn;
    private SDKEditView nameEdit;
    private SDKEditView idEdit;
    private TextView text;
    /**
     * srcId holds the masked ID and srcName the unmasked name. Both are set only by
     * setSuccessStatus, and once both are non-empty, initData stops querying.
     */
    private String srcId;
    private String srcName;
    private RelativeLayout nameContainer;
    private RelativeLayout idContainer;

    /**
     * Package-visible so that SaveIdInfoCallback can notify it; it may stay null.
     */
    AuthChangeListener listener;

    public AuthDialog(Context context) {
        super(context);

    }

    /**
     * Checks run in order and stop at the first failure, each showing a two-second centred tip: an
     * empty field, then a name shorter than two characters, then IdCardValidator's ID format
     * check. Only input that passes all three is sent to the server.
     */
    private void saveIdInfo() {
        String name = nameEdit.getText().toString();
        String id = idEdit.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            String content = CommonUtils.getString(getContext(), "xy_tips_id_error_1");
            new TipsDialog(getContext(), "XYTipsDialog").setDimAmount(0.25f)
                    .setAutoCloseTime(2000).setShowInCenter(true)
                    .showDialog(content);
            return;
        }
        if (name.length() < 2) {
            String content = CommonUtils.getString(getContext(), "xy_tips_id_error_3");
            new TipsDialog(getContext(), "XYTipsDialog").setDimAmount(0.25f)
                    .setAutoCloseTime(2000).setShowInCenter(true)
                    .showDialog(content);
            return;
        }
        //校验身份证
        if (!IdCardValidator.isIDCard(id)) {
            String content = CommonUtils.getString(getContext(), "xy_tips_id_error_2");
            new TipsDialog(getContext(), "XYTipsDialog").setDimAmount(0.25f)
                    .setAutoCloseTime(2000).setShowInCenter(true)
                    .showDialog(content);
            return;
        }
        ApiRequests.saveIdInfo(name, id, new SaveIdInfoCallback(this, name, id));
    }

    /**
     * 实名认证状态
     */
    final void setSuccessStatus(String name, String id) {
        // Masks the name to asterisks except its last character, so "ABC" becomes "**C"; a
        // one-character name is left as it is.
        if (!TextUtils.isEmpty(name)) {
            int len = name.length();
            StringBuilder anonymousName = new StringBuilder();
            for (int i = 0; i < len - 1; i++) {
                anonymousName.append("*");
            }
            anonymousName.append(name.substring(len - 1));
            nameEdit.setText(anonymousName);
            this.srcName = name;
        }
        if (!TextUtils.isEmpty(id)) {
            // The ID keeps only its first and last characters, so "123456" becomes "1****6"; srcId
            // stores this masked form, not the raw ID.
            StringBuilder idBuilder = new StringBuilder();
            idBuilder.append(id.substring(0, 1));
            for (int i = 1; i < id.length() - 1; i++) {
                idBuilder.append("*");
            }
            idBuilder.append(id.substring(id.length() - 1));
            idEdit.setText(idBuilder);
            srcId = idBuilder.toString();
        }
        // Locks both fields and the submit button so that a verified identity cannot be edited or
        // resubmitted.
        nameEdit.setEnabled(false);
        nameEdit.setClearIconVisible(false);
        idEdit.setEnabled(false);
        submitBtn.setEnabled(false);
    }

    @Override
    public String getLayout() {
        return "xy_dialog_auth";
    }

    @Override
    public void initData() {
        //发送查询身份证的请求
        if (!TextUtils.isEmpty(srcName) && !TextUtils.isEmpty(srcId)) {
            nameEdit.setEnabled(false);
            idEdit.setEnabled(false);
            submitBtn.setEnabled(false);
        } else {
            ApiRequests.getIdInfo(new ApiResult<IdInfoBean>() {
                @Override
                public void onFailure(int errorCode, String message) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed query only shows a network error tip, and no submit handler
                            // is installed in this case.
                            TipsUtils.showNetworkConnectError(AuthDialog.this.getContext());
                        }
                    });
                }

                @Override
                public void onSuccess(final IdInfoBean idInfoBean) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            String name = idInfoBean.getIdcard().getName();
                            String id = idInfoBean.getIdcard().getIdnumber();
                            //身份认证成功
                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                                setSuccessStatus(name, id);
                                return;
                            }

                            // Focus on each edit field marks its container as hovered, so the
                            // layout can style the active field.
                            nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    nameContainer.setHovered(hasFocus);
                                }
                            });
                            idEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    idContainer.setHovered(hasFocus);
                                }
                            });

                            // The submit handler is set only in this unverified path, so a
                            // verified identity or a failed query leaves submit without a click
                            // action.
                            submitBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveIdInfo();
                                }
                            });
                        }
                    });
                }
            });
        }
        // Colours the content text in three ranges: characters 0 to 4 gray, 5 to 16 theme green,
        // and 17 to the end gray. The fixed offsets assume the layout text is at least 17
        // characters long.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text.getText().toString());

        int themeColor = getContext().getResources().getColor(ResourceUtils.getColorId(getContext(), "xy_theme_green"));
        int grayColor = getContext().getResources().getColor(ResourceUtils.getColorId(getContext(), "xy_gray"));
        ForegroundColorSpan themeSpan = new ForegroundColorSpan(themeColor);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(grayColor);

        ssb.setSpan(graySpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(themeSpan, 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(grayColor), 17, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setText(ssb);
    }

    @Override
    protected void initListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initView(Window window) {
        nameContainer = window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_name"));
        nameEdit = window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_name"));
        idContainer = window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_id"));
        idEdit = window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_id"));
        text = window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_content"));
        closeBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
        submitBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_submit"));
    }

    /**
     * Set this before the user submits: SaveIdInfoCallback reads it on success to update the user
     * flag and report the change.
     */
    public void setListener(AuthChangeListener listener) {
        this.listener = listener;
    }


}
