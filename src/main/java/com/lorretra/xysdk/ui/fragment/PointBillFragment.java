/*
 * Shows the user's points history as a paged list that grows as the user scrolls. initView reuses
 * the coupon list layout with its tab row hidden, and initData sets up the adapter and list and
 * hooks the list's load-more event to loadData. Each loadData call asks for the page that starts
 * at the number of rows already shown, appends the result on the UI thread and then shows the list
 * or an empty or error view. Two flags stop extra requests: isLoading while one request is in
 * flight, and noMoreData once a page's size marks the end.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.bean.PointBillResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.PointBillAdapter;
import com.lorretra.xysdk.ui.adapter.SpacingItemDecoration;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.view.LoadRecyclerView;

public class PointBillFragment extends NextPageFragment {

    LoadRecyclerView recyclerView;
    PointBillAdapter adapter;
    private LoadingView loadingView;
    /**
     * Stays -1 until the first successful response stores its count; noMoreData only stops loading
     * once this is set.
     */
    private int totalCount = -1;
    private boolean noMoreData = false;//没有更多数据

    /**
     * Held true for the length of one request, so overlapping load-more events send only one
     * request.
     */
    private boolean isLoading;
    private TextView titleView;


    public PointBillFragment() {
    }

    @Override
    protected void getParameter(Bundle arguments) {

    }

    @Override
    public void updateData() {

    }

    @Override
    protected void initData() {
        adapter = new PointBillAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(
                getContext(), getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(),"xy_new1600_common_padding_10")), LinearLayoutManager.VERTICAL));
        titleView.setText(getResources().getString(ResourceUtils.getStringID(getContext(),"xy_integral_detail")));
        // Reaching the end of the list calls loadData, which applies the same guards as the first
        // load.
        recyclerView.setLoadingData(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }

    @Override
    protected void initView(View rootView) {


        recyclerView = (LoadRecyclerView) rootView.findViewById(ResourceUtils.getWidgetId(context, "rcv_coupons"));
        titleView = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        rootView.findViewById(ResourceUtils.getWidgetId(context, "ll_tab")).setVisibility(View.GONE);
        loadingView = (LoadingView) rootView.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));


    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_coupons");
    }

    @Override
    protected void loadData() {
        if (totalCount != -1 && noMoreData) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadingView.showLoading();
        // The offset is the number of rows already in the adapter, sent as a string; with 20 rows
        // shown, the next request starts at 20.
        ApiRequests.getPointBill(adapter.getLstData().size() + "", new ApiResult<PointBillResultBean>() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                SdkConfig.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.showError();
                    }
                });
                // Cleared after the error view is queued, so the next load-more retries the same
                // offset.
                isLoading = false;
            }

            @Override
            public void onSuccess(final PointBillResultBean result) {
                super.onSuccess(result);
                if (result.getRc() == 0) {
                    totalCount = result.getCount();
                    // Marks the end when the page is empty or its size is not a multiple of count;
                    // with a count of 10, a page of 10 leaves loading open, while a page of 7
                    // gives 7 % 10 = 7 and stops it.
                    if (result.getData().isEmpty() || result.getData().size() % totalCount != 0) {
                        noMoreData = true;
                    }
                    SdkConfig.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addAll(result.getData());
                        }
                    });

                }
                // Runs even when rc is not 0, and it is queued after the add, so the empty check
                // sees the rows just added.
                SdkConfig.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getLstData().isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.dismiss();
                        }
                    }
                });
                isLoading = false;
            }
        });

    }

    @Override
    protected String logTag() {
        return PointBillFragment.class.getSimpleName();
    }
}
