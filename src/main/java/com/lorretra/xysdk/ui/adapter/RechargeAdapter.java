/*
 * Lists recharge amounts, each showing the base amount, the coins received after any rebate, and a
 * rebate badge. A single selected index highlights one row's background; setSelectedPosition
 * redraws the list, and getSelectAmount reads the selected amount. getRebateRate decides the
 * percentage from the SdkConfig.isRechargeModeOn flag, from rebateMode, and from UserDataCache
 * data. Mode 0 uses tiered stages and mode 1 uses the monthly rebate. setRebateMode does not
 * redraw, so a change shows only after the next notifyDataSetChanged, for example through
 * setSelectedPosition.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.List;

public class RechargeAdapter extends BaseListAdapter<Integer> {
    /**
     * -1 means no selection.
     */
    private int selectedPosition = -1;
    private int rebateMode = 0;//0:活动折扣 1:月折扣

    public RechargeAdapter(List<Integer> list, Context context) {
        super(list, context);
    }

    /**
     * Example: rebate 10 and money 100 give 100 * (1 + 10 / 100) = 110, formatted and followed by
     * the "xy_bi" string. A rebate of zero or less leaves the amount unchanged. The math is done
     * in float.
     */
    public String getAvailableCoin(float rebate, int money) {
        float discount = money;
        if (rebate > 0) {
            discount = money * (1 + rebate / 100);
        }
        return CommonUtils.getUnsignedAmount((double) discount) + CommonUtils.getString(context, "xy_bi");
    }

    /**
     * Returns a percentage, such as 5 for +5%, or 0 when no rebate applies.
     */
    public float getRebateRate(int subTotal) {
        if (!SdkConfig.isRechargeModeOn){
            return 0.0f;
        }
        if (rebateMode == 0) {
            // The amount is scaled by 100 before it is compared with the stage bounds.
            int total = subTotal * 100;
            if (UserDataCache.isFestivalRebateInvalid())
                return 0.0f;

            int maxAmount = 0;
            float maxRatio = 0.0f;
            // Each stage covers [min, max), and the first match returns its ratio. If none
            // matches, an amount at or above the highest max gets the highest ratio seen, and
            // anything else gets 0. Example with stages [0,10000)->5 and [10000,50000)->8:
            // subTotal 600 gives 60000, which matches no stage but is at least 50000, so the rate
            // is 8. With no stages at all the result is 0.
            for (RebateResultBean.Stage stage : UserDataCache.rebateStages) {
                maxAmount = Math.max(maxAmount, stage.getMaxmoney());
                maxRatio = Math.max(maxRatio, stage.getRebateratio());
                if (total >= stage.getMinmoney() && total < stage.getMaxmoney()) {
                    return stage.getRebateratio();
                }
            }
            if (total >= maxAmount)
                return maxRatio;
            else return 0f;
        } else if (rebateMode == 1) {
            // The monthly rebate applies only while privilegeUsed is 0, and a negative cached
            // value is treated as 0.
            if (UserDataCache.privilegeUsed == 0) {
                if (UserDataCache.monthRechargeRebate < 0)
                    return 0f;
                else return UserDataCache.monthRechargeRebate;
            } else return 0f;
        }
        return 0.0f;
    }

    public int getSelectAmount() {
        // Any index outside the item range, including the unselected -1, yields 0.
        return 0 <= selectedPosition && selectedPosition < getCount() ? getItem(selectedPosition) : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_recharge"), parent, false);
            holder = new RechargeViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(ResourceUtils.getWidgetId(context, "container"));
            holder.realIconText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_real_icon"));
            holder.baseIconText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_base_icon"));
            holder.rebateText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_rebate"));
            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }
        // The background is set on every bind, so a recycled view never keeps another row's
        // highlight.
        holder.container.setBackgroundResource(ResourceUtils.getDrawableId(context,
                selectedPosition == position ? "xy_common_item_selected_shape" : "xy_common_item_normal_shape"));
        final Integer amount = getItem(position);
        holder.baseIconText.setText("( " + amount + CommonUtils.getString(context, "xy_yuan") + " )");
        // The rate is worked out from each row's own amount, so in mode 0 rows in different stages
        // show different rates.
        float rebateRatio = getRebateRate(amount);
        holder.realIconText.setText(getAvailableCoin(rebateRatio, amount));
        if (rebateRatio > 0) {
            int orange = ResourceUtils.getColorID(context, "xy_common_orange");
            int blue = ResourceUtils.getColorID(context, "xy_common_blue");
            // Mode 0 uses orange and any other mode blue. The badge prints the float as is, e.g.
            // "+5.0%". INVISIBLE keeps the badge's space when there is no rebate.
            holder.rebateText.setTextColor(context.getResources().getColor(rebateMode == 0 ? orange : blue));
            holder.rebateText.setText("+" + rebateRatio + "%");
            holder.rebateText.setVisibility(View.VISIBLE);
        } else {
            holder.rebateText.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setRebateMode(int rebateMode) {
        this.rebateMode = rebateMode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private static class RechargeViewHolder {
        private RelativeLayout container;
        private TextView realIconText;
        private TextView baseIconText;
        private TextView rebateText;
    }
}
