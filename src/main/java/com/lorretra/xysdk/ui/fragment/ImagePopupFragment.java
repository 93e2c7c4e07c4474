/*
 * Shows a popup that loads imageUrl into a WebView sized to 80% of the screen at a fixed 16:9 or
 * 9:16 shape, with an optional 21-second countdown. newInstance packs the URL and the auto-close
 * flag into arguments, and getParameter reads them back. initView binds the views, and initData
 * sizes, configures and loads the WebView. A short tap on the page opens SdkUserCenterActivity and
 * hides the popup. The close button, the end of the countdown and that tap all hide the popup
 * through changeListener.onFragmentHide, and each show is counted in PreferenceStore under the
 * image URL.
 */
package com.lorretra.xysdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorretra.xysdk.activity.SdkUserCenterActivity;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.PreferenceStore;
import com.lorretra.xysdk.utils.ScreenUtils;

/**
 * 活动页弹窗
 */
public class ImagePopupFragment extends TimerFragment {
    // 网页
    private WebView webView;
    // 图片
    private String imageUrl;
    // 倒计时关闭显示
    private TextView autoCloseTips;
    private boolean autoClose;

    /**
     * The single-argument form turns auto close on, so the countdown starts unless a caller passes
     * false.
     */
    public static ImagePopupFragment newInstance(String imageUrl) {
        return newInstance(imageUrl, true);
    }

    /**
     * The keys "image_url" and "auto_close" must match the ones getParameter reads.
     */
    public static ImagePopupFragment newInstance(String imageUrl, boolean autoClose) {
        Bundle bundle = new Bundle();
        bundle.putString("image_url", imageUrl);
        bundle.putBoolean("auto_close", autoClose);
        ImagePopupFragment fragment = new ImagePopupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String logTag() {
        return ImagePopupFragment.class.getName();
    }

    @Override
    protected void getParameter(Bundle bundle) {
        imageUrl = bundle.getString("image_url");
        autoClose = bundle.getBoolean("auto_close");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int layoutId() {
        // The layout is looked up by resource name at run time through ResourceUtils, so renaming
        // the layout breaks this lookup.
        return ResourceUtils.getLayId(context, "xy_fragment_activity_recharge");
    }

    @Override
    protected void initView(View view) {
        webView = view.findViewById(ResourceUtils.getWidgetId(context, "web_view"));
        TextView closeButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the countdown's finish handler, so a manual close and an expired timer
                // hide the popup the same way.
                onTimerFinish();
            }
        });
        autoCloseTips = view.findViewById(ResourceUtils.getWidgetId(context, "tv_auto_close_tips"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // 尺寸配比
        int width = 0;
        int height = 0;
        float w = 0.8F;
        float h = 0.8F;
        // Keeps the fixed aspect ratio while fitting the WebView inside the screen. When the
        // screen is at least as wide as the target ratio, the height is 80% of the screen height
        // and the width follows from it. Otherwise the width is 80% of the screen width. For
        // example, a 2400x1080 landscape screen gives 1536x864, and a 1080x2400 portrait screen
        // gives 864x1536.
        if (ScreenUtils.isLandscape(context)) {
            // 横屏，默认 16:9
            if (screenWidth * 1.0d / screenHeight >= 16.0d / 9) {
                width = (int) (screenHeight * h * (16.0d / 9));
                height = (int) (screenHeight * h);
            } else if (screenWidth * 1.0d / screenHeight < 16.0d / 9) {
                width = (int) (screenWidth * w);
                height = (int) (screenWidth * w * (9.0d / 16));
            }
        } else {
            // 竖屏，默认 9:16
            if (screenWidth * 1.0d / screenHeight >= 9f / 16) {
                width = (int) (screenHeight * h * (9.0d / 16));
                height = (int) (screenHeight * h);
            } else if (screenWidth * 1.0d / screenHeight < 9f / 16) {
                width = (int) (screenWidth * w);
                height = (int) (screenWidth * w * (16.0d / 9));
            }
        }

        webView.getLayoutParams().width = width;
        webView.getLayoutParams().height = height;
        // 背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 入场动画
        webView.setAnimation(AnimationUtils.loadAnimation(context, ResourceUtils.getAnimId(context, "xy_fade_in")));
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        // 缩放按钮
        settings.setBuiltInZoomControls(true);
        // 支持缓存
        settings.setAppCacheEnabled(true);
        settings.setDisplayZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 加载图片
        webView.loadUrl(imageUrl);
        // 图片点击处理
        webView.setOnTouchListener(new View.OnTouchListener() {
            private long downTime = 0;
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long duration = System.currentTimeMillis() - downTime;
                        float offsetX = Math.abs(event.getX() - downX);
                        float offsetY = Math.abs(event.getY() - downY);
                        // A release within 200 ms of the press, with under 30 px of movement on
                        // each axis, counts as a tap. For example, 150 ms with a 10 px drift
                        // counts, but a 300 ms press does not.
                        if (duration < 200 && offsetX < 30 && offsetY < 30) {
                            // With no changeListener, a tap neither opens the user center nor
                            // hides the popup.
                            if (changeListener != null) {
                                // 点击了图片
                                Intent intent = new Intent(getContext(), SdkUserCenterActivity.class);
                                intent.putExtra("type", -1);
                                intent.putExtra("link", "recharge Fragment");
                                // NEW_TASK lets the activity start from getContext() even when
                                // that context is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                                // 关闭当前页
                                changeListener.onFragmentHide(ImagePopupFragment.this);
                            }
                        }
                        break;
                    default:
                        return true;
                }
                // The listener returns true for every action, consuming each touch event.
                return true;
            }
        });
        // 自动关闭倒计时
        if (autoClose) {
            // 延迟 21s 执行
            startTimer(21000L);
            // The label is filled with 21 straight away and onTimerTick refreshes it afterwards,
            // so this number must stay in step with the 21000 ms delay.
            autoCloseTips.setVisibility(View.VISIBLE);
            updateAutoCloseTips(21);
        }
        // 记录今日弹窗次数
        PreferenceStore.addShowPopupWindowCountToday(context, imageUrl);
    }

    @Override
    public void updateData() {

    }

    /**
     * The timer is cancelled before the views are released. The WebView is stopped, emptied and
     * destroyed, then nulled so that a repeat call skips it.
     */
    @Override
    public void onDestroyView() {
        // 销毁时关闭并释放资源
        cancelTimer();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * 关闭弹窗
     */
    @Override
    protected void onTimerFinish() {
        if (changeListener != null) {
            changeListener.onFragmentHide(this);
        }
    }

    @Override
    protected void onTimerTick(long millisUntilFinished) {
        // Integer division truncates, so 20,500 ms left shows as 20.
        updateAutoCloseTips((int) (millisUntilFinished / 1000));
    }

    @SuppressLint("SetTextI18n")
    private void updateAutoCloseTips(int count) {
        autoCloseTips.setText(count + "秒后关闭 ");
    }
}
