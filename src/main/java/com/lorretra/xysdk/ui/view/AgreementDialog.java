/*
 * Presents an agreement prompt: the confirm button reports consent to an AgreementListener, and
 * the close icon only dismisses the dialog. The base dialog inflates "xy_dialog_agreement" and
 * looks up the views. Then initListener wires both buttons, turns the protocol title inside the
 * layout's text into a tappable green link to the protocol web page, and replaces the confirm
 * label with the caller's text. Finally, show() resizes the window to fill the screen, with an
 * extra scaling step on phones.
 */
package com.lorretra.xysdk.ui.view;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.ViewScaleUtils;

public class AgreementDialog extends BaseAlertDialog {
    View view;
    TextView tvProtocol, btnSure;
    View btnDismiss;
    final AgreementListener listener;
    Activity activity;
    String loginTxt;

    /**
     * loginTxt becomes the confirm button's label. The listener is invoked directly on confirm, so
     * a non-null one is expected.
     */
    public AgreementDialog(Activity context, String loginTxt, AgreementListener listener) {
        super(context);
        this.listener = listener;
        this.activity = context;
        this.loginTxt = loginTxt;
    }

    @Override
    protected String getLayout() {
        return "xy_dialog_agreement";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is reported before dismissing, so the listener runs while the dialog is
                // still showing.
                listener.onAgree();
                AgreementDialog.this.dismiss();
            }
        });
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog.this.dismiss();
            }
        });
        String contentText = tvProtocol.getText().toString();
        SpannableString spannableString = new SpannableString(contentText);
        String protocolText = "\u300a\u900d\u9065\u5b89\u5353\u670d\u52a1\u534f\u8bae\u300b";
        // The link covers exactly the first occurrence of the title string, so the span range
        // relies on the layout text containing that title.
        int idLoc = contentText.indexOf(protocolText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 打开协议网页
                IntentLauncher.openXYProtocolWeb(activity, "login");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overriding the draw state replaces the default link colour and underline with
                // the theme green and no underline.
                ds.setColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(), "xy_pay_item_green")));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, idLoc, idLoc + protocolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the link would
        // be drawn but would not respond.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(spannableString);
        btnSure.setText(loginTxt);
    }

    @Override
    protected void initView(Window window) {
        view = window.findViewById(ResourceUtils.getWidgetId(getContext(), "view"));
        tvProtocol = window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_protocol"));
        btnDismiss = window.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_dismiss"));
        btnSure = window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_sure"));
    }

    @Override
    public void show() {
        // super.show() triggers onCreate on first show, so view only exists after this call, and
        // the scaling and window changes must come after it.
        super.show();
        Window window = getWindow();
        if (PlatformUtils.platformIsPhone()) {
            ViewScaleUtils.adjustViewScaleToFitScreen(view);
            if (window != null) {
                // Copying the current attributes keeps the theme's other window settings, so only
                // width, height and gravity change, to full-screen and centred.
                WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
                mParams.copyFrom(window.getAttributes());
                mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mParams.gravity = Gravity.CENTER;
                window.setAttributes(mParams);
                window.setBackgroundDrawableResource(ResourceUtils.getDrawableId(getContext(), "xy_bg_trans"));
            }
        } else {
            if (window != null) {
                WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
                mParams.copyFrom(window.getAttributes());
                mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // On non-phones the background drawable is cleared, whereas phones get the
                // "xy_bg_trans" drawable instead.
                window.setBackgroundDrawable(null);
                mParams.gravity = Gravity.CENTER;
                window.setAttributes(mParams);
            }
        }
    }

    public interface AgreementListener {
        void onAgree();
    }
}
