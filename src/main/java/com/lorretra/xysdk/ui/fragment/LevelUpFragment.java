/*
 * Shows the VIP level-up screen for the level passed in as a serializable argument. initData first
 * makes sure the cached level info is current. If it is stale, initData fetches it and runs itself
 * again on the UI thread. It then binds the icon, texts and buttons, and fetches the level groups
 * to fill a coupon grid for the reached level. Closing through the button or through timer expiry
 * reports the fragment to changeListener.onFragmentHide, and the timer is cancelled on close and
 * on view teardown.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.bean.LevelUpBaseBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.GridSpacingDecoration;
import com.lorretra.xysdk.ui.adapter.VipTicketAdapter;
import com.lorretra.xysdk.utils.IntentLauncher;

import java.util.ArrayList;
import java.util.List;

public class LevelUpFragment extends TimerFragment {
    private LevelUpBaseBean.Info levelInfo;

    private View closeButton;
    private ImageView levelIcon;
    private TextView levelText;

    private TextView tipsText;

    private TextView privilegeButton;

    private TextView rebateText;

    private RecyclerView couponList;
    VipTicketAdapter couponAdapter;

    /**
     * The argument is stored under the key "data", which getParameter reads back, so both keys
     * must stay the same.
     */
    public static LevelUpFragment newInstance(LevelUpBaseBean.Info data) {

        Bundle args = new Bundle();
        args.putSerializable("data", data);
        LevelUpFragment fragment = new LevelUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_level_up");
    }

    @Override
    protected void getParameter(Bundle args) {
        // Expects the arguments bundle built by newInstance; the cast assumes the stored value is
        // a LevelUpBaseBean.Info.
        levelInfo = (LevelUpBaseBean.Info) args.getSerializable("data");
    }

    @Override
    protected String logTag() {
        return LevelUpFragment.class.getName();
    }

    /**
     * Left empty because all loading happens in initData.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Returns the monthly rebate only when privilegeUsed is 0 and the rebate is not negative. For
     * example, privilegeUsed 1 gives 0, and a rebate of -1 also gives 0.
     */
    public float getRebateRate() {
        if (UserDataCache.privilegeUsed == 0 && UserDataCache.monthRechargeRebate >= 0) {
            return UserDataCache.monthRechargeRebate;
        }
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // When the cache is stale, nothing is bound on this pass. The success callback re-enters
        // initData on the UI thread and binds the views once the data is fresh. If the fragment is
        // already detached (no activity), or the request fails, the views stay unbound.
        if (UserDataCache.needUpdateLevelInfo()) {
            ApiRequests.getLevelInfo(new ApiResult() {
                @Override
                public void onFailure(int errCode, String content) {
                    super.onFailure(errCode, content);
                }

                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            });
            return;
        }

        // Cancelling the timer before hiding stops the countdown from later calling onFragmentHide
        // through onTimerFinish a second time.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                if (changeListener != null) {
                    changeListener.onFragmentHide(LevelUpFragment.this);
                }
            }
        });

        // Shows monthRechargeRebate directly, without getRebateRate, so the value appears even
        // when the privilege has already been used.
        rebateText.setText("+" + UserDataCache.monthRechargeRebate + "%");
        ImageLoaderManager.getInstance(context).displayImage(levelIcon, levelInfo.getIconurl());

        levelText.setText("恭喜你升级至 VIP " + levelInfo.getLevel());
        tipsText.setText("解锁以下会员权益");

        privilegeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the close handler so the timer is cancelled and this screen is hidden
                // before navigating away.
                closeButton.performClick();
                // The host app's package name decides between opening the market's VIP page and
                // opening the SDK user view.
                if ("com.lorretra.market".equals(getContext().getPackageName())) {
                    IntentLauncher.startMarketPageView(getActivity(), "vip");
                } else {
                    XYSDK.showUserView(getActivity(), "VIP Fragment");
                }
            }
        });

        ApiRequests.getLevelListNew(new ApiResult<LevelListResultBean>() {
            @Override
            public void onSuccess(final LevelListResultBean result) {
                super.onSuccess(result);
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The level arrives as a string; a non-numeric value throws
                        // NumberFormatException inside this UI-thread runnable.
                        int level = Integer.parseInt(levelInfo.getLevel());
                        List<LevelListResultBean.LevelGroupInfo> levelGroups = result.getLevelgroup();
                        for (LevelListResultBean.LevelGroupInfo group : levelGroups) {
                            // Picks the first group whose inclusive range contains the level. For
                            // example, level 5 matches start 4 and end 6, and the break skips the
                            // later groups. If no group matches, no adapter is set and the grid
                            // stays empty.
                            if (group.getLevelstart() <= level && group.getLevelend() >= level) {
                                List<LevelListResultBean.TicketInfo> couponTickets = new ArrayList<>();
                                List<LevelListResultBean.TicketInfo> tickets = group.getMonth_tickets();
                                for (LevelListResultBean.TicketInfo ticket: tickets) {
                                    // Only month tickets in the "discount" category are kept; the
                                    // coupon built below is appended after them.
                                    if (ticket.getCategory().equals("discount")) {
                                        couponTickets.add(ticket);
                                    }
                                }
                                // Extra coupon entry built from the gift amount of the reached level
                                LevelListResultBean.TicketInfo couponTicket = new LevelListResultBean.TicketInfo();
                                couponTicket.setCategory("coupon");

                                // The level is used as an index into the cached level list. This
                                // local variable shadows the levelInfo field inside the loop.
                                LevelListResultBean.LevelInfo levelInfo = UserDataCache.getLevelList().get(level);
                                // The gift string is scaled by 100, so a gift of "10" gives a
                                // reduce amount of 1000.
                                couponTicket.setReduceamount(Integer.parseInt(levelInfo.getGift()) * 100);
                                couponTickets.add(couponTicket);
                                couponAdapter = new VipTicketAdapter(couponTickets);
                                // A horizontal grid with a span count of 2 lays the tickets out in
                                // two rows that scroll sideways.
                                couponList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));

                                couponList.addItemDecoration(new GridSpacingDecoration(getContext(),
                                        ResourceUtils.getDimenId(getContext(), "new1600_common_padding_8"),
                                        ResourceUtils.getDimenId(getContext(), "new1600_common_padding_14")));
                                couponList.setAdapter(couponAdapter);
                                break;

                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errCode, String content) {
                super.onFailure(errCode, content);
            }
        });
    }

    @Override
    protected void initView(View view) {
        closeButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_close"));
        levelIcon = view.findViewById(ResourceUtils.getWidgetId(context, "iv_level"));
        levelText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_level"));
        tipsText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_tips"));
        privilegeButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_show_privilege"));
        rebateText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_pay_back"));

        couponList = view.findViewById(ResourceUtils.getWidgetId(context, "rcv_coupons"));
    }

    /**
     * Ticks need no UI update here; only expiry matters.
     */
    @Override
    protected void onTimerTick(long millisUntilFinished) {
        // NOP
    }

    @Override
    public void updateData() {

    }

    /**
     * Expiry hides the screen the same way the close button does.
     */
    @Override
    protected void onTimerFinish() {
        if (changeListener != null) {
            changeListener.onFragmentHide(this);
        }
    }

    /**
     * The timer is stopped before the views go away, so a later tick or finish does not act on a
     * torn-down view.
     */
    @Override
    public void onDestroyView() {
        cancelTimer();
        super.onDestroyView();
    }
}
