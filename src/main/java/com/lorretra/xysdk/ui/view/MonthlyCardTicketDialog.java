/*
 * Confirmation dialog for claiming one monthly-card ticket. The constructor stores the ticket, the
 * one-only flag and a count. initView binds the views, and initData fills the title, description
 * and ticket face and wires the back and claim buttons, so initView must run first. The ticket
 * face comes from genText, which delegates the value and condition text to
 * updateValueAndConditions. Claiming sends the ticket id with MonthlyCardFragment's static appId
 * and appKey through ApiRequests. On success the result message is toasted and the dialog closes;
 * a failure leaves it open with no message.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.MonthlyCardHomeBean;
import com.lorretra.xysdk.bean.TicketResult;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.fragment.MonthlyCardFragment;
import com.lorretra.xysdk.view.common.ToastHelper;


public class MonthlyCardTicketDialog extends BaseAlertDialog {
    Activity activity;
    View btnBack;
    View btnGet;
    View rlh;
    RefreshListener listener;
    int count = 0;
    MonthlyCardHomeBean.Ticket ticket;
    /**
     * Created with the dialog, so it posts to the Looper of the constructing thread. Building the
     * dialog on a thread without a Looper throws.
     */
    Handler handler = new Handler();
    /**
     * True when the ticket is one pick among count optional tickets. That branch shows a
     * count-based title and the extra description.
     */
    boolean isOneOnly = false;
    TextView tvCountH;
    TextView tvDateH;
    TextView tvDescription;
    TextView tvPriceH;
    TextView tvRuleH;
    TextView tvTitle;

    public interface RefreshListener {
        void onRefresh();
    }

    public MonthlyCardTicketDialog(Activity activity, MonthlyCardHomeBean.Ticket mTicket, boolean isOneOnly, int count) {
        super(activity);
        this.ticket = mTicket;
        this.isOneOnly = isOneOnly;
        this.activity = activity;
        this.count = count;
    }

    private void genText(TextView tvPrice, TextView tvRule, TextView tvCount, TextView tvDate) {
        updateValueAndConditions(tvPrice, tvRule, this.ticket);
        // The unit suffix is the discount mark for discount tickets and the currency unit
        // otherwise. A validity of "-1" shows the same-day text. Any other value, e.g. "7",
        // becomes "7" followed by the days suffix.
        tvCount.setText(new StringBuilder().append(CouponBaseBean.TYPE_DISCOUNT.equals(this.ticket.getCategory()) ? "折" : "元").toString());
        tvDate.setText(this.ticket.getValiditytime().equals("-1") ? "当日有效" : new StringBuilder().append(this.ticket.getValiditytime()).append("天有效").toString());
    }

    private String getConditions(int condition) {
        return "满" + condition + "元可用";
    }

    private void updateValueAndConditions(TextView tv_price, TextView tv_expire, MonthlyCardHomeBean.Ticket coupon) {
        if (tv_price != null && tv_expire != null) {
            try {
                if (CouponBaseBean.TYPE_DISCOUNT.equals(coupon.getCategory())) {
                    String rateStr = String.valueOf(coupon.getRate());
                    // rate is read as its decimal digits. A single digit d becomes "0.d";
                    // otherwise a point is placed between the first two digits. So 5 gives "0.5",
                    // 85 gives "8.5", and 100 gives "1.0" because digits past the second are
                    // dropped.
                    if (rateStr.length() == 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("0.");
                        stringBuilder.append(rateStr);
                        stringBuilder.append("折");
                        tv_price.setText(stringBuilder.toString());
                    } else {
                        tv_price.setText(rateStr.substring(0, 1) + "." + rateStr.substring(1, 2) + "折");
                    }
                    // Discount tickets have no spending threshold, so the condition view is
                    // hidden.
                    tv_expire.setVisibility(View.GONE);
                    return;
                } else if (CouponBaseBean.TYPE_COUPON.equals(coupon.getCategory())) {
                    // Both amounts use integer division by 100, so any fraction is dropped. A
                    // reduceamount of 550 shows 5, and an overamount of 10000 gives a condition of
                    // 100.
                    tv_price.setText(String.valueOf(coupon.getReduceamount() / 100));
                    tv_expire.setVisibility(View.VISIBLE);
                    tv_expire.setText(getConditions(coupon.getOveramount() / 100));
                    return;
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getLayout() {
        return "xy_monthly_ticket_dialog";
    }

    @SuppressLint({"SetTextI18n"})
    public void initData() {
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MonthlyCardTicketDialog.this.dismiss();
            }
        });
        if (this.isOneOnly) {
            this.tvTitle.setText(this.count + "张自选券里选择1张，确认领取吗？");
            this.tvDescription.setVisibility(View.VISIBLE);
            this.tvDescription.setText("确认后3天内无法再领取剩余自选券");
            genText(this.tvPriceH, this.tvRuleH, this.tvCountH, this.tvDateH);
        } else {
            genText(this.tvPriceH, this.tvRuleH, this.tvCountH, this.tvDateH);
            this.tvDescription.setVisibility(View.GONE);
            this.tvTitle.setText("每日限领一张，确认领取吗？");
        }
        this.btnGet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MonthlyCardTicketDialog.this.ticket != null) {
                    ApiRequests.requestTicketMonthLy(String.valueOf(MonthlyCardTicketDialog.this.ticket.getId()), MonthlyCardFragment.appId, MonthlyCardFragment.appKey, new ApiResult() {
                        public void onSuccess(Object result) {
                            super.onSuccess(result);
                            final TicketResult res = (TicketResult) result;
                            // The UI work is posted to handler, so it runs on the dialog's
                            // constructing thread whatever thread the callback arrives on.
                            MonthlyCardTicketDialog.this.handler.post(new Runnable() {
                                public void run() {
                                    MonthlyCardTicketDialog.this.initData();
                                    ToastHelper.XYToast(MonthlyCardTicketDialog.this.activity, res.getMsg());
                                    MonthlyCardTicketDialog.this.dismiss();
                                }
                            });
                        }

                        // Failures are only passed to the base callback. The dialog stays open and
                        // no message is shown here.
                        public void onFailure(int errCode, String errString) {
                            super.onFailure(errCode, errString);
                        }
                    });
                }
            }
        });
    }

    protected void initListener() {
    }

    public void initView(Window window) {
        this.btnBack = window.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_back"));
        this.tvTitle = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_title"));
        this.tvDescription = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_description"));
        this.rlh = window.findViewById(ResourceUtils.getWidgetId(getContext(), "rl_h"));
        this.tvCountH = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_count_h"));
        this.tvDateH = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_date_h"));
        this.tvPriceH = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_price_h"));
        this.tvRuleH = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_rule_h"));
        this.btnGet = window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_get"));
    }
}
