/*
 * Transparent dialog that lists coupons granted around login and closes itself five seconds after
 * being shown. initView binds the count text, close button and list, and initData creates the
 * CouponAdapter, so updateData and addData need both to have run. updateData turns string maps
 * into CouponBaseBean objects and hands them to addData, which fills the adapter and the count
 * text. Any dismiss stops the timer before closing. When the login flag is set, dismiss also
 * continues the login flow.
 */
package com.lorretra.xysdk.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.adapter.CouponAdapter;
import com.lorretra.xysdk.view.IDActivity;
import com.lorretra.xysdk.view.common.TickTimer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PushCouponsDialog extends BaseAlertDialog {
    private TextView closeBtn;
    private TextView count;
    private CouponAdapter couponsAdapter;
    private TickTimer downTimer;
    private ListView listView;
    /**
     * Set only through the two-argument updateData. When true, dismiss either opens ID
     * verification or reports login success.
     */
    private Boolean isLogin = false;

    public PushCouponsDialog(Context context) {
        super(context, "XYSDKHintDialogTransparent");
    }

    @SuppressLint({"SetTextI18n"})
    public void addData(List<CouponBaseBean> coupons) {
        this.couponsAdapter.addAll(coupons, true);
        this.count.setText(new StringBuilder().append("获得").append(coupons.size()).append("张优惠券").toString());
    }

    public void dismiss() {
        // The timer is cancelled and cleared first, so a dismiss from the close button does not
        // leave it running to dismiss again later.
        if (this.downTimer != null) {
            this.downTimer.cancel();
            this.downTimer = null;
        }
        if (isLogin) {
            if (SdkConfig.needVerifyId()) {
                // The activity is started from SdkConfig.currentActivity, not from this dialog's
                // context. Its extras mark the coupon dialog as the caller and set type 3.
                Intent intent = new Intent(SdkConfig.currentActivity, IDActivity.class);
                intent.putExtra("parent", "couponsDialog-ID");
                intent.putExtra("type", 3);
                SdkConfig.currentActivity.startActivity(intent);
            } else {
                SdkConfig.onLoginCallback(ResultCode.SUCCESS);
            }
        }
        super.dismiss();
    }

    public String getLayout() {
        return "xy_dialog_push_coupons";
    }

    public void initData() {
        this.couponsAdapter = new CouponAdapter(getContext());
        this.listView.setAdapter(this.couponsAdapter);
        // Selection is turned off, so the list only displays the coupons.
        this.couponsAdapter.setCanSelect(false);
    }

    protected void initListener() {
        this.closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PushCouponsDialog.this.dismiss();
            }
        });
    }

    public void initView(Window window) {
        this.count = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_count"));
        this.closeBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
        this.listView = (ListView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "lv_coupons"));
    }

    public void show() {
        super.show();
        StatisticsReporter.detailStatistics(getContext(), "coupon_login", "login");
        // The timer runs 5000 ms in total with 1000 ms ticks. onTick is empty, so only onFinish
        // matters, and it goes through dismiss so the login step still runs.
        this.downTimer = new TickTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                PushCouponsDialog.this.dismiss();
            }
        }.start();
    }

    public void updateData(ArrayList<Map<String, String>> coupons) {
        List<CouponBaseBean> result = new LinkedList<>();
        for (Map<String, String> couponStringBean : coupons) {
            CouponBaseBean couponBase = new CouponBaseBean();
            couponBase.setName(couponStringBean.get("name"));
            couponBase.setCategory(couponStringBean.get("category"));
            couponBase.setLimittype(couponStringBean.get("limittype"));
            // Numeric setters are called only when their string is non-empty. A non-numeric value
            // makes Integer.parseInt throw NumberFormatException, which aborts the whole update
            // before addData. ticketid feeds setId.
            String overamount = couponStringBean.get("overamount");
            if (!TextUtils.isEmpty(overamount)) {
                couponBase.setOveramount(Integer.parseInt(overamount));
            }
            String reduceamount = couponStringBean.get("reduceamount");
            if (!TextUtils.isEmpty(reduceamount)) {
                couponBase.setReduceamount(Integer.parseInt(reduceamount));
            }
            String rate = couponStringBean.get("rate");
            if (!TextUtils.isEmpty(rate)) {
                couponBase.setRate(Integer.parseInt(rate));
            }
            String enddate = couponStringBean.get("enddate");
            if (!TextUtils.isEmpty(enddate)) {
                couponBase.setEnddate(Integer.parseInt(enddate));
            }
            String ticketid = couponStringBean.get("ticketid");
            if (!TextUtils.isEmpty(ticketid)) {
                couponBase.setId(Integer.parseInt(ticketid));
            }
            result.add(couponBase);
        }
        addData(result);
    }

    public void updateData(ArrayList<Map<String, String>> coupons, boolean isLogin) {
        this.isLogin = isLogin;
        updateData(coupons);
    }
}
