/*
 * Shows a list of coupons, formatting each coupon's value, threshold, expiry and app limits, and
 * can let the user pick one. Selection state lives in the adapter as selectedPosition and
 * productPrice. setPosition and setProductPrice change that state and redraw the list, and
 * CouponViewHolder.setData reads it on every bind. It uses that state to show the check mark, or
 * to grey out and disable rows that are locked or whose threshold exceeds productPrice. canSelect
 * is read only at bind time, so set it before rows are bound. Split-able coupons also get a
 * tappable area that opens an explanation dialog.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter2 extends BaseRecyclerAdapter<CouponBaseBean> {

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * When false, setData leaves every row without a check mark and skips the lock and threshold
     * checks entirely.
     */
    private boolean canSelect = false;

    public CouponAdapter2(Context context) {
        // Starts with a null list; getLstData is read later by setPosition and setSelectTicketId.
        super(null);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Builds the threshold label from an amount already formatted as text. "0" parses to 0 and
     * gives the no-threshold text, while "20" gives 满20元可用. The argument must parse as a double,
     * or parseDouble throws NumberFormatException.
     */
    public static String getConditions(String product_price) {
        if (Double.parseDouble(product_price) == 0.0) {
            return "无门槛";
        } else {
            return "满" + (product_price) + "元可用";
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Prefixes the localized xy_prefix_period_validity string to the date text that
     * CommonUtils.getDateMin produces from endtime.
     */
    public static String getTime(long endtime, Context context) {
        String time = CommonUtils.getDateMin(endtime);
        return CommonUtils.getString(context, "xy_prefix_period_validity") + time;
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, final int position, final CouponBaseBean data, List<Object> payloads) {
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).setData(data,position,payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new CouponViewHolder(inflater.inflate(ResourceUtils.getLayId(context, "xy_item_coupons_new"), parent, false));
    }
    //选中的位置
    private int selectedPosition = -1;
    /**
     * Compared with each coupon's raw getOveramount value, before the division by 100 used for
     * display, both in setPosition and in setData. It stays 0 until setProductPrice is called, so
     * until then every coupon with a positive threshold is unselectable.
     */
    private int productPrice = 0;

    /**
     * Clears the selection when switching mode but redraws nothing; rows pick up the new mode on
     * their next bind.
     */
    public void setCanSelect(boolean isCanSelect) {
        canSelect = isCanSelect;
        selectedPosition=-1;
    }

    /**
     * Returns the selected row index, or -1 when nothing is selected.
     */
    public int getPosition() {
        return selectedPosition;
    }

    public void setPosition(int position) {
        // position must be a valid index into getLstData. A tap on a coupon whose threshold
        // exceeds productPrice is ignored. Otherwise, tapping the selected row clears it and
        // tapping another moves it, e.g. with 2 selected, tap 2 gives -1 and tap 4 gives 4.
        CouponBaseBean couponBaseBean = getLstData().get(position);
        if (couponBaseBean.getOveramount() > productPrice) {
            return;
        }
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        // Redraws every row so the previously checked row also loses its mark.
        notifyDataSetChanged();
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
        // Redraws all rows because the threshold checks in setData depend on this value.
        notifyDataSetChanged();
    }

    //onBindHolder 正常加载绑定
    @SuppressLint("SetTextI18n")
    public static void updateValueAndConditions(
            TextView moneyLeftView, TextView moneyView, TextView tvConditions, TextView moneyRightView
            , CouponBaseBean entity) {
        if (moneyLeftView != null && tvConditions != null) {
            // moneyView starts hidden and only the discount branch shows it again. Other
            // categories show the amount plus moneyRightView instead.
            moneyView.setVisibility(View.GONE);
            DecimalFormat format = new DecimalFormat("0.##");
            tvConditions.setVisibility(View.VISIBLE);
            // Amounts are stored in hundredths and formatted with 0.##, so 1050 shows as 10.5 and
            // 1000 as 10.
            double amount = entity.getReduceamount() / 100.00;
            String reduce_format = format.format(amount);
            if (CouponBaseBean.TYPE_DISCOUNT.equals(entity.getCategory())) {
                String rate = String.valueOf(entity.getRate());
                // Shows the rate's first two digits with a dot between them, e.g. rate 85 gives
                // 8.5 and 855 also gives 8.5.
                moneyLeftView.setText(rate.substring(0, 1) + "." + rate.substring(1, 2));
                moneyView.setVisibility(View.VISIBLE);
                moneyRightView.setVisibility(View.GONE);
            } else if (CouponBaseBean.TYPE_COUPON.equals(entity.getCategory())
                    || CouponBaseBean.TYPE_SPLITABLE.equals(entity.getCategory())) {
                moneyLeftView.setText(reduce_format);
                moneyRightView.setVisibility(View.VISIBLE);
            }
            // A positive threshold wins for every category, e.g. overamount 2000 gives 满20元可用.
            // Without one, discount coupons show their cap, where reduceamount 0 means no cap.
            // Other coupons show 无门槛 when the threshold is exactly 0 and an empty label when it is
            // negative.
            double over_amount = entity.getOveramount() / 100.00;
            if (over_amount > 0) {
                String conditions = format.format(over_amount);
                tvConditions.setText(getConditions(conditions));
            } else {
                if (CouponBaseBean.TYPE_DISCOUNT.equals(entity.getCategory())) {
                    tvConditions.setText(amount == 0 ? "折扣金额无上限" : "最高可抵扣" + reduce_format + "元");
                } else {
                    if (over_amount == 0) {
                        tvConditions.setText("无门槛");
                    } else {
                        tvConditions.setText("");
                    }
                }
            }
        }
    }

    public void setSelectTicketId(int id) {
        // Picks the first row whose id matches, scanning from index 0, and leaves -1 when none
        // matches. It triggers no redraw itself.
        selectedPosition=-1;
        List<CouponBaseBean> lstData = getLstData();
        for (int i = 0; i < lstData.size(); i++) {
            if (lstData.get(i).getId() == id) {
                selectedPosition=i;
                return;
            }
        }
    }

    class CouponViewHolder extends BaseViewHolder {

        TextView checkView,moneyDiscountView,moneyView,moneyTagView,moneyDescView,nameView,useView,dateView,lockTimeView;
        View overAmountLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            this.checkView = itemView.findViewById(ResourceUtils.getWidgetId(context, "cb_view"));
            this.moneyDiscountView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_money_discount"));
            this.moneyView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_money"));
            this.moneyTagView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_money_tag"));
            this.moneyDescView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_money_description"));
            this.nameView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_name"));
            this.useView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_use"));
            this.dateView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_date"));
            this.lockTimeView = itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_lock_time"));
            this.overAmountLayout = itemView.findViewById(ResourceUtils.getWidgetId(context, "ll_overamount"));
        }

        /**
         * Greys every text view with xysdk_btn_gray when disabled. Otherwise it restores the
         * normal colors: red for the money views, black for the name, grey for date and app
         * limits. checkView and lockTimeView are untouched.
         */
        private void setViewDisable(boolean isDisable) {
            int disableColor = itemView.getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "xysdk_btn_gray"));

            // Marks overAmountLayout activated so its drawable state can follow the disabled look.
            overAmountLayout.setActivated(isDisable);
            moneyDiscountView.setTextColor(isDisable ? disableColor
                    : itemView.getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "coupons_money_red")));
            moneyView.setTextColor(isDisable ? disableColor
                    : itemView.getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "coupons_money_red")));
            moneyDescView.setTextColor(isDisable ? disableColor
                    : itemView.getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "coupons_money_red")));
            moneyTagView.setTextColor(isDisable ? disableColor
                    : itemView.getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "coupons_money_red")));
            nameView.setTextColor(isDisable ? disableColor
                    : itemView.getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "xy_text_black")));
            dateView.setTextColor(isDisable ? disableColor
                    : itemView.getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "xy_coupons_text_gray")));
            useView.setTextColor(isDisable ? disableColor
                    : itemView.getResources().getColor(ResourceUtils.getColorID(itemView.getContext(), "xy_coupons_text_gray")));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull CouponBaseBean data, int position, List<Object> payloads) {
            // This argument order fills the parameters as follows: moneyView takes the left-value
            // slot, moneyDiscountView the slot hidden for non-discount coupons, moneyDescView the
            // threshold label and moneyTagView the unit slot.
            updateValueAndConditions(moneyView, moneyDiscountView, moneyDescView, moneyTagView, data);

            nameView.setText(data.getName());
            dateView.setText(getTime(data.getEnddate(), context));
            useView.setText(CommonUtils.getCouponsInfo(context, data.getLimittype(), data.getApps()));
            // For split-able coupons, moneyDescView is overwritten here, replacing the threshold
            // text just set with the balance label.
            if (CouponBaseBean.TYPE_SPLITABLE.equals(data.getCategory())) {
                overAmountLayout.setVisibility(View.VISIBLE);
                moneyDescView.setText("当前余额");
            } else {
                overAmountLayout.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, replacing the previous one. It can only be
            // tapped for split-able coupons because the layout is hidden otherwise.
            overAmountLayout.setOnClickListener(v -> {
                CommonEnsureDialog dialog = new CommonEnsureDialog(moneyTagView.getContext());
                dialog.show();
                dialog.getCancelBtn().setVisibility(View.GONE);
                dialog.getEnsureBtn().setOnClickListener(view -> dialog.dismiss());
                dialog.getTvTitle().setText("可拆分代金券说明");
                String content = "1、可拆分代金券是特殊代金券，无使用门槛，充值任意金额可用；\n" +
                        "2、该代金券进行支付时可多次抵扣使用，直至代金券金额用完为止；\n" +
                        "3、有效期以页面显示为准，过期不补。";
                SpannableString string = new SpannableString(content);
                // The spans color fixed character ranges of content, so any edit to the text also
                // needs these offsets moved.
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#00C099")), 15, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#00C099")), 43, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.getContentView().setText(string);
            });

            // Holders are recycled, so every state a previous coupon may have set is reset before
            // the mode checks. That covers the check mark, the disabled item, the one-line name
            // and the lock notice.
            checkView.setVisibility(View.GONE);
            checkView.setActivated(false);
            //加载时重置状态
            itemView.setEnabled(true);
            nameView.setMaxLines(2);
            lockTimeView.setVisibility(View.GONE);
            if (canSelect) {
                // The selected row is shown checked and in normal colors, without rechecking the
                // lock or the threshold.
                if (getPosition() == position) {
                    checkView.setVisibility(View.VISIBLE);
                    checkView.setActivated(true);
                    setViewDisable(false);
                } else {
                    //如果被锁定
                    if (data.getLocktime() > System.currentTimeMillis() / 1000) {
                        // Locktime is in epoch seconds, compared with the current time in seconds.
                        // A lock still in the future disables the row and shortens the name to one
                        // line to fit the unlock-time notice.
                        nameView.setMaxLines(1);
                        lockTimeView.setVisibility(View.VISIBLE);
                        lockTimeView.setText("该券已锁定，在" + CommonUtils.getDateBy(data.getLocktime(), "HH:mm") + "后可用");
                        setViewDisable(true);
                        itemView.setEnabled(false);
                    }
                    //如果未达到使用门槛
                    if (data.getOveramount() > productPrice) {
                        // Uses the same raw comparison that makes setPosition ignore taps on this
                        // row.
                        setViewDisable(true);
                        itemView.setEnabled(false);
                    } else {
                        // Also reached for a locked coupon that meets the threshold. This later
                        // setViewDisable call sets the final colors and shows the check mark
                        // unchecked, while setEnabled(false) from the lock check stays.
                        setViewDisable(false);
                        checkView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

    }

}
