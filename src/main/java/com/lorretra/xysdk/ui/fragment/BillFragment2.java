/*
 * Shows a spending-bill screen with two tabs, each owning its own ListView, adapter and request
 * flags, and pages data from the server into whichever list is visible. The XYB tab (selectedTab
 * 0) pages through ApiRequests.getXYBBill and the RMB tab (selectedTab 1) through
 * ApiRequests.getRMBBill, using the adapter's current row count as the offset. A tab click, a
 * scroll to the last row or loadData starts a request. Callbacks hop onto the UI thread, append
 * rows and decide whether the list is exhausted. The two tabs share one full-screen loadingView
 * and one footLoadingView, so whichever request finishes last decides what they show.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillDetailBean;
import com.lorretra.xysdk.bean.BillItemBean;
import com.lorretra.xysdk.bean.RMBBillResultBean;
import com.lorretra.xysdk.bean.XYBBillResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.BillAdapter2;
import com.lorretra.xysdk.ui.adapter.RmbBillAdapter;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.utils.BeanConverter;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.List;

public class BillFragment2 extends NextPageFragment {

    /**
     * A set flag makes the matching load method return at once, so scroll events that fire many
     * times while a page is in flight cannot stack duplicate requests; each flag is cleared only
     * inside the UI-thread callbacks.
     */
    private boolean xybRequesting = false;
    private boolean rmbRequesting = false;

    /**
     * Start true so the first tab click may load. A request sets its flag false, and only a
     * failure or updateData sets it true again, so after a successful load a later click on that
     * tab does not refetch.
     */
    private boolean xybLoaded = true;
    private boolean rmbLoaded = true;

    /**
     * Set after each successful page; while true, reaching the bottom of that list shows the "no
     * more data" footer instead of requesting again.
     */
    private boolean xybNoMore = false;
    private boolean rmbNoMore = false;

    private TextView backButton;
    private TextView titleView;

    private LinearLayout xybTab;
    private LinearLayout rmbTab;

    private TextView xybTabText;
    private TextView rmbTabText;

    private View xybIndicator;
    private View rmbIndicator;

    private ListView xybListView;
    private ListView rmbListView;

    private LoadingView loadingView;
    /**
     * Bottom-of-list indicator shared by both lists; it is hidden whenever the last visible row is
     * not the final row.
     */
    private LoadingView footLoadingView;

    private BillAdapter2 xybAdapter;
    private RmbBillAdapter rmbAdapter;

    /**
     * 0 selects the XYB tab and any other value selects the RMB tab, as read by updateTab and
     * loadData.
     */
    private int selectedTab = 0;

    /**
     * Clears both indicators at once; used after rows arrive and on every tab switch, so switching
     * tabs also hides a spinner left from the other tab.
     */
    private void dismissAllLoadingView() {
        loadingView.dismiss();
        footLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the next RMB page. The in-flight guard comes first so that a repeated call changes
     * neither the flags nor the spinner.
     */
    private void loadRMBBill() {
        if (rmbRequesting) return;
        rmbLoaded = false;
        rmbRequesting = true;
        loadingView.showLoading();
        // The offset is the rows already held, so the first call asks from 0 and, after 15 rows
        // were added, the next asks from 15; updateData clears the adapter so paging restarts from
        // 0.
        ApiRequests.getRMBBill(rmbAdapter.getCount(), new ApiResult<RMBBillResultBean>() {
            @Override
            public void onSuccess(final RMBBillResultBean result) {
                // The result arrives off the UI thread, and the adapter and views must only be
                // touched on it, so all handling is posted to the current SDK activity.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rmbRequesting = false;
                        List<RMBBillResultBean.Record> records = result.getRecord();
                        // The "no records" page appears only when nothing has ever been loaded; an
                        // empty later page leaves the existing rows in place and goes through the
                        // else branch.
                        if ((records == null || records.isEmpty()) && rmbAdapter.getCount() == 0) {
                            loadingView.showNoData("xy_tips_no_bill_records", "");
                        } else {
                            dismissAllLoadingView();
                            List<BillItemBean> datas = BeanConverter.RMBillRecord2ListRMBUIData(records);
                            rmbAdapter.addAll(datas);
                            // For example, a page converting to 10 items with maxcount 20 gives 10
                            // < 20, so noMore is true and further scrolling shows the end-of-list
                            // footer.
                            rmbNoMore = datas.size() < result.getMaxcount();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rmbRequesting = false;
                        // Restoring the loaded flag lets a click on this tab retry after the error
                        // page is shown.
                        rmbLoaded = true;
                        loadingView.showError();
                        footLoadingView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Same paging flow as loadRMBBill for the XYB list, with its own flags and adapter, but
     * records come from getRecorders and the end test uses getCount.
     */
    private void loadXYBBill() {
        if (xybRequesting) return;
        xybLoaded = false;
        xybRequesting = true;
        loadingView.showLoading();
        ApiRequests.getXYBBill(xybAdapter.getCount(), new ApiResult<XYBBillResultBean>() {
            @Override
            public void onSuccess(final XYBBillResultBean result) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xybRequesting = false;
                        List<XYBBillResultBean.Record> records = result.getRecorders();
                        if ((records == null || records.isEmpty()) && xybAdapter.getCount() == 0) {
                            loadingView.showNoData("xy_tips_no_bill_records", "");
                        } else {
                            dismissAllLoadingView();
                            List<BillDetailBean> datas = BeanConverter.XYBillRecord2ListXYBUIData(records);
                            xybAdapter.addAll(datas);
                            // For example, 8 converted items with a count of 8 give 8 < 8, which
                            // is false, so the next scroll to the bottom requests another page.
                            xybNoMore = datas.size() < result.getCount();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xybRequesting = false;
                        xybLoaded = true;
                        loadingView.showError();
                        footLoadingView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    public BillFragment2() {
    }

    /**
     * Attaches an empty Bundle; getParameter reads nothing from it.
     */
    public static BillFragment2 newInstance() {
        Bundle args = new Bundle();
        BillFragment2 fragment = new BillFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle arguments) {

    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(
                context, "xy_fragment_bill");
    }

    @Override
    protected void initView(View fragmentView) {
        backButton = (TextView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "btn_back"));
        titleView = (TextView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        xybTab = (LinearLayout) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "tab_xyb"));
        rmbTab = (LinearLayout) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "tab_rmb"));
        xybTabText = (TextView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "tv_xyb_bill"));
        rmbTabText = (TextView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "tv_rmb_bill"));
        xybIndicator = fragmentView.findViewById(ResourceUtils.getWidgetId(context, "indicator_xyb_bill"));
        rmbIndicator = fragmentView.findViewById(ResourceUtils.getWidgetId(context, "indicator_rmb_bill"));
        xybListView = (ListView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "lv_xyb_bill"));
        rmbListView = (ListView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "lv_rmb_bill"));
        loadingView = (LoadingView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));
        footLoadingView = (LoadingView) fragmentView.findViewById(ResourceUtils.getWidgetId(context, "foot_loading_view"));
    }

    /**
     * Recolours the tab labels, shows the chosen indicator and swaps which list is visible. A
     * hidden list uses GONE, so its scroll listener stops driving the shared footer.
     */
    private void updateTab() {
        boolean isXybSelected = selectedTab == 0;

        int green = ResourceUtils.getColorID(getContext(), "xy_theme_green");
        int gray = ResourceUtils.getColorID(getContext(), "xy_light_gray");

        // getColorID returns a resource ID, so getColor resolves it to the actual colour value.
        xybTabText.setTextColor(getResources().getColor(isXybSelected ? green : gray));
        rmbTabText.setTextColor(getResources().getColor(isXybSelected ? gray : green));

        xybIndicator.setVisibility(isXybSelected ? View.VISIBLE : View.INVISIBLE);
        rmbIndicator.setVisibility(isXybSelected ? View.INVISIBLE : View.VISIBLE);

        xybListView.setVisibility(isXybSelected ? View.VISIBLE : View.GONE);
        rmbListView.setVisibility(isXybSelected ? View.GONE : View.VISIBLE);

        dismissAllLoadingView();
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onFragmentHide(BillFragment2.this);
                }
            }
        });

        titleView.setText(CommonUtils.getString(getContext(), "xy_title_spending_bill"));

        xybTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 0;
                updateTab();
                // Switching to a tab loads it only if its loaded flag is set; a tab already loaded
                // successfully keeps its rows without a new request.
                if (xybLoaded) {
                    loadXYBBill();
                }
            }
        });

        rmbTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                updateTab();
                if (rmbLoaded) {
                    loadRMBBill();
                }
            }
        });

        // Runs before the adapters exist, which is fine because updateTab touches only views.
        updateTab();

        xybAdapter = new BillAdapter2(context);

        xybListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A last visible position below zero means nothing is laid out (for example, an
                // empty adapter). Any position other than the final row means the user is not at
                // the bottom, so in either case the footer is hidden.
                if (view.getLastVisiblePosition() < 0 || view.getLastVisiblePosition() != view.getCount() - 1) {
                    footLoadingView.setVisibility(View.INVISIBLE);
                } else {
                    if (xybNoMore) {
                        footLoadingView.removeNoDataViewBg();
                        footLoadingView.showNoData("xy_tips_no_more_data", "");
                    } else {
                        // At the bottom and not exhausted, ask for the next page; onScroll fires
                        // repeatedly, and xybRequesting makes the extra calls no-ops.
                        loadXYBBill();
                    }
                }
            }
        });
        xybListView.setAdapter(xybAdapter);

        rmbAdapter = new RmbBillAdapter(context);
        rmbListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getLastVisiblePosition() < 0 || view.getLastVisiblePosition() != view.getCount() - 1) {
                    footLoadingView.setVisibility(View.INVISIBLE);
                } else {
                    if (rmbNoMore) {
                        footLoadingView.removeNoDataViewBg();
                        footLoadingView.showNoData("xy_tips_no_more_data", "");
                    } else {
                        // Same bottom-of-list paging as the XYB list, driven by the RMB flags.
                        loadRMBBill();
                    }
                }
            }
        });
        rmbListView.setAdapter(rmbAdapter);
    }

    @Override
    protected void loadData() {
        // Nothing loads until the base class marks dataReady; after that only the currently
        // selected tab is fetched.
        if (!dataReady) return;
        if (selectedTab == 0) {
            loadXYBBill();
        } else {
            loadRMBBill();
        }
    }

    @Override
    protected String logTag() {
        return BillFragment2.class.getName();
    }

    @Override
    public void updateData() {
        // The reload flag in UserDataCache is cleared first, so one request to reload rebuilds the
        // lists once. Both tabs are reset, but only the selected tab reloads now; the other
        // reloads when it is clicked, since its loaded flag is true.
        if (UserDataCache.isReloadBill()) {
            UserDataCache.setReloadBill(false);
            xybLoaded = true;
            rmbLoaded = true;

            // Emptying the adapters resets both paging offsets to 0 and makes an empty first page
            // show the "no records" view again.
            xybAdapter.removeAll();
            rmbAdapter.removeAll();

            loadData();
        }
    }
}
