/*
 * Base popup that inflates the layout a subclass picks in its constructor, wraps its content on a
 * transparent background and closes on outside touches. Subclasses give the layout through
 * getLayoutID and fill their views in initView, which runs after each show through the overridden
 * show methods. showAsAbove measures the content with calculatePopWindowHeight and shifts the
 * popup up so it sits above the anchor.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

abstract class BasePopupWindow extends PopupWindow {

    public Context context;
    View contentView = null;

    BasePopupWindow(Activity context, boolean isShowCloseBtn) {
        super(context);
        // Set before getLayoutID runs, because subclasses look up their layout through this
        // context while their own fields are still unset.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        int id = getLayoutID();
        contentView = inflater.inflate(id, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    abstract int getLayoutID();

    public void setxOffValue(int xOffValue) {
    }

    abstract void initView();


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // initView runs after the window is shown and again on every later show, including the
        // call made by showAsAbove, so subclass setup repeats each time.
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        initView();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        initView();
    }

    /**
     * A positive fixed height is returned as is. Otherwise the content is measured with unbounded
     * height at a width taken from the popup: exact pixels, the full screen for MATCH_PARENT, or
     * half the screen for WRAP_CONTENT. In that last case the popup's width is also fixed to that
     * half, e.g. 540 on a 1080-pixel screen. Any other negative width gives 0.
     */
    public static int calculatePopWindowHeight(Context context, PopupWindow p) {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (p.getHeight() > 0) {
            return p.getHeight();
        } else {
            int measurewidth = 0;
            int popWindowWidth = p.getWidth();
            if (popWindowWidth > 0) {
                measurewidth = View.MeasureSpec.makeMeasureSpec(popWindowWidth, View.MeasureSpec.EXACTLY);
            } else if (popWindowWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                measurewidth = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY);
            } else if (popWindowWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                measurewidth = View.MeasureSpec.makeMeasureSpec(windowWidth / 2, View.MeasureSpec.EXACTLY);
                p.setWidth(windowWidth / 2);
            } else {
                return 0;
            }
            int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            p.getContentView().measure(measurewidth, measureHeight);
            return p.getContentView().getMeasuredHeight();
        }
    }

    /**
     * 计算指定 View 的高度
     */
    private int calculateViewHeight(View view) {
        // Gives 0 for a view that has not been laid out yet.
        return view.getBottom() - view.getTop();
    }

    public void showAsAbove(Context context, View anchor) {
        int contentViewHeight = calculatePopWindowHeight(context, this);
        //减去头部高度
        int anchorHeight = anchor == null ? 0 : calculateViewHeight(anchor);
        // Example: content 300 and anchor 100 give a y-offset of -400, which lifts the popup from
        // below the anchor so it ends at the anchor's top edge.
        int dy = contentViewHeight + anchorHeight;
        this.showAsDropDown(anchor, 0, -dy, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
