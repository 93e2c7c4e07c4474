/*
 * Lists point-change records. Each row shows the event type, the formatted creation time and the
 * signed change amount. The amount is green when negative and orange otherwise. Rows are created
 * and bound through the base adapter's onCreate/onBind hooks, and the binding logic lives in the
 * inner holder's setData.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.PointBillResultBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.List;

public class PointBillAdapter extends BaseRecyclerAdapter<PointBillResultBean.Record>{
	protected Context context;
	protected LayoutInflater inflater;

	public PointBillAdapter(Context context) {
		super(null);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		ImageLoaderManager.getInstance(context);
	}

	@Override
	protected BaseRecyclerAdapter<PointBillResultBean.Record>.BaseViewHolder onCreate(ViewGroup parent, int viewType) {
		// The row layout and its view ids are looked up by name, so they must exist under these
		// names at runtime.
		return new PointBillViewHolder(inflater.inflate(ResourceUtils.getLayId(context,"xy_item_points"), parent, false));
	}

	@Override
	protected void onBind(RecyclerView.ViewHolder holder, int position, PointBillResultBean.Record item, List<Object> payloads) {
		// Other holder types are ignored, which matches onCreate always returning a
		// PointBillViewHolder.
		if (holder instanceof PointBillViewHolder) {
			((PointBillViewHolder) holder).setData(item, position, payloads);
		}
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	class PointBillViewHolder extends BaseRecyclerAdapter<PointBillResultBean.Record>.BaseViewHolder {
		TextView nameText;
		TextView dateText;
		TextView valueText;

		public PointBillViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),"tv_name"));
			dateText = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),"tv_date"));
			valueText = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),"tv_bill_value"));
		}

		@SuppressLint("SetTextI18n")
		@Override
		protected void setData(@NonNull PointBillResultBean.Record data, int position, List<Object> payloads) {
			nameText.setText(data.getEventtype());
			dateText.setText(CommonUtils.getDateTime(data.getCreatetime()));
			// A value with no leading sign gets "+" prepended, so "20" becomes "+20". The prefixed
			// string is written back into the record, so binding the same record again sees the
			// sign already there and does not add a second one.
			if(!data.getChangepoints().startsWith("-")&&!data.getChangepoints().startsWith("+")){
				data.setChangepoints("+"+data.getChangepoints());
			}
			valueText.setText(data.getChangepoints());
			// The color follows the sign: a leading "-" selects the green resource, and everything
			// else, including the "+" values created above, selects orange.
			int textColor = data.getChangepoints().startsWith("-")?ResourceUtils.getColorID(dateText.getContext(),"xy_pay_item_green"):ResourceUtils.getColorID(dateText.getContext(),"xy_pay_item_orange");
			valueText.setTextColor(valueText.getResources().getColor(textColor));
		}
	}
}
