/*
 * A selectable payment-method row: after inflation it finds its check icon by tag, and a click
 * switches it to the checked look and reports its position to an ActionCheckedListener. The rebate
 * mode picks orange styling (mode 0) or green styling (any other value) for both the checked
 * background and the check icon. payMode and position are plain values set by the owner. Pay modes
 * 1 and 5 are the only ones with an icon and a label; any other mode gets 0 and an empty string.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.LinkedList;
import java.util.List;

public class PayActionItemView extends RelativeLayout {

    private boolean checked = false;
    private ActionCheckedListener listener;
    private int payMode = -1;
    /**
     * Stays -1 until setPosition is called and is passed to the listener unchanged.
     */
    private int position = -1;
    private ImageView checkIcon;
    /**
     * 0 selects orange styling and any other value selects green, so the default of 1 is green.
     */
    private int rebateMode = 1;

    public PayActionItemView(Context context) {
        super(context);
    }

    public PayActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate so the inflated children already exist when tags are searched.
     */
    private void initView() {
        initViews(this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked row becomes checked through setChecked, which also notifies the
                // listener. A checked row reacts only at position 2. For example, a checked row at
                // position 2 with a listener calls onActionChecked(2) without restyling. At
                // position 2 without a listener it calls setChecked(true), which returns at once
                // because nothing changed.
                if (!checked || position == 2) {
                    if (checked && listener != null) {
                        listener.onActionChecked(position);
                    } else {
                        setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * Depth-first walk in which containers are recursed into but never tag-matched themselves. The
     * checked icon must therefore be a leaf ImageView, because setChecked and setRebateMode
     * dereference checkIcon.
     */
    private void initViews(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            String tag = (String) rootView.getChildAt(i).getTag();
            if (rootView.getChildAt(i) instanceof ViewGroup) {
                initViews((ViewGroup) rootView.getChildAt(i));
            } else if (tag != null) {
                if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_show_checked")))) {
                    checkIcon = (ImageView) rootView.getChildAt(i);
                }
                if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_pay_mode_str")))) {
                    TextView textView = (TextView) rootView.getChildAt(i);
                }

                if (tag.equals(getResources().getString(ResourceUtils.getStringID(getContext(), "view_tag_pay_mode_ic")))) {
                    ImageView imageView = (ImageView) rootView.getChildAt(i);
                }
            }
        }
    }

    /**
     * Returns a drawable id, or 0 for any mode other than 1 and 5.
     */
    public int getIconIDByPayType(int payMode) {
        switch (payMode) {
            case 1:
                return ResourceUtils.getDrawableId(getContext(), "xy_ic_pay_ali");
            case 5:
                return ResourceUtils.getDrawableId(getContext(), "xy_ic_pay_union");
            default:
                return 0;
        }
    }

    /**
     * Builds a new list on each call, in the order 1 then 5, which matches the modes handled by
     * getIconIDByPayType and getStrPayType.
     */
    public List<Integer> getOtherPayAction() {
        List<Integer> payActions = new LinkedList<Integer>();
        payActions.add(1);
        payActions.add(5);
        return payActions;
    }

    public int getPayMode() {
        return payMode;
    }

    /**
     * Returns a fixed display label for modes 1 and 5 and an empty string otherwise.
     */
    public String getStrPayType(int payMode) {
        switch (payMode) {
            case 1:
                return "支付宝支付";
            case 5:
                return "银联支付";
            default:
                return "";
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * The early return on an unchanged state means the listener is told only on a false-to-true
     * transition. Background ids are looked up again on every call.
     */
    public void setChecked(boolean checked) {
        if (checked == this.checked) {
            return;
        }
        int green_rl_bg = ResourceUtils.getDrawableId(getContext() , "xy_pay_item_green_bg_shape");
        int orange_rl_bg = ResourceUtils.getDrawableId(getContext() , "xy_pay_item_orange_bg_shape");
        int gray_rl_bg = ResourceUtils.getDrawableId(getContext() ,"xy_pay_item_bg_shape");
        this.checked = checked;
        if (this.checked) {
            checkIcon.setVisibility(VISIBLE);
            if(rebateMode == 0){
                setBackgroundResource(orange_rl_bg);
            }else{
                setBackgroundResource(green_rl_bg);
            }
            if (this.listener != null) {
                listener.onActionChecked(this.position);
            }
        } else {
            checkIcon.setVisibility(GONE);
            setBackgroundResource(gray_rl_bg);
        }
    }

    public void setListener(ActionCheckedListener listener) {
        this.listener = listener;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Unlike setChecked, this always reapplies the icon and background, so switching modes
     * restyles a row that is already checked.
     */
    public void setRebateMode(int rebateMode) {
        int item_green_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_green_bg_shape");
        int item_orange_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_orange_bg_shape");
        int item_gray_rl_bg = ResourceUtils.getDrawableId(getContext(), "xy_pay_item_bg_shape");
        int item_green_checked = ResourceUtils.getDrawableId(getContext(), "ic_tag_green_choice");
        int item_orange_checked = ResourceUtils.getDrawableId(getContext(), "ic_tag_orange_choice");
        this.rebateMode = rebateMode;
        if(rebateMode == 0){
            checkIcon.setImageDrawable(getResources().getDrawable(item_orange_checked));
        }else{
            checkIcon.setImageDrawable(getResources().getDrawable(item_green_checked));
        }
        if(checked){
            setBackgroundResource(rebateMode == 0 ? item_orange_rl_bg : item_green_rl_bg);
        }else{
            setBackgroundResource(item_gray_rl_bg);
        }
    }

    /**
     * Receives the position of the row that was checked, or re-clicked at position 2.
     */
    public static  interface  ActionCheckedListener{
        void  onActionChecked(int position);
    }
}
