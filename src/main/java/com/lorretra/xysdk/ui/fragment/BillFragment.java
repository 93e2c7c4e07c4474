/*
 * Shows two paged bill lists, one for XYB records and one for RMB records, switched by two tabs
 * that share a single LoadingView. loadData requests the first page of both lists, and afterwards
 * each LoadRecyclerView asks for further pages through its load-more listener. Each list keeps its
 * own in-flight flag and no-more flag, and uses its adapter's item count as the offset of the next
 * request. Results are applied on the UI thread of SdkConfig.currentActivity. initData
 * dereferences the views found in initView, so initView has to run first.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillItemBean;
import com.lorretra.xysdk.bean.BillDetailBean;
import com.lorretra.xysdk.bean.RMBBillResultBean;
import com.lorretra.xysdk.bean.XYBBillResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.BillAdapter;
import com.lorretra.xysdk.ui.adapter.BillListAdapter;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.utils.BeanConverter;
import com.lorretra.xysdk.view.LoadRecyclerView;

import java.util.List;

/**
 * 消费记录页面
 */
public class BillFragment extends NextPageFragment {
    /**
     * Tab headers; the selected one gets the checked background and white text, the other gets the
     * unchecked background and gray text.
     */
    private TextView xybTab, rmbTab;
    private LoadRecyclerView xybRecycler, rmbRecycler;
    private BillListAdapter xybAdapter;
    private BillAdapter rmbAdapter;
    /**
     * Set while a request for that list is outstanding, so repeated load-more triggers do not send
     * a second request for the same offset.
     */
    private boolean xybLoading = false;
    private boolean rmbLoading = false;
    /**
     * Set once a page comes back shorter than the server's total; after that the list's loader
     * returns without requesting.
     */
    private boolean xybNoMore = false;
    private boolean rmbNoMore = false;
    /**
     * Shared by both lists, so a result for the hidden list can still change what the visible tab
     * shows.
     */
    private LoadingView loadingView;

    @Override
    protected void getParameter(Bundle arguments) {
    }

    @Override
    protected void initData() {
        xybAdapter = new BillListAdapter(getContext());
        xybRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        xybRecycler.setAdapter(xybAdapter);
        rmbAdapter = new BillAdapter(getContext());
        rmbRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rmbRecycler.setAdapter(rmbAdapter);
        // The two lists page independently; each listener reaches only its own loader, which drops
        // the call while loading or after the last page.
        rmbRecycler.setLoadingData(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRMBBill();
            }
        });

        xybRecycler.setLoadingData(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadXYB();
            }
        });
        // Switches to the XYB list: it clears any loading or error state left by the other list,
        // swaps the tab backgrounds and text colors, and shows the no-records tip if nothing has
        // been loaded into this list yet.
        xybTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.dismiss();
                xybRecycler.setVisibility(View.VISIBLE);
                rmbRecycler.setVisibility(View.GONE);
                xybTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_pay_item_left_checked_green"));
                rmbTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_pay_item_right_unchecked"));
                xybTab.setTextColor(getResources().getColor(ResourceUtils.getColorId(getContext(), "xy_white")));
                rmbTab.setTextColor(getResources().getColor(ResourceUtils.getColorId(getContext(), "xysdk_gray_a")));
                if (xybAdapter.getLstData().isEmpty()) {
                    loadingView.showNoData("xy_tips_no_bill_records");
                }
            }
        });
        // Mirror of the XYB tab handler for the RMB list.
        rmbTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.dismiss();
                xybRecycler.setVisibility(View.GONE);
                rmbRecycler.setVisibility(View.VISIBLE);
                xybTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_pay_item_left_unchecked"));
                rmbTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_pay_item_right_checked"));
                xybTab.setTextColor(getResources().getColor(ResourceUtils.getColorId(getContext(), "xysdk_gray_a")));
                rmbTab.setTextColor(getResources().getColor(ResourceUtils.getColorId(getContext(), "xy_white")));
                if (rmbAdapter.getLstData().isEmpty()) {
                    loadingView.showNoData("xy_tips_no_bill_records");
                }
            }
        });
    }

    @Override
    protected void initView(View v) {
        xybTab = (TextView) v.findViewById(ResourceUtils.getWidgetId(module, "tv_xyb_bill"));
        rmbTab = (TextView) v.findViewById(ResourceUtils.getWidgetId(module, "tv_rmb_bill"));
        xybRecycler = (LoadRecyclerView) v.findViewById(ResourceUtils.getWidgetId(module, "rcv_xyb_bill"));
        rmbRecycler = (LoadRecyclerView) v.findViewById(ResourceUtils.getWidgetId(module, "rcv_rmb_bill"));
        android.widget.TextView tvTitle = (TextView) v.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_title"));
        loadingView = (LoadingView) v.findViewById(ResourceUtils.getWidgetId(module, "loading_view"));
    }

    @Override
    protected int layoutId() {
        // The layout is resolved by its resource name through module rather than by a generated
        // id.
        return ResourceUtils.getLayId(module, "xy_fragment_sdk_bill");
    }

    @Override
    protected void loadData() {
        // Both first pages are requested at once. The separate flags keep them apart, but they
        // share the loading view, so the result that arrives last decides what it shows.
        loadXYB();
        loadRMBBill();
    }


    /**
     * 加载消费记录
     */
    private void loadRMBBill() {
        // Nothing to do if a request is already running or the last page has been reached.
        if (rmbLoading) {
            return;
        }
        if (rmbNoMore) {
            return;
        }
        loadingView.showLoading();
        rmbLoading = true;
        // The offset is the number of RMB rows already shown; for example, with 40 rows in the
        // adapter the next request starts at 40.
        ApiRequests.getRMBBill(rmbAdapter.getItemCount(), new ApiResult<RMBBillResultBean>() {
            @Override
            public void onFailure(final int code, final String message) {
                // The handler touches views and the loading flag, so it is posted to the UI thread
                // of the current activity.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error view is shown only when the RMB list is the visible tab, and
                        // the flag is cleared either way, so a later load-more can retry.
                        if (rmbRecycler.getVisibility() == View.VISIBLE) {
                            loadingView.showError();
                        }
                        rmbLoading = false;
                    }
                });
            }

            @Override
            public void onSuccess(final RMBBillResultBean result) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rmbLoading = false;
                        List<RMBBillResultBean.Record> records = result.getRecord();
                        // The no-data tip is used only when this page is empty and nothing was
                        // loaded before; an empty later page goes to the else branch and adds
                        // whatever the conversion returns.
                        if ((records == null || records.isEmpty()) && rmbAdapter.getItemCount() == 0) {
                            if (rmbRecycler.getVisibility() == View.VISIBLE) {
                                loadingView.showNoData("xy_tips_no_bill_records");
                            }
                        } else {
                            loadingView.dismiss();
                            List<BillItemBean> list = BeanConverter.RMBillRecord2ListRMBUIData(records);
                            rmbAdapter.addAll(list);
                            // Compared with the server's maxcount: 10 converted rows against a
                            // maxcount of 20 gives 10 < 20, so rmbNoMore becomes true and later
                            // load-more calls stop, while 20 against 20 keeps paging.
                            rmbNoMore = list.size() < result.getMaxcount();
                        }
                    }
                });

            }
        });

    }

    @Override
    protected String logTag() {
        // Used as the logging tag.
        return BillFragment.class.getSimpleName();
    }

    /**
     * 加载XYB账单记录
     */
    public void loadXYB() {
        if (xybLoading) {
            return;
        }
        if (xybNoMore) {
            return;
        }
        // The flag is set before the request, so a second load-more arriving while this one is
        // pending returns at the guard above.
        xybLoading = true;
        loadingView.showLoading();
        // The offset is the XYB adapter's item count, the same scheme as the RMB loader.
        ApiRequests.getXYBBill(xybAdapter.getItemCount(), new ApiResult<XYBBillResultBean>() {
            @Override
            public void onFailure(int code, String message) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the RMB loader, the error view is shown whichever tab is visible.
                        xybLoading = false;
                        loadingView.showError();
                    }
                });
            }

            @Override
            public void onSuccess(final XYBBillResultBean result) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xybLoading = false;
                        List<XYBBillResultBean.Record> list = result.getRecorders();
                        // This follows the same empty-first-page rule as the RMB loader, but the
                        // no-data tip is shown without checking which list is visible.
                        if ((list == null || list.isEmpty()) && xybAdapter.getItemCount() == 0) {
                            loadingView.showNoData("xy_tips_no_bill_records");
                        } else {
                            loadingView.dismiss();
                            List<BillDetailBean> details = BeanConverter.XYBillRecord2ListXYBUIData(list);
                            xybAdapter.addAll(details);
                            // Compared with result.getCount(): 15 rows against a count of 15 keeps
                            // paging, while 5 against 15 sets xybNoMore and stops further
                            // requests.
                            xybNoMore = details.size() < result.getCount();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void updateData() {

    }

}
