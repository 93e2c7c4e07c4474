package com.lorretra.xysdk.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 手机上弹窗内容大于屏幕时，等比缩小到屏幕内
 */
public class ViewScaleUtils {

    public static void adjustViewScaleToFitScreen(final View view) {
        if (view == null) {
            return;
        }
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            scaleToFit(view);
            return;
        }
        // 还没布局完成，等布局后再计算
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    return;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scaleToFit(view);
            }
        });
    }

    private static void scaleToFit(View view) {
        int screenWidth = ScreenUtils.getScreenWidth(view.getContext());
        int screenHeight = ScreenUtils.getScreenHeight(view.getContext());
        float scale = Math.min((float) screenWidth / view.getWidth(), (float) screenHeight / view.getHeight());
        if (scale > 1f) {
            scale = 1f;
        }
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
