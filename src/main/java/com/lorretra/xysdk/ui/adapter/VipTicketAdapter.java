/*
 * Shows VIP tickets as RecyclerView items with a value line and a type label, binding each
 * TicketInfo through the inner holder. Unlike the coupon adapter, it labels the ticket kind
 * instead of showing a threshold and a count.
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

public class VipTicketAdapter extends BaseRecyclerAdapter<LevelListResultBean.TicketInfo> {

    public VipTicketAdapter(List<LevelListResultBean.TicketInfo> ticketList) {
        super(ticketList);
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new VipTicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xy_item_vip_dialog_counpons"), parent, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, LevelListResultBean.TicketInfo data, List<Object> payloads) {
        if (holder instanceof VipTicketViewHolder) {
            VipTicketViewHolder viewHolder = (VipTicketViewHolder) holder;
            viewHolder.setData(data, position, payloads);
        }
    }

    /**
     * Caches the two text views resolved by name, so binding only sets their text.
     */
    class VipTicketViewHolder extends BaseViewHolder {
        private TextView moneyView;
        private TextView descriptionView;

        public VipTicketViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_money"));
            descriptionView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_description"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull LevelListResultBean.TicketInfo data, int adapterPosition, List<Object> payloads) {
            // A "discount" ticket shows its rate plus "%" and the label "折扣券" (discount ticket). A
            // "coupon" shows the reduction divided by 100 after the ￥ sign, with the label "满减券"
            // (spend-and-save). Any other category sets neither view, and getCategory must not be
            // null.
            if (data.getCategory().equals("discount")) {
                moneyView.setText(data.getRate() + "%");
                descriptionView.setText("折扣券");
            } else if (data.getCategory().equals("coupon")) {
                moneyView.setText("￥" + data.getReduceamount() / 100);
                descriptionView.setText("满减券");
            }
        }
    }
}
