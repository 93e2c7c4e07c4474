/*
 * Shows a user's bill records as RecyclerView rows, each built from a BillDetailBean by the inner
 * holder. The adapter inflates the item layout by resource name and hands each bean to
 * BillViewHolder.setData. That method fills in the title, date, amount, and the first detail
 * entry's order number and coin ID. Titles come from getTitle, which prefers the subject and
 * otherwise maps the bill category to a localized string. Each row carries a click listener that
 * expands or collapses its detail section.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillDetailBean;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.List;

public class BillListAdapter extends BaseRecyclerAdapter<BillDetailBean> {
    protected Context context;
    protected LayoutInflater inflater;

    public BillListAdapter(Context context) {
        super(null);
        this.context = context;
        // Built once here so onCreate can reuse it for every row instead of creating an inflater
        // per inflation.
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Maps a payment-channel code to a localized label in two steps: it first picks a
     * string-resource name, then resolves it through CommonUtils. Unknown codes return an empty
     * string without touching resources; for example, "qpay" resolves xy_rmb_channel_qq while
     * "card" yields "". payChannel must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    String getChannel(Context context, String payChannel) {
        String str = "";
        switch (payChannel) {
            case "upacp":
                str = "xy_rmb_channel_union";
                break;
            case "ali_pay":
                str = "xy_rmb_channel_alibaba";
                break;
            case "wx_pub_qr":
                str = "xy_rmb_channel_wechat";
                break;
            case "bfb":
                str = "xy_rmb_channel_baidu";
                break;
            case "qpay":
                str = "xy_rmb_channel_qq";
                break;
            default:
                return "";
        }
        return CommonUtils.getString(context, str);
    }

    /**
     * Builds the row title. A non-empty subject wins and is prefixed with the localized purchase
     * prefix, so subject "Gold" gives that prefix followed by "Gold". Otherwise bill_category
     * picks a string-resource name, and an unmatched category returns an empty string.
     * bill_category must be non-null when subject is empty, because the switch throws on null.
     */
    String getTitle(String subject, String bill_category, Context context) {
        if (!TextUtils.isEmpty(subject)) {
            return CommonUtils.getString(context, "xy_prefix_buy") + subject;
        }
        String str = "";
        switch (bill_category) {
            case "recharge_rebate":
                str = "xy_xyb_recharge_rebate";
                break;
            case "pay_rebate":
                str = "xy_xyb_pay_rebate";
                break;
            case "points_convert":
                str = "xy_xyb_exchange";
                break;
            case "xypay":
                str = "xy_xyb_pay";
                break;
            case "overdue":
                str = "xy_xyb_overdue";
                break;
            case "retroactive":
                str = "xy_xyb_retroactive";
                break;
            case "recharge":
                str = "xy_xyb_recharge";
                break;
            case "month_recharge_rebate":
                str = "xy_xyb_month_rebate";
                break;
            default:
                return "";
        }
        return CommonUtils.getString(context, str);
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // The layout and widget IDs are looked up by name at runtime rather than through generated
        // R constants.
        return new BillViewHolder(inflater.inflate(ResourceUtils.getLayId(context, "item_sdk_bill"), parent, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, BillDetailBean bean, List<Object> payloads) {
        ((BillViewHolder) holder).setData(bean, position);
    }

    /**
     * Caches the row's views, resolved by name in the constructor, so each bind only sets text,
     * colors and listeners.
     */
    class BillViewHolder extends BaseViewHolder {
        TextView nameView, dateView, valueView, numberView, orderIdView;
        RelativeLayout bottomLayout;
        LinearLayout titleLayout;
        RelativeLayout rootLayout;
        ImageView arrowView;

        public BillViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_bill_name"));
            this.dateView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_date"));
            this.valueView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_bill_value"));
            this.numberView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_bill_number"));
            this.orderIdView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_bill_id"));
            TextView payTypeView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_pay_type"));
            this.bottomLayout = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "rl_content_bottom"));
            this.arrowView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "iv_triangle"));
            this.titleLayout = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "ll_title"));
            this.rootLayout = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "rl_bg"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull BillDetailBean item, int adapterPosition) {
            // Tapping the row toggles the detail section and swaps the arrow icon
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips between VISIBLE and GONE; GONE rather than INVISIBLE lets the row
                    // shrink back when collapsed.
                    bottomLayout.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    // Reads the visibility that was just set, so the expand icon shows while the
                    // detail section is open and the close icon while it is shut.
                    arrowView.setImageDrawable(titleLayout.getContext().getResources().getDrawable(bottomLayout.getVisibility() == View.VISIBLE ? ResourceUtils.getDrawableId(titleLayout.getContext(), "xy_ic_triangle_expand") : ResourceUtils.getDrawableId(titleLayout.getContext(), "xy_ic_triangle_close")));
                }
            });
            // A leading minus sign marks an outgoing amount: "-300" takes the minus color and
            // "300" the normal one. getTotalAmount must not be null.
            if (item.getTotalAmount().startsWith("-")) {
                valueView.setTextColor(orderIdView.getContext().getResources().getColor(ResourceUtils.getColorId(nameView.getContext(), "xy_color_bill_value_minus")));
            } else {
                valueView.setTextColor(orderIdView.getContext().getResources().getColor(ResourceUtils.getColorId(nameView.getContext(), "xy_color_bill_value")));
            }
            // The title is set before the info suffix below, because that step reads the title
            // back from the view.
            nameView.setText(getTitle(item.getSubject(), item.getBillCategory(), nameView.getContext()));
            dateView.setText(item.getDate());
            valueView.setText(item.getTotalAmount());
            // Only the first detail entry is shown, and only when the list has at least one; its
            // values follow the order-number and coin-ID captions.
            if (!item.getLstDetails().isEmpty()) {
                numberView.setText("订单号:" + item.getLstDetails().get(0).getOrderNumber());
                orderIdView.setText("逍遥币ID:" + item.getLstDetails().get(0).getXybId());
            }
            // A non-empty info string is appended after a hyphen, so title "Recharge" with info
            // "x2" reads "Recharge-x2"; getInfo must not be null.
            if (!item.getInfo().isEmpty()) {
                nameView.setText(nameView.getText().toString() + "-" + item.getInfo());
            }
        }
    }
}
