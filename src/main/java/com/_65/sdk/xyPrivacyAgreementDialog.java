/*
 * Shows a bottom-anchored consent dialog with a fixed agreement text, two link labels and
 * agree/disagree buttons. onCreate first sizes the window from the current orientation. It then
 * splits the constructor's privacyContent on ';' into a privacy-policy URL and a service-agreement
 * URL. Each link label opens a new xyPrivacyDetailDialog with one of those URLs. The two buttons
 * only forward to the OnDialogButtonClickListener, so the listener has to be set before either
 * button is tapped, and it decides whether the dialog closes.
 */
package com._65.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com._65.sdk.utils.ResourceHelper;

public class xyPrivacyAgreementDialog extends Dialog {

    /**
     * 上下文
     */
    private Activity mActivity;

    /**
     * 横竖屏判断
     */
    private boolean isLocalLandscape = false;

    /**
     * 接口回调
     */
    private OnDialogButtonClickListener buttonClickListener;

    private String privacyContent;   // 用户和用户协议地址

    /**
     * Privacy-policy URL from the first field of privacyContent; it stays null when privacyContent
     * is empty or has no semicolon.
     */
    private String privacyAgree;

    /**
     * Service-agreement URL from the second field, with the same null rule as privacyAgree.
     */
    private String userAgree;

    private String agreementDescription = "  感谢您使用本游戏，我们非常重视保护用户的个人信息和隐私。您可以通过以下服务协议与隐私政策了解我们收集、使用、存储用户个人信息的情况，以及您所享有的相关权利。敬请您在使用本应用服务前，务必阅读并同意我们的协议，请您勾选并点击\"同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。";

    /**
     * This constructor leaves privacyContent null, so both links later open the detail dialog with
     * a null URL.
     */
    public xyPrivacyAgreementDialog(Activity context) {
        super(context, ResourceHelper.getStyleId(context, "xy_privacyagree_style"));
        mActivity = context;
    }

    /**
     * privacyContent is only read in onCreate, so it must be passed here, before show() is first
     * called.
     */
    public xyPrivacyAgreementDialog(Activity context, String privacyContent) {
        super(context, ResourceHelper.getStyleId(context, "xy_privacyagree_style"));
        mActivity = context;
        this.privacyContent = privacyContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at runtime; if no resource has that name, getIdentifier
        // returns 0.
        setContentView(mActivity.getResources().getIdentifier("xy_privacyagree_dialog", "layout", mActivity.getPackageName()));
        // Back presses and outside taps cannot close the dialog, and this class never calls
        // dismiss, so closing is left to the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //获取当前横竖屏显示
        Configuration newConfig = mActivity.getResources().getConfiguration();
        // When the orientation is neither landscape nor portrait, the hardware keyboard state
        // decides. If nothing matches, the field keeps its false initial value.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLocalLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLocalLandscape = false;
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            isLocalLandscape = true;
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            isLocalLandscape = false;
        }
        //底部显示
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            WindowManager manager = window.getWindowManager();
            Display display = manager.getDefaultDisplay();
            Log.e("xyPrivacyAgreement","isLocalLandscape="+isLocalLandscape);
            if (isLocalLandscape) {
                // Example: on a 1920x1080 landscape display the window is 1248 wide and 864 high.
                params.width = (int) (display.getWidth() * 0.65); // 宽度为屏幕宽度的0.65
                params.height = (int) (display.getHeight() * 0.8); // 高度为屏幕高度的0.8
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度为屏幕宽度
                // Example: on a 1080x1920 portrait display the window spans the full width and is
                // 960 high.
                params.height = (int) (display.getHeight() * 0.5); // 高度为屏幕高度的0.5
            }
            window.setAttributes(params);
        }
        Log.e("xyPrivacyAgreement","privaryContent="+privacyContent);

        if (!TextUtils.isEmpty(privacyContent)) {
            // 格式: 隐私政策地址;服务协议地址
            if (privacyContent.contains(";")) {
                // Only the first two fields are used. Input that ends in the semicolon, such as
                // "a;", keeps an empty second field.
                String[] privacyDetailStr = privacyContent.split(";", -1);
                // Example: "p;s;x" gives privacyAgree "p" and userAgree "s", and "x" is dropped.
                privacyAgree = privacyDetailStr[0];
                userAgree = privacyDetailStr[1];
                Log.e("xyPrivacyAgreement","privaryAgree="+privacyAgree);
                Log.e("xyPrivacyAgreement","userAgree="+userAgree);
            }
        }
        TextView xy_privacyandservice_content_tx = findViewById(mActivity.getResources().getIdentifier("xy_privacydetailcont_tx", "id", mActivity.getPackageName()));
        xy_privacyandservice_content_tx.setText(agreementDescription);
        //隐私政策
        TextView xy_privacyagree_tx = findViewById(mActivity.getResources().getIdentifier("xy_privacydetail_tx", "id", mActivity.getPackageName()));
        xy_privacyagree_tx.setText("<<隐式政策>>");
        xy_privacyagree_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance is built on each tap, so isShowing is false here and show runs
                // every time. The URL is read at click time, after onCreate has parsed it.
                xyPrivacyDetailDialog xyPrivacyDetailDialogone = new xyPrivacyDetailDialog(mActivity, privacyAgree);
                if (!xyPrivacyDetailDialogone.isShowing()) {
                    xyPrivacyDetailDialogone.show();
                }
            }
        });
        //用户协议
        TextView xy_serviceagree_tx = findViewById(mActivity.getResources().getIdentifier("xy_useragree_tx", "id", mActivity.getPackageName()));
        xy_serviceagree_tx.setText("<<服务协议>>");
        xy_serviceagree_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xyPrivacyDetailDialog xyPrivacyDetailDialogtwo = new xyPrivacyDetailDialog(mActivity, userAgree);
                if (!xyPrivacyDetailDialogtwo.isShowing()) {
                    xyPrivacyDetailDialogtwo.show();
                }
            }
        });
        TextView xy_privacyagree_agree_tx = findViewById(mActivity.getResources().getIdentifier("xy_privacydetail_agree_tx", "id", mActivity.getPackageName()));
        TextView xy_privacyagree_noagree_tx = findViewById(mActivity.getResources().getIdentifier("xy_useragree_noagree_tx", "id", mActivity.getPackageName()));
        xy_privacyagree_agree_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping agree only notifies the listener and does not dismiss this dialog.
                buttonClickListener.okButtonClick();
            }
        });
        xy_privacyagree_noagree_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickListener.cancelButtonClick();
            }
        });
    }

    /**
     * The click handlers read this field when a tap happens, so replacing the listener affects
     * later taps.
     */
    public void setOnButtonClickListener(OnDialogButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * The callback contract for the two buttons: okButtonClick for agree, cancelButtonClick for
     * disagree.
     */
    public interface OnDialogButtonClickListener {
        void okButtonClick();

        void cancelButtonClick();
    }


}
