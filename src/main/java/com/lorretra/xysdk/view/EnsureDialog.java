/*
 * Shows a two-button confirmation and reports the choice to a caller-supplied ResultListener as
 * DIALOG_OK or DIALOG_CANCEL, then closes itself. The dialog is not cancelable, so the buttons are
 * the only way out. With a null listener it closes without reporting anything.
 */
package com.lorretra.xysdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorretra.xysdk.tools.ResourceUtils;

public class EnsureDialog extends AlertDialog {

    public static final int DIALOG_OK = 0;
    public static final int DIALOG_CANCEL = 1;

    /**
     * This interface is package-private, so only classes in this package can implement and pass a
     * listener.
     */
    interface ResultListener {
        void ensureRes(int res);
    }

    private ResultListener listener;

    public EnsureDialog(Context context, ResultListener listener) {
        super(context);
        setCancelable(false);
        this.listener = listener;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( ResourceUtils.getLayId(getContext(),"xysdk_ensure_dialog") );
        findViewById(ResourceUtils.getWidgetId(getContext(), "xysdk_ensure")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, while the dialog is still showing.
                        if(listener != null) {
                            listener.ensureRes(DIALOG_OK);
                        }
                        dismiss();
                    }
                }
        );
        findViewById(ResourceUtils.getWidgetId(getContext(), "xysdk_cancel")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.ensureRes(DIALOG_CANCEL);
                        }
                        dismiss();
                    }
                }
        );

    }
}
