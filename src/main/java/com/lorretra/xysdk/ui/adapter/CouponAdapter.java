/*
 * Shows a list of coupons in an adapter built on BaseListAdapter and optionally lets the user pick
 * one coupon to apply to a product of a given price. getView reuses rows through a tag-held
 * CouponViewHolder and fills name, validity, notice, scope info and value text; getBgRes picks
 * each row's background from the selection state. That state lives in canSelect, productPrice and
 * selectedPosition. setCanSelect clears the selection, setProductPrice decides which threshold
 * coupons are eligible, and setPosition or setSelectTicketId change the selected index.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends BaseListAdapter<CouponBaseBean> {
    protected LayoutInflater inflater2;
    private boolean canSelect = false; // 可选中
    /**
     * Compared directly with a coupon's overamount, so it must use the same unit: hundredths,
     * which updateValueAndConditions divides by 100 for display.
     */
    private int productPrice = 0; // 对应价格
    /**
     * -1 means no coupon is selected.
     */
    private int selectedPosition = -1; // 选中位置，单选

    public CouponAdapter(Context context) { super(context); }

    /**
     * With selection off, every row uses the normal background. With it on, the selected row is
     * highlighted. Discount coupons, and threshold coupons whose overamount is at most
     * productPrice, get the normal background. Anything else is greyed out, e.g. with productPrice
     * 3000 a coupon with overamount 5000 shows disabled.
     */
    private int getBgRes(int position, CouponBaseBean bean) { // 获取背景样式
        if(canSelect) {
            if(position == selectedPosition)
                return ResourceUtils.getDrawableId(context, "xy_item_coupons_select");
            else if(CouponBaseBean.TYPE_DISCOUNT.equals(bean.getCategory())
                    || (CouponBaseBean.TYPE_COUPON.equals(bean.getCategory()) && bean.getOveramount() <= productPrice))
                return ResourceUtils.getDrawableId(context, "xy_item_coupons");
            else return ResourceUtils.getDrawableId(context, "xy_item_coupons_disable");
        }
        else return ResourceUtils.getDrawableId(context, "xy_item_coupons");
    }

    private String getConditions(String overamount) {
        return "满" + overamount + "可用";
    }

    private String getTime(long enddate) {
        // Joins a localized prefix with the end date as formatted by CommonUtils.getDate.
        return CommonUtils.getString(context, "xy_prefix_period_validity") + CommonUtils.getDate(enddate);
    }

    @SuppressLint("SetTextI18n")
    private void updateValueAndConditions(TextView tvValue, TextView tvConditions, CouponBaseBean bean) { // 更新金额和满足类型
        if(tvValue == null || tvConditions == null) return;
        try {
            if (CouponBaseBean.TYPE_DISCOUNT.equals(bean.getCategory())) { // 折扣券
                // The rate is read as a digit string. A single digit gets a leading zero, so 5
                // shows 0.5. Otherwise the first two digits become a decimal, so 85 shows 8.5,
                // each followed by the discount mark.
                String sRate = String.valueOf(bean.getRate());
                if (sRate.length() == 1) tvValue.setText("0." + sRate + "折");
                else tvValue.setText(sRate.substring(0, 1) + "." + sRate.substring(1, 2) + "折");
                tvConditions.setVisibility(View.GONE);
            } else if (CouponBaseBean.TYPE_COUPON.equals(bean.getCategory())) { // 优惠券
                // Amounts are stored in hundredths. DecimalFormat "0.##" drops trailing zeros, so
                // reduceamount 1050 shows 10.5 and 1000 shows 10.
                double dCost = bean.getReduceamount() / 100.0;
                double dCondition = bean.getOveramount() / 100.0;
                DecimalFormat df = new DecimalFormat("0.##");
                String sCost = df.format(dCost);
                String sCondition = df.format(dCondition);
                tvValue.setText(sCost);
                tvConditions.setVisibility(View.VISIBLE);
                tvConditions.setText(getConditions(sCondition));
            }
        }catch (Exception e) {
            // A formatting failure is only logged, leaving whatever value text the recycled row
            // already held.
            e.printStackTrace();
        }
    }

    /**
     * Returns the selected index, or -1 when nothing is selected.
     */
    public int getPosition() {
        return selectedPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CouponBaseBean bean = getItem(position);
        CouponViewHolder holder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are cached in a holder stored as the tag. Otherwise the cached holder is
        // read back from the tag.
        if(convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_coupons"),
                    parent,false);

            holder = new CouponViewHolder();
            holder.backgroundView = (ImageView) convertView.findViewById(ResourceUtils.getWidgetId(context, "iv_bg"));
            holder.nameView = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_name"));
            holder.timeView = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_time"));
            holder.noticeView = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_notice"));
            holder.infoView = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_info"));
            holder.valueView = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_value"));
            holder.conditionsView = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_conditions"));
            convertView.setTag(holder);
        }else{
            holder = (CouponViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each call because recycled rows still show the previous
        // coupon's content.
        holder.backgroundView.setBackgroundResource(getBgRes(position, bean));
        holder.nameView.setText(bean.getName());
        holder.timeView.setText(getTime(bean.getEnddate()));
        holder.noticeView.setText(bean.getNotice());
        holder.infoView.setText(CommonUtils.getCouponsInfo(
                context, bean.getLimittype(), bean.getApps()));
        updateValueAndConditions(holder.valueView, holder.conditionsView, bean);
        return convertView;
    }

    public void setCanSelect(boolean canSelect) { // 指示当前列表为可选状态
        this.canSelect = canSelect;
        // Switching mode drops any earlier selection.
        selectedPosition = -1;
    }

    public void setPosition(int position) { // 选中或取消选中
        // The position must be a valid index into the data list. A threshold coupon whose
        // overamount exceeds productPrice cannot be chosen, e.g. overamount 5000 against price
        // 3000 is ignored. Tapping the already selected row clears the selection back to -1.
        CouponBaseBean bean = getLstData().get(position);
        if(CouponBaseBean.TYPE_COUPON.equals(bean.getCategory()) && bean.getOveramount() > productPrice) return;
        selectedPosition = selectedPosition == position ? -1 : position;
        this.notifyDataSetChanged();
    }

    public void setProductPrice(int productPrice) { // 设置当前产品的价格
        this.productPrice = productPrice;
        // Redraws so each row's background reflects which coupons the new price makes eligible.
        this.notifyDataSetChanged();
    }

    public void setSelectTicketId(int id) {
        // Picks the first coupon whose id matches. If none matches, the selection stays at -1.
        selectedPosition = -1;
        List<CouponBaseBean> dataList = getLstData();
        for(int i = 0; i < dataList.size(); i++) {
            if(dataList.get(i).getId() == id) {
                selectedPosition = i;
                break;
            }
        }
    }

    private static class CouponViewHolder { // 自定义 holder
        private ImageView backgroundView;
        private TextView nameView;
        private TextView timeView;
        private TextView noticeView;
        private TextView infoView;
        private TextView valueView;
        private TextView conditionsView;
    }
}
