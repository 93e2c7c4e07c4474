/*
 * Lists VIP level rules with a title header as the first row. Position 0 gets its own view type,
 * which onCreate maps to the title layout, and setData skips binding there. Every other row shows
 * one level's number, experience, gift, monthly recharge rebate and ticket text.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.List;

public class VipLevelRulesAdapter extends BaseRecyclerAdapter<LevelListResultBean.LevelInfo> {

    public VipLevelRulesAdapter(List<LevelListResultBean.LevelInfo> list) {
        super(list);
    }

    @Override
    public int getItemViewType(int position) {
        // -0xC only marks the header type; onCreate checks for the same value, so both must change
        // together.
        if (position == 0){
            return -0xC;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, final int position, final LevelListResultBean.LevelInfo data, List<Object> payloads) {
        if (holder instanceof VipLevelRulesViewHolder) {
            ((VipLevelRulesViewHolder) holder).setData(data,position,payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == -0xC){
            return new VipLevelRulesViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xy_item_vip_rules_title"), parent, false));
        }
        // All non-header positions share the regular rule-row layout, bound by the same holder
        // class.
        return new VipLevelRulesViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xy_item_vip_rules"), parent, false));
    }

    class VipLevelRulesViewHolder extends BaseViewHolder {

        private TextView levelView,expView,rebateView,discountView,paybackView;

        public VipLevelRulesViewHolder(View itemView) {
            super(itemView);
            this.levelView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_level"));
            this.expView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_exp"));
            this.rebateView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_rebate"));
            this.discountView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_discount"));
            this.paybackView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_payback"));
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void setData(@NonNull LevelListResultBean.LevelInfo data, int position, List<Object> payloads) {

            // The header row is not filled from data, so whatever item sits at position 0 is never
            // displayed.
            if (position == 0){
                return;
            }
            this.levelView.setText("VIP "+data.getLevel());
            this.expView.setText(data.getExperience());
            // An empty or "0" gift shows 无, otherwise the value with 元, e.g. "5" gives 5元. The
            // rebate below treats only "0" as none and otherwise appends %, e.g. "3" gives 3%.
            this.rebateView.setText(TextUtils.isEmpty(data.getGift()) || data.getGift().equals("0")?"无":data.getGift()+"元");
            this.paybackView.setText(data.getMonthrechargerebate().equals("0")?"无":data.getMonthrechargerebate()+"%");
            this.discountView.setText(data.getTicket());
        }
    }
}
