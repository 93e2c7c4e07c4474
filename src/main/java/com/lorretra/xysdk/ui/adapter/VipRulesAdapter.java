/*
 * Lists each VIP level as a row with its title and monthly recharge rebate bonus, e.g. level 3
 * with rebate "5" reads VIP3 and +5%逍遥币. The last row gets a separate bottom drawable while all
 * others share the same middle one.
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

public class VipRulesAdapter extends BaseRecyclerAdapter<LevelListResultBean.LevelInfo> {

    public VipRulesAdapter(List<LevelListResultBean.LevelInfo> list) {
        super(list);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, final int position, final LevelListResultBean.LevelInfo data, List<Object> payloads) {
        if (holder instanceof VipRulesViewHolder) {
            ((VipRulesViewHolder) holder).setData(data,position,payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new VipRulesViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xy_item_vip_dialog_rules"), parent, false));
    }

    class VipRulesViewHolder extends BaseViewHolder {

        private TextView titleView,contentView;

        public VipRulesViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_title"));
            this.contentView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_content"));
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void setData(@NonNull LevelListResultBean.LevelInfo data, int position, List<Object> payloads) {
            this.contentView.setText("+"+data.getMonthrechargerebate()+"%逍遥币");
            this.titleView.setText("VIP"+data.getLevel());

            // Checked against getItemCount on each bind, so with one item, position 0 is also the
            // last and gets the bottom background. A row that becomes or stops being last keeps
            // its old background until it is rebound.
            if(position!= getItemCount()-1){
                itemView.setBackgroundResource(ResourceUtils.getDrawableId(itemView.getContext(), "xy_vip_rules_dialog_bg_shape"));
            }else {
                itemView.setBackgroundResource(ResourceUtils.getDrawableId(itemView.getContext(), "xy_vip_rules_dialog_bg_bottom"));
            }
        }
    }
}
