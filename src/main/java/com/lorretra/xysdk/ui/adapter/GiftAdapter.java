/*
 * Binds a user's gift packs to RecyclerView rows, each showing an icon, name, date, content and
 * usage method, plus one action button whose role depends on whether the gift carries a code. A
 * row with a code lets the user copy that code to the clipboard. A row without one shows a claim
 * button that forwards the bean to the registered GiftListener. The class also has static helpers
 * that format coupon value, threshold and validity text into given views.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.List;

public class GiftAdapter extends BaseRecyclerAdapter<GiftbagEntity.UsergiftsBean> {
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Loads row icons. It is obtained once in the constructor from ImageLoaderManager.getInstance.
     */
    private ImageLoaderManager imageLoader;
    /**
     * Receives claim taps. It may be null, in which case claim taps do nothing.
     */
    public GiftListener listener;

    /**
     * Puts the amount, in whole currency units, between a fixed prefix and a yuan suffix, e.g. 50
     * gives the 50-yuan condition text.
     */
    public static String getConditions(int amount) {
        return "满" + amount + "元可用";
    }

    public static String getTime(long enddate, Context context) {
        return CommonUtils.getString(context, "xy_prefix_period_validity") + CommonUtils.getDate(enddate);
    }

    @SuppressLint("SetTextI18n")
    public static void updateValueAndConditions(TextView tvValue, TextView tvConditions, TextView tvName, CouponBaseBean bean) { // 更新金额和满足类型
        if(tvValue == null || tvConditions == null) return;
        if (CouponBaseBean.TYPE_DISCOUNT.equals(bean.getCategory())) { // 折扣券
            String sRate = String.valueOf(bean.getRate());
            tvValue.setText(sRate.substring(0, 1) + "." + sRate.substring(1, 2) + "折");
            tvName.setVisibility(View.GONE);
            tvConditions.setVisibility(View.GONE);
        } else if (CouponBaseBean.TYPE_COUPON.equals(bean.getCategory())) { // 优惠券
            String cost = bean.getReduceamount()/100+"";
            tvValue.setText(cost);
            tvConditions.setText(getConditions(bean.getOveramount()/100));
            tvConditions.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
        }
    }

    public GiftAdapter(Context context) {
        // Passes null to the base constructor, so the adapter starts without a data list.
        super(null);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoaderManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // Returns the base count unchanged.
        return super.getItemCount() ;
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GiftViewHolder(inflater.inflate(ResourceUtils.getLayId(context, "xy_item_gifts_new"), parent, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, GiftbagEntity.UsergiftsBean bean, List<Object> payLoad) {
        // Only GiftViewHolder rows are filled. Any other holder type is left as it is.
        if (holder instanceof GiftViewHolder) {
            ((GiftViewHolder) holder).setData(bean, position, payLoad);
        }
    }

    class GiftViewHolder extends BaseViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView dateView;
        TextView actionButton;
        TextView contentView;
        TextView methodView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            // Widget ids are resolved with the adapter's context rather than the item view's.
            iconView = itemView.findViewById(ResourceUtils.getWidgetId(context, "iv_app_icon"));
            nameView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_app_name"));
            dateView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_date"));
            actionButton = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_copy"));
            contentView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_gift_content"));
            methodView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_gift_use"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull final GiftbagEntity.UsergiftsBean bean, int position, List<Object> payLoad) {
            imageLoader.displayImage(iconView, bean.getIcon());
            nameView.setText(bean.getGiftsName());
            // This date text is replaced in both branches below.
            dateView.setText(bean.getDate() + "失效");
            contentView.setText(bean.getContent());
            methodView.setText(bean.getMethod());
            // A gift with a non-empty code gets a green-outlined copy button and an end-date
            // suffix on the date. An empty or null code, both caught by TextUtils.isEmpty, gets a
            // filled claim button and a use-date prefix instead.
            if (!TextUtils.isEmpty(bean.getCode())) {
                dateView.setText(bean.getDate()+CommonUtils.getString(dateView.getContext(), "xy_ticket_end_date"));
                actionButton.setText("复制");
                // The listener is set on every bind and captures this row's bean, so a recycled
                // row copies the code of the gift it now shows.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) actionButton.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(bean.getCode());
                        // The toast uses the adapter's context, reached through getOuter.
                        Toast.makeText(getOuter().context, CommonUtils.getString(actionButton.getContext(), "xy_tips_copy_success"), Toast.LENGTH_SHORT).show();
                    }
                });
                actionButton.setBackground(itemView.getContext().getResources().getDrawable(ResourceUtils.getDrawableId(itemView.getContext(), "xy_green_line_btn_normal")));
                actionButton.setTextColor(itemView.getContext().getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "btn_green")));
            } else {
                actionButton.setTextColor(itemView.getContext().getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "xysdk_white")));
                actionButton.setBackground(itemView.getContext().getResources().getDrawable(ResourceUtils.getDrawableId(itemView.getContext(), "xy_new_deep_green_btn_selector")));
                dateView.setText(CommonUtils.getString(itemView.getContext(), "xy_ticket_use_date")+bean.getDate());
                actionButton.setText("领取");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked at click time, so one set after binding still
                        // receives the tap.
                        if (listener != null){
                            listener.onGet(bean);
                        }
                    }
                });
            }
        }

        /**
         * Returns the enclosing adapter instance.
         */
        final GiftAdapter getOuter() {
            return GiftAdapter.this;
        }
    }

    public void setListener(GiftListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the bean when the claim button is tapped on a row whose gift has no code.
     */
    public interface GiftListener {
        void onGet(GiftbagEntity.UsergiftsBean giftbagBean);
    }

}
