/*
 * Binds bill records to RecyclerView rows, each showing title, date, amount, order number and a
 * payment channel label, with a bottom section the user can expand or collapse by tapping the row.
 * onCreate inflates the row layout by resource name and onBind hands each bean to
 * BillViewHolder.setData. setData collapses the row and fills its text views, using getChannel to
 * turn the bean's channel code into a localized label.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillItemBean;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.List;

public class BillAdapter extends BaseRecyclerAdapter<BillItemBean> {
	protected LayoutInflater inflater;
	protected Context context;

	public BillAdapter(Context context) {
		// Passes null to the base constructor, so the adapter is built without an initial list.
		super(null);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Maps a payment channel code to its localized label through string resources looked up by
	 * name, e.g. "ali_pay" reads xy_rmb_channel_alibaba. A code that matches none of the five
	 * cases returns an empty string, which leaves the pay type text blank.
	 */
	String getChannel(Context context, String payButtonText) {
		String text = "";
		switch (payButtonText) {
			case "wx_pub_qr":
				text = CommonUtils.getString(context, "xy_rmb_channel_wechat");
				break;
			case "ali_pay":
				text = CommonUtils.getString(context, "xy_rmb_channel_alibaba");
				break;
			case "upacp":
				text = CommonUtils.getString(context, "xy_rmb_channel_union");
				break;
			case "bfb":
				text = CommonUtils.getString(context, "xy_rmb_channel_baidu");
				break;
			case "qpay":
				text = CommonUtils.getString(context, "xy_rmb_channel_qq");
				break;
		}
		return text;
	}

	@Override
	protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
		// Layout and widget ids are resolved by resource name at runtime through ResourceUtils,
		// not through generated R constants.
		return new BillViewHolder(inflater.inflate(ResourceUtils.getLayId(context, "item_sdk_bill"), parent, false));
	}

	@Override
	protected void onBind(RecyclerView.ViewHolder holder, final int position, BillItemBean bean, List<Object> payLoad) {
		// The cast holds because onCreate only ever creates BillViewHolder instances.
		BillViewHolder billViewHolder = (BillViewHolder) holder;
		billViewHolder.setData(bean, position);
	}


	class BillViewHolder extends BaseViewHolder {
		TextView nameView;
		TextView dateView;
		TextView valueView;
		TextView numberView;
		TextView idView;
		TextView payTypeView;
		RelativeLayout bottomLayout;
		LinearLayout titleLayout;
		ImageView triangleView;
		RelativeLayout backgroundLayout;


		public BillViewHolder(View itemView) {
			super(itemView);
			// Each child view is looked up once per holder, so every later setData call reuses
			// these references.
			nameView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_bill_name"));
			dateView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_date"));
			valueView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_bill_value"));
			numberView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_bill_number"));
			idView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_bill_id"));
			payTypeView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_pay_type"));
			bottomLayout = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "rl_content_bottom"));
			triangleView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "iv_triangle"));
			titleLayout = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "ll_title"));
			backgroundLayout = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "rl_bg"));
		}


		@SuppressLint("SetTextI18n")
		@Override
		protected void setData(@NonNull BillItemBean bean, int position) {
			// The listener is replaced on every bind. It flips the bottom section between visible
			// and gone, then picks the expand icon if the section is now visible and the close
			// icon if it is gone.
			backgroundLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bottomLayout.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					triangleView.setImageDrawable(titleLayout.getContext().getResources()
							.getDrawable(ResourceUtils.getDrawableId(titleLayout.getContext(), bottomLayout.getVisibility() == View.VISIBLE ? "xy_ic_triangle_expand" : "xy_ic_triangle_close")));
				}
			});
			// A recycled holder may still be expanded from a previous row, so each bind forces the
			// section collapsed and the icon back to closed.
			bottomLayout.setVisibility(View.GONE);
			triangleView.setImageDrawable(titleLayout.getContext().getResources()
					.getDrawable(ResourceUtils.getDrawableId(titleLayout.getContext(), "xy_ic_triangle_close")));
			nameView.setText(bean.getTitle());
			dateView.setText(bean.getDate());
			valueView.setText("￥" + bean.getAmount());
			numberView.setText("订单号:" + bean.getOrderNumber());
			// For bills the pay type view is shown and the id view hidden on every bind.
			payTypeView.setVisibility(View.VISIBLE);
			payTypeView.setText(getChannel(idView.getContext(), bean.getChannel()));
			idView.setVisibility(View.GONE);
			// Runs after the title is set so the info is appended to it, e.g. title "Gems" with
			// info "x10" displays as "Gems-x10". bean.getInfo() must not return null here.
			if (!bean.getInfo().isEmpty()) {
				nameView.setText(nameView.getText().toString() + "-" + bean.getInfo());
			}
		}
	}
}
