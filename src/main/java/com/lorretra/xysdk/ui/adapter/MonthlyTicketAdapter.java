/*
 * Binds monthly-card tickets into RecyclerView rows, showing each ticket's value, terms, count and
 * state, and sends the row button's clicks to a TicketListener. A ticket with a positive total is
 * treated as held and shows usage, an expiry time and a use action. Any other ticket shows its
 * description and a claim action. The adapter-wide vip flag and start date affect how every row is
 * drawn, so their setters redraw the whole list. Clicks read the listener at the moment they
 * happen, so it can be set at any time.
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

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.MonthlyCardHomeBean;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthlyTicketAdapter extends BaseRecyclerAdapter<MonthlyCardHomeBean.Ticket> {

    /**
     * When null, button clicks do nothing.
     */
    TicketListener listener;
    private boolean vip = false;
    /**
     * Zero means not set; any other value disables the claim button of tickets that are not held
     * while in VIP mode.
     */
    long startDate = 0;

    /**
     * The context is not kept; null goes to the base adapter as its initial data, and module is
     * stored in a field of the base class.
     */
    public MonthlyTicketAdapter(Context context, String module, boolean isVip) {
        super(null);
        this.module = module;
        this.vip = isVip;
    }

    /**
     * For example, "100" gives 满100元可用.
     */
    private String getConditions(String overamount) {
        return "满" + overamount + "元可用";
    }

    private void updateValueAndConditions(TextView valueView, TextView conditionsView, MonthlyCardHomeBean.Ticket ticket) {

        // If either view is missing, both are left as they are.
        if (valueView == null || conditionsView == null)
            return;

        try {
            // Amounts arrive in hundredths and are shown divided by 100. The 0.## pattern drops
            // trailing zeros, so 1050 gives 10.5 and 2000 gives 20.
            double reduceamount = ticket.getReduceamount() / 100.0;
            double overamount = ticket.getOveramount() / 100.0;
            DecimalFormat format = new DecimalFormat("0.##");
            String reduce = format.format(reduceamount);
            String over = format.format(overamount);

            // A ticket whose category is neither type leaves both views untouched.
            if (CouponBaseBean.TYPE_DISCOUNT.equals(ticket.getCategory())) {
                // The rate's first digit becomes the units and its second digit the tenths: 85
                // shows 8.5折 and 8 shows 0.8折. Any digits past the second are ignored.
                String rateStr = String.valueOf(ticket.getRate());
                if (rateStr.length() == 1) {
                    valueView.setText("0." + rateStr + "折");
                } else {
                    valueView.setText(rateStr.substring(0, 1) + "." + rateStr.substring(1, 2) + "折");
                }
                conditionsView.setVisibility(View.GONE);
            } else if (CouponBaseBean.TYPE_COUPON.equals(ticket.getCategory())) {
                valueView.setText(reduce);
                conditionsView.setVisibility(View.VISIBLE);
                conditionsView.setText(getConditions(over));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, final MonthlyCardHomeBean.Ticket ticket, List<Object> payloads) {
        // Holders of any other type are skipped.
        if (holder instanceof TicketViewHolder) {
            ((TicketViewHolder) holder).setData(ticket, position, payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // The row layout is resolved by name at runtime through ResourceUtils.
        return new TicketViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtils.getLayoutId(parent.getContext(), "xy_monthly_card_ticket_item"), parent, false));
    }

    public void setListener(TicketListener listener) {
        this.listener = listener;
    }

    /**
     * Every row reads startDate and vip while it binds, so both setters redraw all rows.
     */
    public void setStartDate(long start) {
        startDate = start;
        notifyDataSetChanged();
    }

    public void setVip(boolean vip) {
        this.vip = vip;
        notifyDataSetChanged();
    }

    public interface TicketListener {
        /**
         * Receives the vip flag as it stands when the click happens.
         */
        void onGet(MonthlyCardHomeBean.Ticket ticket, boolean vip);

        void onUse(MonthlyCardHomeBean.Ticket ticket);
    }

    class TicketViewHolder extends BaseViewHolder {
        TextView ruleView, priceView, dateView;
        TextView getButton;
        TextView countView;
        TextView useView;

        public TicketViewHolder(View itemView) {
            super(itemView);
            ruleView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_rule"));
            priceView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),
                    "tv_price"));
            dateView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),
                    "tv_date"));
            getButton = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),
                    "tv_get"));
            countView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),
                    "tv_count"));
            useView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),
                    "tv_use"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull final MonthlyCardHomeBean.Ticket ticket, int position, List<Object> payloads) {
            updateValueAndConditions(priceView, ruleView, ticket);
            // The unit suffix is 折 for discounts and 元 otherwise; a count above one appends a
            // multiplier, so a count of 3 gives 元 x 3张.
            StringBuilder builder = new StringBuilder(CouponBaseBean.TYPE_DISCOUNT.equals(ticket.getCategory()) ? "折" : "元");
            if (ticket.getCount() > 1) {
                builder.append(" x " + ticket.getCount() + "张");
            }
            countView.setText(builder.toString());
            // A positive total marks a held ticket. Its button becomes a use action that is
            // disabled once the used count equals the total.
            if (ticket.getTotal() > 0) {
                useView.setVisibility(View.VISIBLE);
                useView.setText("已使用" + ticket.getUsed() + "/" + ticket.getTotal() + "张");
                itemView.setActivated(true);
                getButton.setText("去使用");
                getButton.setEnabled(ticket.getTotal() == ticket.getUsed() ? false : true);
                getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUse(ticket);
                        }
                    }
                });
                SimpleDateFormat format = new SimpleDateFormat("到期时间\nyy/MM/dd HH:mm");
                // The end date is in seconds and is scaled to milliseconds in long arithmetic. It
                // is formatted in the device's default time zone, with the label on one line and
                // the time on the next.
                dateView.setText(format.format(new Date(ticket.getEnddate() * 1000L)));
                dateView.setVisibility(View.VISIBLE);
                // A fully used ticket relabels the button and clears the expiry text shown just
                // above.
                if (ticket.getTotal() == ticket.getUsed()) {
                    getButton.setText("已使用");
                    dateView.setText("");
                }
                // In VIP mode a held ticket hides its usage line.
                if (vip) {
                    dateView.setVisibility(View.VISIBLE);
                    useView.setVisibility(View.GONE);
                }
            } else {
                // The enabled state and the activated state are reset on every bind, because a
                // recycled row may still carry the disabled button or activated state of a held
                // ticket.
                dateView.setText(ticket.getDesc());
                useView.setVisibility(View.GONE);
                getButton.setText("领取");
                getButton.setEnabled(true);
                itemView.setActivated(false);
                getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onGet(ticket, vip);
                        }
                    }
                });
                // In VIP mode the mark replaces the description, and a non-zero start date
                // disables claiming.
                if (vip) {
                    dateView.setVisibility(View.GONE);
                    useView.setVisibility(View.VISIBLE);
                    useView.setText(ticket.getMark());
                    if (startDate != 0) {
                        getButton.setEnabled(false);
                    }
                }
            }
            if (position == 0 && !vip) {
                // getValiditytime must not be null here, since equals is called on it.
                if (ticket.getValiditytime().equals("-1")) {
                    dateView.setText("当日有效");
                }
            }

        }
    }
}
