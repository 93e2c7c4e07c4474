/*
 * Shows the coupons a user has just received, passed in by newInstance as a parcelable list. It
 * builds on TimerFragment: the exit button cancels the timer and asks changeListener to hide the
 * fragment, and when the timer finishes it hides the fragment the same way. A one-time pre-draw
 * listener sizes the background frame from the content height. When there are more than two
 * coupons, the list gets a fixed maximum height. The "go coupons" button first closes this view,
 * then opens the coupons page, either as a market page or as the SDK user view, depending on the
 * host app's package.
 */
package com.lorretra.xysdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.BaseRecyclerAdapter;
import com.lorretra.xysdk.ui.adapter.CouponAdapter2;
import com.lorretra.xysdk.ui.adapter.SpacingItemDecoration;
import com.lorretra.xysdk.utils.IntentLauncher;

import java.util.ArrayList;
import java.util.List;

public class CouponsFragment extends TimerFragment {

    private RecyclerView couponList;
    private RelativeLayout contentLayout;
    private FrameLayout backgroundFrame;
    private ImageView exitButton;
    private TextView titleText;
    private TextView goCouponsButton;
    private List<CouponBaseBean> coupons;
    /**
     * Set to false after the first successful sizing, so the background height is worked out only
     * once.
     */
    private boolean heightPending = true;

    public static CouponsFragment newInstance(List<CouponBaseBean> coupons) {
        Bundle bundle = new Bundle();
        // The cast needs the caller's list to really be an ArrayList; any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) coupons);
        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle bundle) {
        // The "data" key must match the one written in newInstance.
        coupons = bundle.getParcelableArrayList("data");
    }

    @Override
    protected void loadData() {
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        //退出事件
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                if (changeListener != null) {
                    changeListener.onFragmentHide(CouponsFragment.this);
                }
            }
        });
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Waits for a pre-draw pass where the content has a non-zero height, meaning it
                // has been laid out. The minimum height is the content height minus the padding_28
                // dimension; for example, 800 px of content and 28 px of padding gives 772 px.
                // Returning true lets every draw go ahead.
                if (heightPending && contentLayout.getHeight() != 0) {
                    heightPending = false;
                    backgroundFrame.setMinimumHeight(contentLayout.getHeight() -
                            getContext().getResources().getDimensionPixelOffset(
                                    ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_28")));
                    contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });

        //设置recyclerview参数
        BaseRecyclerAdapter<CouponBaseBean> adapter = new CouponAdapter2(context);
        couponList.setAdapter(adapter);
        couponList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        int itemMargin = getResources().getDimensionPixelOffset(
                ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_12"));
        couponList.addItemDecoration(new SpacingItemDecoration(getContext(), itemMargin, LinearLayoutManager.VERTICAL));

        adapter.addAll(coupons, true);

        // The title carries the count; three coupons give "恭喜你！获得3张优惠券".
        titleText.setText("恭喜你！获得" + coupons.size() + "张优惠券");
        // With three or more coupons the list height is set to the max-height dimension, so extra
        // items scroll inside it; with one or two coupons the layout's own height is kept.
        if (coupons.size() > 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponList.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(
                    ResourceUtils.getDimenId(getContext(), "xy_new1600_coupons_max_rcv_height"));
        }
        goCouponsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the exit logic, so the timer is cancelled and the fragment hidden before
                // navigating away.
                exitButton.performClick();
                // Inside the market app itself, the coupons page opens directly there; in any
                // other host app, the SDK user view opens instead.
                if ("com.lorretra.market".equals(getContext().getPackageName())) {
                    IntentLauncher.startMarketPageView(getActivity(), "coupons");
                } else {
                    XYSDK.showUserView(getActivity(), "coupons Fragment");
                }
            }
        });
    }

    @Override
    public void updateData() {
    }

    @Override
    protected String logTag() {
        return CouponsFragment.class.getName();
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_receive_coupons_new");
    }

    @Override
    protected void initView(View view) {
        titleText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        exitButton = view.findViewById(ResourceUtils.getWidgetId(context, "iv_exit"));
        couponList = view.findViewById(ResourceUtils.getWidgetId(context, "rcv_data"));
        contentLayout = view.findViewById(ResourceUtils.getWidgetId(context, "rl_content"));
        backgroundFrame = view.findViewById(ResourceUtils.getWidgetId(context, "fl_bg"));
        goCouponsButton = view.findViewById(ResourceUtils.getWidgetId(context, "tv_go_coupons"));
    }

    @Override
    protected void onTimerTick(long millis) {
    }

    @Override
    protected void onTimerFinish() {
        if (changeListener != null) {
            changeListener.onFragmentHide(CouponsFragment.this);
        }
    }

    /**
     * Cancelling first keeps the timer from firing onTimerFinish after the view has been torn
     * down.
     */
    @Override
    public void onDestroyView() {
        cancelTimer();
        super.onDestroyView();
    }
}
