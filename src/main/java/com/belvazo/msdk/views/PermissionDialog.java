/*
 * Shows a full-width modal dialog with a permission explanation and one confirm view, resolving
 * its theme, layout, animation and view ids by name from the host package at runtime. The
 * description can be set before or after the dialog is created: setDescText stores it, and
 * onCreate applies the stored text once the views exist. Tapping the confirm view notifies the
 * optional listener and then dismisses the dialog.
 */
package com.belvazo.msdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private TextView mPermissionDescView;
    private OnBtnClickListener mListener;

    private String permissionDesc;

    public PermissionDialog(Context context) {
        // The theme is looked up by name, so the host app must define a "CustomDialog" style.
        super(context, context.getResources().getIdentifier("CustomDialog","style", context.getPackageName()));
    }

    /**
     * Leaving this empty, together with setCanceledOnTouchOutside(false) below, makes the confirm
     * view the only way to close the dialog.
     */
    @Override
    public void onBackPressed() {
        //禁止返回键
    }

    @Override
    public void onClick(View v) {
        if(mListener != null) {
            mListener.onClick();
        }
        // The listener runs before dismiss, so the dialog is still showing while its callback
        // executes.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is read once at creation, so the portrait or landscape layout does not
        // change if the device rotates later.
        boolean isLandscape = getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        setContentView(getContext().getResources().getIdentifier(
                isLandscape?"sy37_dialog_permission_land":"sy37_dialog_permission_port","layout",
                getContext().getPackageName()));

        setCanceledOnTouchOutside(false);

        //初始化对话框大小
        Display display = ((WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Setting the width to the display width stretches the dialog edge to edge.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(getContext().getResources().
                getIdentifier("dialogWindowAnim","style", getContext().getPackageName()));

        mPermissionDescView = findViewById(getContext().getResources().
                getIdentifier("tv_permission_desc","id", getContext().getPackageName()));

        View okView = findViewById(getContext().getResources().
                getIdentifier("iv_permission_ok","id", getContext().getPackageName()));
        okView.setOnClickListener(this);

        // This applies text stored by setDescText before onCreate, when the view did not yet
        // exist.
        if(permissionDesc != null && !"".equals(permissionDesc)){
            mPermissionDescView.setText(permissionDesc);
        }
    }

    public void setBtnClickListener(OnBtnClickListener listener){
        mListener = listener;
    }

    public void setDescText(String desc){
        permissionDesc = desc;
        // Before onCreate the view is null, so the text is only stored here and shown later by
        // onCreate.
        if(!TextUtils.isEmpty(permissionDesc) && mPermissionDescView != null){
            mPermissionDescView.setText(permissionDesc);
        }
    }

    public interface OnBtnClickListener{
        void onClick();
    }

}
