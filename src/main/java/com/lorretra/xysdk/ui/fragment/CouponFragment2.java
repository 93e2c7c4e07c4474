/*
 * Lists the user's coupons in a RecyclerView, either for viewing or, when built with a ticket id
 * and product price, for picking one to apply. The setters push the price and ticket id into the
 * adapter if it exists; otherwise the stored fields are applied in initData and after loading.
 * loadData fetches valid coupons from offset 0 and, in select mode, reorders them so usable
 * coupons come first. The confirm button reports the picked coupon to the registered listener and
 * then closes the screen through the activity's back handling.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.BaseRecyclerAdapter;
import com.lorretra.xysdk.ui.adapter.CouponAdapter2;
import com.lorretra.xysdk.ui.adapter.SpacingItemDecoration;
import com.lorretra.xysdk.ui.view.LoadingView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 优惠券界面
 */
public class CouponFragment2 extends NextPageFragment {
    RecyclerView recyclerView;
    CouponAdapter2 couponAdapter;
    TextView titleView;
    View tabLayout;
    View ensureButton;

    /**
     * Select mode is turned on only by the two-argument constructor; in it the confirm button is
     * shown, the list is reordered and items can be picked.
     */
    private boolean selectable = false;
    private int selectedTicketId = -1;
    private int productPrice = 0;
    private CouponSelectFragment.OnCouponSelectListener selectListener;

    private LoadingView loadingView;

    public CouponFragment2() {
        super();
    }

    /**
     * Fragment has a non-default constructor here, so the lint check is suppressed; this state
     * lives only in fields and is not placed in arguments.
     */
    @SuppressLint("ValidFragment")
    public CouponFragment2(int selectTicket, int price) {
        super();
        selectable = true;
        selectedTicketId = selectTicket;
        productPrice = price;
    }

    /**
     * Can be called before or after the views exist; when the adapter is not yet created the price
     * waits in productPrice for initData.
     */
    public void setProductPrice(int price) {
        productPrice = price;
        if (couponAdapter != null) couponAdapter.setProductPrice(price);
    }

    public void setSelectListener(CouponSelectFragment.OnCouponSelectListener listener) {
        selectListener = listener;
    }

    public void setTicketId(int ticketId) {
        selectedTicketId = ticketId;
        if (couponAdapter != null) couponAdapter.setSelectTicketId(ticketId);
    }

    @Override
    protected void getParameter(Bundle arguments) {
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_coupons");
    }

    @Override
    protected void initView(View fragmentView) {
        recyclerView = (RecyclerView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "rcv_coupons"));
        tabLayout = fragmentView.findViewById(ResourceUtils.getWidgetId(context, "ll_tab"));
        ensureButton = fragmentView.findViewById(ResourceUtils.getWidgetId(context, "tv_ensure"));
        loadingView = (LoadingView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));

        titleView = (TextView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
    }

    /**
     * Reapplies the stored ticket id and price to the adapter and redraws all rows; it does
     * nothing outside select mode.
     */
    private void checkSelect() {
        if (!selectable) return;
        couponAdapter.setSelectTicketId(selectedTicketId);
        couponAdapter.setProductPrice(productPrice);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        tabLayout.setVisibility(View.GONE);
        // The adapter, layout manager and spacing decoration are set up only when the list has no
        // adapter, so running initData again on the same view does not add a second decoration.
        if (recyclerView.getAdapter() == null) {
            couponAdapter = new CouponAdapter2(getContext());
            couponAdapter.setProductPrice(productPrice);
            recyclerView.setAdapter(couponAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new SpacingItemDecoration(
                    getContext(), getResources().getDimensionPixelSize(
                    ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_12")),
                    1));
        }
        // A tap only records the tapped position in the adapter; nothing is reported until the
        // confirm button is pressed.
        couponAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CouponBaseBean>() {
            @Override
            public void onItemClick(View view, int position, CouponBaseBean data) {
                couponAdapter.setPosition(position);
            }
        });

        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectListener) {
                    int position = couponAdapter.getPosition();
                    // A negative position means nothing is picked, so the listener receives null.
                    CouponBaseBean bean = position < 0 ? null : couponAdapter.getLstData().get(position);
                    selectListener.onCouponSelect(bean);
                }
                // The screen is closed whether or not a listener is registered.
                getActivity().onBackPressed();
            }
        });
        couponAdapter.setCanSelect(selectable);
        if (selectable) {
            ensureButton.setVisibility(View.VISIBLE);
            titleView.setText("选择优惠券");
        } else {
            titleView.setText("优惠券");
        }
    }

    @Override
    protected void loadData() {
        loadingView.showLoading();
        // Always requests from offset 0, so each load replaces the whole list rather than
        // appending a page.
        ApiRequests.getCoupons(0, SdkConfig.statusValid, new ApiResult<CouponOwnedInfo>() {
            @Override
            public void onSuccess(final CouponOwnedInfo data) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<CouponBaseBean> datas = data.getTickets();
                        if (null == datas || datas.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.dismiss();
                            // Splits coupons three ways. A lock time still in the future goes to
                            // timeExpired; otherwise a coupon whose overamount exceeds the product
                            // price goes to balanceExpired; everything else is available.
                            if (selectable) {
                                List<CouponBaseBean> timeExpired = new LinkedList<>();
                                List<CouponBaseBean> balanceExpired = new LinkedList<>();
                                List<CouponBaseBean> availableData = new LinkedList<>();
                                for (CouponBaseBean bean : datas) {
                                    // Lock time is compared in seconds, so the current millisecond
                                    // time is divided by 1000 first.
                                    if (bean.getLocktime() > System.currentTimeMillis() / 1000) {
                                        timeExpired.add(bean);
                                    } else {
                                        // For example, with productPrice 100 a coupon with
                                        // overamount 150 lands in balanceExpired, while one with
                                        // overamount 80 and a past lock time is available.
                                        if (bean.getOveramount() > productPrice) {
                                            balanceExpired.add(bean);
                                        } else {
                                            availableData.add(bean);
                                        }
                                    }
                                }
                                if (!timeExpired.isEmpty()) {
                                    // Orders the locked coupons by ascending lock time, so the one
                                    // that unlocks soonest comes first.
                                    Collections.sort(timeExpired, new Comparator<CouponBaseBean>() {
                                        @Override
                                        public int compare(CouponBaseBean o1, CouponBaseBean o2) {
                                            return Long.compare(o1.getLocktime(), o2.getLocktime());
                                        }
                                    });
                                }
                                // The list returned by getTickets is cleared and refilled in
                                // display order: available, then locked, then those with too high
                                // an overamount.
                                datas.clear();
                                datas.addAll(availableData);
                                datas.addAll(timeExpired);
                                datas.addAll(balanceExpired);

                                couponAdapter.addAll(datas, true);
                                // Setting the ticket id after the rows are added lets the adapter
                                // mark the previously chosen coupon among the new data.
                                couponAdapter.setSelectTicketId(selectedTicketId);
                            } else {
                                couponAdapter.addAll(datas, true);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request shows the same no-data view as an empty result, not a
                        // separate error page.
                        loadingView.showNoData();
                    }
                });

            }
        });
    }

    @Override
    public void updateData() {
        // Clearing first means an empty response leaves no stale coupons behind the no-data view.
        if (couponAdapter != null) couponAdapter.removeAll();
        loadData();
    }

    @Override
    protected String logTag() {
        return CouponFragment2.class.getSimpleName();
    }
}
