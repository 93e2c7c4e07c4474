/*
 * Shows a static information dialog from the "xy_dialog_about_xyb" layout; its only behaviour is a
 * close button that dismisses it. The base class calls initView before initListener, so closeBtn
 * is set before its listener is attached.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;

public class AboutXybDialog extends BaseAlertDialog {

    private TextView closeBtn;

    public AboutXybDialog(Context context) {
        super(context);
    }


    @Override
    public String getLayout() {
        return "xy_dialog_about_xyb";
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutXybDialog.this.dismiss();
            }
        });
    }

    @Override
    public void initView(Window window) {
        closeBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
    }
}
