/*
 * Builds the welfare list from three sources loaded in parallel: welfare activities, the user's
 * valid coupons and gifts. loadData raises one loading flag per source and starts the requests.
 * Each callback posts to the UI thread, clears its flag and calls checkData, which renders only
 * once all three flags are down: the merged list, a network error or an empty view. The adapter
 * calls back into this page to copy a gift code, open the coupon selector, or create a
 * GiftCodeFragment whose result updates the matching row.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.bean.WelfareInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.WelfareAdapter;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.utils.BeanConverter;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.TipsUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 福利界面
 */
public class WelfareFragment extends NextPageFragment implements WelfareAdapter.WelfareListener {

    private WelfareAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;

    /**
     * checkData waits until all three loading flags are false. welfareActivityError is set only by
     * the activity request, so only that request's failure can lead to the error view.
     */
    private boolean welfareActivityLoading = false;
    private boolean welfareActivityError = false;
    private boolean couponLoading = false;
    private boolean giftLoading = false;

    /**
     * The lists start empty, so checkData can still merge them when a request fails and leaves its
     * list untouched.
     */
    private List<WelfareActivityBean.Info> activityList = new ArrayList<>();
    private List<CouponBaseBean> couponList = new ArrayList<>();
    private List<WelfareGiftBean.Info> giftList = new ArrayList<>();

    /**
     * Created on the first coupon click and reused on later clicks.
     */
    private CouponSelectFragment subFragment;

    public static WelfareFragment newInstance() {
        Bundle args = new Bundle();
        WelfareFragment fragment = new WelfareFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void getParameter(Bundle args) {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // Both guards must pass: the page must be visible and dataPending must be set.
        if (!visible) {
            return;
        }
        if (!dataPending) {
            return;
        }
        loadingView.showLoading();
        // All flags are raised before any request is sent. An early callback, or the cached-coupon
        // branch below, therefore cannot make checkData render with only part of the data.
        welfareActivityLoading = true;
        welfareActivityError = false;
        couponLoading = true;
        giftLoading = true;
        //获取福利活动
        ApiRequests.getWelfareActivity(context.getApplicationContext().getPackageName(), new ApiResult<WelfareActivityBean>() {
            @Override
            public void onSuccess(final WelfareActivityBean data) {
                // Flag and list updates are posted to the UI thread through
                // SdkConfig.currentActivity.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        welfareActivityLoading = false;
                        activityList = data.getList();
                        checkData();
                    }
                });
            }

            @Override
            public void onFailure(final int code, String msg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        welfareActivityLoading = false;
                        // Only failure code 1 sets the error flag. Any other failure ends in the
                        // no-data view if nothing else was merged.
                        welfareActivityError = 1 == code;
                        checkData();
                    }
                });
            }
        });
        //查询所有的优惠券信息
        if (UserDataCache.getCouponsList() == null) {
            ApiRequests.getCoupons(0, SdkConfig.statusValid, new ApiResult<CouponOwnedInfo>() {
                @Override
                public void onSuccess(final CouponOwnedInfo data) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            couponLoading = false;
                            couponList = data.getTickets();
                            checkData();
                        }
                    });

                }

                @Override
                public void onFailure(int code, String msg) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the earlier couponList is kept and merged as it is.
                            couponLoading = false;
                            checkData();
                        }
                    });
                }
            });
        } else {
            // checkData runs at once here but returns early, because the activity and gift flags
            // are still set.
            couponLoading = false;
            couponList = UserDataCache.getCouponsList();
            checkData();
        }
        ApiRequests.getWelfareGift(new ApiResult<WelfareGiftBean>() {
            @Override
            public void onSuccess(final WelfareGiftBean data) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        giftLoading = false;
                        giftList = data.getData();
                        checkData();
                    }
                });

            }

            @Override
            public void onFailure(int code, String msg) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        giftLoading = false;
                        checkData();
                    }
                });
            }
        });
        // dataPending is cleared once the requests are sent, not when they finish, so a repeat
        // call in between starts nothing.
        dataPending = false;
    }

    /**
     * Merges the converted entries in a fixed order: activities, then coupons, then gifts. For
     * example, if only the gift converter yields entries, the list shows just gifts. If nothing
     * converts and the activity request failed with code 1, the error view appears. Otherwise the
     * no-data view appears.
     */
    private void checkData(){
        if (welfareActivityLoading || couponLoading || giftLoading)
            return;
        List<WelfareInfoBean> mergeList = new LinkedList<>();
        mergeList.addAll(BeanConverter.WelfareActivity2WelfareBeanInfo(activityList));
        mergeList.addAll(BeanConverter.CouponsInfo2WelfareBeanInfo(couponList));
        mergeList.addAll((BeanConverter.WelfareGift2WelfareBeanInfo(giftList)));
        // A non-empty merge wins even when the activity request failed. A null adapter, meaning
        // initView has not run, also falls through to the error or empty view.
        if (adapter != null && !mergeList.isEmpty()) {
            loadingView.dismiss();
            adapter.addAll(mergeList, true);
        } else if (welfareActivityError) {
            showNetworkError();
        } else {
            showNoDataView();
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    protected void initView(View view) {
        listView = (ListView) view.findViewById(ResourceUtils.getWidgetId(context, "lv_welfare"));
        loadingView = (LoadingView) view.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));
        // The adapter reports copy, coupon and gift clicks back to this fragment through the
        // listener methods below.
        adapter = new WelfareAdapter(context);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected String logTag() {
        return WelfareFragment.class.getName();
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_welfare");
    }
    /**
     * 回调复制礼包码
     *
     * @param code 礼包码
     */
    @Override
    public void onCopyGiftClick(String code) {
        // Uses the older android.text.ClipboardManager, whose setText puts the code on the
        // clipboard. A tip then confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(code);
        context.getSystemService(Context.CLIPBOARD_SERVICE);
        TipsUtils.showSideTipsWithNoDim(context, "xy_tips_copy_success");
    }

    /**
     * 回调优惠券点击
     */
    @Override
    public void onCouponClick() {
        // Without a changeListener the click does nothing. The sub-fragment gets the next index
        // and shares this page's listener.
        if(changeListener!=null) {
            if (subFragment == null) {
                subFragment = CouponSelectFragment.newInstance();
                subFragment.setIndex(getIndex()+1);
                subFragment.setFragmentChangeListener(changeListener);
            }
            changeListener.onFragmentShow(subFragment);
        }
    }

    /**
     * 回调领取礼包
     *
     * @param giftId 礼包id
     */
    @Override
    public void onReceiveGiftClick(final String giftId) {
        // Looks the gift up in the last loaded giftList. An unknown id is ignored without
        // feedback.
        WelfareGiftBean.Info giftInfo = searchGiftBean(giftId);
        if (giftInfo == null)
            return;
        // The date range is the gift's start date and its date, formatted by CommonUtils and
        // joined with a dash.
        String date = CommonUtils.getDate(giftInfo.getStart_date()) + " — " + CommonUtils.getDate(giftInfo.getDate());
        GiftCodeFragment receiveGiftFragment = GiftCodeFragment.newInstance(getActivity(), giftInfo.getName(), giftId, giftInfo.getGame_name(), date,
                giftInfo.getContent(), giftInfo.getMethod(), "sdkwelfare");
        receiveGiftFragment.setOnBtnClickListener(new GiftCodeFragment.OnBtnClickListener() {
            @Override
            public void onBtnClick(String code) {
                // An empty code leaves the list unchanged. Otherwise the first row whose id equals
                // giftId gets status "1" and the code, and the list is redrawn.
                if (!TextUtils.isEmpty(code)) {
                    for (WelfareInfoBean data : adapter.getLstData()) {
                        if (giftId.equals(data.getId())) {
                            data.setStatus("1");
                            data.setCode(code);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Linear search by gift id. Returns null for a null or empty list, an empty id, or no match.
     */
    private WelfareGiftBean.Info searchGiftBean(String giftId) {
        if (giftList == null || giftList.isEmpty())
            return null;
        if (TextUtils.isEmpty(giftId))
            return null;
        for (WelfareGiftBean.Info info : giftList) {
            if (giftId.equals(info.getGiftId()))
                return info;
        }
        return null;
    }

    /**
     * 显示网络错误
     */
    private void showNetworkError() {
        // The list is hidden and the LoadingView switches to its error state.
        listView.setVisibility(View.GONE);
        loadingView.showError();
    }

    /**
     * 显示无数据界面
     */
    private void showNoDataView() {
        // Passes the same resource name for both of showNoData's arguments.
        listView.setVisibility(View.GONE);
        loadingView.showNoData("xy_no_welfare", "xy_no_welfare");
    }


}
