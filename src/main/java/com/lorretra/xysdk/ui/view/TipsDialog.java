/*
 * A full-screen tip dialog whose content box appears shortly after showing and can close itself
 * after a delay. The constructor inflates the layout and sizes the window to the display. The
 * chained setters store options that showDialog reads, so they must be called before it. The
 * listener is told only when the dialog closes on its own, not when a tap closes it.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.TipsListener;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.ScreenUtils;
import com.lorretra.xysdk.view.common.TickTimer;


public class TipsDialog extends Dialog {

    private float dimAmount;
    private String bgStr;
    private String iconStr;
    private int autoCloseTime;
    private LinearLayout container;
    private ImageView icon;
    private TextView text;
    private RelativeLayout rightContainer;
    private TipsListener listener;

    public TipsDialog(Context context, String style) {
        // The style is looked up by resource name, and the dim amount and auto-close time start at
        // 0, meaning no dimming and no auto-close.
        super(context, ResourceUtils.getStyleId(context, style));
        dimAmount = 0f;
        autoCloseTime = 0;
        setDialogStyle();
    }

    private void setDialogStyle() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View container = inflater.inflate(ResourceUtils.getLayId(getContext(), "xy_dialog_tips"), null);
        LinearLayout rootLayout = container.findViewById(ResourceUtils.getWidgetId(getContext(), "dialog"));
        rightContainer = container.findViewById(ResourceUtils.getWidgetId(getContext(), "container_placeholder"));
        this.container = container.findViewById(ResourceUtils.getWidgetId(getContext(), "container"));
        icon = container.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_icon"));
        text = container.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_text"));
        setContentView(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Tapping anywhere on the full-screen root closes the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This listener does nothing, but it consumes taps on the content box so that they do not
        // close the dialog through the root.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // In portrait the placeholder beside the content is always removed.
        if (!ScreenUtils.isLandscape(getContext())) {
            rightContainer.setVisibility(View.GONE);
        }
        // 隐藏状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        DisplayMetrics d = new DisplayMetrics();
        WindowManager manager = (WindowManager) getWindow()
                .getWindowManager();
        Display display = manager.getDefaultDisplay(); // 获取屏幕宽、高用
        display.getMetrics(d);
        // The window is placed at 0,0 and given the display's full pixel width and height from
        // getMetrics, so the tappable root covers the screen.
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.x = 0;
        p.y = 0;
        p.width = d.widthPixels;
        p.height = d.heightPixels;
        getWindow().setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each setter only stores its value and returns this for chaining. Nothing takes effect until
     * showDialog runs.
     */
    public TipsDialog setAutoCloseTime(int autoCloseTime) {
        this.autoCloseTime = autoCloseTime;
        return this;
    }

    public TipsDialog setBgStr(String bgStr) {
        this.bgStr = bgStr;
        return this;
    }

    public TipsDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public TipsDialog setIconStr(String iconStr) {
        this.iconStr = iconStr;
        return this;
    }

    public TipsDialog setListener(TipsListener listener) {
        this.listener = listener;
        return this;
    }

    public TipsDialog setShowInCenter(boolean showInCenter) {
        boolean landscape = ScreenUtils.isLandscape(getContext());
        if (!landscape) {
            rightContainer.setVisibility(View.GONE);
        } else {
            // In landscape, GONE removes the placeholder so the content sits centered. INVISIBLE
            // keeps its space, which pushes the content off center. In portrait the flag has no
            // effect.
            rightContainer.setVisibility(showInCenter ? View.GONE : View.INVISIBLE);
        }
        return this;
    }

    public void showDialog(String content) {
        // A missing background name falls back to xy_tips_dialog_bg_shape, and the fallback is
        // written into the field, so it stays for later shows.
        if (TextUtils.isEmpty(bgStr)) {
            bgStr = "xy_tips_dialog_bg_shape";
        }
        container.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), bgStr));
        getWindow().setDimAmount(dimAmount);
        // An empty or null iconStr hides the icon. Any other value only makes it visible.
        icon.setVisibility(TextUtils.isEmpty(iconStr) ? View.GONE : View.VISIBLE);
        text.setText(content);
        show();
        // 延迟显示内容
        final int intervalLength = 200;
        // The content box is set VISIBLE only after a 200-unit timer finishes. The auto-close
        // countdown starts from that moment, not from show().
        new TickTimer(intervalLength, intervalLength) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                container.setVisibility(View.VISIBLE);
                if (autoCloseTime > 0) {
                    // With autoCloseTime 2000 in the same units as the 200 delay, the dialog
                    // closes about 2200 after show and then calls the listener. A value of 0 or
                    // less never schedules the close, so the listener is never called.
                    new TickTimer(autoCloseTime, autoCloseTime) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            dismiss();
                            if (listener != null) {
                                listener.onTipsFinished();
                            }
                        }
                    }.start();
                }
            }
        }.start();
        // The dim-behind flag is set only for a positive dim amount and is cleared otherwise, so
        // the default of 0 shows the screen behind undimmed.
        if (dimAmount > 0f) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

}
