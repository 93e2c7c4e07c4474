/*
 * Full-screen loading dialog that shows an optional message in the "msg" view of
 * "sy37_base_progress_dialog". setMessage can be called before or after onCreate: it always saves
 * the text, and onCreate applies the saved text once the view exists.
 */
package com.belvazo.common.dialog;

import com.lorretra.xysdk.tools.ResourceUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.StatusBarUtil;

/**
 * Loading显示
 */
public class LoadingDialog extends FullScreenDialog {
    private CharSequence mMessage;
    TextView textView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected int getIdByName(String resName, String atType) {
        int resId = 0;
        try {
            // Returns 0 when the lookup throws, after printing the stack trace and logging the
            // missing resource type and name.
            resId = ResourceUtils.getIdByName(getContext(), atType, resName);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(" TYPE:" + atType + ",RES:" + resName + " NOT FOUND!");
        }
        return resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getIdByName("sy37_base_progress_dialog", "layout"));
        textView = (TextView) findViewById(getIdByName("msg", "id"));
        // Applies a message that was set before onCreate, when textView was still null.
        setMessage(mMessage);

    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        // A null or empty message is saved but the view is not updated, so the text already shown
        // (from the layout or an earlier call) stays.
        if (TextUtils.isEmpty(mMessage) || textView == null) {
            return;
        }
        textView.setText(mMessage);
    }

    @Override
    public void show() {
        StatusBarUtil.hideSystemUI(getWindow());
        // super.show() is FullScreenDialog.show(), which still skips a finishing Activity and
        // hides the system UI a second time.
        super.show();
    }
}
