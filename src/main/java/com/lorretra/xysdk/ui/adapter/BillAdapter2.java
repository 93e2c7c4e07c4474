/*
 * Binds bill records to list rows, each showing a title, an optional info line, a date, a total
 * amount and a nested list of detail entries. Rows are recycled through a holder kept in the
 * view's tag. Each row's nested list gets its own BillDetailAdapter once, when the row is first
 * inflated. Whether a bill is expanded is stored on the bill itself: tapping the expand area flips
 * that flag and calls notifyDataSetChanged. The next getView then fills the nested list and shows
 * the arrow icon rotated by 90 degrees.
 */
package com.lorretra.xysdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillDetailBean;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.ExpandListView;
import com.lorretra.xysdk.utils.CommonUtils;

public class BillAdapter2 extends BaseListAdapter<BillDetailBean> {

    public BillAdapter2(Context context) {
        super(context);
    }

    /**
     * A non-empty subject wins and is prefixed with the "xy_prefix_buy" string; otherwise the
     * category selects a string, e.g. "xypay" gives "xy_xyb_pay", and an unknown category gives an
     * empty title. With an empty subject, billCategory must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    String getTitle(String subject, String billCategory) {
        if (!TextUtils.isEmpty(subject)) {
            return CommonUtils.getString(context, "xy_prefix_buy") + subject;
        } else {
            switch (billCategory) {
                case "recharge":
                    return CommonUtils.getString(context, "xy_xyb_recharge");
                case "recharge_rebate":
                    return CommonUtils.getString(context, "xy_xyb_recharge_rebate");
                case "xypay":
                    return CommonUtils.getString(context, "xy_xyb_pay");
                case "pay_rebate":
                    return CommonUtils.getString(context, "xy_xyb_pay_rebate");
                case "month_recharge_rebate":
                    return CommonUtils.getString(context, "xy_xyb_month_rebate");
                case "retroactive":
                    return CommonUtils.getString(context, "xy_xyb_retroactive");
                case "points_convert":
                    return CommonUtils.getString(context, "xy_xyb_exchange");
                case "overdue":
                    return CommonUtils.getString(context, "xy_xyb_overdue");
                default:
                    return "";
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BillDetailBean bill = getItem(position);
        BillViewHolder holder;
        // Only a newly inflated row looks up its child views and attaches a detail adapter; a
        // recycled row reuses both from the tag. Every view below must therefore be set on each
        // call, or a row would keep the previous bill's state.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_xyb_bill"), parent, false);
            holder = new BillViewHolder();
            holder.expandButton = (LinearLayout) convertView.findViewById(ResourceUtils.getWidgetId(context, "btn_expand"));
            holder.arrowIcon = (ImageView) convertView.findViewById(ResourceUtils.getWidgetId(context, "iv_arrow"));
            holder.titleText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
            holder.infoText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_info"));
            holder.dateText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_date"));
            holder.totalAmountText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_total_amount"));
            holder.detailsList = (ExpandListView) convertView.findViewById(ResourceUtils.getWidgetId(context, "lv_details"));
            holder.detailsList.setAdapter(new BillDetailAdapter(context));
            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }
        holder.titleText.setText(getTitle(bill.getSubject(), bill.getBillCategory()));
        // GONE removes the info line from the layout, so rows without info take no space for it.
        if (TextUtils.isEmpty(bill.getInfo())) {
            holder.infoText.setVisibility(View.GONE);
        } else {
            holder.infoText.setVisibility(View.VISIBLE);
            holder.infoText.setText(bill.getInfo());
        }
        holder.dateText.setText(bill.getDate());
        holder.totalAmountText.setText(bill.getTotalAmount());
        // Hiding the list first clears the expanded state a recycled row may carry over. The row's
        // detail adapter is refilled only when this bill is expanded.
        holder.detailsList.setVisibility(View.GONE);
        if (bill.isShowDetails()) {
            holder.detailsList.setVisibility(View.VISIBLE);
            ((BillDetailAdapter) holder.detailsList.getAdapter()).addAll(bill.getLstDetails(), true);
        }

        // For a bill with no details, INVISIBLE keeps the arrow's space in the layout so rows stay
        // aligned. Clearing the listener stops a recycled row's old listener from toggling some
        // other bill.
        if (bill.getLstDetails() == null || bill.getLstDetails().isEmpty()) {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
            holder.expandButton.setOnClickListener(null);
        } else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            // The listener captures this position's bill, so a tap toggles that bean and the
            // redraw rebinds every row from its bean's flag.
            holder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bill.setShowDetails(!bill.isShowDetails());
                    notifyDataSetChanged();
                }
            });
            int iconExpand = ResourceUtils.getDrawableId(context, "xy_icon_expand");
            // The cast requires the expand icon to be a bitmap drawable. A collapsed bill shows
            // the bitmap as loaded.
            Bitmap original = ((BitmapDrawable) context.getResources().getDrawable(iconExpand)).getBitmap();
            Bitmap rotaing = original;
            if (bill.isShowDetails()) {
                Matrix m = new Matrix();
                m.setRotate(90);
                // An expanded bill shows a copy rotated 90 degrees, created with filtering on each
                // bind.
                rotaing = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
            }
            holder.arrowIcon.setImageBitmap(rotaing);
        }
        return convertView;
    }

    private static class BillViewHolder {
        private LinearLayout expandButton;
        private ImageView arrowIcon;
        private TextView titleText;
        private TextView infoText;
        private TextView dateText;
        private TextView totalAmountText;
        private ExpandListView detailsList;
    }
}
