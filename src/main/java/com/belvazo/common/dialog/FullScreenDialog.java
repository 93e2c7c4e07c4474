/*
 * Base dialog that shows full screen and hides the system bars. The first two constructors load
 * the style named "FullScreenDialogStyle" by resource name. show() does nothing when the owning
 * Activity is finishing, and otherwise hides the system UI before the window appears. Subclasses
 * can call adjustDisplayCutoutMode to draw into the display cutout area.
 */
package com.belvazo.common.dialog;

import com.lorretra.xysdk.tools.ResourceUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.belvazo.common.util.StatusBarUtil;

public class FullScreenDialog extends Dialog {
    private Context mContext;

    public FullScreenDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "FullScreenDialogStyle"));
        mContext = context;
    }

    public FullScreenDialog(Context context, int themeResId) {
        super(context, ResourceUtils.getStyleId(context, "FullScreenDialogStyle"));
        mContext = context;
    }

    public FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // This constructor keeps the platform's default theme, because it does not apply
        // FullScreenDialogStyle.
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * 当 dialog 全屏显示时，使用刘海屏(指挖孔手机)
     */
    protected void adjustDisplayCutoutMode() {
        // layoutInDisplayCutoutMode exists only from API 28 (P), so on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Adding a dialog window for an Activity that is already finishing can fail with a bad
        // window token error, so the call is skipped.
        if (mContext instanceof Activity && ((Activity)mContext).isFinishing()) {
            return;
        }
        // Runs before super.show() so the window first appears with the system bars already
        // hidden.
        StatusBarUtil.hideSystemUI(getWindow());
        super.show();
    }
}
