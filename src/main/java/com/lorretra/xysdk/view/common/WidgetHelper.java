/*
 * Static helpers for SDK screens: a four-way payment-method picker, touch listeners that swap
 * backgrounds, icons or text colour while a finger is down, setters for layout sizes, and a bonus
 * dialog. In the picker, tapping a row toggles its checkbox. Checking one box clears the other
 * three and, if the amount is positive, enables the pay button with the caller's click listener
 * and press feedback from setOnTouch. Unchecking any box greys the button and removes both of its
 * listeners. Every touch listener here returns false, so the view's normal click handling still
 * runs after it.
 */
package com.lorretra.xysdk.view.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.tools.ResourceUtils;

public class WidgetHelper {
    /**
     * Only wires listeners and sets no initial state; the pay button keeps whatever look and
     * listeners it had until a checkbox first changes.
     */
    public static void initPaymentWidgets(Context context, final PaymentInfo paymentInfo, LinearLayout alipayLayout, final CheckBox alipayCheckBox
            , LinearLayout wechatLayout, final CheckBox wechatCheckbox, LinearLayout unionPayLayout, final CheckBox unionPayCheckBox,
                                          LinearLayout wechatScanLayout,final CheckBox wechatScanCheckBox, final LinearLayout payButton, View.OnClickListener onPayClick){
        // Final copies let the anonymous listeners below capture these parameters.
        final Context ctx = context;
        final View.OnClickListener PayOnCick= onPayClick;

        // Each row acts as a larger hit area for its checkbox; the checked-change listeners below
        // do the real work.
        wechatScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatScanCheckBox.setChecked(!wechatScanCheckBox.isChecked());
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipayCheckBox.setChecked(!alipayCheckBox.isChecked());
            }
        });

        unionPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unionPayCheckBox.setChecked(!unionPayCheckBox.isChecked());
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatCheckbox.setChecked(!wechatCheckbox.isChecked());
            }
        });

        wechatScanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    unionPayCheckBox.setChecked(false);
                    alipayCheckBox.setChecked(false);
                    wechatCheckbox.setChecked(false);
                    // Clearing a box that was checked fires that box's listener, which greys the
                    // button, so the enabling here must come after the clears. If the amount is 0
                    // or less, that greyed state stays, and the button is not enabled at all.
                    if (paymentInfo.getAmount() > 0) {
                        payButton.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid"));
                        payButton.setOnClickListener(PayOnCick);
                        setOnTouch(ctx, payButton);
                    }
                }else{
                    // Reached when this box is unchecked, either by tapping its row again or by
                    // another box being chosen.
                    payButton.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid_gray"));
                    payButton.setOnClickListener(null);
                    payButton.setOnTouchListener(null);
                }
            }
        });
        // Same steps as the scan checkbox handler, with the three other boxes cleared.
        wechatCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    unionPayCheckBox.setChecked(false);
                    alipayCheckBox.setChecked(false);
                    wechatScanCheckBox.setChecked(false);
                    if (paymentInfo.getAmount() > 0) {
                        payButton.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid"));
                        payButton.setOnClickListener(PayOnCick);
                        setOnTouch(ctx, payButton);
                    }
                }else{
                    payButton.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid_gray"));
                    payButton.setOnClickListener(null);
                    payButton.setOnTouchListener(null);
                }
            }
        });
        // Same steps again for the union pay box; the order of the clears does not affect the
        // final state.
        unionPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    alipayCheckBox.setChecked(false);
                    wechatScanCheckBox.setChecked(false);
                    wechatCheckbox.setChecked(false);
                    if (paymentInfo.getAmount() > 0) {
                        payButton.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid"));
                        payButton.setOnClickListener(PayOnCick);
                        setOnTouch(ctx, payButton);
                    }
                }else{
                    payButton.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid_gray"));
                    payButton.setOnClickListener(null);
                    payButton.setOnTouchListener(null);
                }
            }
        });
        // Same steps for the alipay box.
        alipayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    unionPayCheckBox.setChecked(false);
                    wechatScanCheckBox.setChecked(false);
                    wechatCheckbox.setChecked(false);
                    if (paymentInfo.getAmount() > 0) {
                        payButton.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid"));
                        payButton.setOnClickListener(PayOnCick);
                        setOnTouch(ctx, payButton);
                    }
                }else{
                    payButton.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid_gray"));
                    payButton.setOnClickListener(null);
                    payButton.setOnTouchListener(null);
                }
            }
        });
    }

    /**
     * Only DOWN and UP change the colour; any other action, including a move or a cancel, leaves
     * the colour as it is. The context parameter is not read.
     */
    public static void setItemOnClick(Context context, final TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textView.setTextColor(Color.parseColor("#0DC5A0"));
                        break;
                    case MotionEvent.ACTION_UP:
                        textView.setTextColor(Color.parseColor("#555555"));
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so click listeners on the text view
                // still fire.
                return false;
            }
        });
    }

    /**
     * Replaces any touch listener the view already has; the picker clears it again when the pay
     * button is greyed.
     */
    public static void setOnTouch(Context context, final View view) {
        final Context ctx = context;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid_click"));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release restores the plain green drawable, which matches the enabled pay
                        // button this is attached to.
                        view.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_solid"));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Swaps both the row colour and its back icon together on press and release; drawables are
     * looked up through the given context.
     */
    public static void setOnTouchBackView(Context context, final View view, final ImageView iv) {
        final Context ctx = context;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(Color.parseColor("#07A787"));
                        iv.setBackgroundResource(ResourceUtils.getIdByName(ctx, "drawable", "xy_back_pressed_btn"));
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundColor(Color.parseColor("#0DC5A0"));
                        iv.setBackgroundResource(ResourceUtils.getIdByName(ctx, "drawable", "xy_back_normal_btn"));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Same pattern as setOnTouchBackView, using the close-button icons.
     */
    public static void setOnTouchCloseView(Context context, final View view, final ImageView iv) {
        final Context ctx = context;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(Color.parseColor("#07A787"));
                        iv.setBackgroundResource(ResourceUtils.getIdByName(ctx, "drawable", "xysdk_account_close_button_click"));
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundColor(Color.parseColor("#0DC5A0"));
                        iv.setBackgroundResource(ResourceUtils.getIdByName(ctx, "drawable", "xysdk_account_close_button"));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Swaps an outline drawable and the text colour together. The colour id is looked up by name,
     * then resolved through getResources().getColor.
     */
    public static void setOnTouchTransparent(Context context, final View view, final TextView tv) {
        final Context ctx = context;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green_click"));
                        // The text colour comes from ctx.getResources(), while the ids are looked
                        // up through the application context.
                        tv.setTextColor(ctx.getResources().getColor(ResourceUtils.getColorID(ctx.getApplicationContext(), "xysdk_clause_text")));
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundResource(ResourceUtils.getIdByName(ctx.getApplicationContext(), "drawable", "xysdk_shape_green"));
                        tv.setTextColor(ctx.getResources().getColor(ResourceUtils.getColorID(ctx.getApplicationContext(), "xysdk_btn_theme_green")));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Writes pixel values into the view's existing LayoutParams, so the view must already have
     * them. No requestLayout is called here, so the change shows on the view's next layout pass.
     */
    public static void setSize(View view, int width, int height) {
        view.getLayoutParams().width=width;
        view.getLayoutParams().height=height;
    }

    public static void setSizeHeight(View view, int height) {
        view.getLayoutParams().height = height;
    }

    /**
     * Builds a dialog with a style looked up by name and the inflated bonus layout, writes the
     * reward into its title and shows it; the OK area dismisses it.
     */
    public static void showDialog(Context context,int points,int exp){
        final Dialog bonusDialog = new Dialog(context, ResourceUtils.getStyleId(context.getApplicationContext(), "XYSDKDialog"));
        View view = View.inflate(context, ResourceUtils.getIdByName(context.getApplicationContext(), "layout", "xysdk_bonus_dialog"), null);
        TextView tvTitle = (TextView) view.findViewById(ResourceUtils.getIdByName(context.getApplicationContext(), "id", "xysdk_points_pay"));
        LinearLayout llOK = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(context.getApplicationContext(), "id", "xysdk_ok"));
        // Experience comes first in the text although points is the first parameter: points 5, exp
        // 20 gives "获得额外奖励经验值20，积分5".
        tvTitle.setText("获得额外奖励经验值" + exp + "，积分" + points);
        llOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bonusDialog.dismiss();
            }
        });
        bonusDialog.setContentView(view);
        bonusDialog.show();
    }

}
