/*
 * Builds the signed-in user's account center: a header with a masked phone number, user name and
 * VIP level, a set of entries that each open a sub-page, two popups, and a horizontally swiping
 * promotion banner. initData runs in two stages. If the cached account needs refreshing, it
 * fetches account info and, on success, calls itself again on the UI thread. Otherwise it fills
 * the header, wires every click listener, jumps to the page named by the "link" argument and, once
 * per adapter, sets up the banner and starts the rebate and banner requests. Sub-pages are created
 * on first use, kept in fields and passed to changeListener.onFragmentShow. The banner advances
 * every ten seconds through refreshNextBanner on bannerHandler, and onDestroyView clears that
 * handler's callbacks.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import app.callback.AuthChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.HomeBannerBean;
import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.BannerAdapter;
import com.lorretra.xysdk.ui.adapter.BaseRecyclerAdapter;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.view.DownloadPopupWindow;
import com.lorretra.xysdk.view.common.ToastHelper;
import com.lorretra.xysdk.view.discretescrollview.DSVOrientation;
import com.lorretra.xysdk.view.discretescrollview.DiscreteScrollView;
import com.lorretra.xysdk.view.discretescrollview.transform.Pivot;
import com.lorretra.xysdk.view.discretescrollview.transform.ScaleTransformer;

public class UserCenterFragment extends NextPageFragment{
    /**
     * Target page name read from the arguments in onCreate. initData matches it against fixed
     * strings to open a sub-page at once; empty or null means no target.
     */
    private String link = "";
    /**
     * Set only by the banner response. While it is false, refreshNextBanner returns without
     * scrolling or rescheduling, so the auto-advance chain stops.
     */
    private boolean hasBanner = false;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment. It carries only the ten-second banner callbacks, and onDestroyView removes all of
     * them.
     */
    private Handler bannerHandler = new Handler();
    /**
     * 下载的PopupWindow
     */
    DownloadPopupWindow popupWindow;

    /**
     * All of these views are looked up in initView. initData dereferences them without null
     * checks, so initView must have run before it.
     */
    TextView phoneView, rechargeEventView, userNameView, vipLevelView;

    View downloadView, changePwdView, authView, logoutView, couponsView, billView;

    View serviceView, changePhoneView, payView, msgView, eventView, vipView, giftView, noEventView;

    View bannerView;

    DiscreteScrollView bannerScrollView;

    BannerAdapter bannerAdapter;

    LinearLayout directorLayout;

    /**
     * Each sub-page stays null until its entry is first clicked. It is then created, given
     * changeListener, and the same instance is shown on every later click.
     */
    private CouponFragment eventFragment;
    /**
     * Shared by the "EVENT monthlyCard Fragment" link and the banner's "product" item, so both
     * paths show one instance.
     */
    private MonthlyCardFragment2 bannerProductFragment;
    private SystemMessageFragment msgFragment;
    private VipFragment vipFragment;
    private RechargeFragment3 payFragment;
    private CouponFragment2 couponsFragment;
    private CouponGiftFragment giftFragment;
    private BillFragment billFragment;
    private ChangePasswordFragment changePwdFragment;
    private IdAuthFragment authFragment;
    private ChangePhoneFragment changePhoneFragment;

    /**
     * Created on the first logout click and reused afterwards. Its text and ensure-button listener
     * are set again each time it opens.
     */
    private CommonEnsureDialog logoutDialog;

    /** The account pages opened from here report back: a new phone number shows on this page. */
    private final AuthChangeListener accountListener = new AuthChangeListener() {
        @Override
        public void onAuthSuccess() {
        }

        @Override
        public void onChangeSuccess() {
            // Keeps the first three characters and everything from index 7 on, so "13812345678"
            // becomes "138****5678". substring(7) throws if the number has fewer than 7
            // characters.
            phoneView.setText(SdkConfig.currentPhoneNumber.substring(0, 3) + "****" + SdkConfig.currentPhoneNumber.substring(7));
        }
    };

    @Override
    protected String logTag() {
        return UserCenterFragment.class.getSimpleName();
    }

    @Override
    protected void initView(View view) {
        // Ids are resolved by name at runtime through ResourceUtils, so each string must match an
        // id in the layout named in layoutId.
        downloadView = view.findViewById(ResourceUtils.getWidgetId(module, "rl_download"));
        rechargeEventView = view.findViewById(ResourceUtils.getWidgetId(module, "tv_recharge_event"));
        serviceView = view.findViewById(ResourceUtils.getWidgetId(module, "rl_service"));

        changePhoneView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_change_phone"));
        changePwdView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_change_pwd"));
        authView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_auth"));
        giftView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_gift"));
        couponsView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_coupons"));
        logoutView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_logout"));
        payView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_pay"));
        msgView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_msg"));
        eventView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_event"));
        vipView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_vip"));
        billView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_bill"));
        // The generic findViewById infers DiscreteScrollView from the field type, so the view with
        // this id must be that class or the assignment throws ClassCastException.
        bannerScrollView = view.findViewById(ResourceUtils.getWidgetId(module, "ll_event_banner"));
        bannerView = view.findViewById(ResourceUtils.getWidgetId(module, "banner_view"));
        noEventView = view.findViewById(ResourceUtils.getWidgetId(module, "view_no_event"));
        phoneView = view.findViewById(ResourceUtils.getWidgetId(module, "tv_phone"));
        userNameView = view.findViewById(ResourceUtils.getWidgetId(module, "tv_user_name"));
        vipLevelView = view.findViewById(ResourceUtils.getWidgetId(module, "tv_vip"));
        directorLayout = view.findViewById(ResourceUtils.getWidgetId(module, "ll_director"));
    }

    @Override
    protected int layoutId() {
        // The layout is also resolved by name, against the same module as the widget ids.
        return ResourceUtils.getLayId(module, "xy_fragment_sdk_user_center");
    }

    /**
     * Left empty; the argument bundle is read in onCreate instead.
     */
    @Override
    protected void getParameter(Bundle bundle) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so the fragment needs an argument bundle. A bundle
        // without "link" gives null, which TextUtils.isEmpty in initData treats as no target.
        link = getArguments().getString("link");
    }

    /**
     * Left empty, as is loadData; all loading happens in initData.
     */
    @Override
    public void updateData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        // With an outdated account, nothing on the page is filled or wired until the account
        // request succeeds and initData runs again.
        if (UserDataCache.needUpdateAccount()) {
            ApiRequests.getAccountInfo(new ApiResult<AccountResultBean>() {
                @Override
                public void onFailure(int code, String msg) {
                    // Only code 4 leads to a logout, through SdkConfig.currentActivity. Every
                    // other failure code just shows a toast and leaves the page unwired.
                    if (4 == code) {
                        // The callback can arrive after the fragment has detached. Returning on a
                        // null activity skips the UI work rather than calling runOnUiThread on
                        // null.
                        if (getActivity() == null) {
                            return;
                        }
                        // Posted with runOnUiThread so the toast and logout run on the main thread
                        // whichever thread delivers the callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.XYToast(getActivity(), "账号登出");
                                XYSDK.logoutAccount(SdkConfig.currentActivity, "SDK_LOGOUT_ACCOUNT");
                            }
                        });
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.XYToast(getActivity(), "网络请求失败");
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(AccountResultBean amountResultBean) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The recursion ends only when the account request leaves
                            // UserDataCache.needUpdateAccount returning false; otherwise each
                            // success starts another request.
                            initData();
                        }
                    });
                }
            });
        } else {
            // The pay entry follows SdkConfig.isRechargeAllowed as it stands at this call; a later
            // change shows only when initData runs again.
            if (!SdkConfig.isRechargeAllowed) {
                payView.setVisibility(View.GONE);
            } else {
                payView.setVisibility(View.VISIBLE);
            }
            // Null and empty are skipped, but any non-empty number still reaches substring(7), so
            // it needs at least 7 characters.
            if (null != SdkConfig.currentPhoneNumber && !SdkConfig.currentPhoneNumber.isEmpty()) {
                phoneView.setText(SdkConfig.currentPhoneNumber.substring(0, 3) + "****" + SdkConfig.currentPhoneNumber.substring(7));
            }
            // Plain concatenation, so a level of 3 shows "VIP3".
            vipLevelView.setText("VIP" + UserDataCache.level);
            userNameView.setText(SdkConfig.currentUserName);


            // Forwards to the pay entry, so the recharge promotion opens the same recharge page,
            // including the updateData call when that page already exists.
            rechargeEventView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payView.performClick();
                }
            });
            changePwdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the other entries: create and wire on first click, then hand
                    // the instance to changeListener.onFragmentShow.
                    if (changePwdFragment == null) {
                        changePwdFragment = new ChangePasswordFragment();
                        changePwdFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(changePwdFragment);
                }
            });
            authView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (authFragment == null) {
                        authFragment = new IdAuthFragment();
                        authFragment.setFragmentChangeListener(changeListener);
                        // Passing accountListener here is what lets the auth page report back to
                        // this fragment; its onAuthSuccess does nothing.
                        authFragment.authListener = accountListener;
                    }
                    changeListener.onFragmentShow(authFragment);
                }
            });
            changePhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changePhoneFragment == null) {
                        changePhoneFragment = new ChangePhoneFragment();
                        changePhoneFragment.setFragmentChangeListener(changeListener);
                        // This page reports through changeListener2, and onChangeSuccess then
                        // re-masks the number stored in SdkConfig.currentPhoneNumber.
                        changePhoneFragment.changeListener2 = accountListener;
                    }
                    changeListener.onFragmentShow(changePhoneFragment);
                }
            });
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (logoutDialog == null) {
                        logoutDialog = new CommonEnsureDialog(getContext());
                    }
                    // Skips a second show while the dialog is already open, so double taps do not
                    // stack listeners.
                    if (!logoutDialog.isShowing()) {
                        logoutDialog.show();
                        logoutDialog.getContentView().setText("是否退出登录");
                        logoutDialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logs out with this fragment's context, hides this page through
                                // changeListener, then finishes the host activity. getActivity()
                                // must still be attached here.
                                XYSDK.logoutAccount(getContext(), "SDK_LOGOUT_ACCOUNT");
                                changeListener.onFragmentHide(UserCenterFragment.this);
                                getActivity().finish();
                            }
                        });
                    }
                }
            });
            couponsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponsFragment == null) {
                        couponsFragment = new CouponFragment2();
                        couponsFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(couponsFragment);
                }
            });
            giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftFragment == null) {
                        giftFragment = new CouponGiftFragment();
                        giftFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(giftFragment);
                }
            });
            payView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payFragment == null) {
                        payFragment = new RechargeFragment3();
                        payFragment.setFragmentChangeListener(changeListener);
                    } else {
                        payFragment.updateData();
                    }
                    changeListener.onFragmentShow(payFragment);
                }
            });
            msgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msgFragment == null) {
                        msgFragment = new SystemMessageFragment();
                        msgFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(msgFragment);
                }
            });
            eventView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventFragment == null) {
                        eventFragment = new CouponFragment();
                        eventFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(eventFragment);
                }
            });
            vipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vipFragment == null) {
                        vipFragment = new VipFragment();
                        vipFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(vipFragment);
                }
            });
            vipLevelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vipFragment == null) {
                        vipFragment = new VipFragment();
                        vipFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(vipFragment);
                }
            });
            billView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (billFragment == null) {
                        billFragment = new BillFragment();
                        billFragment.setFragmentChangeListener(changeListener);
                    }
                    changeListener.onFragmentShow(billFragment);
                }
            });
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any open popup is dismissed before a new one replaces the field, so only the
                    // newest popup is referenced.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // This popup and the service popup differ only in the third constructor
                    // argument and in the view they anchor to.
                    popupWindow = new DownloadPopupWindow(getActivity(), true, true);
                    int[] location = new int[2];
                    downloadView.getLocationOnScreen(location);
                    // x puts the popup to the right of the row: screen left plus the row's width
                    // plus the padding_12 size. For example, left 0, width 300 and padding 18 give
                    // x = 318. y is a fixed padding_120 offset that Gravity.BOTTOM measures up
                    // from the bottom of the window.
                    int x = location[0] + downloadView.getWidth()+getActivity().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_12"));
                    int y = getActivity().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_120"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        popupWindow.setElevation(12);//为了让popupwindow有阴影效果
                    }
                    popupWindow.showAtLocation(downloadView, Gravity.START | Gravity.BOTTOM, x, y);
                }
            });
            serviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    popupWindow = new DownloadPopupWindow(getActivity(), true, false);
                    int[] location = new int[2];
                    serviceView.getLocationOnScreen(location);
                    // x is serviceView's screen left plus downloadView's width plus the padding_12
                    // size; y is the same fixed bottom offset the download popup uses.
                    int x = location[0] + downloadView.getWidth()+getActivity().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_12"));
                    int y = getActivity().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_120"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        popupWindow.setElevation(12);//为了让popupwindow有阴影效果
                    }
                    popupWindow.showAtLocation(serviceView, Gravity.START | Gravity.BOTTOM, x, y);
                }
            });


            // Most targets are reached through performClick on an entry, so creation and wiring
            // happen just as for a tap. A string matching no case does nothing, and the jump
            // repeats each time initData reaches this branch.
            if (!TextUtils.isEmpty(link)) {
                switch (link) {
                    case "EVENT Fragment":
                        eventView.performClick();
                        break;
                    case "EVENT gift Fragment":
                        giftView.performClick();
                        break;
                    case "recharge Fragment":
                        payView.performClick();
                        break;
                    case "VIP Fragment":
                        // When the host app's package name equals this constant, the VIP and
                        // coupons targets open a page through IntentLauncher.startMarketPageView
                        // instead of the in-app sub-page.
                        if("com.lorretra.market".equals(getContext().getPackageName())){
                            IntentLauncher.startMarketPageView(getActivity(), "vip");
                        }else{
                            vipView.performClick();
                        }
                        break;
                    case "coupons Fragment":
                        if("com.lorretra.market".equals(getContext().getPackageName())){
                            IntentLauncher.startMarketPageView(getActivity(), "coupons");
                        }else {
                            couponsView.performClick();
                        }
                        break;
                    case "MSG Fragment":
                        msgView.performClick();
                        break;
                    case "EVENT monthlyCard Fragment":
                        // The monthly-card page has no entry view to click, so it is created and
                        // shown directly here.
                        if (bannerProductFragment == null) {
                            bannerProductFragment = new MonthlyCardFragment2();
                            bannerProductFragment.setFragmentChangeListener(changeListener);
                        }
                        changeListener.onFragmentShow(bannerProductFragment);
                        break;
                }
            }


            // The null-adapter check limits banner setup, both listeners and both network requests
            // to the first pass through this branch. Later initData calls do not refetch banner or
            // rebate data.
            if (bannerScrollView.getAdapter() == null) {
                bannerAdapter = new BannerAdapter(getContext());
                bannerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HomeBannerBean.BannerInfo>() {
                    @Override
                    public void onItemClick(View view, int pos, HomeBannerBean.BannerInfo data) {
                        // Switching on a String throws NullPointerException when getType() is
                        // null. "activity" opens getLinkurl() in a web view, "product" opens the
                        // monthly-card page only when the link equals MonthlyCardFragment.appId,
                        // and any other type is ignored.
                        switch (data.getType()) {
                            case "activity":
                                IntentLauncher.startDefWebView(SdkConfig.currentActivity, data.getLinkurl());
                                break;
                            case "product":
                                if (data.getLinkurl().equals(MonthlyCardFragment.appId)) {
                                    if (bannerProductFragment == null) {
                                        bannerProductFragment = new MonthlyCardFragment2();
                                        bannerProductFragment.setFragmentChangeListener(changeListener);
                                    }
                                    changeListener.onFragmentShow(bannerProductFragment);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                bannerScrollView.setOrientation(DSVOrientation.HORIZONTAL);
                // Keeps up to 20 off-screen item views cached, so swiping back through a short
                // banner list reuses them without rebinding.
                bannerScrollView.setItemViewCacheSize(20);
                bannerScrollView.setAdapter(bannerAdapter);
                bannerScrollView.setItemTransitionTimeMillis(150);
                // Min and max scale are both 1, so items keep full size while sliding; the
                // transformer only fixes the vertical pivot at center.
                bannerScrollView.setItemTransformer(
                        new ScaleTransformer.Builder()
                                .setMinScale(1f)
                                .setMaxScale(1f)
                                .setCloseToCenter(0.01f)
                                .setPivotY(Pivot.Y.CENTER)
                                .build());
                bannerScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                    @Override
                    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                        // Each child of directorLayout is one dot, matched to a banner by index.
                        // The current dot is activated and widened to padding_14, and all the
                        // others go back to padding_10.
                        for (int i = 0; i < directorLayout.getChildCount(); i++) {
                            // The cast holds because every dot is added with
                            // LinearLayout.LayoutParams when the indicator is built.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) directorLayout.getChildAt(i).getLayoutParams();

                            if (i == adapterPosition) {
                                directorLayout.getChildAt(i).setActivated(true);
                                params.width = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_14"));
                            } else {
                                directorLayout.getChildAt(i).setActivated(false);
                                params.width = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_10"));
                            }
                            directorLayout.getChildAt(i).setLayoutParams(params);
                        }
                    }
                });

                // On failure the recharge promotion is hidden. On success, visibility comes from
                // UserDataCache.isFestivalRebateInvalid, not from any field of rebateResultBean.
                ApiRequests.getRechargeRebate(new ApiResult<RebateResultBean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rechargeEventView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(RebateResultBean rebateResultBean) {
                        super.onSuccess(rebateResultBean);
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (UserDataCache.isFestivalRebateInvalid()) {
                                    rechargeEventView.setVisibility(View.GONE);
                                } else {
                                    rechargeEventView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
                ApiRequests.getHomeBanner(new ApiResult<HomeBannerBean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the scroll view is hidden here; bannerView and the no-event
                                // placeholder keep whatever visibility they had.
                                bannerScrollView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(HomeBannerBean homeBanner) {
                        super.onSuccess(homeBanner);
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With a null response or a null or empty list, the placeholder
                                // shows in place of the banner and indicator. hasBanner stays
                                // false, so auto-advance never starts.
                                if (homeBanner == null || homeBanner.getList() == null || homeBanner.getList().isEmpty()) {
                                    bannerView.setVisibility(View.GONE);
                                    noEventView.setVisibility(View.VISIBLE);
                                    directorLayout.setVisibility(View.GONE);
                                    hasBanner = false;
                                } else {
                                    // One item needs no position indicator, so the dot row is
                                    // hidden even though one dot is still built below.
                                    if (homeBanner.getList().size() == 1) {
                                        directorLayout.setVisibility(View.GONE);
                                    } else {
                                        directorLayout.setVisibility(View.VISIBLE);
                                    }
                                    hasBanner = true;
                                    bannerAdapter.addAll(homeBanner.getList());
                                    bannerScrollView.setVisibility(View.VISIBLE);
                                    bannerView.setVisibility(View.VISIBLE);
                                    noEventView.setVisibility(View.GONE);
                                    bannerScrollView.requestLayout();
                                    // The dots are rebuilt from scratch: one per item, each 10 by
                                    // 3 with margins of 2 on both sides. Dot 0 starts activated
                                    // and widened to 14 to match the initial position. Three items
                                    // give widths 14, 10 and 10.
                                    directorLayout.removeAllViews();
                                    for (int i = 0; i < homeBanner.getList().size(); i++) {
                                        View view = new View(getContext());
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_10")), getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_3")));
                                        params.leftMargin = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_2"));
                                        params.rightMargin = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_2"));
                                        view.setBackground(getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "xy_banner_director")));
                                        if (i == 0) {
                                            view.setActivated(true);
                                            params.width = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_14"));
                                        }
                                        view.setLayoutParams(params);
                                        directorLayout.addView(view);
                                    }
                                    // The first advance comes ten seconds after the data arrives;
                                    // refreshNextBanner then reposts itself.
                                    bannerHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshNextBanner();
                                        }
                                    }, 10000);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Advances one item and wraps to the start at the end. With 3 items (last index 2): from
     * current 1, index 2 is at most 2, so it scrolls to 2; from current 2, index 3 is more than 2,
     * so it scrolls to 0. Each call schedules its own follow-up, so the chain runs until hasBanner
     * is false or the handler is cleared.
     */
    public void refreshNextBanner() {
        if (!hasBanner) {
            return;
        }
        if ((bannerAdapter.getItemCount() - 1) >= bannerScrollView.getCurrentItem() + 1) {
            bannerScrollView.smoothScrollToPosition(bannerScrollView.getCurrentItem() + 1);
        } else {
            bannerScrollView.smoothScrollToPosition(0);
        }
        bannerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshNextBanner();
            }
        }, 10000);
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback on bannerHandler. Without this, the
        // reposting runnable would keep scrolling bannerScrollView after its view is destroyed.
        bannerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
