/*
 * Builds list rows for bill entries and reuses row views through a holder kept in each view's tag.
 * Each entry's payment channel code is mapped to a label looked up by resource name. An entry with
 * an order number can expand: tapping its expand area flips the showDetails flag on the entry bean
 * and redraws the list. The redraw shows the order number and rotates the arrow icon. The expanded
 * state lives on the bean, so it stays with the entry when row views are recycled.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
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

import com.lorretra.xysdk.bean.BillItemBean;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

public class RmbBillAdapter extends BaseListAdapter<BillItemBean> {

    public RmbBillAdapter(Context context) {
        super(context);
    }

    /**
     * Codes not listed give an empty label. A null code throws, because a switch on a String calls
     * hashCode on it.
     */
    String getChannel(String channel) {
        switch (channel) {
            case "bfb":
                return CommonUtils.getString(context, "xy_rmb_channel_baidu");
            case "ali_pay":
                return CommonUtils.getString(context, "xy_rmb_channel_alibaba");
            case "wx_pub_qr":
                return CommonUtils.getString(context, "xy_rmb_channel_wechat");
            case "qpay":
                return CommonUtils.getString(context, "xy_rmb_channel_qq");
            case "upacp":
                return CommonUtils.getString(context, "xy_rmb_channel_union");
        }
        return "";
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BillItemBean item = getItem(position);
        BillViewHolder holder;
        // A new row is inflated and its views are found once and cached in the holder. A reused
        // row reads the holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_rmb_bill"), parent, false);
            holder = new BillViewHolder();

            holder.expandButton = convertView.findViewById(ResourceUtils.getWidgetId(context, "btn_expand"));
            holder.arrowView = convertView.findViewById(ResourceUtils.getWidgetId(context, "iv_arrow"));

            holder.titleView = convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
            holder.infoView = convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_info"));
            holder.dateView = convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_date"));
            holder.amountView = convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_amount"));
            holder.channelView = convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_channel"));
            holder.detailsView = convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_details"));

            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item.getTitle());
        holder.infoView.setText(item.getInfo());
        holder.dateView.setText(item.getDate());
        holder.amountView.setText(item.getAmount());
        holder.channelView.setText(getChannel(item.getChannel()));
        // Visibility is set on every bind because a recycled row still holds the previous entry's
        // state.
        holder.detailsView.setVisibility(item.isShowDetails() ? View.VISIBLE : View.GONE);

        // For an entry without an order number, INVISIBLE keeps the arrow's space so columns line
        // up. Details are hidden whatever the flag says, and the click listener is cleared so a
        // recycled row cannot toggle this entry.
        if (TextUtils.isEmpty(item.getOrderNumber())) {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.detailsView.setVisibility(View.GONE);
            holder.expandButton.setOnClickListener(null);
            return convertView;
        }

        holder.arrowView.setVisibility(View.VISIBLE);

        holder.detailsView.setText(CommonUtils.getString(context, "xy_prefix_order_number") + item.getOrderNumber());
        // The listener holds this row's item; toggling its flag and calling notifyDataSetChanged
        // makes getView run again and apply the new state.
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setShowDetails(!item.isShowDetails());
                notifyDataSetChanged();
            }
        });

        int img = ResourceUtils.getDrawableId(context, "xy_icon_expand");
        // The cast needs the icon to be a bitmap resource; the drawable is fetched again on every
        // bind.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(img);

        Bitmap bitmap = drawable.getBitmap();
        // An expanded entry gets a new copy of the bitmap rotated by 90 degrees, while a collapsed
        // one shows the icon as it is.
        if (item.isShowDetails()) {
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        holder.arrowView.setImageBitmap(bitmap);

        return convertView;
    }

    private static class BillViewHolder {

        private LinearLayout expandButton;
        private ImageView arrowView;

        private TextView titleView;
        private TextView infoView;
        private TextView dateView;
        private TextView amountView;
        private TextView channelView;

        private TextView detailsView;
    }

}
