/*
 * Shows the user's coupons in a list, either read-only or, in select mode, with a confirm button
 * that reports the chosen coupon to a listener. The factory methods fix the mode in the arguments
 * bundle, getParameter copies it into fields, initView builds the adapter in that mode and
 * initData wires the buttons and list taps. loadData fills the adapter from the user data cache
 * when it holds a list, or else from a network request, and then checkSelect pushes the
 * preselected ticket id and price into the adapter. setTicketId and setProductPrice may be called
 * before the views exist; the fields keep the values until checkSelect applies them.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.CouponAdapter;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.List;

public class CouponSelectFragment extends NextPageFragment {
    private TextView backButton;
    private TextView titleView;
    private ListView listView;
    private TextView ensureButton;

    private CouponAdapter adapter;
    private OnCouponSelectListener selectListener;

    /**
     * False unless the two-argument newInstance built this fragment; it decides whether the
     * adapter allows picking and whether the confirm button is shown.
     */
    private boolean canSelect = false;
    private int ticketId = -1;
    private int productPrice = 0;
    private LoadingView loadingView;
    private LinearLayout contentLayout;

    @Override
    protected void getParameter(Bundle arguments) {
        // A missing key reads as false or 0, so the no-argument factory yields a view-only
        // fragment with ticketId and productPrice both 0.
        canSelect = arguments.getBoolean("canSelect");
        ticketId = arguments.getInt("ticketId");
        productPrice = arguments.getInt("productPrice");
    }

    @Override
    public void updateData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before initView the adapter is null, so the price is only stored here and reaches the
     * adapter later through checkSelect.
     */
    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
        if (adapter != null) {
            adapter.setProductPrice(productPrice);
        }
    }

    public static CouponSelectFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean("canSelect", false);
        CouponSelectFragment fragment = new CouponSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CouponSelectFragment newInstance(int ticketId, int productPrice) {
        Bundle args = new Bundle();
        args.putBoolean("canSelect", true);
        args.putInt("ticketId", ticketId);
        args.putInt("productPrice", productPrice);
        CouponSelectFragment fragment = new CouponSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Hiding is left to the change listener; with none attached, the back button does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onFragmentHide(CouponSelectFragment.this);
                }
            }
        });

        titleView.setText(CommonUtils.getString(getContext(), "xy_title_coupons"));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the row in the adapter; nothing is reported until the confirm
                // button is pressed.
                adapter.setPosition(position);
            }
        });

        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // A negative position means no row was picked, so the listener receives null;
                    // position -1 gives null, while position 2 gives the third coupon in the
                    // adapter's list.
                    int position = adapter.getPosition();
                    selectListener.onCouponSelect(position < 0 ? null : adapter.getLstData().get(position));
                }
                // Reuses the back button's handler so that confirming also closes the fragment,
                // even when no select listener is set.
                backButton.performClick();
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        backButton = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(context, "btn_back"));
        titleView = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        listView = (ListView) rootView.findViewById(ResourceUtils.getWidgetId(context, "lv_coupons"));
        ensureButton = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(context, "btn_ensure"));
        contentLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getWidgetId(context, "view"));
        loadingView = (LoadingView) rootView.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));

        // canSelect must already hold the argument value here, or the adapter and confirm button
        // fall back to view-only.
        adapter = new CouponAdapter(context);
        listView.setAdapter(adapter);
        adapter.setCanSelect(canSelect);
        ensureButton.setVisibility(canSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_coupons");
    }

    @Override
    protected void loadData() {
        // Proceeds only when both base-class flags are true; clearing isDataLoaded afterwards
        // makes later calls return early until it is set true again.
        if (!isPrepared || !isDataLoaded) {
            return;
        }
        requestData();
        isDataLoaded = false;

    }

    @Override
    protected String logTag() {
        return CouponSelectFragment.class.getName();
    }

    public void setSelectListener(OnCouponSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
        if (adapter != null) {
            adapter.setSelectTicketId(ticketId);
        }
    }

    /**
     * Does nothing in view-only mode; otherwise it hands the stored ticket id and price to the
     * adapter and redraws, so values set before the adapter existed still take effect.
     */
    private void checkSelect() {
        if (!canSelect) {
            return;
        }
        adapter.setSelectTicketId(ticketId);
        adapter.setProductPrice(productPrice);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignored before initView creates the adapter.
     */
    public void syncData(List<CouponBaseBean> data) {
        if (adapter != null) {
            adapter.addAll(data, true);
            adapter.notifyDataSetChanged();
        }
    }

    private void requestData() {
        // A null cache triggers a network request, while an empty cached list goes straight to the
        // no-coupons view.
        List<CouponBaseBean> couponsList = UserDataCache.getCouponsList();
        if (couponsList == null) {
            loadingView.showLoading();

            // Both callbacks switch to the UI thread through the SDK activity before they touch
            // any view.
            ApiRequests.getCoupons(0, SdkConfig.statusValid, new ApiResult<CouponOwnedInfo>() {
                @Override
                public void onFailure(final int code, final String message) {
                    SdkConfig.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Code 1 shows the network error view; any other failure code shows
                            // the no-coupons view.
                            if (1 == code) {
                                showNetworkError();
                            } else {
                                showNoDataView();
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final CouponOwnedInfo result) {
                    SdkConfig.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<CouponBaseBean> couponBeans = result.getTickets();
                            if (couponBeans == null || couponBeans.isEmpty()) {
                                showNoDataView();
                            } else {
                                loadingView.dismiss();
                                adapter.addAll(couponBeans, true);
                                checkSelect();
                            }
                        }
                    });
                }
            });

        } else if (couponsList.isEmpty()) {
            showNoDataView();
        } else {
            adapter.addAll(couponsList, true);
            checkSelect();
        }
    }

    private void showNoDataView() {
        contentLayout.setVisibility(View.GONE);
        loadingView.showNoData("xy_tips_no_coupons", "xy_no_coupons");
    }

    private void showNetworkError() {
        contentLayout.setVisibility(View.GONE);
        loadingView.showError();
    }

    /**
     * Receives the coupon chosen on confirm, or null when no row was tapped.
     */
    public interface OnCouponSelectListener {
        void onCouponSelect(CouponBaseBean couponBean);
    }
}
