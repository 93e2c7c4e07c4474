/*
 * Shows a gift list with two tabs: one combining welfare gifts the user has not claimed yet with
 * the user's own gifts, and one with only the user's gifts. loadData first fetches the welfare
 * list once, then chains into paged requests for the user's gifts. pageOffset, isLoadingMore and
 * loadingWelfare are shared between the load-more listener, the request callbacks and the click
 * handlers. welfareGifts and userGifts keep the fetched data, so each tab click can rebuild the
 * adapter without a new request. Claiming through GiftTicketDialog writes the returned code into
 * the adapter row and the welfare entry, and the hint view offers to claim all remaining welfare
 * gifts, which clears all state and reloads.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.bean.GameGiftEntity;
import com.lorretra.xysdk.bean.GiftListResult;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.BaseRecyclerAdapter;
import com.lorretra.xysdk.ui.adapter.GiftAdapter;
import com.lorretra.xysdk.ui.adapter.SpacingItemDecoration;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.utils.BeanConverter;
import com.lorretra.xysdk.view.LoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponGiftFragment extends NextPageFragment {
    LoadRecyclerView recyclerView;
    GiftAdapter adapter;
    private TextView getTab;
    private TextView titleView;
    private View giftHintView;
    private LoadingView loadingView;
    private TextView allTab;

    /**
     * Set when loadData starts and cleared only when a user-gift page request finishes, so the
     * load-more listener does not stack requests; the welfare step leaves it set while it chains
     * into the next request.
     */
    private boolean isLoadingMore = false;
    /**
     * Number of user gifts received so far, used as the offset of the next page request; -1 means
     * an empty page came back, and paging stops until the get-all reset sets it back to 0.
     */
    private int pageOffset = 0;
    /**
     * While true, the next loadData fetches the welfare list instead of a user-gift page; it
     * starts true so the first load covers the welfare list once.
     */
    private boolean loadingWelfare = true;

    /**
     * Every fetched welfare gift, claimed or not; an empty code marks a gift the user has not
     * claimed yet.
     */
    private List<WelfareGiftBean.Info> welfareGifts = new ArrayList<>();
    /**
     * User gifts from all pages loaded so far, plus welfare gifts claimed through the get button;
     * the get tab shows exactly this list.
     */
    private List<GiftbagEntity.UsergiftsBean> userGifts = new ArrayList<>();

    /**
     * Returns the first welfare gift whose id equals giftId, or null for an empty list, an empty
     * id or no match; the result is the list element itself, so changes made to it also show in
     * welfareGifts.
     */
    private WelfareGiftBean.Info searchGiftBean(String giftId) {
        if (welfareGifts == null || welfareGifts.isEmpty()) return null;
        if (TextUtils.isEmpty(giftId)) return null;
        for (WelfareGiftBean.Info info : welfareGifts) {
            if (giftId.equals(info.getGiftId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Takes id, icon, source, content, date and code from the user gift, and game name, name,
     * method and status from giftBean; left is always set to 1.
     */
    private GameGiftEntity.NameBean transGiftBean2NameBean(GiftbagEntity.UsergiftsBean usergiftsBean, GiftListResult.GiftBean giftBean) {
        GameGiftEntity.NameBean nameBean = new GameGiftEntity.NameBean();
        nameBean.setGiftId(usergiftsBean.getGiftId());
        nameBean.setGame_name(giftBean.getGame_name());
        nameBean.setIcon(usergiftsBean.getIcon());
        nameBean.setName(giftBean.getName());
        nameBean.setSource(usergiftsBean.getSource());
        nameBean.setContent(usergiftsBean.getContent());
        nameBean.setMethod(giftBean.getMethod());
        nameBean.setDate(usergiftsBean.getDate());
        nameBean.setCode(usergiftsBean.getCode());
        nameBean.setLeft(1);
        nameBean.setCode(usergiftsBean.getCode());
        nameBean.setStatus(giftBean.getStatus());
        return nameBean;
    }

    /**
     * Builds the dialog data from userGift alone: source becomes an empty string, left is fixed at
     * 1 and status is not set, so welfareGift may be null.
     */
    private GameGiftEntity.NameBean transWelfareGiftBean2NameBean(GiftbagEntity.UsergiftsBean userGift, WelfareGiftBean.Info welfareGift) {
        GameGiftEntity.NameBean nameBean = new GameGiftEntity.NameBean();
        nameBean.setGiftId(userGift.getGiftId());
        nameBean.setGame_name(userGift.getGameName());
        nameBean.setIcon(userGift.getIcon());
        nameBean.setName(userGift.getGiftsName());
        nameBean.setSource("");
        nameBean.setContent(userGift.getContent());
        nameBean.setMethod(userGift.getMethod());
        nameBean.setDate(userGift.getDate());
        nameBean.setCode(userGift.getCode());
        nameBean.setLeft(1);
        nameBean.setCode(userGift.getCode());
        return nameBean;
    }

    @Override
    protected String logTag() {
        return CouponGiftFragment.class.getSimpleName();
    }

    @Override
    protected int layoutId() {
        // Layout and widget ids are resolved by resource name through ResourceUtils at run time.
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_coupons");
    }

    /**
     * No arguments are read from the bundle.
     */
    @Override
    protected void getParameter(Bundle arguments) {
    }

    @Override
    protected void initView(View view) {
        recyclerView = (LoadRecyclerView) view.findViewById(ResourceUtils.getWidgetId(context, "rcv_coupons"));
        titleView = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        allTab = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_all"));
        getTab = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_get"));
        giftHintView = view.findViewById(ResourceUtils.getWidgetId(context, "tv_gift"));
        loadingView = (LoadingView) view.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));
    }

    @Override
    protected void initData() {
        // The adapter, layout manager, spacing decoration and title are set up only when the list
        // has no adapter yet, so a repeat call does not add a second decoration; the listeners
        // below are attached on every call.
        if (recyclerView.getAdapter() == null) {
            adapter = new GiftAdapter(getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(),
                    getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_12")),
                    1));
            titleView.setText(getResources().getString(ResourceUtils.getStringID(getContext(), "xy_gift_title")));
        }
        recyclerView.setLoadingData(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // -1 means the last user-gift request returned no items; isLoadingMore blocks a
                // second request while one is pending.
                if (pageOffset == -1) return;
                if (isLoadingMore) return;
                loadData();
            }
        });

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allTab.setActivated(true);
                getTab.setActivated(false);
                adapter.removeAll();

                //将用户未领取的第三方礼包
                List<WelfareGiftBean.Info> copiedWelfareList = new ArrayList<>();
                // Only welfare gifts with an empty code are listed, ahead of the user gifts, and
                // the hint shows whenever at least one such gift exists.
                for (WelfareGiftBean.Info bean : welfareGifts) {
                    if (TextUtils.isEmpty(bean.getCode())) {
                        copiedWelfareList.add(bean);
                    }
                }

                if (copiedWelfareList.isEmpty()) {
                    giftHintView.setVisibility(View.GONE);
                } else {
                    giftHintView.setVisibility(View.VISIBLE);
                }

                //将第三方礼包转成用户礼包
                List<GiftbagEntity.UsergiftsBean> transWelfareGiftList = BeanConverter.welfareGiftToUserGift(copiedWelfareList);
                //添加第三方礼包数据
                adapter.addAll(transWelfareGiftList);
                //添加用户礼包数据
                adapter.addAll(userGifts);

                allTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_pay_item_left_checked_green"));
                getTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_pay_item_right_unchecked"));
                allTab.setTextColor(getResources().getColor(ResourceUtils.getColorId(getContext(), "xy_white")));
                getTab.setTextColor(getResources().getColor(ResourceUtils.getColorId(getContext(), "xysdk_gray_a")));
                // The empty state follows the rebuilt adapter: with no unclaimed welfare gift and
                // no user gift, the no-data view is shown.
                if (adapter.getLstData().isEmpty()) {
                    loadingView.showNoData();
                } else {
                    loadingView.dismiss();
                }
            }
        });
        getTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The get tab lists only userGifts, so the hint for claiming all welfare gifts is
                // hidden.
                giftHintView.setVisibility(View.GONE);
                allTab.setActivated(false);
                getTab.setActivated(true);
                adapter.removeAll();
                adapter.addAll(userGifts);
                allTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_pay_item_left_unchecked"));
                getTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_pay_item_right_checked"));
                allTab.setTextColor(getResources().getColor(ResourceUtils.getColorId(getContext(), "xysdk_gray_a")));
                getTab.setTextColor(getResources().getColor(ResourceUtils.getColorId(getContext(), "xy_white")));
                if (adapter.getLstData().isEmpty()) {
                    loadingView.showNoData();
                } else {
                    loadingView.dismiss();
                }

            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GiftbagEntity.UsergiftsBean>() {
            @Override
            public void onItemClick(View view, int pos, GiftbagEntity.UsergiftsBean t) { //点击礼包跳转礼包详情
                // Rows are later matched by this id rather than by pos.
                String giftId = t.getGiftId();
                // Only t supplies the dialog fields, so no welfare entry is looked up here.
                GameGiftEntity.NameBean nameBean = transWelfareGiftBean2NameBean(t, null);
                GiftTicketDialog.newGiftInstance(getActivity(), nameBean, SdkConfig.gameParams.getAppid(), true, "", true)
                        .setOnBtnClickListener(new GiftTicketDialog.BtnClickListener() {
                            @Override
                            public void onBtnClick(String text) {
                                // An empty text means no code came back, and nothing changes.
                                // Otherwise only the first adapter row with the id is updated
                                // before the list is redrawn.
                                if (!TextUtils.isEmpty(text)) {
                                    for (GiftbagEntity.UsergiftsBean userGift : adapter.getLstData()) {
                                        if (giftId.equals(userGift.getGiftId())) {
                                            userGift.setStatus("1");
                                            userGift.setCode(text);
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    // The hint is hidden first and shown again if any welfare gift
                                    // other than the claimed one still has no code; for example,
                                    // with three welfare gifts where one other is unclaimed, it
                                    // ends up visible.
                                    giftHintView.setVisibility(View.GONE);
                                    for (WelfareGiftBean.Info welfareGift : welfareGifts) {
                                        if (giftId.equals(welfareGift.getGiftId())) {
                                            welfareGift.setStatus("1");
                                            welfareGift.setCode(text);
                                        } else {
                                            if (TextUtils.isEmpty(welfareGift.getCode())) {
                                                giftHintView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                }
                            }
                        });
            }
        });
        adapter.setListener(new GiftAdapter.GiftListener() {
            @Override
            public void onGet(GiftbagEntity.UsergiftsBean bean) {
                // Gifts not found in welfareGifts are ignored, so the get action has an effect
                // only for welfare rows.
                WelfareGiftBean.Info requestInfo = searchGiftBean(bean.getGiftId());
                final String giftId = bean.getGiftId();

                if (requestInfo == null) {
                    return;
                }
                GameGiftEntity.NameBean nameBean = transWelfareGiftBean2NameBean(bean, requestInfo);
                GiftTicketDialog.newGiftInstance(getActivity(), nameBean, SdkConfig.gameParams.getAppid(), true, "", true)
                        .setOnBtnClickListener(new GiftTicketDialog.BtnClickListener() {
                            @Override
                            public void onBtnClick(String text) {
                                if (!TextUtils.isEmpty(text)) {
                                    for (GiftbagEntity.UsergiftsBean userGift : adapter.getLstData()) {
                                        if (giftId.equals(userGift.getGiftId())) {
                                            userGift.setStatus("1");
                                            userGift.setCode(text);
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    giftHintView.setVisibility(View.GONE);

                                    // The welfare loop works the same way as in the item-click
                                    // handler, but also records the claim in userGifts.
                                    for (int i = 0; i < welfareGifts.size(); i++) {
                                        WelfareGiftBean.Info welfareGift = welfareGifts.get(i);
                                        if (giftId.equals(welfareGift.getGiftId())) {
                                            welfareGift.setStatus("1");
                                            welfareGift.setCode(text);

                                            // requestInfo is the same object as the matching
                                            // element, so its code is already set when it is
                                            // converted, and the new user gift carries it into the
                                            // get tab; each welfare entry sharing the id appends
                                            // one more copy.
                                            userGifts.add(BeanConverter.welfareGiftToUserGift(requestInfo));
                                        } else {
                                            if (TextUtils.isEmpty(welfareGift.getCode())) {
                                                giftHintView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                }
                            }
                        });
            }
        });
        giftHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first adapter row's icon and the first welfare gift's game name, so
                // both lists must be non-empty; the hint is made visible only when an unclaimed
                // welfare gift exists.
                GiftbagEntity.UsergiftsBean bean = adapter.getLstData().get(0);
                // Counts unclaimed welfare gifts for the dialog; for example, five welfare gifts
                // of which two have codes give 3.
                int getAllGiftCount = 0;
                for (WelfareGiftBean.Info data : welfareGifts) {
                    if (TextUtils.isEmpty(data.getCode())) {
                        getAllGiftCount++;
                    }
                }

                //获取一键获取所有礼包码
                GiftTicketDialog.newGetAllGiftInstance(getActivity(), welfareGifts.get(0).getGame_name(), "",
                        "官方", String.valueOf(getAllGiftCount), bean.getIcon(), SdkConfig.gameParams.getAppid(), "", true)
                        .setOnGetAllGiftListener(new GiftTicketDialog.GetAllListener() {
                            @Override
                            public void onGetAll() {
                                // Resets to the initial state, so loadData fetches the welfare
                                // list again and restarts user-gift paging from offset 0.
                                loadingWelfare = true;
                                welfareGifts.clear();
                                userGifts.clear();
                                adapter.removeAll();
                                pageOffset = 0;
                                loadData();
                            }
                        });
            }
        });
    }

    @Override
    protected void loadData() {
        // Set before either request; it stays set through the welfare step and is cleared only by
        // the user-gift callbacks.
        isLoadingMore = true;
        loadingView.showLoading();
        // The welfare list is fetched once per reset; both of its callbacks clear loadingWelfare
        // before calling loadData again, which keeps the chain from repeating the welfare request.
        if (loadingWelfare) {    //加载第三方数据
            ApiRequests.getWelfareGift(new ApiResult<WelfareGiftBean>() {

                @Override
                public void onFailure(int code, String message) {
                    // A failed welfare request shows the error view and still moves on to the
                    // first user-gift page.
                    loadingWelfare = false;
                    loadingView.showError();
                    loadData();
                }

                @Override
                public void onSuccess(final WelfareGiftBean giftbag) {
                    // The work is posted to SdkConfig.currentActivity so the adapter and view
                    // changes run on the main thread.
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingWelfare = false;
                            // New welfare data is appended, and only the entries still without a
                            // code are added to the adapter as rows.
                            welfareGifts.addAll(giftbag.getData());
                            //将用户未领取的第三方礼包
                            List<WelfareGiftBean.Info> copiedWelfareList = new ArrayList<>();
                            for (WelfareGiftBean.Info bean : welfareGifts) {
                                if (TextUtils.isEmpty(bean.getCode())) {
                                    copiedWelfareList.add(bean);
                                }
                            }

                            if (copiedWelfareList.isEmpty()) {
                                giftHintView.setVisibility(View.GONE);
                            } else {
                                giftHintView.setVisibility(View.VISIBLE);
                            }

                            //将第三方礼包转成用户礼包
                            List<GiftbagEntity.UsergiftsBean> transWelfareGiftList = BeanConverter.welfareGiftToUserGift(copiedWelfareList);
                            adapter.addAll(transWelfareGiftList);
                            if (adapter.getLstData().isEmpty()) {
                                loadingView.showNoData();
                            } else {
                                loadingView.dismiss();
                            }
                            // Chains into the first user-gift page; loadingWelfare is already
                            // false, so this call takes the else branch.
                            loadData();
                        }
                    });
                }
            });
        } else {
            // Requests up to 12 user gifts starting at pageOffset.
            ApiRequests.getMyGiftbag(pageOffset, 12, new ApiResult<GiftbagEntity>() {
                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    loadingView.showError();
                    isLoadingMore = false;
                }

                @Override
                public void onSuccess(final GiftbagEntity giftbag) {
                    super.onSuccess(giftbag);

                    if (!giftbag.getUsergifts().isEmpty()) {
                        // The offset advances by the number of items actually returned; for
                        // example, pages of 12 and 5 give offsets 12 and then 17, and an empty
                        // page after that sets -1.
                        pageOffset += giftbag.getUsergifts().size();
                        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rows go into both the adapter and userGifts, so the tab handlers
                                // can rebuild the list from userGifts.
                                adapter.addAll(giftbag.getUsergifts());
                                userGifts.addAll(giftbag.getUsergifts());
                                if (adapter.getLstData().isEmpty()) {
                                    loadingView.showNoData();
                                } else {
                                    loadingView.dismiss();
                                }
                            }
                        });
                    } else {
                        if (adapter.getLstData().isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.dismiss();
                        }
                        // An empty page ends paging; onLoadMore returns early until a get-all
                        // reset.
                        pageOffset = -1;
                    }
                    // Cleared in the callback itself, for both empty and non-empty pages.
                    isLoadingMore = false;
                }
            });
        }

    }

    @Override
    public void updateData() {

    }

}
