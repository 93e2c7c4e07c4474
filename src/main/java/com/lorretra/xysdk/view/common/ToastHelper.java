/*
 * Shows long toasts near the bottom of an activity's screen. One form inflates a layout resource
 * and sets its text. The other builds a horizontal row at runtime: a title, then an icon and count
 * for each positive points, experience or coupon amount, on a translucent dark background. Both
 * forms first work out a square icon size from screen density and store it in shared static
 * fields. Callers must assign the three static icon resource ids before asking for a reward toast,
 * because the code here only reads them.
 */
package com.lorretra.xysdk.view.common;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.tools.ResourceUtils;

public class ToastHelper {
    /**
     * Overwritten on every call with the density-based size, so the last call decides the value.
     */
    private static int iconHeight;
    private static int iconWidth;

    /**
     * These stay 0 until assigned; setBackgroundResource(0) removes the background, so an unset id
     * shows no icon.
     */
    public static int pointsIconRes;
    public static int expIconRes;
    public static int couponIconRes;

    public static void XYToast(Activity activity,String text){

        DisplayMetrics d   =   new   DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(d);
        // Example: densityDpi 320 gives 320 / 9.6 = 33.3, cast down to 33 pixels per side.
        int xhdpi  =   (int)(d.densityDpi/9.6);
        iconHeight = iconWidth = xhdpi;

        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        // 80 is the value of Gravity.BOTTOM; the toast sits 100 pixels above the bottom edge.
        toast.setGravity(80, 0, 100);
        View layout = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "xy_view_toast"), null);
        TextView tv = (TextView)layout.findViewById(ResourceUtils.getWidgetId(activity,"tv_text"));
        tv.setText(text);
        TextView tv2 = new TextView(activity);
        tv2.setPadding(0,10,25,10);
        toast.setView(layout);
        toast.show();
    }

    public static void XYToast(Activity activity,String title, int jifen, int jingyan, int youhuiquan){

        DisplayMetrics d   =   new   DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(d);
        int xhdpi  =   (int)(d.densityDpi/9.6);
        iconHeight = iconWidth = xhdpi;

        // If no amount is positive, no toast is shown; the icon size above has still been
        // recomputed.
        if(jifen<=0&&jingyan<=0&&youhuiquan<=0){
            return;
        }
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(80, 0, 100);

//        View 最外层
//        TextView1    获得
//        ImageView1   积分Icon
//        TextView2    积分数量
//        ImageView2   经验值Icon
//        TextView3    经验值数量
//        ImageView3   优惠券Icon
//        TextView4    优惠券数量
//        TextView5    空

        LinearLayout linearLayout = new LinearLayout(activity);
        // Children are added left to right, and only positive amounts add an icon and a count, so
        // jifen 0, jingyan 5, youhuiquan 1 shows the title, the experience pair and the coupon
        // pair.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView tv1 = new TextView(activity);
        tv1.setText(title+"："+"获得 ");
        tv1.setPadding(25,10,0,10);
        tv1.setTextColor(Color.WHITE);
        linearLayout.addView(tv1);

        if(jifen>0){
            ImageView ivJifen = new ImageView(activity);
            ivJifen.setBackgroundResource(pointsIconRes);
            ivJifen.setPadding(0,10,0,10);
            // Fixes each icon to the square size computed above, whatever the drawable's own size
            // is.
            ivJifen.setLayoutParams(new ViewGroup.LayoutParams(iconWidth,iconHeight));
            linearLayout.addView(ivJifen);

            TextView tvJifenCount = new TextView(activity);
            tvJifenCount.setText(jifen+"积分 ");
            tvJifenCount.setPadding(0,10,0,10);
            tvJifenCount.setTextColor(Color.WHITE);
            linearLayout.addView(tvJifenCount);
        }

        if(jingyan>0){
            ImageView ivJingyan = new ImageView(activity);
            ivJingyan.setBackgroundResource(expIconRes);
            ivJingyan.setPadding(0,10,0,10);
            ivJingyan.setLayoutParams(new ViewGroup.LayoutParams(iconWidth,iconHeight));

            linearLayout.addView(ivJingyan);

            TextView tvJingyanCount = new TextView(activity);
            tvJingyanCount.setText(jingyan+"经验 ");
            tvJingyanCount.setPadding(0,10,0,10);
            tvJingyanCount.setTextColor(Color.WHITE);

            linearLayout.addView(tvJingyanCount);
        }

        if(youhuiquan>0){
            ImageView ivYouhuiquan = new ImageView(activity);
            ivYouhuiquan.setBackgroundResource(couponIconRes);
            ivYouhuiquan.setPadding(0, 10, 0, 10);
            ivYouhuiquan.setLayoutParams(new ViewGroup.LayoutParams(iconWidth,iconHeight));

            linearLayout.addView(ivYouhuiquan);

            TextView tvYouhuiquanCount = new TextView(activity);
            tvYouhuiquanCount.setText(youhuiquan+"张优惠券 ");
            tvYouhuiquanCount.setPadding(0,10,0,10);
            tvYouhuiquanCount.setTextColor(Color.WHITE);
            linearLayout.addView(tvYouhuiquanCount);
        }
        // An empty trailing TextView gives 25 pixels of right padding, matching the title's 25 on
        // the left.
        TextView tv2 = new TextView(activity);
        tv2.setPadding(0,10,25,10);
        linearLayout.addView(tv2);
        linearLayout.setBackgroundColor(Color.parseColor("#354541"));
        // Alpha 200 out of 255 leaves the background colour partly see-through.
        linearLayout.getBackground().setAlpha(200);
        toast.setView(linearLayout);
        toast.show();
    }

}
