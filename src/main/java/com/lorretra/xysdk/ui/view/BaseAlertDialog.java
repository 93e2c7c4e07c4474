/*
 * Template for the SDK's dialogs. Subclasses name a layout resource and fill in view lookup,
 * listener wiring and data loading, and the base class runs these in a fixed order. onCreate
 * inflates the layout, then calls initView and initListener once, so listener code can rely on the
 * views. initData runs from onStart, and so runs again every time the dialog is shown.
 */
package com.lorretra.xysdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lorretra.xysdk.tools.ResourceUtils;

public abstract class BaseAlertDialog extends Dialog {

    public BaseAlertDialog(Context context) {
        this(context, "");
    }

    public BaseAlertDialog(Context context, String theme) {
        super(context, ResourceUtils.getStyleId(context, theme));
    }

    /**
     * 返回布局名称
     */
    protected abstract String getLayout();

    /**
     * 初始化视图
     */
    protected abstract void initView(Window window);

    /**
     * 控件监听
     */
    protected abstract void initListener();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清除FLAG_ALT_FOCUSABLE_IM标记
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(ResourceUtils.getLayoutId(getContext(), getLayout()));
        // 初始化视图
        initView(getWindow());
        // 设置监听
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as unhandled without reaching Dialog's default handling, so the
        // press is never tracked and back does not cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义绘制区域
     *
     * @param gravity 绘制对齐方式
     * @param x       绘制的x轴
     * @param y       绘制的y轴
     * @param width   宽
     * @param height  高
     */
    protected void show(int gravity, int x, int y, int width, int height) {
        // Window attributes are applied before super.show(), so the dialog first appears at the
        // given gravity, offset and size; x and y are offsets relative to the gravity.
        Window window = getWindow();
        // 设置对齐方式
        window.setGravity(gravity);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = x;
        attributes.y = y;
        attributes.width = width;
        attributes.height = height;

        window.setAttributes(attributes);
        super.show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
