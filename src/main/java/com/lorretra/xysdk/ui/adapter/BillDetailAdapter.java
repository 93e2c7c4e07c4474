/*
 * ListView adapter for bill detail rows, each showing an order number, an id and an amount. The
 * first two values get a prefix string looked up by resource name, while the amount is shown as
 * received. Rows are inflated once and then recycled, with a BillHolder stored in each row's tag
 * caching its three text views.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillDetailBean;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

public class BillDetailAdapter extends BaseListAdapter<BillDetailBean.BillDetailItem> {
    public BillDetailAdapter(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillHolder holder;

        if(convertView == null){
            // Only a new row is inflated and searched for its widgets; the holder is attached as
            // the tag for reuse.
            convertView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_xyb_details_bill"),parent, false);
            holder = new BillHolder();
            holder.orderIdText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_order_id"));
            holder.amountIdText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_amount_id"));
            holder.amountText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_amount"));
            convertView.setTag(holder);
        }else{
            // A recycled row reuses the holder from its tag, skipping the findViewById lookups.
            holder = (BillHolder) convertView.getTag();
        }

        BillDetailBean.BillDetailItem bean = getItem(position);
        // Prefixes are resolved by name on every bind; a null value concatenates as the text
        // "null".
        holder.orderIdText.setText(CommonUtils.getString(context, "xy_prefix_order_number") + bean.getOrderNumber());
        holder.amountIdText.setText(CommonUtils.getString(context,"xy_prefix_xyb_id") + bean.getXybId());
        // The amount is set without prefix or formatting.
        holder.amountText.setText(bean.getAmount());

        return convertView;
    }

    private static class BillHolder{
        private TextView orderIdText;
        private TextView amountIdText;
        private TextView amountText;
    }
}
