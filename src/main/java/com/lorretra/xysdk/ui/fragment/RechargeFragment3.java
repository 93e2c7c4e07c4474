/*
 * Builds and runs a recharge screen. It fetches rebate and level data, lays out a two-column grid
 * of price items with a free-entry item at the end, and switches between recharge mode 1 and mode
 * 0. The mode changes the tab styling, the tips text and the rebate shown on each item. initData
 * wires the click handlers and starts the chained requests; the level callback then calls
 * initPayPrice, updateTipsUI and updateRebate on the UI thread. The confirm button opens the SDK
 * pay view, while startPayTask hands the order to a PaymentTask whose messages come back through
 * payHandler. A successful payment from any route refreshes the balance and reruns initData.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.PayCallbackListener;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.PayResultPoller;
import com.lorretra.xysdk.tools.PaymentTask;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.TipsUtils;
import com.lorretra.xysdk.view.PayActionItemView;
import com.lorretra.xysdk.view.PayPriceItemView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class RechargeFragment3 extends NextPageFragment implements PayPriceItemView.PriceCheckedListener, PayResultPoller.PollListener, PayActionItemView.ActionCheckedListener {

    /**
     * Two-column grid holding one view per recharge price plus a trailing input item; initPayPrice
     * empties and refills it.
     */
    private GridLayout priceGrid;


    private View scrollView;
    private TextView tipsText;
    private View container;

    // 充值金额项及当前选中项
    private List<PayPriceItemView> priceItems = new LinkedList<>();
    /**
     * Set by checkItemSelected to the first checked item in list order, or null when nothing is
     * checked; the confirm button reads its price and coin count.
     */
    private PayPriceItemView selectedItem = null;

    // 充值方式：1 月卡充值，0 逍遥币充值
    private int rechargeMode = 1;

    /**
     * EditText inside the trailing input item; it stays null until initPayPrice runs, so
     * clearFocus skips keyboard handling before the grid exists.
     */
    private EditText priceInput;

    private TextView xybAmountText;
    private ImageView xybInfoIcon;
    private CommonEnsureDialog ensureDialog;

    private LinearLayout tabLayout;
    private TextView monthTab, xybTab;

    private View ensureButton;

    // 支付信息
    private PaymentInfo paymentInfo;
    // 首充标志
    private boolean firstPaid = false;


    // 初始化充值信息
    private void initPayInfo() {
        // Fills a new PaymentInfo with fixed product, role and server values and a zero balance.
        // Amount and custom info are added later by updatePayInfo, and the confirm handler
        // replaces this object entirely.
        paymentInfo = new PaymentInfo();
        paymentInfo.setProductName("逍遥币充值");
        paymentInfo.setTradeno("开发者自定义外部订单号");
        paymentInfo.setProductBody("逍遥币充值");
        paymentInfo.setBalance(0);
        paymentInfo.setRoleId("123456");
        paymentInfo.setServerId("123456789");
        paymentInfo.setServerName("逍遥专服");
        paymentInfo.setRoleLevel("10");

        paymentInfo.setRoleName("逍遥君");
        paymentInfo.setVipLevel("1");
    }

    // 动态初始化充值金额 UI
    private void initPayPrice() {
        // Clearing both the list and the grid first lets this run again (onSuccess reruns
        // initData) without duplicating items or positions.
        priceItems.clear();
        priceGrid.removeAllViews();
        // The dimension named as padding is used below as the height of every grid item, not as a
        // margin.
        int margin = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_98"));
        int xSpace = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_16"));
        int ySpace = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_16"));
        priceGrid.setColumnCount(2);
        // Computes ceil((n + 1) / 2) for n prices plus the input item. For 3 prices, 4 / 2 + .5 =
        // 2.5 truncates to 2 rows; for 4 prices, 2.5 + .5 = 3 rows. It counts every price info,
        // including types that are skipped below.
        int rows = (int) ((double) (UserDataCache.rechargePriceInfos.size() + 1) / 2 + .5);
        priceGrid.setRowCount(rows);

        int index = 0;
        PayPriceItemView priceItem = null;

        // 充值数组
        for (RebateResultBean.RechargePriceInfo info : UserDataCache.rechargePriceInfos) {
            // Reset on each pass so an entry whose type is neither "default" nor "firstpaid" stays
            // null and is skipped without using a grid cell.
            priceItem = null;
            if (info.getType().equals("default")) { // 默认充值
                priceItem = (PayPriceItemView) LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayId(getContext(),"xy_recharge_item_type_default"), priceGrid, false);
            } else if (info.getType().equals("firstpaid")) { // 首充礼包
                priceItem = (PayPriceItemView) LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayId(getContext(),"xy_recharge_item_type_first_pay"), priceGrid, false);
            }

            // 添加到 UI 中
            if (priceItem != null) {
                // index counts only added items, so cells fill without gaps; for example, index 3
                // goes to row 1, column 1.
                int row = index / 2;
                int column = index % 2;

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Zero width together with column weight 1 makes both columns share the grid width
                // equally.
                params.width = 0;
                params.height = margin;
                params.columnSpec = GridLayout.spec(column, 1, 1);
                params.rowSpec = GridLayout.spec(row, 1);

                // Outer edges get no margin and the inner gap xSpace is split half on each side.
                // The first row has no top margin, and every item gets half a gap below.
                params.setMargins(
                        column == 0 ? 0 : xSpace / 2,
                        row == 0 ? 0 : ySpace / 2,
                        column == 1 ? 0 : xSpace / 2,
                        ySpace / 2
                );

                // The position must equal the item's index in priceItems, because onChecked
                // compares it with list indices to uncheck the other items.
                priceItem.setPosition(index);
                priceItem.setListener(this);
                // showmoney is in cents; for example, 600 is shown as 6.0.
                priceItem.setPrice(info.getShowmoney() / 100.0F);
                priceItem.setFirstPaid(firstPaid);
                priceItems.add(priceItem);
                priceGrid.addView(priceItem, params);

                index++;
            }
        }

        // The input item is always appended last, so priceItems is never empty after this runs;
        // the level callback relies on that when it checks item 0.
        priceItem = (PayPriceItemView) LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayId(getContext(),"xy_recharge_item_type_input"), priceGrid, false);
        int row = index / 2, column = index % 2;
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = 0;
        params.height = margin;
        params.columnSpec = GridLayout.spec(column, 1, 1);
        params.rowSpec = GridLayout.spec(row, 1);
        params.setMargins(
                column == 0 ? 0 : xSpace / 2,
                row == 0 ? 0 : ySpace / 2,
                column == 1 ? 0 : xSpace / 2,
                ySpace / 2
        );

        priceItem.setPosition(index);
        priceItem.setListener(this);
        priceItem.setFirstPaid(firstPaid);
        priceGrid.addView(priceItem, params);

        priceItems.add(priceItem);
        // Looked up through the inherited context field; clearFocus uses this reference to hide
        // the keyboard.
        priceInput = (EditText) priceItem.findViewById(ResourceUtils.getWidgetId(context,"et_price"));
    }

    @Override
    public void onChecked(int position) {
        // Unchecks every item except the clicked position and leaves the clicked item's own state
        // as the view set it, then recomputes selectedItem.
        for (int i = 0; i < priceItems.size(); i++) {
            if (i != position) {
                priceItems.get(i).setChecked(false);
            }
        }
        checkItemSelected();
    }

    // 检查选项是否被选中
    public void checkItemSelected() {
        // Cleared first so selectedItem becomes null when no item is checked; the loop returns at
        // the first checked item.
        selectedItem = null;
        for(int i = 0; i < priceItems.size(); i++) {
            if (priceItems.get(i).isChecked()) {
                selectedItem = priceItems.get(i);
                return;
            }
        }
    }

    // 获取用户逍遥币金额
    private String getAmount() {
        // xyMoney is held in cents and non-positive values show as 0; for example, 1250 is passed
        // on as 12.5 for formatting.
        int xyMoney = UserDataCache.xyMoney;
        return CommonUtils.getUnsignedAmount(xyMoney > 0 ? (xyMoney / 100d) : 0d);
    }

    // 更新充值（左侧、右侧都要更新）信息展示
    private void updateTipsUI() {
        // 判断左右tab，的背景更改
        if (UserDataCache.isFestivalRebateInvalid()) {
            // 不需要展示左右tab
            tabLayout.setVisibility(View.GONE);
            // 仅仅显示 tipsText
            String level = "您当前等级是VIP" + UserDataCache.level + "，可享受+" + getStandString(getRebateRate()) + "%充值返利";
            // The highlight starts at "+" and spans the rate text plus two characters, "+" and
            // "%". For a rate of 3.5, "3.5" has length 3, so 5 characters "+3.5%" are coloured.
            tipsText.setText(CommonUtils.getSpannableColorString(ResourceUtils.getColorID(getContext(),"xy_pay_item_green"), level, level.indexOf("+"), getStandString(getRebateRate()).length() + 2, getContext()));
            // For VIP level "0", a fixed sentence replaces the rate line.
            if (UserDataCache.level.equals("0")) {
                tipsText.setText("您当前等级是VIP0，充值1元去消费，立享+5%返利");
            }
            // The first-recharge gift text overrides both earlier texts, with a fixed 14-character
            // highlight starting at its first "赠".
            if (firstPaid) {
                String gift = "首充任意金额均" + "赠送1逍遥币，可叠加充值返利";
                tipsText.setText(CommonUtils.getSpannableColorString(ResourceUtils.getColorID(getContext(),"xy_pay_item_green"), gift, gift.indexOf("赠"), 14, getContext()));
            }
            // Returning here leaves the tab styling untouched, because the tabs are hidden.
            return ;
        }
        // 展示tabs
        tabLayout.setVisibility(View.VISIBLE);
        // Mode 0 highlights the left coin tab and greys the right month tab; any other value does
        // the opposite.
        if (rechargeMode == 0) {
            xybTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xy_pay_item_left_checked"));
            xybTab.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(),"xysdk_white")));
            monthTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xy_pay_item_right_unchecked"));
            monthTab.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(),"xy_text_gray")));
        } else {
            xybTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xy_pay_item_left_unchecked"));
            xybTab.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(),"xy_text_gray")));
            monthTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xy_pay_item_right_checked"));
            monthTab.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(),"xysdk_white")));
        }

        // 左右切换，所需要展示的信息并不完全相同
        if (rechargeMode != 1) { // 选中了逍遥币充值
            // Any mode other than 1 shows the fixed tiered-rebate notice.
            tipsText.setText("充值越多，返还比例越高，活动充值和VIP充值返利不同，且不可叠加使用");
        } else {
            // 月卡充值
            if (UserDataCache.level.equals("0")) {
                tipsText.setText("您当前等级是VIP0，充值1元去消费，立享+5%返利");
            }
            // In month mode the final text is always the highlighted VIP rate line, built the same
            // way as in the no-tab branch.
            String level = "您当前等级是VIP" + UserDataCache.level + "，可享受+" + getStandString(getRebateRate()) + "%充值返利";
            tipsText.setText(CommonUtils.getSpannableColorString(ResourceUtils.getColorID(getContext(),"xy_pay_item_green"), level, level.indexOf("+"), getStandString(getRebateRate()).length() + 2, getContext()));
        }
    }

    // 格式化数值，最多保留两位小数
    public static String getStandString(double b) {
        // Drops trailing zeros and keeps at most two decimals: 5.0 gives "5" and 3.456 gives
        // "3.46"; DecimalFormat rounds half-even by default.
        return new DecimalFormat("0.##").format(b);
    }

    @Override
    protected void getParameter(Bundle bundle) {

    }

    @Override
    protected void initData() {
        // Runs first so paymentInfo exists before any pay path calls updatePayInfo on it.
        initPayInfo();


        // Taps on the scroll area and the container only dismiss the keyboard and move focus away
        // from the price input.
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
            }
        });

        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                // Nothing happens unless the inherited changeListener has been set.
                if (changeListener != null) {
                    String level = UserDataCache.level;
                    int amount = (int)selectedItem.getPrice();
                    // Each click builds a new PaymentInfo, replacing the one from initPayInfo,
                    // with the product body taken from the selected item's coin count.
                    paymentInfo = new PaymentInfo();
                    paymentInfo.setProductName("逍遥币充值");
                    paymentInfo.setTradeno("开发者自定义外部订单号");
                    paymentInfo.setProductBody(selectedItem.getXyb() + "逍遥币");
                    paymentInfo.setBalance(0);
                    paymentInfo.setRoleId("123456");
                    paymentInfo.setServerId("123456789");
                    paymentInfo.setServerName("逍遥专服");
                    paymentInfo.setRoleLevel("10");

                    paymentInfo.setRoleName("逍遥君");
                    paymentInfo.setVipLevel("1");
                    // 设置金额
                    paymentInfo.setCustomInfo(getRequestedRebateType());
                    paymentInfo.setAmount(amount * 100);
                    // Only PAY_FINISH leads to onSuccess and a refresh; the other known codes show
                    // a toast and unknown codes are ignored.
                    XYSDK.showPayView(getContext(), paymentInfo, new PayCallbackListener() {
                        @Override
                        public void onPayFinished(int resultCode) {
                            switch (resultCode) {
                                case ResultCode.PAY_FINISH:
                                    RechargeFragment3.this.onSuccess();
                                    break;
                                case ResultCode.PAY_UNFINISH:
                                    Toast.makeText(getContext(), "订单未完成", Toast.LENGTH_SHORT).show();
                                    break;
                                case ResultCode.PAY_CANCEL:
                                    Toast.makeText(getContext(), "订单未生成，取消支付", Toast.LENGTH_SHORT).show();
                                    break;
                                case ResultCode.PAY_ERROR:
                                    Toast.makeText(getContext(), "订单出错", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });

        // 左侧图标信息点击显示
        xybInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                // The dialog is created once and reused; its title and body are set after each
                // show, and both of its buttons are hidden, so it serves only as an information
                // popup.
                if (ensureDialog == null) {
                    ensureDialog = new CommonEnsureDialog(getContext());
                }
                if (!ensureDialog.isShowing()) {
                    ensureDialog.show();
                    ensureDialog.getTvTitle().setText(getResources().getString(ResourceUtils.getStringID(getContext(),"xy_title_about_xyb")));
                    ensureDialog.getContentView().setText(getResources().getString(ResourceUtils.getStringID(getContext(),"xy_tips_about_xyb")));
                    ensureDialog.getEnsureBtn().setVisibility(View.GONE);
                    ensureDialog.getCancelBtn().setVisibility(View.GONE);
                }
            }
        });

        // 先查询充值返利情况（查看当前是否处于首冲阶段）
        ApiRequests.getRechargeRebate(new ApiResult<RebateResultBean>() {
            @Override
            public void onSuccess(RebateResultBean bean) {
                // firstPaid must be known before initPayPrice, because every item copies the flag
                // when it is created.
                firstPaid = bean.isUserFirstPaid();
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequests.getLevelInfo(new ApiResult<LevelResultBean>() {
                            @Override
                            public void onSuccess(LevelResultBean bean) {
                                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null context means the fragment is no longer attached,
                                        // so no views are touched.
                                        if (getContext() == null) {
                                            return;
                                        }

                                        String level = "您当前等级是VIP" + UserDataCache.level + "，可享受+" + getStandString(getRebateRate()) + "%充值返利";
                                        // This text is replaced a few lines below by updateTipsUI,
                                        // which applies the festival and first-recharge rules as
                                        // well.
                                        if (rechargeMode == 1){
                                            tipsText.setText(CommonUtils.getSpannableColorString(ResourceUtils.getColorId(getContext(), "xy_pay_item_green"), level, level.indexOf("+"), getStandString(getRebateRate()).length() + 2, getContext()));
                                        } else {
                                            tipsText.setText("充值越多，返还比例越高，活动充值和VIP充值返利不同，且不可叠加使用");
                                        }
                                        xybAmountText.setText(getAmount());

                                        // When the festival rebate is valid, the screen opens in
                                        // coin mode 0; otherwise rechargeMode keeps its current
                                        // value, which is 1 on first load.
                                        if (!UserDataCache.isFestivalRebateInvalid()) {
                                            // 默认打开的时候，需要检查处于哪一种充值模式
                                            // 逍遥币充值
                                            rechargeMode = 0;
                                        }

                                        // 初始化充值信息
                                        initPayPrice();

                                        // 更新左右tabs信息显示情况
                                        updateTipsUI();
                                        // Must run after initPayPrice, because it walks priceItems
                                        // to push the mode and rate into each item.
                                        updateRebate();

                                        // 将第一个选中状态置为true
                                        priceItems.get(0).setChecked(true);
                                        // The content becomes visible only after both requests
                                        // have succeeded and the grid is built.
                                        scrollView.setVisibility(View.VISIBLE);
                                    }
                                });

                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {

                            }
                        });
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });



        // Switching to coin mode only acts on a real change; it restyles the tabs and then
        // refreshes the tips text and the item rebates for the new mode.
        xybTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                if (rechargeMode != 0) {
                    rechargeMode = 0;
                    xybTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xy_pay_item_left_checked"));
                    xybTab.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(),"xysdk_white")));
                    monthTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xy_pay_item_right_unchecked"));
                    monthTab.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(),"xy_text_gray")));
                    updateTipsUI();
                    updateRebate();
                    clearPayMsg();
                }
            }
        });

        // Mirror of the coin tab handler for month mode 1.
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                if (1 != rechargeMode) {
                    rechargeMode = 1;
                    xybTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xy_pay_item_left_unchecked"));
                    xybTab.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(),"xy_text_gray")));
                    monthTab.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xy_pay_item_right_checked"));
                    monthTab.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(),"xysdk_white")));
                    updateTipsUI();
                    updateRebate();
                    clearPayMsg();
                }
            }
        });
    }

    /**
     * Marks the bill list for reload and records a click statistic. It then sets the amount and
     * custom info through updatePayInfo and passes the order to a PaymentTask whose results arrive
     * as messages on payHandler.
     */
    private void startPayTask(PayPriceItemView priceView, PayActionItemView actionView) {
        UserDataCache.setReloadBill(true);

        // 进行一次统计
        StatisticsReporter.clickStatistics(getContext(), "charge", "14", "");
        PaymentTask paymentTask = new PaymentTask(payHandler);
        updatePayInfo((int) priceView.getPrice());
        if (rechargeMode != 0) {
            // 月卡充值
            if (priceView.isFirstPaid()) {
                // Must come after updatePayInfo, which would otherwise overwrite it; only month
                // mode with a first-recharge item gets this privilege value.
                paymentInfo.setCustomInfo("newuser_recharge_privilege");
            }
        }

        paymentTask.doPay(actionView.getPayMode(), paymentInfo);
    }

    /**
     * Hides the soft keyboard through the input's window token, then gives focus to the balance
     * text so the input cannot take it back.
     */
    private void clearFocus() {
        if (priceInput != null) {
            priceInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
            }
            priceInput.clearFocus();

        }
        xybAmountText.requestFocus();
    }

    private void clearPayMsg() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void updateData() {

    }

    @Override
    protected String logTag() {
        // The simple class name, used as the log tag.
        return RechargeFragment3.class.getSimpleName();
    }

    /**
     * Used as the poller's success callback, by the pay view listener and by onActivityResult. It
     * hops to the UI thread, unchecks every item, and then re-fetches the account.
     */
    @Override
    public void onSuccess() {
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "充值成功", Toast.LENGTH_LONG).show();
                for (PayPriceItemView priceView : priceItems) {
                    priceView.setChecked(false);
                }
                clearPayMsg();
                ApiRequests.getAccountInfo(new ApiResult<AccountResultBean>() {
                    @Override
                    public void onSuccess(AccountResultBean bean) {
                        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 更新用户逍遥币金额
                                xybAmountText.setText(getAmount());
                                // Rerunning initData resets paymentInfo, replaces every click
                                // listener and repeats the rebate and level requests, which
                                // rebuild the grid from scratch.
                                initData();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Returns the month rebate only while the privilege is unused (privilegeUsed == 0) and the
     * rebate is non-negative; otherwise it returns 0. For example, a month rebate of 5 with
     * privilegeUsed 0 gives 5, and with privilegeUsed 1 gives 0.
     */
    public float getRebateRate() {
        float rate = 0;

            if (UserDataCache.privilegeUsed == 0 && UserDataCache.monthRechargeRebate >= 0) {
                rate = UserDataCache.monthRechargeRebate;
        }
        return rate;
    }

    /**
     * In mode 0 the price is compared in cents against each stage's half-open range [minmoney,
     * maxmoney), and the first match returns its ratio. For 50.0, 5000 cents falls in a 1000–10000
     * stage. In other modes, or when no stage matches, it returns getRebateRate.
     */
    private float getRealRebate(float price) {
        // 用户输入的价格返利情况
        if (rechargeMode == 0) {
            // 逍遥币充值
            int maxMoney = 0;
            float maxRebate = 0;
            for (RebateResultBean.Stage stage : UserDataCache.rebateStages) {
                maxMoney = Math.max(maxMoney, stage.getMaxmoney());
                maxRebate = Math.max(maxRebate, stage.getRebateratio());
                if (price * 100 >= stage.getMinmoney() && price * 100 < stage.getMaxmoney()) {
                    return stage.getRebateratio();
                }
            }
            // At or above the largest stage maximum, the largest ratio across all stages applies,
            // even if that ratio belongs to a lower stage.
            if (price * 100 >= maxMoney) {
                return maxRebate;
            }
        }
        return getRebateRate();
    }

    /**
     * Mode 1 requests the month privilege; every other value requests the tiered recharge rebate.
     */
    private String getRequestedRebateType() {
        return rechargeMode == 1 ? "month_recharge_privilege" : "recharge_rebate";
    }

    /**
     * Every item, including the input item, gets the current mode and the same rate from
     * getRebateRate.
     */
    private void updateRebate() {
        for (PayPriceItemView priceView : priceItems) {
            priceView.setRebateMode(rechargeMode);
            priceView.setRebate(getRebateRate());
        }
    }

    /**
     * Amounts are sent in cents; for example, a price of 30 becomes 3000.
     */
    private void updatePayInfo(int price) {
        paymentInfo.setCustomInfo(getRequestedRebateType());
        paymentInfo.setAmount(price * 100);
    }



    @Override
    protected int layoutId() {
        // The layout is resolved by name at runtime through ResourceUtils.
        return ResourceUtils.getLayId(context,"sdk_fragment_user_pay");
    }

    @Override
    protected void initView(View root) {
        // Views are resolved by name through ResourceUtils. The fields set here must exist before
        // initData attaches listeners to them, so this has to run first.
        priceGrid = (GridLayout) root.findViewById(ResourceUtils.getWidgetId(context,"grid_layout"));
        TextView phoneLabel = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_phone"));
        TextView phone = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_xyb"));
        TextView rmbLabel = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_rmb"));
        LinearLayout payMsgLayout = (LinearLayout) root.findViewById(ResourceUtils.getWidgetId(context,"ll_pay_msg"));
        TextView payTitle = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_pay_description"));
        TextView xybBilledText = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_charge_rebate"));
        xybAmountText = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_xyb_amount"));

        xybInfoIcon = (ImageView) root.findViewById(ResourceUtils.getWidgetId(context,"xyb_info"));
        tabLayout = (LinearLayout) root.findViewById(ResourceUtils.getWidgetId(context,"ll_tab"));
        monthTab = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_tab_month"));
        xybTab = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_tab_xyb"));
        View splitLine = root.findViewById(ResourceUtils.getWidgetId(context,"split_line"));


        ensureButton = root.findViewById(ResourceUtils.getWidgetId(context,"tv_ensure"));
        TextView tip = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_bill"));

        scrollView = root.findViewById(ResourceUtils.getWidgetId(context,"scroll_view"));
        tipsText = (TextView) root.findViewById(ResourceUtils.getWidgetId(context,"tv_tips"));

        container = root.findViewById(ResourceUtils.getWidgetId(context,"container"));

        // Taps on the outer background also only dismiss the keyboard.
        root.findViewById(ResourceUtils.getWidgetId(context,"ll_bg")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearFocus();
                    }
                }
        );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches both startActivityForResult calls in payHandler. A result other
        // than RESULT_OK, missing extras or an empty result string is ignored silently.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }

                if (data.getExtras() == null) {
                    return ;
                }
                String result = data.getExtras().getString("pay_result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // "success" refreshes through onSuccess; any unrecognised result is treated the
                // same as "fail".
                switch (result) {
                    case "success": {
                        onSuccess();
                    }
                    break;
                    case "cancel":
                        Toast.makeText(getContext(), "取消支付", Toast.LENGTH_LONG).show();
                        break;
                    case "invalid":
                        Toast.makeText(getContext(), "未安装支付插件", Toast.LENGTH_LONG).show();
                        break;
                    case "fail":
                        Toast.makeText(getContext(), "支付失败，请重新尝试", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(getContext(), "支付失败，请重新尝试", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }

    @Override
    public void onActionChecked(int payMode) {
        clearFocus();
        checkItemSelected();
    }

    @Override
    public void onTimeout() {

    }

    /**
     * Receives PaymentTask results. The no-argument Handler constructor binds to the Looper of the
     * thread that creates the fragment, so handleMessage runs there. Codes 1989 and 2002 carry a
     * String in msg.obj and start a payment activity for result code 1; 2029 shows its text, or
     * the network error text if it is empty.
     */
    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 3001: {
                    // 网络错误
                    TipsUtils.showSideTipsById(getContext(), "xy_tips_network_error");
                }
                break;
                case -18: {
                    // 未实名认证，不能支付
                    TipsUtils.showSideTipsById(getContext(), "xy_tips_unauthenticated_never_pay");
                }
                break;
                case 1989: {
                    // 跳转到支付宝页面
                    Intent intent = IntentLauncher.getH5ChargeWebIntent(getContext(), (String) msg.obj, SdkConfig.pendingUserName);
                    startActivityForResult(intent, 1);
                }
                break;
                case 2029: {
                    final String err = (String) msg.obj;
                    String content = TextUtils.isEmpty(err) ?
                            CommonUtils.getString(getContext(), "xy_tips_network_error") : err;
                    TipsUtils.showSideTips(getContext(), content);
                }
                break;
                case 3030: {
                    // 优惠券不可用，请稍后再试
                    TipsUtils.showSideTipsById(getContext(), "xy_tips_coupons_disable_try_later");
                }
                break;
                case 2002: {
                    Intent intent = IntentLauncher.getPingPPIntent(getContext(), (String) msg.obj);
                    startActivityForResult(intent, 1);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Takes the absolute value, formats it through CommonUtils.getUnsignedAmount, parses that text
     * as a BigDecimal and rounds half-up to two places. If the formatted text is "3.456", the
     * result is 3.46; text that is not numeric makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static double convertRate2DecimalBeMinus(double amount) {
        BigDecimal b = new BigDecimal(CommonUtils.getUnsignedAmount(Math.abs(amount)));
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
