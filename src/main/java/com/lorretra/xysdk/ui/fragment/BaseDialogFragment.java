/*
 * Base for SDK dialogs that builds an untitled dialog with a transparent background and a
 * fullscreen window, and drives subclasses through a fixed setup order. onCreateView hands any
 * arguments to getParameter, then inflates layoutId() once into rootView and reuses it.
 * onActivityCreated then calls initWindow, initView and initData in that order. Subclasses supply
 * the layout, window sizes and data loading through the abstract hooks.
 */
package com.lorretra.xysdk.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lorretra.xysdk.tools.ResourceUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Inflated once and kept across onCreateView calls, so a recreated view hierarchy reuses the
     * same root instead of inflating again.
     */
    protected View rootView;

    protected abstract String initModule();

    protected abstract int layoutId();

    protected abstract void getParameter(Bundle arguments);

    protected abstract View initView();

    protected abstract int initWindowWidth();

    protected abstract int initWindowHeight();

    /**
     * Looks up a dimension resource by its name through ResourceUtils and returns it converted to
     * whole pixels for the current display density.
     */
    public int getPx(String key) {
        return getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), key));
    }

    /**
     * Writes the subclass-supplied width and height into the dialog window's layout attributes; it
     * runs from onActivityCreated, when the dialog already exists.
     */
    protected void initWindow() {

        int constraintLayoutWidthId = ResourceUtils.getDimenId(getContext(), "xy_frg_pay_qr_code_width");
        int constraintLayoutWidth = getContext().getResources().getDimensionPixelSize(constraintLayoutWidthId);
        android.view.Window window = getDialog().getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = initWindowWidth();
        lp.height = initWindowHeight();
    }

    protected abstract void initData();

    /**
     * Ignores the theme argument and always applies the XYSDKDialogTheme style looked up by name,
     * while keeping the caller's style flag.
     */
    @Override
    public void setStyle(int style, @StyleRes int theme) {
        super.setStyle(style, ResourceUtils.getStyleId(getContext(), "XYSDKDialogTheme"));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            getParameter(arg);
        }
        initModule();
        // Inflate only on the first call; later calls return the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId(), container, false);
        }
        // The cached root may still be attached to the container of an earlier view, and adding a
        // view that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set on the dialog, so this is done
        // right after creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not dismiss it, and the transparent window background lets
        // the layout's own shape show without the default frame.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 全屏显示，隐藏状态栏
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window size comes first, then view lookup, then data, so initData can rely on the views
        // initView has found.
        initWindow();
        initView();
        initData();

    }
}
