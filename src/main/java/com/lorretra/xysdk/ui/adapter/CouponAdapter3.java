/*
 * Shows each ticket entry as a card. onCreate inflates the item layout, which is looked up by
 * name, and onBind passes the ticket to the holder's setData. setData fills the type, amount,
 * threshold and per-period count labels. It then sets the left and right margins from the item's
 * position, so the first and last cards get a wider outer margin than the cards between them.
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

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.List;

public class CouponAdapter3 extends BaseRecyclerAdapter<LevelListResultBean.TicketInfo>{
	protected Context context;
	protected LayoutInflater inflater;

	public CouponAdapter3(Context context, int colorFrom) {
		// A null initial list goes to the base adapter, so items must be supplied through the base
		// class before any rows appear.
		super(null);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		ImageLoaderManager.getInstance(context);
	}

	@Override
	protected BaseRecyclerAdapter<LevelListResultBean.TicketInfo>.BaseViewHolder onCreate(ViewGroup parent, int viewType) {
		// The layout and all widget ids are resolved by string name through ResourceUtils, so
		// these names must match resources that ship with the package.
		return new CouponViewHolder(inflater.inflate(ResourceUtils.getLayId(context,"xy_item_counpons"), parent, false));
	}

	@Override
	protected void onBind(RecyclerView.ViewHolder holder, int position, LevelListResultBean.TicketInfo item, List<Object> payloads) {
		// Only CouponViewHolder instances get bound; a holder of any other type is left as it is.
		if (holder instanceof CouponViewHolder) {
			((CouponViewHolder) holder).setData(item,position,payloads);
		}
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	class CouponViewHolder extends BaseRecyclerAdapter<LevelListResultBean.TicketInfo>.BaseViewHolder {
		TextView type1Text;
		TextView type2Text;
		TextView numberText;
		TextView countText;
		TextView overText;

		public CouponViewHolder(View itemView) {
			super(itemView);
			type1Text = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),"tv_type1"));
			type2Text = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),"tv_type2"));
			numberText = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),"tv_number"));
			countText = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),"tv_count"));
			overText = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),"tv_over"));
		}

		@SuppressLint("SetTextI18n")
		@Override
		protected void setData(@NonNull LevelListResultBean.TicketInfo data, int position, List<Object> payloads) {
			// Only the "discount" and "coupon" categories write the type and number labels. For
			// any other category a recycled holder keeps the text it showed last.
			if(data.getCategory().equals("discount")){//折扣
				type1Text.setText("折扣券");
				numberText.setText(data.getRate()+"");
				type2Text.setText("%");
			} else if(data.getCategory().equals("coupon")){//优惠券
				type1Text.setText("满减券");
				// The reduce amount is divided by 100 before display, so a stored 500 shows as 5
				// followed by 元.
				numberText.setText((data.getReduceamount()/100)+"");
				type2Text.setText("元");
			}
			// An over-amount of zero shows the no-threshold label. Otherwise the amount is divided
			// by 100 in the same way, for example 10000 gives 满100可用.
			if(data.getOveramount()==0){
				overText.setText("无门槛");
			}else {
				overText.setText("满"+(data.getOveramount() / 100)+"可用");
			}
			// Type 0 means per week and any other type means per month, so type 0 with count 3
			// reads 每周3张.
			countText.setText("每"+(data.getType()==0?"周":"月")+data.getCount()+"张");
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			// The first item gets the 24 dimen as its left margin and every later item gets 12.
			// The last item gets 24 on the right and the others 0, so a single item gets both
			// outer margins. The params cast holds because inflating against the RecyclerView
			// parent gives RecyclerView.LayoutParams.
			if(position==0){
				params.leftMargin = itemView.getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(itemView.getContext(), "xy_new1600_common_padding_24"));
			}else {
				params.leftMargin = itemView.getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(itemView.getContext(), "xy_new1600_common_padding_12"));
			}
			params.rightMargin = position==CouponAdapter3.this.data.size()-1 ? itemView.getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(itemView.getContext(), "xy_new1600_common_padding_24")) : 0;
			itemView.setLayoutParams(params);
		}
	}
}
