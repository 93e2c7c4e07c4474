/*
 * Dialog that shows a permission description in the "tv_title" view of the
 * "sy37_common_blank_dialog" layout; setDesc works both before and after creation.
 */
package com.belvazo.common.dialog;

import com.lorretra.xysdk.tools.ResourceUtils;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belvazo.common.mvp.BaseDialog;

public class PermissionDescDialog extends BaseDialog {
    protected CharSequence title;

    protected String desc;

    protected TextView tvTitle;

    protected Context mContext;

    public PermissionDescDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "sy37_common_blank_dialog"));
        tvTitle = findViewById(ResourceUtils.getWidgetId(mContext, "tv_title"));
        tvTitle.setText(desc);
    }

    public void setDesc(String desc) {
        // Saved first so that onCreate can apply it later; the view is updated right away only
        // after onCreate has found tvTitle.
        this.desc = desc;
        if (tvTitle != null) {
            tvTitle.setText(this.desc);
        }
    }
}
