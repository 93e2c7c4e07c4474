/*
 * Shows VIP coupon rewards as RecyclerView items, each giving the ticket's value, its spending
 * threshold and how many are granted per period. The period passed in at construction picks the
 * per-month or per-week suffix for every row.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.List;

public class VipCouponAdapter extends BaseRecyclerAdapter<LevelListResultBean.TicketInfo> {

    /**
     * Zero means monthly; any other value is rendered as weekly.
     */
    int period = 0;
    public VipCouponAdapter(List<LevelListResultBean.TicketInfo> ticketList, int period) {
        super(ticketList);
        this.period = period;
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new VipCouponViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtils.getLayoutId(parent.getContext(), "xy_user_item_vip_dialog_counpons"), parent, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, LevelListResultBean.TicketInfo data, List<Object> payloads) {
        if (holder instanceof VipCouponViewHolder) {
            VipCouponViewHolder viewHolder = (VipCouponViewHolder) holder;
            viewHolder.setData(data, position, payloads);
        }
    }

    class VipCouponViewHolder extends BaseViewHolder {
        private TextView moneyView;
        private TextView descriptionView;
        private TextView countView;

        public VipCouponViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_money"));
            descriptionView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_description"));
            countView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_number"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull LevelListResultBean.TicketInfo data, int adapterPosition, List<Object> payloads) {
            // Discount tickets show their rate as a percentage, and coupons show the reduction
            // amount divided by 100. Other categories leave the value text unchanged, and
            // getCategory must be non-null.
            if (data.getCategory().equals("discount")) {
                moneyView.setText(data.getRate() + "%");

            } else if (data.getCategory().equals("coupon")) {
                moneyView.setText("￥" + data.getReduceamount() / 100);
            }

            // A zero threshold shows "无门槛" (no minimum). Otherwise the threshold is divided by 100
            // and shown as "满…可用" (usable once spending reaches it).
            if (data.getOveramount() == 0) {
                descriptionView.setText("无门槛");
            } else {
                descriptionView.setText("满" + data.getOveramount() / 100 + "可用");
            }
            // For example, count 3 with period 0 reads "X 3/月", and with period 1 reads "X 3/周".
            countView.setText("X " + data.getCount() + (period == 0 ? "/月" : "/周"));
        }
    }
}
