/*
 * Builds the VIP centre page around a horizontal pager of level groups. initData sets up the pager
 * and the points and rules buttons. loadData ensures the account cache is fresh; if it is stale,
 * loadData refreshes it and then runs initData and loadData again. loadData then fetches the level
 * groups, fills the pager, the privilege grid and the coupon list, and scrolls to the user's VIP
 * index. Each pager position is paired with the VIP_INFO constant of the same index, and
 * updateViewColor recolours the page and refills the privilege and coupon lists from that pair.
 * The points-exchange and rules pages are created on first tap and then reused.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.constant.ViewConstant;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.CouponAdapter3;
import com.lorretra.xysdk.ui.adapter.GridSpacingDecoration;
import com.lorretra.xysdk.ui.adapter.VipGroupAdapter;
import com.lorretra.xysdk.ui.adapter.VipPrivilegeAdapter;
import com.lorretra.xysdk.ui.view.GradientView;
import com.lorretra.xysdk.view.discretescrollview.DSVOrientation;
import com.lorretra.xysdk.view.discretescrollview.DiscreteScrollView;
import com.lorretra.xysdk.view.discretescrollview.transform.Pivot;
import com.lorretra.xysdk.view.discretescrollview.transform.ScaleTransformer;

import java.util.LinkedList;
import java.util.List;

public class VipFragment extends NextPageFragment {
    /**
     * Created in initData and filled in loadData; position i pairs with VIP_INFO.values()[i].
     */
    VipGroupAdapter levelAdapter;
    VipPrivilegeAdapter featureAdapter;
    CouponAdapter3 couponAdapter;

    View pointsLayout;
    RecyclerView featureList;
    DiscreteScrollView levelPager;

    View backgroundLayout;
    GradientView leftGradient;
    GradientView rightGradient;

    TextView titleText;
    TextView ruleText;
    TextView featureText;
    RecyclerView couponList;

    /**
     * Created on first tap and kept afterwards, so later taps show the same instance.
     */
    private PointsExchangeFragment pointsFragment = null;
    private VipRuleFragment ruleFragment = null;

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_vip");
    }

    @Override
    protected String logTag() {
        return VipFragment.class.getSimpleName();
    }

    @Override
    protected void getParameter(Bundle args) {

    }

    @Override
    protected void loadData() {
        // Once groups are loaded, later calls return early, because addAll would otherwise append
        // the same groups again.
        if (levelAdapter != null && levelAdapter.getLstData() != null && !levelAdapter.getLstData().isEmpty()) {
            return;
        }
        // The stale-account path refreshes the cache and then calls initData before loadData.
        // initData builds levelAdapter, which the level-list callback below fills. A failed
        // refresh does nothing, and the page stays empty.
        if (UserDataCache.needUpdateAccount()) {
            ApiRequests.getAccountInfo(new ApiResult<AccountResultBean>() {
                @Override
                public void onFailure(int errCode, String content) {

                }

                @Override
                public void onSuccess(AccountResultBean result) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            loadData();
                        }
                    });
                }
            });
            return;
        }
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
                        // Appends the fetched groups to the pager adapter.
                        levelAdapter.addAll(result.getLevelgroup());
                        // The privilege grid and its spacing decoration are set up only once, so
                        // repeated loads do not stack decorations. featureAdapter must exist
                        // before updateViewColor runs below.
                        if (featureList.getAdapter() == null) {
                            featureAdapter = new VipPrivilegeAdapter(getContext(), Integer.parseInt(UserDataCache.level));
                            featureList.setAdapter(featureAdapter);
                            featureList.setLayoutManager(new GridLayoutManager(getContext(), 4));
                            featureList.addItemDecoration(new GridSpacingDecoration(getContext(),
                                    ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_38"),
                                    ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_24")));
                        }

                        // The coupon adapter is rebuilt on every load for the user's current
                        // level.
                        couponAdapter = new CouponAdapter3(getContext(), Integer.parseInt(UserDataCache.level));
                        couponList.setAdapter(couponAdapter);
                        couponList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                        // The first colours come from VIP_0 and the first group. This needs at
                        // least one group, because get(0) throws on an empty list. The
                        // item-changed listener applies the right colours once the pager moves.
                        updateViewColor(ViewConstant.VIP_INFO.VIP_0, levelAdapter.getLstData().get(0));

                        // Scroll the pager to the user's current VIP level after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                levelPager.smoothScrollToPosition(levelAdapter.getCurrentVIPIndex());
                            }
                        }, 200);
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
    protected void initData() {
        // Without a cached level, nothing is set up and levelAdapter stays unset.
        if (UserDataCache.level == null) {
            return;
        }
        levelAdapter = new VipGroupAdapter(getContext(), Integer.parseInt(UserDataCache.level));
        levelPager.setOrientation(DSVOrientation.HORIZONTAL);
        levelPager.setItemViewCacheSize(20);
        levelPager.setAdapter(levelAdapter);
        levelPager.setItemTransitionTimeMillis(150);
        // Minimum and maximum scale are both 1, so items keep their size as they move through the
        // centre.
        levelPager.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(1f)
                .setMaxScale(1f)
                .setCloseToCenter(0.01f)
                .setPivotY(Pivot.Y.CENTER)
                .build());

        List<ViewConstant.VIP_INFO> vipInfoList = new LinkedList<>();
        for (ViewConstant.VIP_INFO info : ViewConstant.VIP_INFO.values()) {
            vipInfoList.add(info);
        }

        levelPager.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                // The adapter position doubles as the VIP_INFO ordinal, so there must be no more
                // groups than VIP_INFO constants, or the array lookup throws.
                ViewConstant.VIP_INFO vipInfo = ViewConstant.VIP_INFO.values()[adapterPosition];
                updateViewColor(vipInfo, levelAdapter.getLstData().get(adapterPosition));
            }
        });

        pointsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child fragment gets this page's changeListener, so it can show and hide
                // pages through the same host.
                if (pointsFragment == null) {
                    pointsFragment = new PointsExchangeFragment();
                    pointsFragment.setFragmentChangeListener(changeListener);
                }
                changeListener.onFragmentShow(pointsFragment);
            }
        });

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleFragment == null) {
                    ruleFragment = new VipRuleFragment();
                    ruleFragment.setFragmentChangeListener(changeListener);
                }
                changeListener.onFragmentShow(ruleFragment);
            }
        });
    }

    private void updateViewColor(ViewConstant.VIP_INFO vipInfo, LevelListResultBean.LevelGroupInfo currentInfo) {

        // The back arrow inherited from the base class is tinted with the level's text colour
        // using SRC_IN, which keeps the icon's shape and replaces its colour.
        Drawable drawable = getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "xy_iv_vip_btn_back"));
        if (drawable != null) {
            int colorId = ResourceUtils.getColorId(getContext(), vipInfo.getTextColorID());
            drawable.setColorFilter(getContext().getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
            ((ImageView)backButton).setImageDrawable(drawable);
        }


        backgroundLayout.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), vipInfo.getBgID()));
        titleText.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorId(getContext(), vipInfo.getTextColorID())));
        ruleText.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorId(getContext(), vipInfo.getTextColorID())));
        featureText.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorId(getContext(), vipInfo.getTextColorID())));

        // Both gradients start from the same colour; initView reverses the left one's direction so
        // the two mirror each other.
        leftGradient.setStartColor(getContext().getResources().getColor(ResourceUtils.getColorId(getContext(), vipInfo.getGradientColorID())));
        rightGradient.setStartColor(getContext().getResources().getColor(ResourceUtils.getColorId(getContext(), vipInfo.getGradientColorID())));

        featureAdapter.setCurrentInfo(currentInfo);
        // Weekly tickets are type 0, monthly tickets type 1
        List<LevelListResultBean.TicketInfo> tickets = new LinkedList<>();
        // Week tickets are listed before month tickets. setType writes into the group's own ticket
        // objects, so each call sets the types again before the list is handed over.
        for (LevelListResultBean.TicketInfo ticketInfo: currentInfo.getWeek_tickets()) {
            ticketInfo.setType(0);
            tickets.add(ticketInfo);
        }
        for (LevelListResultBean.TicketInfo ticketInfo: currentInfo.getMonth_tickets()) {
            ticketInfo.setType(1);
            tickets.add(ticketInfo);
        }
        couponAdapter.addAll(tickets, true);
        // The coupon row is hidden when the selected group has no week or month tickets.
        if (!tickets.isEmpty()) {
            couponList.setVisibility(View.VISIBLE);
        } else {
            couponList.setVisibility(View.GONE);
        }
    }




    @Override
    public void updateData() {

    }

    @Override
    protected void initView(View view) {
        pointsLayout = view.findViewById(ResourceUtils.getWidgetId(context, "ll_points"));

        levelPager = (DiscreteScrollView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "rcv"));
        featureList = (RecyclerView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "rcv_feature"));

        backgroundLayout = (View) view.findViewById(ResourceUtils.getWidgetId(getContext(), "ll_bg"));
        titleText = (TextView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_title"));
        ruleText = (TextView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_rule"));
        featureText = (TextView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_feature"));
        couponList = (RecyclerView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "rcv_coupons"));
        leftGradient = (GradientView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "gradient_left"));
        rightGradient = (GradientView) view.findViewById(ResourceUtils.getWidgetId(getContext(), "gradient_right"));

        // Reversing only the left gradient makes both edges fade from the same start colour in
        // opposite directions.
        leftGradient.setLeftToRight(false);
    }
}
