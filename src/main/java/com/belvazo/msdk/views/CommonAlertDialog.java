package com.belvazo.msdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 通用提示框：标题加左右两个按钮，点按钮后关闭
 */
public class CommonAlertDialog extends Dialog {

    private CommonAlertDialog(Context context) {
        super(context, context.getResources().getIdentifier("CustomDialog", "style", context.getPackageName()));
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mNegativeText;
        private String mPositiveText;
        private View.OnClickListener mNegativeListener;
        private View.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public CommonAlertDialog show() {
            final CommonAlertDialog dialog = new CommonAlertDialog(mContext);
            dialog.setCancelable(false);
            dialog.setContentView(id("sy37_common_alert_dialog", "layout"));
            ((TextView) dialog.findViewById(id("tv_title", "id"))).setText(mTitle);
            bind(dialog, "tv_cancel", mNegativeText, mNegativeListener);
            bind(dialog, "tv_confirm", mPositiveText, mPositiveListener);
            dialog.show();
            return dialog;
        }

        private void bind(final Dialog dialog, String idName, String text, final View.OnClickListener listener) {
            TextView button = (TextView) dialog.findViewById(id(idName, "id"));
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }

        private int id(String name, String type) {
            return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
        }
    }
}
