/*
 * Builds the game center overlay: the view inflates xy_main_layout into itself, slides its left
 * content panel in from the left, and closes when the right area is tapped. The five titles and
 * the five drawable IDs loaded by initIcons are parallel lists indexed by tab position.
 * TitlePagerAdapter builds the ViewPager pages from the titles, while the navigator adapter in
 * initMagicIndicator1 builds one icon-and-text tab per title. ViewPagerHelper.bind links the
 * MagicIndicator to the ViewPager. Closing removes this view through FloatWindowManager2 and
 * recreates the small floating window.
 */
package com.lorretra.xysdk.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.custom.indicator.MagicIndicator;
import com.lorretra.xysdk.custom.indicator.ViewPagerHelper;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.CommonNavigator;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.NavigatorAdapter;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.TitleViews;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.indicators.lTpVlNzFcL_2;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.ScreenUtils;
import com.lorretra.xysdk.view.FloatWindowManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 游戏中心VIEW
 */
public class FloatGameCenterView extends LinearLayout {
    //类型
    private static final String[] TITLES = new String[]{"我的", "福利", "充值", "消息", "下载"};

    //选项卡指示器
    private MagicIndicator tabIndicator;
    //滑动页卡
    private ViewPager viewPager;
    //左边区域(我的，福利等内容部分)
    private LinearLayout leftContainer;
    //右侧区域（空白区域)
    private LinearLayout rightContainer;

    //标签列表
    private List<String> titles = Arrays.asList(TITLES);
    /**
     * Drawable resource IDs filled by initIcons in the same order as titles; getTitleView reads
     * icons.get(index), so this list needs at least as many entries as titles.
     */
    private List<Integer> icons = new ArrayList<>();


    //标签显示适配器
    private TitlePagerAdapter pagerAdapter = new TitlePagerAdapter(titles);

    public FloatGameCenterView(Context context) {
        this(context, null);
    }

    public FloatGameCenterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so init runs once per instance, whether the view is
     * created in code or inflated from XML.
     */
    public FloatGameCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.e("xysdk", "constructor func");
        init();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Log.e("xysdk", "onFinishInflate");
    }

    /**
     * 关闭效果
     */
    private void animateClose() {
    }

    /**
     *显示效果
     */
    private void animateShow() {
        // Type 1 is Animation.RELATIVE_TO_SELF, so X moves from -1 times the panel's own width to
        // 0 while Y stays at 0; a 600 px wide panel starts 600 px left of its place and slides in
        // over the 500 ms set below.
        TranslateAnimation animation = new TranslateAnimation(1, -1, 1, 0, 1, 0, 1, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(500);
        leftContainer.startAnimation(animation);
        // The panel was left INVISIBLE by init and is made visible only once the slide has
        // started.
        leftContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭浮窗口
     */
    private void closeCenterView() {
        // The panel is hidden first; then FloatWindowManager2 removes this center view and creates
        // the small floating window again for SdkConfig.currentActivity.
        leftContainer.setVisibility(View.INVISIBLE);
        FloatWindowManager2.removeCenterView();
        FloatWindowManager2.createSmallWindow(SdkConfig.currentActivity);
    }

    /**
     * 初始化
     */
    private void init() {
        // Icons are loaded before the navigator is set up, because the tab views built in
        // initMagicIndicator1 index into icons.
        initIcons();
        this.setBackgroundColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xy_bg_mask")));
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the findViewById calls below search the inflated children.
        View container = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayId(getContext(), "xy_main_layout"), this);

        leftContainer = container.findViewById(ResourceUtils.getWidgetId(getContext(), "container_left"));
        // Kept invisible until animateShow starts the slide-in at the end of init.
        leftContainer.setVisibility(INVISIBLE);

        rightContainer = container.findViewById(ResourceUtils.getWidgetId(getContext(), "container_right"));
        tabIndicator = container.findViewById(ResourceUtils.getWidgetId(getContext(), "magic_indicator"));
        viewPager = container.findViewById(ResourceUtils.getWidgetId(getContext(), "view_pager"));
        // The adapter is set before initMagicIndicator1 runs, so the pager already has its pages
        // when the indicator is bound to it.
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator1();
        rightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCenterView();
            }
        });
        // The tap-to-close area takes space only when ScreenUtils reports landscape; otherwise it
        // is GONE, and this listener cannot be reached.
        rightContainer.setVisibility(ScreenUtils.isLandscape(getContext()) ? VISIBLE : GONE);
        animateShow();
    }

    /**
     * 初始化Icon图片
     */
    private void initIcons() {
        // Order must match TITLES, one drawable per tab from index 0 to 4.
        icons.add(ResourceUtils.getDrawableId(getContext(), "xy_user_my"));
        icons.add(ResourceUtils.getDrawableId(getContext(), "xy_user_pres"));
        icons.add(ResourceUtils.getDrawableId(getContext(), "xy_user_wallet"));
        icons.add(ResourceUtils.getDrawableId(getContext(), "xy_user_message"));
        icons.add(ResourceUtils.getDrawableId(getContext(), "xy_user_download"));
    }

    /**
     * 初始化指示器
     */
    private void initMagicIndicator() {
        // Builds a text-only tab strip: each tab is a ColorTitleView with translucent white normal
        // text and white selected text, plus the same indicator type as initMagicIndicator1, and
        // the title container's divider is cleared.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new NavigatorAdapter.Adapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public NavigatorAdapter.TitleView getTitleView(Context context, final int index) {
                TitleViews.ColorTitleView colorTitleView = new TitleViews.ColorTitleView(context);
                colorTitleView.setText(titles.get(index));
                // The color is ARGB, alpha 0x88 (136 of 255, about 53% opaque) over white.
                colorTitleView.setNormalColor(Color.parseColor("#88ffffff"));
                colorTitleView.setSelectedColor(Color.WHITE);
                colorTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as a final parameter, so each tab moves the pager to
                        // its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTitleView;
            }

            @Override
            public NavigatorAdapter.Indicator getIndicator(Context context) {
                lTpVlNzFcL_2 indicator = new lTpVlNzFcL_2(context);
                indicator.setColors(Color.parseColor("#0EDCBC"));
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setDividerDrawable(null);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * 初始化带图标的指示器
     */
    private void initMagicIndicator1() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter.Adapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public NavigatorAdapter.TitleView getTitleView(Context context, final int index) {
                // Each tab wraps an inflated xy_simple_pager_title_layout with an icon and a
                // label; both views are final locals, so the listeners below change only this
                // tab's views.
                final TitleViews.SimpleTitleView titleView = new TitleViews.SimpleTitleView(context);
                // Inflated with a null parent and handed to setContentView, which places it inside
                // the tab view.
                View customLayout = LayoutInflater.from(context).inflate(ResourceUtils.getLayId(context, "xy_simple_pager_title_layout"), null);
                final ImageView iconView = customLayout.findViewById(ResourceUtils.getWidgetId(context, "iv_icon"));
                final TextView titleText = customLayout.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
                iconView.setImageResource(icons.get(index));
                titleText.setText(titles.get(index));
                titleView.setContentView(customLayout);
                titleView.setOnPagerTitleChangeListener(new TitleViews.SimpleTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        Log.e("xysdk", "onSelected: " + index);
                        // Selection only changes the label color, black when selected and gray
                        // when not; the icon size is handled by onEnter and onLeave.
                        titleText.setTextColor(Color.BLACK);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        Log.e("xysdk", "onDeselected: " + index);
                        titleText.setTextColor(Color.GRAY);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Scale falls linearly from 1.3 to 1.0 as leavePercent goes from 0 to 1;
                        // at 0.5 it is 1.3 - 0.15 = 1.15.
                        iconView.setScaleX(1.3f + (1.0f - 1.3f) * leavePercent);
                        iconView.setScaleY(1.3f + (1.0f - 1.3f) * leavePercent);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Mirror of onLeave: scale rises from 1.0 to 1.3, so enterPercent 0.5
                        // gives 1.15 and a fully entered tab's icon is 30% larger.
                        iconView.setScaleX(1.0f + (1.3f - 1.0f) * enterPercent);
                        iconView.setScaleY(1.0f + (1.3f - 1.0f) * enterPercent);
                    }
                });
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public NavigatorAdapter.Indicator getIndicator(Context context) {
                lTpVlNzFcL_2 colorBarIndicator = new lTpVlNzFcL_2(context);
                colorBarIndicator.setColors(Color.parseColor("#0EDCBC"));
                return colorBarIndicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Connects the indicator to the pager after setNavigator, so the tabs built above follow
        // the pager's page changes.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
