/*
 * Shows a scrolling list of welfare activities fetched from the server for this app's package.
 * initView looks up the views, and initData and loadData then use them. initData sets up the
 * adapter and click handling only once. loadData starts a single request; its callbacks move to
 * the UI thread, clear loadingFlag, push the list into the adapter through checkData, and switch
 * the loading view to either the list or a no-data state. Tapping an "activity" or "activityEx"
 * item, or the coupon entry, asks changeListener to show another fragment.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.BaseRecyclerAdapter;
import com.lorretra.xysdk.ui.adapter.SpacingItemDecoration;
import com.lorretra.xysdk.ui.adapter.WelfareActivityAdapter;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.utils.TipsUtils;
import com.lorretra.xysdk.view.LoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends NextPageFragment implements WelfareActivityAdapter.WelfareListener {
    View tabLayout;
    LoadRecyclerView recyclerView;

    private TextView titleView;
    private LoadingView loadingView;

    /**
     * Replaced outright by the list the server returns, so the null checks in the callbacks cover
     * a null list as well as an empty one.
     */
    private List<WelfareActivityBean.Info> activityList = new ArrayList<>();
    private List<WelfareGiftBean.Info> giftList = new ArrayList<>();
    /**
     * Created on the first coupon click and reused afterwards, so repeated clicks show the same
     * fragment instance.
     */
    CouponFragment2 exchangeFragment;

    /**
     * True from the moment loadData sends its request until a callback runs; checkData reads it to
     * avoid filling the adapter mid-request.
     */
    private boolean loadingFlag = false;

    WelfareActivityAdapter couponAdapter;

    /**
     * Does nothing while a request is pending; otherwise hands the whole current activityList to
     * the adapter.
     */
    private void checkData() {
        if (loadingFlag) {
            return;
        }
        couponAdapter.addAll(activityList, true);
    }

    @Override
    public void updateData() {

    }

    /**
     * Linear search returning the first entry whose id equals giftId; an empty list, an empty id
     * or no match all give null, and with duplicate ids the earlier entry wins.
     */
    private WelfareGiftBean.Info searchGiftBean(String giftId) {
        if (giftList == null || giftList.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(giftId)) {
            return null;
        }
        for (WelfareGiftBean.Info bean : giftList) {
            if (giftId.equals(bean.getGiftId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Does nothing when no changeListener is set. The child gets an index one above this
     * fragment's and the same listener, so it can navigate on its own.
     */
    @Override
    public void onCouponClick() {
        if (changeListener != null) {
            if (exchangeFragment == null) {
                exchangeFragment = new CouponFragment2();
                exchangeFragment.setIndex(getIndex() + 1);
                exchangeFragment.setFragmentChangeListener(changeListener);
            }
            changeListener.onFragmentShow(exchangeFragment);
        }
    }

    @Override
    public void onReceiveGiftClick(String giftId) {
    }

    /**
     * Copies the given text with the android.text ClipboardManager setText call, then shows a
     * short success tip.
     */
    @Override
    public void onCopyGiftClick(String groupId) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService("clipboard");
        manager.setText(groupId);
        activity.getSystemService("clipboard");
        TipsUtils.showSideTipsWithNoDim(activity, "xy_tips_copy_success");
    }

    @Override
    protected void getParameter(Bundle bundle) {

    }

    @Override
    protected void initData() {
        // This screen has no tabs, so the tab strip from the shared layout is hidden.
        tabLayout.setVisibility(View.GONE);

        // The adapter check makes setup run only on the first initData; a second addItemDecoration
        // call would stack another spacing decoration on the list.
        if (recyclerView.getAdapter() == null) {
            couponAdapter = new WelfareActivityAdapter(getContext());
            recyclerView.setAdapter(couponAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(),
                    getResources().getDimensionPixelSize(
                            ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_12")), 1));

            couponAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WelfareActivityBean.Info>() {
                @Override
                public void onItemClick(View view, int position, WelfareActivityBean.Info info) {
                    if (view == null) {
                        return;
                    }
                    // Only the two activity types open a web page built from the item's URL and
                    // title; every other type is ignored.
                    String type = info.getType();
                    switch (type) {
                        case "activity":
                        case "activityEx":
                            changeListener.onFragmentShow
                                    (WebPageFragment.newInstance(info.getActivityUrl(), info.getTitle()));
                            break;
                        default:
                            break;

                    }
                }
            });
        }
        titleView.setText(getResources().getString(ResourceUtils.getStringID(getContext(), "xy_hot")));
    }

    @Override
    protected void initView(View view) {
        tabLayout = view.findViewById(ResourceUtils.getWidgetId(activity, "ll_tab"));
        recyclerView = (LoadRecyclerView) view.findViewById(ResourceUtils.getWidgetId(activity, "rcv_coupons"));
        titleView = (TextView) view.findViewById(ResourceUtils.getWidgetId(activity, "tv_title"));
        loadingView = (LoadingView) view.findViewById(ResourceUtils.getWidgetId(activity, "loading_view"));
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(activity, "xy_fragment_sdk_coupons");
    }

    @Override
    protected void loadData() {
        // Fetches only while the fragment is visible and a load is still pending.
        if (!visible) {
            return;
        }
        if (!needLoad) {
            return;
        }
        loadingFlag = true;
        loadingView.showLoading();

        // The request is keyed by the application's package name. Both callbacks post to
        // SdkConfig.currentActivity's UI thread because they touch views and fields that the UI
        // reads.
        ApiRequests.getWelfareEventActivity(activity.getApplicationContext().getPackageName(), new ApiResult<WelfareActivityBean>() {
            @Override
            public void onFailure(int code, String msg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the previous list is kept and shown again; the no-data state
                        // appears only if nothing was loaded before.
                        loadingFlag = false;
                        checkData();
                        if (activityList == null || activityList.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final WelfareActivityBean result) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingFlag = false;
                        activityList = result.getList();
                        checkData();
                        if (activityList == null || activityList.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.dismiss();
                        }
                    }
                });
            }
        });


        // Cleared as soon as the request is sent, before any callback runs, so further loadData
        // calls do not fetch again until needLoad is set back to true.
        needLoad = false;

    }

    @Override
    protected String logTag() {
        return CouponFragment.class.getSimpleName();
    }
}
