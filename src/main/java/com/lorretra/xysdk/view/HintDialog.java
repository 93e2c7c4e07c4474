/*
 * Shows a small tip window of one of several kinds: an info, success or error icon, a loading
 * animation, or ad loading with no text. Every show call goes through showDialogInternal, which
 * does nothing unless the dialog was built with an Activity that is not destroyed. It then
 * inflates a fresh layout, sizes and places the window in setDialogStyle and shows it. For a
 * non-negative timeout it also starts a TipsTimer that calls the listener and then dismisses the
 * dialog. Sizes scale with the screen density held in SdkConfig, and updateTipsContent can change
 * the text while the tip is shown.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.view.common.TickTimer;
import com.lorretra.xysdk.view.common.WidgetHelper;


/**
 *  提示对话框
 */
public class HintDialog extends Dialog {

    /**
     * When true, every kind uses the wide size and a fully opaque icon, including ad loading.
     */
    private boolean isLoginActivity = false;
    /**
     * Set only when the context is an Activity; without it, no show call displays anything.
     */
    Activity owner = null;
    private TextView tipTextView;

    /**
     * Values 0 to 3 and 7 are passed as infoType, and 4 to 6 are passed as the position type.
     */
    public static final int DIALOG_INFO = 0; // info 样式
    public static final int DIALOG_LOADING = 1; // 加载样式
    public static final int DIALOG_SUCCESS = 2; // 成功样式
    public static final int DIALOG_ERROR = 3; // 错误样式
    public static final int DIALOG_TOP = 4; // 顶端显示
    public static final int DIALOG_CENTER = 5; // 中间显示
    public static final int DIALOG_BOTTOM = 6; // 底部显示
    public static final int DIALOG_AD_LOADING = 7; // 广告加载样式

    public HintDialog(Context context, String styleName) {
        super(context, ResourceUtils.getStyleId(context, styleName));
        if (context instanceof Activity) {
            this.owner = (Activity) context;
        }
    }

    public HintDialog(Context context, String styleName, boolean isLoginActivity) {
        this(context, styleName);
        this.isLoginActivity = isLoginActivity;
    }

    /**
     * 设置对话框内容
     *
     * @param infoType 提示类型
     * @param type     显示类型
     * @param info     提示内容
     */
    private void setDialogStyle(final int infoType, int type,
                                final String info, final boolean cancelable) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 加载布局文件， 初使化对话框样式
        LayoutInflater inflaterDl = LayoutInflater.from(getContext());
        View layout = null;
        // Each show inflates the layout again and replaces the content view, so tipTextView always
        // refers to the newest layout.
        layout = inflaterDl.inflate(ResourceUtils.getIdByName(
                getContext(), "layout", "xy_dialog_hint"), null);
        LinearLayout tipLinearLayout = (LinearLayout) layout
                .findViewById(ResourceUtils.getIdByName(getContext(), "id",
                        "xysdk_dialog_view"));
        ImageView iconView = (ImageView) layout.findViewById(ResourceUtils
                .getIdByName(getContext(), "id", "xysdk_img"));
        tipTextView = (TextView) layout
                .findViewById(ResourceUtils.getIdByName(getContext(), "id",
                        "xysdk_tipTextView"));
        // 显示类型UI
        switch (infoType) {
            // Both loading kinds start the same animation; ad loading differs only in hiding the
            // text and in its sizing below.
            case DIALOG_LOADING:
            case DIALOG_AD_LOADING:
                // 加载中动画
                Animation translateAnimation = AnimationUtils.loadAnimation(getContext(),
                        ResourceUtils.getIdByName(getContext(), "anim",
                                "xysdk_loading_animation"));
                iconView.startAnimation(translateAnimation);
                break;
            case DIALOG_SUCCESS:
                // 成功，增加图标
                iconView.setBackgroundResource(ResourceUtils.getIdByName(
                        getContext(), "drawable", "xysdk_success"));
                break;
            case DIALOG_ERROR:
                // 增加错误图标
                iconView.setBackgroundResource(ResourceUtils.getIdByName(
                        getContext(), "drawable", "xysdk_failure"));
                break;
            case DIALOG_INFO:
                // 信息图标
                iconView.setBackgroundResource(ResourceUtils.getIdByName(
                        getContext(), "drawable", "xysdk_info"));
                break;
        }

        /*
         * ad loading hides the info text view
		 */
        if (infoType == DIALOG_AD_LOADING) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setText(info);
        }

        // 设置窗口属性
        setCancelable(false);
        // Back never cancels the dialog; when cancelable is set, only a touch outside it closes
        // it.
        if (cancelable) {
            setCanceledOnTouchOutside(true);// 点击Dialog外部消失
        }
        this.setContentView(tipLinearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // 获得窗体对象

        Window dialogWindow = this.getWindow();

        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        /**
         *  将属性设置给窗体
         */

        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        int dpi = SdkConfig.screenDensityDpi;
        // Scales sizes relative to 192 dpi; at 480 dpi the ratio is 2.5, so the usual width is 408
        // × 2.5 = 1020 pixels and the height is 50 × 2.5 = 125 pixels.
        double ratio = dpi * 1.0 / 192.0;

        // 宽高按 dpi 比例缩放
        if (isLoginActivity) {
            lp.width = (int) (408 * ratio);
            int alpha = 255; //透明度
            iconView.getBackground().setAlpha(alpha);
        } else {
            if (infoType == DIALOG_AD_LOADING) {
                // At 480 dpi this gives a window 250 pixels wide with a 125-pixel square icon,
                // drawn partly transparent.
                lp.width = (int) (100 * ratio);
                int iconSize = dpi * 50 / 192;
                WidgetHelper.setSize(iconView, iconSize, iconSize);
                int alpha = 160; //透明度
                iconView.getBackground().setAlpha(alpha);
            } else {
                int alpha = 255; //透明度
                iconView.getBackground().setAlpha(alpha);
                lp.width = (int) (408 * ratio);
            }
        }
        lp.height = (int) (50 * ratio);// 高度
        //让悬浮提示框居中
        lp.x = dm.widthPixels / 2 - lp.width / 2; // 新位置X坐标
        // The top position is the default for every type other than center and bottom.
        lp.y = 70; // 新位置Y坐标

        if (type == DIALOG_CENTER) {
            // y is the window's top edge, so center puts the top at mid-screen and bottom puts it
            // at the screen's height.
            lp.y = dm.heightPixels / 2;

            tipTextView.setTextColor(Color.WHITE);

        } else if (type == DIALOG_BOTTOM) {

            tipTextView.setTextColor(Color.WHITE);
            lp.y = dm.heightPixels;
        }


        dialogWindow.setAttributes(lp);

    }

    /**
     * 显示提示对话框
     *
     * @param infoType   主要包括info，错误，正在加载等
     * @param type       对话框显示的类型，如顶端、中间等
     * @param info       提示文字内容
     * @param cancelable 是否能点击对话框外面部分关闭
     * @param timeout    显示时间
     * @param listener   超时回调函数
     */
    private void showDialogInternal(int infoType, int type, String info, boolean cancelable,
                                    long timeout, final TipsListener listener) {
        if (owner == null) {
            return;
        }
        if (owner.isDestroyed()) {
            return;
        }
        setDialogStyle(infoType, type, info, cancelable);
        show();// 显示对话框
        // 显示时间
        if (timeout < 0) {
            // Both showDialog overloads pass -1, so they end here and the null listener they pass
            // is never reached.
            return;
        }
        // The same value is used for both the total time and the tick interval, and onTick does
        // nothing, so only onFinish has an effect.
        new TipsTimer(timeout, timeout, new TipsListener() {
            @Override
            public void onTipsFinished() {
                // 提示对话框自动隐藏
                listener.onTipsFinished();
                dismiss();
            }
        }).start();

    }

    /**
     * 显示对话框
     *
     * @param infoType 显示类型 {@link #DIALOG_ERROR,#DIALOG_INFO,#DIALOG_LOADING,
     *                 #DIALOG_SUCCESS}
     * @param type     {@link #DIALOG_BOTTOM,#DIALOG_CENTER,#DIALOG_TOP}
     * @param info     显示提示信息
     */
    public void showDialog(int infoType, int type, String info) {
        showDialogInternal(infoType, type, info, false, -1, null);
    }

    /**
     * 显示对话框
     *
     * @param infoType 显示类型 {@link #DIALOG_ERROR,#DIALOG_INFO,#DIALOG_LOADING,
     *                 #DIALOG_SUCCESS}
     * @param type     {@link #DIALOG_BOTTOM,#DIALOG_CENTER,#DIALOG_TOP}
     * @param info     显示提示信息
     */
    public void showDialog(int infoType, int type, String info, boolean cancelable) {
        showDialogInternal(infoType, type, info, cancelable, -1, null);
    }

    /**
     * 显示对话框
     *
     * @param infoType 显示类型 {@link #DIALOG_ERROR,#DIALOG_INFO,#DIALOG_LOADING,
     *                 #DIALOG_SUCCESS}
     * @param info     显示提示信息
     * @param timeout  显示超时时间
     * @param listener 隐藏自动回调接口
     */
    public void showDialogTimeout(int infoType, String info, long timeout,
                                  final TipsListener listener) {
        showDialogInternal(infoType, DIALOG_TOP, info, false, timeout, listener);
    }

    /**
     * 显示对话框 居中
     *
     * @param infoType 显示类型 {@link #DIALOG_ERROR,#DIALOG_INFO,#DIALOG_LOADING,
     *                 #DIALOG_SUCCESS}
     * @param timeout  显示超时时间
     * @param listener 隐藏自动回调接口
     */
    public void showDialogTimeoutCenter(int infoType, long timeout,
                                        final TipsListener listener) {
        showDialogInternal(infoType, DIALOG_CENTER, "", false, timeout, listener);
    }

    /**
     * 对话框显示内容
     *
     * @param info
     */
    public void updateTipsContent(String info) {
        // Nothing happens before the first show, because tipTextView is set only in
        // setDialogStyle, and nothing happens for ad loading, where the text view is hidden.
        if (tipTextView != null && tipTextView.getVisibility() == View.VISIBLE) {
            tipTextView.setText(info);
        }
    }

    // 计时器
    class TipsTimer extends TickTimer {

        /**
         * Called from onFinish; in showDialogInternal it runs the caller's listener and then
         * dismisses the dialog.
         */
        private TipsListener finishListener;

        public TipsTimer(long millisInFuture, long countDownInterval,
                         TipsListener finishListener) {
            super(millisInFuture, countDownInterval);
            this.finishListener = finishListener;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            finishListener.onTipsFinished();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
