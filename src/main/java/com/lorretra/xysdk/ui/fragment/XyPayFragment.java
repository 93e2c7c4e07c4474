/*
 * Runs the payment page: the user picks one pay method, a coupon and an internal rebate are chosen
 * and shown, the server computes the final price, and then the payment starts. initView builds the
 * pay-method list and initData sets defaults and listeners. loadData fetches account, rebate and
 * coupon data, and their callbacks lead into selectOptimalCoupons, updateCouponsContainer and
 * updateCostContainer. A PaymentTask posts its outcome to payHandler, which opens a web, QR or
 * plugin flow, starts a result poller, shows an error tip or goes straight to onSuccess.
 * payResultCode tracks that flow and is handed to SdkConfig.payListener when the view is
 * destroyed, while order and price data come from the shared SdkConfig, UserDataCache and
 * AccountState statics rather than from the empty fragment arguments.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.RequestCallback;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.PayCallbackListener;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CalPriceResult;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.AccountState;
import com.lorretra.xysdk.tools.PayResultPoller;
import com.lorretra.xysdk.tools.PaymentTask;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.TipsUtils;
import com.lorretra.xysdk.view.PayActionItemView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for coupon picks, pay-method checks and request results; its RequestCallback onSuccess
 * and onFailure are also reached from payHandler, the pollers, the QR page and onActivityResult.
 */
public class XyPayFragment extends NextPageFragment implements CouponSelectFragment.OnCouponSelectListener,
        RequestCallback, PayActionItemView.ActionCheckedListener {

    /**
     * Created the first time the coupon list opens and reused afterwards, with only its ticket id
     * and price updated.
     */
    private CouponFragment2 couponFragment;
    private View.OnClickListener userClickListener;

    private TextView backButton, titleText;
    private TextView amountText, accountText;
    private TextView productNameText;
    private TextView couponInfoText, reduceText, payValueText;
    private TextView remainingInfoText;
    private TextView rechargeButton;
    private TextView payButton;
    private LoadingView loadingView;
    private TextView xybTipsText;
    private TextView arrowButton;
    private LinearLayout originalPriceLayout;
    private TextView originalPriceText;
    private LinearLayout xybLayout;
    private TextView internalNameText, internalReduceText, couponReduceText;
    private LinearLayout reduceLayout, internalReduceLayout, couponReduceLayout;
    /**
     * Coupon currently applied, or null for none; set by selectOptimalCoupons or through
     * onCouponSelect, and its id is sent with price and pay requests unless coin pay (mode 0) is
     * selected.
     */
    private CouponBaseBean selectedCoupon;
    // code reported to the pay listener when the view is destroyed
    private int payResultCode = ResultCode.PAY_CANCEL;
    /**
     * Pay-method views in the order initView adds them; each view's position equals its index
     * here, which onActionChecked relies on when it unchecks the others.
     */
    private List<PayActionItemView> payActionItems = new LinkedList<>();
    /**
     * Built once on the first successful payment and reused if shown again.
     */
    private PayResultDialogFragment payResultFragment;
    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingView.dismiss();
            switch (msg.what) {
                case 3: {
                    // Code 3 closes the page through the back button, whose listener calls the
                    // activity's onBackPressed.
                    backButton.performClick();
                    break;
                }
                // success
                case 1989: {
                    // The payment moves to an H5 page, so the state becomes unfinished until
                    // onActivityResult, with request code 1, reports the outcome.
                    payResultCode = ResultCode.PAY_UNFINISH;
                    Intent intent = IntentLauncher.getH5PayWebIntent(context, (String) msg.obj, SdkConfig.pendingMessage);
                    startActivityForResult(intent, 1);
                    break;
                }
                // Code 2003 needs no further step and shows the result page at once.
                case 2003:
                    onSuccess();
                    break;
                case 22001: {
                    payResultCode = ResultCode.PAY_UNFINISH;
                    String qrContent = (String) msg.obj;
                    // The QR page gets this fragment as its listener, so the page's
                    // RequestCallback onSuccess or onFailure reports the outcome here.
                    PayQrCodeFragment.newInstance(getActivity(), msg.what, qrContent, SdkConfig.pendingUserName)
                            .setListener(XyPayFragment.this);
                    break;
                }
                case 2002: {
                    payResultCode = ResultCode.PAY_UNFINISH;
                    // The intent is built first but launched only if the payload has no non-empty
                    // from field; with one, a toast shows the from text and the handler returns
                    // without starting anything. A parse failure or a missing from key throws
                    // JSONException, which is caught, and the code falls through to the launch.
                    Intent intent = IntentLauncher.getPingPPIntent(getContext(), (String) msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        final String from = "from:" + jsonObject.getString("from");
                        String exceptsFrom = jsonObject.getString("from");
                        if (!TextUtils.isEmpty(exceptsFrom)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), from, Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    startActivityForResult(intent, 1);
                    break;
                }
                // poll result
                case 2030: {
                    String orderno;
                    try {
                        // Any failure here, including a null obj turned into text by
                        // String.valueOf, leaves orderno empty so that no poll starts.
                        JSONObject result = new JSONObject(String.valueOf(msg.obj));
                        orderno = result.getString("orderno");
                    } catch (Exception e) {
                        orderno = "";
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(orderno)) {
                        break;
                    }

                    // The order's own custom app id wins when set; otherwise the game's configured
                    // app id is used.
                    String appId = SdkConfig.lastPayment == null || TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId())
                            ? SdkConfig.gameParams.getAppid() : SdkConfig.lastPayment.getCustomAppId();

                    // start poll result
                    PayResultPoller poller = new PayResultPoller(orderno, appId, true);
                    poller.setListener(new PayResultPoller.PollListener() {
                        @Override
                        public void onSuccess() {
                            XyPayFragment.this.onSuccess();
                        }

                        @Override
                        public void onTimeout() {
                            // do nothing.
                        }
                    });
                    poller.start();
                    break;
                }
                case 2031: {
                    String orderno;
                    try {
                        JSONObject result = new JSONObject(String.valueOf(msg.obj));
                        orderno = result.getString("orderno");
                    } catch (Exception e) {
                        orderno = "";
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(orderno)) {
                        break;
                    }

                    String appId = SdkConfig.lastPayment == null || TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId())
                            ? SdkConfig.gameParams.getAppid() : SdkConfig.lastPayment.getCustomAppId();

                    // start poll result
                    PayResultPoller poller = new PayResultPoller(orderno, appId, false);
                    poller.setListener(new PayResultPoller.PollListener() {
                        @Override
                        public void onSuccess() {
                            XyPayFragment.this.onSuccess();
                        }

                        @Override
                        public void onTimeout() {
                            // do nothing.
                        }
                    });
                    poller.start();
                    break;
                }

                // fail
                case 3003:
                    // Each failure code from here down marks the result as error and shows a tip
                    // while the page stays open for another try.
                    payResultCode = ResultCode.PAY_ERROR;
                    TipsUtils.showCenterTipsById(context, "xy_tips_pay_error_please_try_again");
                    break;
                case 3002:
                    payResultCode = ResultCode.PAY_ERROR;
                    TipsUtils.showCenterTipsById(context, "xy_tips_pay_error_please_contact_service");
                    break;
                case 3001:
                    payResultCode = ResultCode.PAY_ERROR;
                    TipsUtils.showCenterTipsById(context, "xy_tips_network_error");
                    break;
                case 2029: {
                    payResultCode = ResultCode.PAY_ERROR;
                    // Uses the server's message when present, else the network-error text.
                    String errorMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = CommonUtils.getString(context, "xy_tips_network_error");
                    }
                    TipsUtils.showCenterTips(context, errorMsg);
                    break;
                }
                case 3030:
                    payResultCode = ResultCode.PAY_ERROR;
                    TipsUtils.showCenterTipsById(context, "xy_tips_coupons_disable_try_later");
                    break;
                case -18:
                    payResultCode = ResultCode.PAY_ERROR;
                    TipsUtils.showCenterTipsById(context, "xy_tips_unauthenticated_never_pay");
                    break;
            }

        }
    };
    /**
     * Stamp of the newest price request; a response carrying any other stamp is dropped.
     */
    private long lastRequestTime = 0;
    /**
     * Percentage of the list price actually charged, e.g. 90 turns 1000 cents into 900; 0 means no
     * rebate. Read through getInternalRebate, which masks it for some orders.
     */
    private double internalRebate = 0;
    /**
     * Keeps syncCouponsData from sending a second coupon request while one is in flight.
     */
    boolean couponsSyncing = false;
    private static final java.util.HashMap<String,String> idCache = new java.util.HashMap<>();

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_pay_new");
    }
    /**
     * The arguments bundle stays empty; the order is read from SdkConfig.lastPayment instead.
     */
    public static XyPayFragment newInstance() {
        Bundle args = new Bundle();
        XyPayFragment fragment = new XyPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Views are looked up by resource name through ResourceUtils rather than by generated ids.
        xybTipsText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_xyb_tips"));
        arrowButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_arrow"));
        originalPriceLayout = view.findViewById(ResourceUtils.getWidgetId(context, "ll_original_price"));
        TextView title = view.findViewById(ResourceUtils.getWidgetId(context, "tv_coupon_title"));

        originalPriceText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_origninal_price"));
        xybLayout = view.findViewById(ResourceUtils.getWidgetId(context, "ll_xyb"));
        accountText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_account"));
        backButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_back"));
        titleText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        amountText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_amount"));
        productNameText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_product_name"));
        couponInfoText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_coupon_info"));
        reduceText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_reduce"));
        payValueText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_pay_value"));
        remainingInfoText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_remaining_info"));
        rechargeButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_recharge"));
        payButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_pay"));
        loadingView = view.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));
        reduceLayout = view.findViewById(ResourceUtils.getWidgetId(context, "ll_reduce"));
        internalReduceLayout = view.findViewById(ResourceUtils.getWidgetId(context, "ll_internal_reduce"));
        couponReduceLayout = view.findViewById(ResourceUtils.getWidgetId(context, "ll_coupon_reduce"));
        internalNameText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_internal_name"));
        internalReduceText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_internal_reduce"));
        couponReduceText = view.findViewById(ResourceUtils.getWidgetId(context, "tv_coupon_reduce"));

        // xy coin pay
        int initPosition = 0;
        // Coin pay (mode 0) is offered only when recharge is allowed, the order has no custom app
        // id and it is not a recharge-type order. Otherwise its view is hidden and removed from
        // the grid and the coin balance block is hidden, so the positions below start at 0.
        if (SdkConfig.isRechargeAllowed && TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId()) &&
                !isRecharge(SdkConfig.lastPayment)) {
            PayActionItemView actionItemView = view.findViewById(ResourceUtils.getWidgetId(context,
                    "pay_action_xyb"));

            // Positions count up from 0 in the order items are added, so each equals its index in
            // payActionItems.
            actionItemView.setPosition(initPosition);
            initPosition ++;
            actionItemView.setPayMode(0);
            actionItemView.setListener(this);
            payActionItems.add(actionItemView);
        } else {
            view.findViewById(ResourceUtils.getWidgetId(context,
                    "pay_action_xyb")).setVisibility(View.GONE);
            GridLayout layout = view.findViewById(ResourceUtils.getWidgetId(context, "grid_layout"));
            layout.removeView(view.findViewById(ResourceUtils.getWidgetId(context,
                    "pay_action_xyb")));
            xybLayout.setVisibility(View.GONE);
        }

        // qr
        PayActionItemView actionItemView = view.findViewById(ResourceUtils.getWidgetId(context,
                "pay_action_qr"));
        actionItemView.setPosition(initPosition);
        initPosition ++;
        actionItemView.setPayMode(6);
        actionItemView.setListener(this);
        payActionItems.add(actionItemView);

        // ali
        actionItemView = view.findViewById(ResourceUtils.getWidgetId(context,
                "pay_action_ali"));
        actionItemView.setPosition(initPosition);
        actionItemView.setListener(this);
        initPosition ++;
        actionItemView.setPayMode(1);
        payActionItems.add(actionItemView);

        // wechat
        actionItemView = view.findViewById(ResourceUtils.getWidgetId(context,
                "pay_action_wx_h5"));
        actionItemView.setPosition(initPosition);
        actionItemView.setListener(this);
        // Last item, so initPosition is not advanced.
        actionItemView.setPayMode(3);
        payActionItems.add(actionItemView);
    }

    @Override
    protected void initData() {
        // Masks the phone number by keeping three leading characters and everything from index 7,
        // e.g. abcdefghijk becomes abc****hijk; substring(7) needs at least seven characters.
        if (!SdkConfig.currentPhoneNumber.trim().isEmpty()) {
            accountText.setText(SdkConfig.currentPhoneNumber.substring(0, 3) + "****" +
                    SdkConfig.currentPhoneNumber.substring(7));
        }

        userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowCouponList();
            }
        };

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        titleText.setText(CommonUtils.getString(getContext(), "xy_title_xy_pay"));
        amountText.setText(getAmount());
        // One fixed recharge product name is swapped for the product body when displayed.
        String productName = SdkConfig.lastPayment.getProductName().equals("逍遥币充值")?
                SdkConfig.lastPayment.getProductBody(): SdkConfig.lastPayment.getProductName();
        productNameText.setText(productName);
        // The order amount is in cents; dividing by 100.0 and rounding down to two places turns
        // 1999 into 19.99 before the currency sign is added.
        originalPriceText.setText(getStandString(convertRate2DecimalDown(
                SdkConfig.lastPayment.getAmount() / 100.0
        )));
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowRecharge();
            }
        });
        // Stays disabled until a checked pay method lets onActionChecked or checkRemainingSum
        // enable it.
        payButton.setEnabled(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowEnsureDialog();
                // Disabling the button for 2000 ms after each tap stops repeated taps from
                // starting several payments in a row.
                payButton.setEnabled(false);
                payButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(payButton != null && payButton.getContext() != null)
                            payButton.setEnabled(true);
                    }
                },2000);
            }
        });

        // Default method: WeChat H5 (mode 3) on phones, QR (mode 6) elsewhere.
        for(int i = 0; i < payActionItems.size(); i++){
            if((PlatformUtils.platformIsPhone()&&3==payActionItems.get(i).getPayMode())||
                    (!PlatformUtils.platformIsPhone()&&6==payActionItems.get(i).getPayMode())){
                payActionItems.get(i).setChecked(true);
            }
        }
    }

    @Override
    protected void getParameter(Bundle arguments) {
    }

    @Override
    protected String logTag() {
        return XyPayFragment.class.getName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the H5 and plugin launches in payHandler; a result with no
        // pay_result string is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getExtras() == null) {
                return;
            }
            String payResult = data.getExtras().getString("pay_result");
            if (TextUtils.isEmpty(payResult)) {
                return;
            }
            // success shows the result page; cancel, invalid and any other value show a tip and go
            // to onFailure, which clears the coupon and recomputes the price.
            switch (payResult) {
                case "success":
                    onSuccess();
                    break;
                case "cancel":
                    TipsUtils.showCenterTips(context, "取消支付");
                    onFailure();
                    break;
                case "invalid":
                    TipsUtils.showCenterTips(context, "未安装支付插件");
                    onFailure();
                    break;
                default:
                    TipsUtils.showCenterTips(context, "支付失败，请重新尝试");
                    onFailure();
                    break;
            }
        }
    }

    @Override
    public void onSuccess() {
        // Can be reached from poller callbacks, so it returns when detached and otherwise posts
        // the result page to the UI thread.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onShowPayResultFragment();
            }
        });
    }

    @Override
    public void onFailure() {
        // Dropping the coupon redoes the coupon row and the price request, so the next attempt
        // starts with no coupon applied.
        onCouponSelect(null);
    }

    @Override
    public void onCouponSelect(CouponBaseBean couponBaseBean) {
        // selectedCoupon must be set before both refreshes because each of them reads it.
        selectedCoupon = couponBaseBean;
        updateCouponsContainer();
        updateCostContainer();
        int balance = couponBaseBean == null ? 0 : couponBaseBean.getId();
        AccountState.balance = String.valueOf(balance);
    }

    /*
     * 打开充值页面
     */
    private void onShowRecharge() {
        XYSDK.showRecharge(getActivity().getApplicationContext());
    }

    /*
     * 展示更换优惠卷页面
     */
    private void onShowCouponList() {
        if (changeListener != null) {
            // -1 tells the coupon page that nothing is selected. The price passed is the rebated
            // amount in cents, truncated by the int cast: 1999 at 90 gives 1799.
            int couponId = selectedCoupon == null ? -1 : selectedCoupon.getId();
            int originPrice = getInternalRebate() > 0 ? (int)(SdkConfig.lastPayment.getAmount() * (getInternalRebate() / 100.0d)) : SdkConfig.lastPayment.getAmount();
            if (couponFragment == null) {

                couponFragment = new CouponFragment2(couponId, originPrice);
                couponFragment.setIndex(getIndex() + 1);
                couponFragment.setProductPrice(originPrice);
                couponFragment.setFragmentChangeListener(changeListener);
                couponFragment.setSelectListener(this);
            } else {
                couponFragment.setTicketId(couponId);
                couponFragment.setProductPrice(originPrice);
                couponFragment.updateData();
            }
            // Without changeListener nothing happens, since the coupon page is shown only through
            // it.
            changeListener.onFragmentShow(couponFragment);
        }
    }

    /*
     * 发起支付
     */
    private void onShowEnsureDialog() {
        UserDataCache.setReloadBill(true);
        loadingView.showLoading();

        // Uses the first checked method; a coupon id goes with the payment only for methods other
        // than coin pay, else 0.
        PayActionItemView actionItemView = null;
        for (int i = 0; i < payActionItems.size(); i++) {
            if (payActionItems.get(i).isChecked()) {
                actionItemView = payActionItems.get(i);
                break;
            }
        }

        // statistics
        String pageName = "pay";
        String eventType = "14";
        StatisticsReporter.clickStatistics(getContext(), pageName, eventType, "");

        // PaymentTask reports back through payHandler, which also dismisses the loading view shown
        // above.
        PaymentTask task = new PaymentTask(payHandler);
        String couponId = "0";
        if (selectedCoupon != null && actionItemView.getPayMode() != 0) {
            couponId = String.valueOf(selectedCoupon.getId());
        }
        task.doPay(actionItemView.getPayMode(), SdkConfig.lastPayment, couponId);
    }

    /*
     * 支付结果dialog弹窗
     */
    private void onShowPayResultFragment() {
        // The result page takes the pay value currently displayed, so it shows whatever the last
        // accepted price response set.
        if (changeListener != null) {
            if (payResultFragment == null) {
                PayActionItemView actionItemView = null;
                for (int i = 0; i < payActionItems.size(); i++) {
                    if (payActionItems.get(i).isChecked()) {
                        actionItemView = payActionItems.get(i);
                        break;
                    }
                }

                String payValue = payValueText.getText().toString();

                String roleNameTitle = CommonUtils.getString(context, "xy_role_name");
                String productNameTitle = CommonUtils.getString(context, "xy_product_name");

                String roleName = SdkConfig.lastPayment.getRoleName();
                String productName = SdkConfig.lastPayment.getProductName().equals("逍遥币充值")?
                        SdkConfig.lastPayment.getProductBody(): SdkConfig.lastPayment.getProductName();
                payResultFragment = PayResultDialogFragment.newInstance(1, actionItemView.getPayMode(), payValue,
                        roleNameTitle, productNameTitle, roleName, productName);
                payResultFragment.setIndex(getIndex() + 1);
                payResultFragment.setFragmentChangeListener(changeListener);
            }
            changeListener.onFragmentShow(payResultFragment);
        } else {
            getActivity().finish();
        }
        // Set in both branches; updateData then hides this page, and onDestroyView reports the
        // finished state.
        payResultCode = ResultCode.PAY_FINISH;
    }

    // lazy load
    @Override
    protected void loadData() {
        // Runs only while visible and only when data is pending; clearing dataPending after
        // sending the three requests stops repeat fetches.
        if (!isVisibleToUser) {
            return;
        }
        if (!dataPending) {
            return;
        }
        requestAccount();
        requestInternalRebate();
        requestCouponsData();
        dataPending = false;
    }

    public void requestInternalRebate() {
        // A failed request leaves internalRebate at its previous value.
        ApiRequests.getInternalRebate(new ApiResult<Double>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Double tResult) {
                super.onSuccess(tResult);
                internalRebate = tResult;
                // The refresh runs on the UI thread of SdkConfig.currentActivity; with a positive
                // rebate the best coupon is chosen again against the reduced price before the rows
                // and the price are redrawn.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getInternalRebate() > 0) {
                            selectOptimalCoupons();
                            updateCouponsContainer();
                            updateCostContainer();
                            updateData();
                        }

                    }
                });
            }
        });
    }
    /**
     * Zero and negative rates give 0; other values go through CommonUtils.getUnsignedAmount and
     * are rounded to two places with mode 4, BigDecimal.ROUND_HALF_UP.
     */
    public static double convertRate2Decimal(double rate) {
        if (rate == 0) {
            return 0D;
        } else if (rate < 0) {
            return 0;
        } else {
            return new BigDecimal(CommonUtils.getUnsignedAmount(rate)).setScale(2, 4).doubleValue();
        }
    }
    /**
     * Mode 1 is ROUND_DOWN, so 19.999 gives 19.99; BigDecimal.valueOf works from the double's
     * short decimal text instead of its exact binary value.
     */
    public static double convertRate2DecimalDown(double rate) {
        if (rate == 0) {
            return 0D;
        } else if (rate < 0) {
            return 0;
        } else {
            return BigDecimal.valueOf(Math.abs(rate)).setScale(2, 1).doubleValue();
        }
    }

    /**
     * Takes the magnitude first, so a negative difference still shows as positive, rounded half up
     * to two places.
     */
    public static double convertRate2DecimalBeMinus(double rate) {

        return new BigDecimal(CommonUtils.getUnsignedAmount(Math.abs(rate))).setScale(2, 4).doubleValue();
    }

    @SuppressLint("SetTextI18n")
    private void updateCostContainer() {
        // Skips while coupons are not loaded or the account still needs a refresh; requestAccount
        // and syncCouponsData call back here once their data arrives.
        if (!isAdded() || UserDataCache.getCouponsList() == null) {
            return;
        }
        if (UserDataCache.needUpdateAccount()) {
            return;
        }
        // The combined reduce row starts hidden and is shown again only when the response has both
        // a ticket and a rebate.
        reduceLayout.setVisibility(View.GONE);
        originalPriceLayout.setVisibility(View.VISIBLE);
        PayActionItemView actionItemView = null;
        for (int i = 0; i < payActionItems.size(); i++) {
            if (payActionItems.get(i).isChecked()) {
                actionItemView = payActionItems.get(i);
                break;
            }
        }
        String couponId = "0";
        if (selectedCoupon != null && actionItemView.getPayMode() != 0) {
            couponId = String.valueOf(selectedCoupon.getId());
        }
        loadingView.showLoading();
        // Each request gets a fresh stamp, and the response's getRequestTime is compared with it
        // below.
        lastRequestTime = System.currentTimeMillis();
        ApiRequests.getCalPrice(SdkConfig.lastPayment, couponId,  lastRequestTime, new ApiResult<CalPriceResult>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failure only hides the loading view, so the last shown price stays on screen.
                super.onFailure(errorCode, errorMessage);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final CalPriceResult calPriceResult) {
                super.onSuccess(calPriceResult);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.dismiss();
                            // Drops a response to any earlier request, so a slow reply cannot
                            // overwrite a newer price.
                            if (calPriceResult.getRequestTime() != lastRequestTime) {
                                return;
                            }
                            // Figures are applied when no coupon is chosen, when the reply
                            // includes a ticket, or when coin pay is selected; a chosen coupon
                            // with no ticket in the reply leaves the previous figures.
                            if (selectedCoupon == null || calPriceResult.getTicket() != null || isSelectXyPay()) {

                                // All amounts are in cents: amount 1000 and payAmount 850 show a
                                // pay value of 8.50 and a reduction of -1.50 after the sign.
                                double reduce = calPriceResult.getAmount() - calPriceResult.getPayAmount();
                                payValueText.setText(getStandString(convertRate2DecimalDown(calPriceResult.getPayAmount() / 100.0)));
                                reduceText.setText("-" + getStandString(convertRate2DecimalBeMinus(reduce / 100.0)));
                                if (calPriceResult.getTicket() != null) {
                                    couponReduceText.setTextColor(Color.parseColor("#FFFF4F00"));
                                    //FFFF4F00 橘黄色
                                    couponReduceText.setTypeface(null,Typeface.BOLD);
                                    couponReduceText.setText("-" + getStandString(convertRate2Decimal(calPriceResult.getTicket().getDeduct() / 100.0)));
                                } else {
                                    // Without a ticket, the row shows a not-used label if no
                                    // coupon is chosen and stays blank otherwise, in gray and
                                    // normal weight.
                                    couponReduceText.setText(selectedCoupon == null ? "未使用" : "");
                                    couponReduceText.setTextColor(getResources().
                                            getColor(ResourceUtils.getColorID(context, "xysdk_gray_a")));
                                    couponReduceText.setTypeface(null,Typeface.NORMAL);
                                }

                                if (calPriceResult.getRebate() != null) {
                                    // The rebate's rate text is used as the row's label.
                                    internalNameText.setText(calPriceResult.getRebate().getRate());
                                    internalReduceText.setText("-" + getStandString(convertRate2DecimalBeMinus(calPriceResult.getRebate().getDeduct() / 100.0)));
                                    internalReduceLayout.setVisibility(View.VISIBLE);
                                } else {
                                    internalReduceLayout.setVisibility(View.GONE);
                                }

                                if (calPriceResult.getTicket() == null || calPriceResult.getRebate() == null) {
                                    reduceLayout.setVisibility(View.GONE);
                                } else {
                                    reduceLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only the first checked item decides; with none checked the result is false.
     */
    private boolean isSelectXyPay() {
        for (int i = 0; i < payActionItems.size(); i++) {
            if (payActionItems.get(i).isChecked()) {
                return payActionItems.get(i).getPayMode() == 0;
            }
        }
        return false;
    }

    /**
     * Two customInfo tags mark recharge-type orders, which get no coin pay, coupon or rebate on
     * this page.
     */
    private boolean isRecharge(PaymentInfo paymentInfo) {
        if (TextUtils.isEmpty(paymentInfo.getCustomInfo())) {
            return false;
        } else if (paymentInfo.getCustomInfo().equals("recharge_rebate")) {
            return true;
        } else if (paymentInfo.getCustomInfo().equals("month_recharge_privilege")) {
            return true;
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void updateCouponsContainer() {
        if (!isAdded()) {
            return;
        }
        int orangeColor = ResourceUtils.getColorID(context, "xysdk_title_color");
        int grayColor = ResourceUtils.getColorID(context, "xy_gray");
        // Starts from a hidden, non-clickable coupon row and shows it only when usable coupons
        // exist.
        couponReduceLayout.setOnClickListener(null);
        arrowButton.setVisibility(View.GONE);
        couponInfoText.setVisibility(View.GONE);
        couponReduceLayout.setVisibility(View.GONE);
        // 不需要使用优惠卷
        if (isSelectXyPay() || !SdkConfig.isPaySwitchOn
                || !TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId())
                || isRecharge(SdkConfig.lastPayment)) {
            couponInfoText.setText(CommonUtils.getString(context, "xy_tips_currently_unavailable"));
            return;
        }

        List<CouponBaseBean> validCoupons = getValidCoupon();
        if (validCoupons == null || validCoupons.isEmpty()) {
            couponInfoText.setText(CommonUtils.getString(context, "xy_tips_no_coupons"));
            return;
        }

        couponReduceLayout.setOnClickListener(userClickListener);
        arrowButton.setVisibility(View.VISIBLE);
        couponInfoText.setVisibility(View.VISIBLE);
        couponReduceLayout.setVisibility(View.VISIBLE);
        if (selectedCoupon == null) {
            couponInfoText.setText(CommonUtils.getString(context, "xy_tips_no_use_coupon"));
            return;
        }
        String text = "";
        // The rate's first digit is the whole part and the second digit the tenths, so 85 reads
        // 8.5; a single digit such as 5 reads 0.5.
        if (CouponBaseBean.TYPE_DISCOUNT.equals(selectedCoupon.getCategory())) {
            String rate = String.valueOf(selectedCoupon.getRate());
            if (rate.length() == 1) {
                text = "已使用0." + rate + "折券";
            } else {
                text = "已使用" + rate.substring(0, 1) + "." + rate.substring(1, 2) + "折券";
            }
        } else if (CouponBaseBean.TYPE_COUPON.equals(selectedCoupon.getCategory())) {
            // A zero threshold means no minimum spend and shows the mreduceamount field. Otherwise
            // the threshold and reduction are shown, both in cents and without trailing zeros, so
            // 10000 and 1500 read 100 and 15.
            if (selectedCoupon.getOveramount() == 0) {
                double money = selectedCoupon.getMreduceamount() / 100.0D;
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                String reduceAmountString = decimalFormat.format(money);
                text = "已使用" + reduceAmountString + "元无门槛代金券";
            } else {
                double reduceAmount = selectedCoupon.getReduceamount() / 100.0d;
                double overAmount = selectedCoupon.getOveramount() / 100.0d;
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                String reduceAmountString = decimalFormat.format(reduceAmount);
                String overAmountString = decimalFormat.format(overAmount);
                text = "已使用满" + overAmountString + "减" + reduceAmountString;
            }

        } else if (CouponBaseBean.TYPE_SPLITABLE.equals(selectedCoupon.getCategory())) {
            double money = selectedCoupon.getMreduceamount() / 100.0D;
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            String reduceAmountString = decimalFormat.format(money);
            text = "已使用" + reduceAmountString + "元可拆分代金券";
        } else {
            return;
        }
        couponInfoText.setText(text);
    }

    @Override
    public void updateData() {
        // Called when the page shows again; after a finished payment it hides itself, or ends the
        // activity when there is no changeListener.
        amountText.setText(getAmount());
        checkRemainingSum();
        if (payResultCode == ResultCode.PAY_FINISH) {
            if (changeListener != null) {
                changeListener.onFragmentHide(this);
            } else {
                getActivity().finish();
            }
        }
    }

    private String getAmount() {
        int xybAmount = UserDataCache.xyMoney;
        // xyMoney is in cents; a zero or negative balance shows 0.
        double amount = xybAmount > 0 ? xybAmount / 100.00D : 0;

        return CommonUtils.getUnsignedAmount(amount);
    }
    private String getStandString(double money){
        // Rounds half up on the magnitude and prints two decimals after the U+FFE5 currency sign,
        // so 8.5 becomes 8.50.
        return "\uffe5"+String.format("%.2f",new BigDecimal(convertRate2DecimalBeMinus(money)).doubleValue());
    }
    private void checkRemainingSum() {
        // Hides the shortfall row and the recharge button first, so they appear only when the coin
        // balance is short.
        remainingInfoText.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
        if (isSelectXyPay()) {

            xybTipsText.setVisibility(View.VISIBLE);
            // Compares cents with the balance after applying the rebate percentage, so 1000 at 90
            // needs 900. A short balance disables pay; with enough balance the button is left as
            // it was.
            double payAmount = SdkConfig.lastPayment.getAmount() ;
            if (getInternalRebate() != 0) {
                payAmount = payAmount * (getInternalRebate() / 100.0d);
            }

            if(UserDataCache.xyMoney < payAmount){
                remainingInfoText.setVisibility(View.VISIBLE);
                rechargeButton.setVisibility(View.VISIBLE);
                payButton.setEnabled(false);
            }
        } else {
            xybTipsText.setVisibility(View.GONE);
            // For other methods, pay is enabled as soon as any item is checked.
            for(int i = 0; i < payActionItems.size(); i++){
                if(payActionItems.get(i).isChecked()){
                    payButton.setEnabled(true);
                    return;
                }
            }
        }
    }

    @Override
    public void onActionChecked(int position) {
        // Enables pay only if position matches an item; the clicked view keeps the state it set on
        // itself.
        payButton.setEnabled(false);
        for (int i = 0; i < payActionItems.size(); i++) {
            if (i == position) {
                payButton.setEnabled(true);
            } else {
                payActionItems.get(i).setChecked(false);
            }
        }
        // A method change can alter both the coupon row and the price, because coin pay sends no
        // coupon.
        updateCouponsContainer();
        updateCostContainer();
        checkRemainingSum();
    }

    @Override
    public void onDestroyView() {
        // Reports the final payResultCode before the view goes away: cancel if nothing happened,
        // unfinished after an external flow, error after a failure, finish after success.
        onPayCallback();
        super.onDestroyView();
    }

    private void onPayCallback() {
        PayCallbackListener listener = SdkConfig.payListener;
        if (listener != null) {
            listener.onPayFinished(payResultCode);
        }
    }

    private void requestAccount() {
        // Fetches only when the cache asks for it. updateCostContainer returns early until then,
        // so a success re-runs it, while a failure does nothing.
        if (UserDataCache.needUpdateAccount()) {
            ApiRequests.getAccountInfo(new ApiResult<AccountResultBean>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onSuccess(AccountResultBean tResult) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            amountText.setText(getAmount());
                            updateCostContainer();
                        }
                    });
                }
            });
        }
    }

    private void requestCouponsData() {
        // A null list means coupons were never loaded, so they are fetched behind a loading view;
        // otherwise the choice is made from the cache at once.
        if (UserDataCache.getCouponsList() == null) {
            loadingView.showLoading();
            syncCouponsData();
        } else {
            selectOptimalCoupons();
            updateCouponsContainer();
            updateCostContainer();
        }
    }

    private void syncCouponsData() {
        // Requests page 0 with the valid status only. Both outcomes read coupons back through
        // UserDataCache rather than from tResult, so after a failure the cost refresh may return
        // early.
        if (couponsSyncing) return;
        couponsSyncing = true;
        int page = 0;
        final String status = SdkConfig.statusValid;
        ApiRequests.getCoupons(page, status, new ApiResult<CouponOwnedInfo>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                couponsSyncing = false;
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.dismiss();
                        selectOptimalCoupons();
                        updateCouponsContainer();
                        updateCostContainer();
                    }
                });
            }

            @Override
            public void onSuccess(CouponOwnedInfo tResult) {
                couponsSyncing = false;
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.dismiss();
                        selectOptimalCoupons();
                        updateCouponsContainer();
                        updateCostContainer();
                    }
                });
            }
        });
    }

    /**
     * Custom-app and recharge orders never use the rebate, whatever the server sent.
     */
    public double getInternalRebate() {
        if (!TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId()) ||
                isRecharge(SdkConfig.lastPayment)) {
            return 0;
        }
        return internalRebate;
    }

    private void selectOptimalCoupons() {
        if (!SdkConfig.isPaySwitchOn || !TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId())
                || isRecharge(SdkConfig.lastPayment)) {
            selectedCoupon = null;
            return;
        }
        List<CouponBaseBean> coupons = getValidCoupon();
        if (coupons == null || coupons.isEmpty()) {
            selectedCoupon = null;
            return;
        }
        int optimalPos = -1;
        // Coupons are checked against the rebated price in cents, truncated by the int cast.
        int orderAmount = getInternalRebate() > 0 ?
                (int)(SdkConfig.lastPayment.getAmount() * (getInternalRebate() / 100.0d))
                : SdkConfig.lastPayment.getAmount();
        double reduceAmount = 0;
        for (int i = 0; i < coupons.size(); ++i) {
            CouponBaseBean coupon = coupons.get(i);
            // Locked item
            if (coupon.getLocktime() > System.currentTimeMillis() / 1000) {
                continue;
            }
            if (CouponBaseBean.TYPE_DISCOUNT.equals(coupon.getCategory())) {
                if (orderAmount >= coupon.getOveramount()) {
                    // The saving is (100 - rate) percent of the order, capped by reduceamount when
                    // that is positive: rate 85 on 1000 saves 150, and a cap of 100 lowers it to
                    // 100.
                    double uRate = (100 - coupon.getRate()) * orderAmount / 100.0;
                    if (coupon.getReduceamount() > 0) {
                        uRate = Math.min(coupon.getReduceamount(), uRate);
                    }
                    // Strictly greater, so on equal savings the earlier coupon wins, and a zero
                    // saving never selects anything.
                    if ((uRate) > reduceAmount) {
                        optimalPos = i;
                        reduceAmount = uRate;
                    }
                }
            } else if (CouponBaseBean.TYPE_COUPON.equals(coupon.getCategory())) {
                if (orderAmount >= coupon.getOveramount()) {
                    // Fixed and splittable coupons both compete on their reduceamount once the
                    // order meets their threshold.
                    if (coupon.getReduceamount() > reduceAmount) {
                        optimalPos = i;
                        reduceAmount = coupon.getReduceamount();
                    }
                }
            } else if (CouponBaseBean.TYPE_SPLITABLE.equals(coupon.getCategory())) {
                if (orderAmount >= coupon.getOveramount()) {
                    if (coupon.getReduceamount() > reduceAmount) {
                        optimalPos = i;
                        reduceAmount = coupon.getReduceamount();
                    }
                }

            }
        }
        // With no applicable coupon, any earlier selection is cleared.
        if (optimalPos < 0) {
            selectedCoupon = null;
        } else {
            selectedCoupon = coupons.get(optimalPos);
        }
    }

    private List<CouponBaseBean> getValidCoupon() {
        // Returns the cached list itself, which may be null.
        List<CouponBaseBean> coupons = UserDataCache.getCouponsList();
        removeFreezeCoupon(coupons);
        return coupons;
    }

    private void removeFreezeCoupon(List<CouponBaseBean> coupons) {
        // no implement
    }
}
