/*
 * Runs an identity form of name and ID number. initData locks the form when values are already
 * held; otherwise it asks ApiRequests.getIdInfo for stored details. A non-empty pair from the
 * server is shown masked through setSuccessStatus, while an empty one arms the submit button. A
 * click runs saveIdInfo, which checks the input locally and sends it with a SaveIdCallback whose
 * tasks show a tip and, on success, call setSuccessStatus again. Server callbacks post to
 * SdkConfig.currentActivity's UI thread so all view changes happen there.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.AuthChangeListener;
import app.callback.ApiResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.IdInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.IdCardValidator;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.SDKEditView;
import com.lorretra.xysdk.ui.view.TipsDialog;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.TipsUtils;

public class IdAuthFragment extends NextPageFragment {

    private TextView submitButton;
    private SDKEditView idNumberEdit;
    private SDKEditView nameEdit;
    private String savedIdNumber;
    private String savedName;
    /**
     * Read by SaveSuccessTask after a successful save; when it is null the user flag is left
     * unchanged and no success event is sent.
     */
    AuthChangeListener authListener;

    /**
     * Checks run in order and stop at the first failure with a centred tip that closes after 2000
     * ms: empty name or ID, then a name shorter than two characters, then IdCardValidator. Only
     * input that passes all three is sent, and the SaveIdCallback carries the raw name and ID
     * number so the success task can show them.
     */
    private void saveIdInfo() {
        String tip;
        String name = this.nameEdit.getText().toString();
        String idNumber = this.idNumberEdit.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            tip = CommonUtils.getString(this.getContext(), "xy_tips_id_error_1");
            new TipsDialog(this.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(tip);
            return;
        }
        if (name.length() < 2) {
            tip = CommonUtils.getString(this.getContext(), "xy_tips_id_error_3");
            new TipsDialog(this.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(tip);
            return;
        }
        if (!IdCardValidator.isIDCard(idNumber)) {
            tip = CommonUtils.getString(this.getContext(), "xy_tips_id_error_2");
            new TipsDialog(this.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(tip);
            return;
        }
        ApiRequests.saveIdInfo(name, idNumber, new SaveIdCallback(this, name, idNumber));
    }

    /** Shows the masked name and ID number and locks the form. */
    final void setSuccessStatus(String nameContainer, String content) {
        StringBuilder object;
        if (!TextUtils.isEmpty(nameContainer)) {
            object = new StringBuilder();
            // The name keeps only its last character, so "Wang" becomes "***g"; a one-character
            // name shows as it is.
            for (int i = 0; i < nameContainer.length() - 1; ++i) {
                object.append("*");
            }
            SDKEditView sDKEditView = this.nameEdit;
            StringBuilder stringBuilder = object.append(nameContainer.substring(nameContainer.length() - 1));
            sDKEditView.setText(stringBuilder);
            // The raw name is kept here, while the ID branch below stores its masked text; either
            // way initData later sees both as non-empty and locks the form without a new request.
            this.savedName = nameContainer;
        }
        if (!TextUtils.isEmpty(content)) {
            object = new StringBuilder();
            // object and stringBuilder are the same builder, so the ID keeps its first and last
            // characters with stars between: "123456" becomes "1****6".
            StringBuilder stringBuilder = object.append(content.substring(0, 1));
            for (int i = 1; i < content.length() - 1; ++i) {
                object.append("*");
            }
            stringBuilder.append(content.substring(content.length() - 1));
            this.idNumberEdit.setText(object);
            this.savedIdNumber = object.toString();
        }
        this.nameEdit.setEnabled(false);
        this.nameEdit.setClearIconVisible(false);
        this.idNumberEdit.setEnabled(false);
        this.submitButton.setVisibility(View.GONE);
    }

    /**
     * Empty and without a super call, so the parent's nextPage list is not read from the bundle
     * for this page.
     */
    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected void initData() {
        // Values held from an earlier success skip the request and leave the submit button hidden
        // with no click listener.
        if (!TextUtils.isEmpty(this.savedName) && !TextUtils.isEmpty(this.savedIdNumber)) {
            this.nameEdit.setEnabled(false);
            this.idNumberEdit.setEnabled(false);
            this.submitButton.setVisibility(View.GONE);
            return;
        }
        ApiRequests.getIdInfo(new ApiResult<IdInfoBean>(){

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        TipsUtils.showNetworkConnectError(IdAuthFragment.this.getContext());
                    }
                });
            }

            @Override
            public void onSuccess(final IdInfoBean idInfoBean) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        String name = idInfoBean.getIdcard().getName();
                        String idnumber = idInfoBean.getIdcard().getIdnumber();
                        // Both values must be present to count as already verified; otherwise the
                        // button gets its listener, the only call to saveIdInfo in this code.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idnumber)) {
                            IdAuthFragment.this.setSuccessStatus(name, idnumber);
                        } else {
                            IdAuthFragment.this.submitButton.setOnClickListener(new View.OnClickListener(){

                                @Override
                                public void onClick(View view2) {
                                    IdAuthFragment.this.saveIdInfo();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initView(View view2) {
        // Each widget is looked up by its resource name through ResourceUtils; only the two edit
        // fields and the button are kept in fields.
        RelativeLayout nameContainer = view2.findViewById(ResourceUtils.getWidgetId(this.getContext(), "container_name"));
        this.nameEdit = view2.findViewById(ResourceUtils.getWidgetId(this.getContext(), "et_name"));
        RelativeLayout idNumberContainer = view2.findViewById(ResourceUtils.getWidgetId(this.getContext(), "container_id"));
        this.idNumberEdit = view2.findViewById(ResourceUtils.getWidgetId(this.getContext(), "et_id"));
        TextView authTips = view2.findViewById(ResourceUtils.getWidgetId(this.getContext(), "tv_content"));
        this.submitButton = view2.findViewById(ResourceUtils.getWidgetId(this.getContext(), "btn_submit"));
    }

    @Override
    protected int layoutId() {
        // The layout id is also looked up by name, using the inherited context field.
        return ResourceUtils.getLayId(this.context, "xy_fragment_sdk_id_auth");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String logTag() {
        return IdAuthFragment.class.getSimpleName();
    }

    @Override
    public void updateData() {
    }
}
