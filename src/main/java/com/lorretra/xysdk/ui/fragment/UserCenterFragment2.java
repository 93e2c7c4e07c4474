/*
 * Builds the user-centre screen: a ViewPager of tab pages with a custom tab strip above it, where
 * each tab shows an icon, a title and an optional tag badge. Titles, fragments, normal icons,
 * highlighted icons and tag icons are kept in parallel, lazily built lists. Each list gains a
 * recharge entry at position 2 only when SdkConfig.isRechargeAllowed is set, so an index means the
 * same tab in every list. initData builds the title and fragment lists before initMagicIndicator,
 * whose adapter reads headerTitles directly. Navigation requests and data refreshes are forwarded
 * to the matching tab pages, and onRefreshTag swaps the recharge tab's badge.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.RefreshTagListener;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.custom.indicator.MagicIndicator;
import com.lorretra.xysdk.custom.indicator.ViewPagerHelper;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.CommonNavigator;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.dYeZvExXtY;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.iIrTgCuHoF;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.FragmentTitlePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserCenterFragment2 extends NextPageFragment implements RefreshTagListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Tab pages, built once by getLstFragment; getPage and updateData both walk this list.
     */
    private List<PageFragment> fragments;
    private List<String> headerTitles;
    private List<Integer> iconResIds;
    private List<Integer> highLightIconResIds;
    private CommonNavigator commonNavigator;
    private List<Integer> tagIconResIds;

    // marks a tab that shows no tag icon
    private static final Integer noTagIcon = -1;

    public static UserCenterFragment2 newInstance(ArrayList<String> nextPage) {
        Bundle args = new Bundle();
        args.putStringArrayList("nextPage", nextPage);
        UserCenterFragment2 fragment = new UserCenterFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle bundle) {
        super.getParameter(bundle);
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_center");
    }

    @Override
    protected String logTag() {
        return UserCenterFragment2.class.getName();
    }

    @Override
    protected void initView(View v) {
        magicIndicator = v.findViewById(ResourceUtils.getWidgetId(context, "magic_indicator"));
        viewPager = v.findViewById(ResourceUtils.getWidgetId(context, "view_pager"));
    }

    @Override
    protected void initData() {
        magicIndicator.setBackground(getResources().getDrawable(ResourceUtils.getDrawableId(context, "xy_common_title_bg_shape")));
        // Both lists are built here, before initMagicIndicator runs, because its getCount reads
        // the headerTitles field directly.
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getActivity().getSupportFragmentManager(), getLstHeader(), getLstFragment());
        viewPager.setAdapter(adapter);
        // Keeps every other page alive off screen, so pages are kept rather than recreated when
        // swiping. With five tabs the limit is 4; with four tabs it is 3.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        initMagicIndicator();
        // Opens tab 2 when the first requested page is "recharge" and recharge is allowed; only in
        // that configuration is index 2 the recharge tab. The order of the checks keeps get(0)
        // from running on a null or empty list.
        if (nextPages != null && !nextPages.isEmpty() && nextPages.get(0).equals("recharge") && SdkConfig.isRechargeAllowed) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void loadData() {
        checkNextPage();
    }

    @Override
    public void onRefreshTag() {
        // Acts only while the festival rebate is valid, and then replaces the recharge tab's
        // discount badge with the surprised badge. indexOf returns -1 when there is no recharge
        // tab or the swap has already been made, so a repeat call does nothing.
        // notifyDataSetChanged is called on the navigator's adapter so the title views can reflect
        // the changed tag list.
        if (!UserDataCache.isFestivalRebateInvalid()) {
            int keyIdx = getTagIconResId().indexOf(ResourceUtils.getDrawableId(context, "xy_tag_discounts"));
            if (keyIdx > 0) {
                getTagIconResId().set(keyIdx, ResourceUtils.getDrawableId(context, "xy_tag_surprised"));
                if (commonNavigator != null && commonNavigator.getAdapter() != null) {
                    commonNavigator.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected boolean showNextPage(String targetTag, ArrayList<String> nextPage) {
        // Finds a tab by its class simple name, such as "WelfareFragment". Returns false when no
        // tab has that name; on a match, the nextPage list is passed to that page.
        NextPageFragment nextPageFragment = getPage(targetTag);
        if (nextPageFragment == null) {
            return false;
        }
        nextPageFragment.updateNextPage(nextPage);
        return true;
    }

    @Override
    public void updateData() {
        if (fragments == null) {
            return;
        }
        // Only tabs that are NextPageFragments are refreshed, and other PageFragment tabs are
        // skipped. The null check above returns early if initData has not built the list yet.
        for (PageFragment fragment : fragments) {
            if (fragment instanceof NextPageFragment) {
                ((NextPageFragment)fragment).updateData();
            }
        }
    }

    /**
     * Normal-state icons in tab order, with the wallet icon at index 2 only when recharge is
     * allowed, matching getLstHeader. onDeselected looks icons up here by tab index.
     */
    private List<Integer> getDefIconResId() {
        if (iconResIds == null) {
            iconResIds = new ArrayList<>();
            iconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_my"));
            iconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_pres"));
            if (SdkConfig.isRechargeAllowed) {
                iconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_wallet"));
            }
            iconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_message"));
            iconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_download"));
        }
        return iconResIds;
    }

    /**
     * Selected-state counterparts of getDefIconResId, in the same order and with the same optional
     * entry; onSelected looks icons up here by tab index.
     */
    private List<Integer> getHighLightIconResId() {
        if (highLightIconResIds == null) {
            highLightIconResIds = new ArrayList<>();
            highLightIconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_my_light"));
            highLightIconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_pres_light"));
            if (SdkConfig.isRechargeAllowed) {
                highLightIconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_wallet_light"));
            }
            highLightIconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_message_light"));
            highLightIconResIds.add(ResourceUtils.getDrawableId(context, "xy_user_download_light"));
        }
        return highLightIconResIds;
    }

    /**
     * The titles decide the tab count: five tabs with recharge, four without. Arrays.asList
     * returns a fixed-size list.
     */
    private List<String> getLstHeader() {
        if (headerTitles == null) {
            if (SdkConfig.isRechargeAllowed) {
                headerTitles = Arrays.asList("我的", "福利", "充值", "消息", "下载");
            } else {
                headerTitles = Arrays.asList("我的", "福利", "消息", "下载");
            }
        }
        return headerTitles;
    }

    private List<PageFragment> getLstFragment() {
        if (fragments != null) {
            return fragments;
        }
        // Each page is created once and then cached. The first pages share this fragment's
        // inherited changeListener.
        fragments = new ArrayList<>();
        NextPageFragment fragment = MyFragment.newInstance();
        fragment.setFragmentChangeListener(this.changeListener);
        fragments.add(fragment);
        fragment = WelfareFragment.newInstance();
        fragment.setFragmentChangeListener(changeListener);
        fragments.add(fragment);
        if (SdkConfig.isRechargeAllowed) {
            RechargeFragment2 rechargeFragment = RechargeFragment2.newInstance(false);
            rechargeFragment.setFragmentChangeListener(changeListener);
            // Passes this fragment, which implements RefreshTagListener, to the recharge page.
            rechargeFragment.setListener(this);
            fragments.add(rechargeFragment);
        }
        MessageFragment messageFragment = MessageFragment.newInstance();
        fragments.add(messageFragment);
        MessageCenterFragment messageCenterFragment = MessageCenterFragment.newInstance();
        fragments.add(messageCenterFragment);
        return fragments;
    }

    /**
     * One badge entry per tab: noTagIcon means no badge, and the recharge tab, when present, gets
     * the discount badge. With recharge the list is [-1, -1, discounts, -1, -1]; without it, the
     * list holds four -1 entries.
     */
    private List<Integer> getTagIconResId() {
        if (tagIconResIds == null) {
            tagIconResIds = new ArrayList<>();
            tagIconResIds.add(noTagIcon);
            tagIconResIds.add(noTagIcon);
            if (SdkConfig.isRechargeAllowed) {
                tagIconResIds.add(ResourceUtils.getDrawableId(context, "xy_tag_discounts"));
            }
            tagIconResIds.add(noTagIcon);
            tagIconResIds.add(noTagIcon);
        }
        return tagIconResIds;
    }

    private void initMagicIndicator() {
        // A new navigator is built on each call and kept in commonNavigator so that onRefreshTag
        // can reach its adapter.
        commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new dYeZvExXtY.lTpVlNzFcL_2() {
            @Override
            public int getCount() {
                // Reads the field rather than calling getLstHeader, so initData must build the
                // titles first.
                return headerTitles.size();
            }

            @Override
            public dYeZvExXtY.dYeZvExXtY_2 getTitleView(Context context, final int index) {
                final iIrTgCuHoF.rCaWaVcOyI_2 titleView = new iIrTgCuHoF.rCaWaVcOyI_2(context);
                // Each tab is inflated from a layout holding an icon, a tag badge, a red dot and a
                // title, then wrapped in the title view that is returned to the navigator.
                View itemView = LayoutInflater.from(context).inflate(ResourceUtils.getLayId(context, "xy_simple_pager_title_layout"), null);

                final ImageView icon = itemView.findViewById(ResourceUtils.getWidgetId(context, "iv_icon"));
                final ImageView tag = itemView.findViewById(ResourceUtils.getWidgetId(context, "iv_tag"));
                final View point = itemView.findViewById(ResourceUtils.getWidgetId(context, "icon_red_point"));
                final TextView title = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
                title.setText(getLstHeader().get(index));
                int visibility = View.VISIBLE;
                // Tabs whose entry equals noTagIcon keep the badge INVISIBLE rather than GONE, so
                // it still takes up its space. Any other entry is set as the badge image.
                Integer tagIcon = getTagIconResId().get(index);
                if (noTagIcon.equals(tagIcon)) {
                    visibility = View.INVISIBLE;
                } else {
                    tag.setImageResource(tagIcon);
                }
                tag.setVisibility(visibility);
                titleView.setContentView(itemView);
                titleView.setOnPagerTitleChangeListener(new iIrTgCuHoF.rCaWaVcOyI_2.rCaWaVcOyI_3() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selecting a tab shows its highlighted icon and hides its red dot.
                        // Deselecting restores the normal icon and half-transparent white text.
                        title.setTextColor(Color.WHITE);
                        icon.setImageResource(getHighLightIconResId().get(index));
                        if (point.getVisibility() == View.VISIBLE) {
                            point.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // 0x7fffffff is white with alpha 127, the same colour onEnter starts from
                        // at percent 0.
                        title.setTextColor(0x7fffffff);
                        icon.setImageResource(getDefIconResId().get(index));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
                        // scales from 1.0 up to 1.3
                        icon.setScaleX(1 + 0.29999995f * percent);
                        icon.setScaleY(1 + 0.29999995f * percent);
                        tag.setScaleX(1 + 0.29999995f * percent);
                        tag.setScaleY(1 + 0.29999995f * percent);
                        // Alpha rises from 127 at percent 0 to 254 at percent 1, so a fully
                        // entered tab is nearly opaque white.
                        title.setTextColor(Color.argb((int)(127 + 127 * percent), 255, 255, 255));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
                        // scales from 1.3 back down to 1.0
                        icon.setScaleX(1.3f - 0.29999995f * percent);
                        icon.setScaleY(1.3f - 0.29999995f * percent);
                        tag.setScaleX(1.3f - 0.29999995f * percent);
                        tag.setScaleY(1.3f - 0.29999995f * percent);
                        // Alpha falls from 255 at percent 0 to 128 at percent 1. For example,
                        // percent 0.5 gives 255 - 63.5 = 191.5, which the cast turns into 191.
                        title.setTextColor(Color.argb((int)(255 - 127 * percent), 255, 255, 255));
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is this tab's captured position, so tapping the tab moves the
                        // ViewPager to the matching fragment.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public dYeZvExXtY.bTlHhWxYgG_2 getIndicator(Context context) {
                // No indicator is supplied, only the title views.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Linear search over the built tab list, returning the first NextPageFragment whose class
     * simple name equals targetTag, or null. It needs fragments to be built already, which
     * initData does.
     */
    private NextPageFragment getPage(String targetTag) {
        for (PageFragment fragment : fragments) {
            if (fragment instanceof NextPageFragment && fragment.getClass().getSimpleName().equals(targetTag)) {
                return (NextPageFragment) fragment;
            }
        }
        return null;
    }
}
