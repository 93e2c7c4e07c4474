/*
 * Confirmation dialog built on BaseAlertDialog. getLayout names its layout, and initView binds the
 * title, content, confirm, cancel and close views from the given window. initListener wires cancel
 * and close to dismiss. Callers customise the dialog through the getters, which return null until
 * initView has run. Callers also attach their own action to the confirm button, because no
 * listener is set on it here. On phones, show stretches the window to the screen after the base
 * dialog has been shown.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.ViewScaleUtils;

public class CommonEnsureDialog extends BaseAlertDialog {

    View btnClose;
    private TextView cancelBtn;
    private CommonEnsureDialog commonEnsureDialog;
    private TextView contentView;
    private TextView ensureBtn;
    View llContent;
    private String strTips;
    private TextView tvTitle;

    public CommonEnsureDialog(Context context) {
        super(context, "");
    }

    public TextView getCancelBtn() {
        return this.cancelBtn;
    }

    public TextView getContentView() {
        return this.contentView;
    }

    public TextView getEnsureBtn() {
        return this.ensureBtn;
    }

    public String getLayout() {
        return "xy_dialog_common_ensure";
    }

    public TextView getTvTitle() {
        return this.tvTitle;
    }

    public void initData() {
    }

    protected void initListener() {
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonEnsureDialog.this.dismiss();
            }
        });
        this.btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonEnsureDialog.this.dismiss();
            }
        });
    }

    public void initView(Window window) {
        this.llContent = window.findViewById(ResourceUtils.getWidgetId(getContext(), "ll_content"));
        this.contentView = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_content"));
        this.ensureBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_ensure"));
        this.cancelBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_cancel"));
        this.tvTitle = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_title"));
        this.btnClose = window.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_close"));
    }

    public void show() {
        // super.show() comes first so that the window and its attributes exist before they are
        // overridden below.
        super.show();
        Window window = getWindow();
        if (PlatformUtils.platformIsPhone()) {
            ViewScaleUtils.adjustViewScaleToFitScreen(this.llContent);
            if (window != null) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copying the current attributes keeps everything else the window already has, and
                // only size and gravity are replaced. -1 is MATCH_PARENT, so the window fills the
                // screen in both directions, and 17 is Gravity.CENTER.
                lp.copyFrom(window.getAttributes());
                lp.width = -1;
                lp.height = -1;
                lp.gravity = 17;
                window.setAttributes(lp);
                // With the window's background drawable removed, only the layout's own drawing is
                // visible around the scaled content.
                window.setBackgroundDrawable(null);
            }
        }
    }
}
