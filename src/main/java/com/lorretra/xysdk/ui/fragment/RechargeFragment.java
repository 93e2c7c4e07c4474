/*
 * Shows a recharge page for a fixed amount, lets the user pick one of three payment options and
 * starts the payment. Arguments or setCfg supply the amount, rebate and first-payment flag;
 * updateData turns them into the displayed credit and into the PaymentInfo amount. Paying hands
 * PaymentInfo and the chosen option's pay mode to PaymentTask, whose replies arrive as Handler
 * messages. Each reply shows a tip, starts an activity with request code 1 or builds a QR-code
 * fragment. Activity results and onSuccess end on a cached PayResultFragment shown through
 * changeListener.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.RequestCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.PaymentTask;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.TipsUtils;
import com.lorretra.xysdk.view.PayActionItemView;

import java.util.LinkedList;
import java.util.List;

public class RechargeFragment extends NextPageFragment implements RequestCallback,
        PayActionItemView.ActionCheckedListener {

  private TextView titleText;
  private TextView accountText;
  private TextView inputValueText;
  private TextView outputValueText;
  private TextView payButton;

  /**
   * Value 1 selects the monthly rebate type in getRequestedRebateType; every other value selects
   * the normal one.
   */
  private int privilegeMode = 0;
  private int rechargeAmount = 0;
  /**
   * Percentage bonus, divided by 100 in updateData; 10 means ten percent extra.
   */
  private float rebate = 0;
  /**
   * When true, updateData shows double the amount instead of the rebate-based value.
   */
  private boolean isFirstPaid = false;

  /**
   * List index equals each item's setPosition value, which onActionChecked relies on to uncheck
   * the others.
   */
  private List<PayActionItemView> payActionItems = new LinkedList<>();
  /**
   * Built on the first successful payment and reused afterwards.
   */
  private PayResultFragment resultFragment;

  private PaymentInfo paymentInfo;

  @Override
  protected String logTag() {
    return RechargeFragment.class.getName();
  }

  /**
   * The bundle keys, including the spaced "is first paid", must match those read back in
   * getParameter.
   */
  public static RechargeFragment newInstance(String rechargeMode, int privilegeMode, int rechargeAmount, float rebate,
                                             boolean isFirstRecharge) {
    Bundle bundle = new Bundle();
    bundle.putString("user_level", rechargeMode);
    bundle.putInt("privilege_mode", privilegeMode);
    bundle.putInt("recharge_amount", rechargeAmount);
    bundle.putBoolean("is first paid", isFirstRecharge);
    bundle.putFloat("rebate", rebate);
    RechargeFragment fragment = new RechargeFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected void getParameter(Bundle bundle) {
    bundle.getString("user_level");
    privilegeMode = bundle.getInt("privilege_mode");
    rechargeAmount = bundle.getInt("recharge_amount");
    rebate = bundle.getFloat("rebate");
    isFirstPaid = bundle.getBoolean("is first paid");
  }

  @Override
  protected int layoutId() {
    return ResourceUtils.getLayId(context, "xy_sdk_fragment_order_new");
  }

  @Override
  protected void initView(View view) {
    titleText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
    outputValueText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_output_value"));
    inputValueText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_input_value"));
    accountText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_account"));
    payButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "btn_pay"));

    // Items are registered only once per fragment instance; later view inflations only rebind the
    // text views.
    if (!payActionItems.isEmpty()) return;
    PayActionItemView payActionItemView = (PayActionItemView) view.findViewById(
            ResourceUtils.getWidgetId(context, "pay_action_wechat"));
    payActionItemView.setPosition(0);
    payActionItemView.setPayMode(4);
    payActionItemView.setListener(this);
    payActionItems.add(payActionItemView);

    payActionItemView = (PayActionItemView) view.findViewById(ResourceUtils.getWidgetId(context, "pay_action_ali"));
    payActionItemView.setPosition(1);
    payActionItemView.setListener(this);
    payActionItemView.setPayMode(1);
    payActionItems.add(payActionItemView);

    payActionItemView = (PayActionItemView) view.findViewById(ResourceUtils.getWidgetId(context, "pay_action_wx_h5"));
    payActionItemView.setPosition(2);
    payActionItemView.setListener(this);
    payActionItemView.setPayMode(3);
    payActionItems.add(payActionItemView);
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void initData() {
    // Must run before updateData, whose updatePayInfo writes into paymentInfo.
    initPayInfo();

    titleText.setText(CommonUtils.getString(getContext(), "xy_title_recharge"));
    // Stays disabled until onActionChecked reports a selected option.
    payButton.setEnabled(false);
    payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onShowEnsureDialog();

        // Blocks repeated taps for 2000 ms, then re-enables only if the button still has a
        // context.
        payButton.setEnabled(false);
        payButton.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (payButton != null && payButton.getContext() != null) {
              payButton.setEnabled(true);
            }
          }
        }, 2000);
      }
    });
    updateData();

    // Default option is the third item on phones and the first elsewhere.
    if (PlatformUtils.platformIsPhone()) {
      payActionItems.get(2).setChecked(true);
    } else {
      payActionItems.get(0).setChecked(true);
    }
  }

  @Override
  protected void loadData() {
    payActionItems.get(0).setChecked(true);
  }

  //支付
  private void onShowEnsureDialog() {
    //需要标记用户支付，提醒拉账单
    UserDataCache.setReloadBill(true);

    // Takes the first checked item; the rest are unchecked by onActionChecked.
    PayActionItemView checkedView = null;
    for (int i = 0; i < payActionItems.size(); i++) {
      if (payActionItems.get(i).isChecked()) {
        checkedView = payActionItems.get(i);
        break;
      }
    }

    // 调用支付接口
    StatisticsReporter.clickStatistics(getContext(), "charge", "14", "");
    // Replies from the task are delivered to messageHandler below.
    PaymentTask paymentTask = new PaymentTask(messageHandler);
      paymentTask.doPay(checkedView.getPayMode(), paymentInfo);
  }

  private String getCategory() {
    return privilegeMode == 1 ? "monthrecharge" : "recharge";
  }

  private String getRequestedRebateType() {
    return privilegeMode == 1 ? "month_recharge_privilege" : "recharge_rebate";
  }

  // ----------- payment begin -------------------------------
  @SuppressLint("HandlerLeak")
  private final Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      int type = msg.what;

      // 网络请求失败统一错误出口
      if (type == 3001) {
        TipsUtils.showSideTipsById(context, "xy_tips_network_error");
        return;
      }
      if (type == -18) { // 未实名认证不能充值
        TipsUtils.showSideTipsById(context, "xy_tips_unauthenticated_never_pay");
        return;
      }
      if (type == 3030) { // 优惠券暂不可用
        TipsUtils.showSideTipsById(context, "xy_tips_coupons_disable_try_later");
        return;
      }
      // msg.obj carries the message text; an empty one falls back to the network-error tip.
      if (type == 2029) { // 错误
        TipsUtils.showSideTips(context, TextUtils.isEmpty((String) msg.obj) ?
                CommonUtils.getString(context, "xy_tips_network_error") : ((String) msg.obj));
        return;
      }

      if (type == 2002) {
        // Request code 1 is the one onActivityResult checks.
        Intent intent = IntentLauncher.getPingPPIntent(context, (String) msg.obj);
        startActivityForResult(intent, 1);
        return;
      }
      if (type == 1989) { // h5支付
        Intent intent = IntentLauncher.getH5ChargeWebIntent(context, (String) msg.obj, SdkConfig.pendingUserName);
        startActivityForResult(intent, 1);
        return;
      }
      // Both codes build a PayQrCodeFragment, which receives msg.what and reports back through
      // this fragment's RequestCallback methods.
      if (type == 2000 || type == 2001) {
        String qrcode = (String) msg.obj;
        PayQrCodeFragment fragment = PayQrCodeFragment.newInstance(
                getActivity(), msg.what, qrcode, SdkConfig.pendingUserName);
        fragment.setListener(RechargeFragment.this);
        return;
      }
    }
  };

  @Override
  public void onActionChecked(int index) {
    payButton.setEnabled(false);
    for (int i = 0; i < payActionItems.size(); i++) {
      if (i == index) {
        payButton.setEnabled(true);
      } else {
        payActionItems.get(i).setChecked(false);
      }
    }
  }

  @Override
  public void onSuccess() {
    // A detached fragment has no activity, so the result is dropped.
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    // Switches to the UI thread before touching views and fragments.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onShowPayResultFragment();
      }
    });
  }

  @Override
  public void onFailure() {

  }

  // 显示充值结果页
  private void onShowPayResultFragment() {
    // Without a listener there is nowhere to show the result page, so nothing happens.
    if (changeListener == null) return;

    if (resultFragment == null) {
      // Amount and balance are captured only on first build; later calls show the same values even
      // if the amount changed.
      String amount = CommonUtils.getUnsignedAmount(rechargeAmount);
      String product = CommonUtils.getString(context, "xy_recharge_product");
      String to = CommonUtils.getString(context, "xy_to_the_account");
      String amountXyb = amount + CommonUtils.getString(context, "xy_xyb_count");
      // Reuses the credited value already rendered by updateData.
      String balance = outputValueText.getText().toString() + CommonUtils.getString(context, "xy_xyb_count");

      resultFragment = PayResultFragment.newInstance(0, amount, product, to, amountXyb, balance);
      resultFragment.setIndex(getIndex());
      resultFragment.setFragmentChangeListener(changeListener);
    }
    changeListener.onFragmentShow(resultFragment);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 支付页面返回处理
    if (requestCode == 1) {
      // Cancelled results and missing extras show nothing.
      if (resultCode == Activity.RESULT_OK && data != null) {
        if (data.getExtras() == null) return;
        String result = data.getExtras().getString("pay_result");
        if (TextUtils.isEmpty(result)) return;

        String msg;
        switch (result) {
          case "success":
            onSuccess();
            return;
          case "fail":
            msg = "支付失败，请重新尝试";
            break;
          case "cancel":
            msg = "取消支付";
            break;
          case "invalid":
            msg = "未安装支付插件";
            break;
          // Unknown results get the same text as "fail".
          default:
            msg = "支付失败，请重新尝试";
            break;
        }
        TipsUtils.showSideTips(context, msg);
      }
    }
  }

  // -----以下为更新页面数据-------------------------------------------------
  public void setCfg(String category, int privilegeMode, int rechargeAmount, float rebate,
      boolean isExistsPrivilege, boolean isFirstRecharge) {
    this.privilegeMode = privilegeMode;
    this.rechargeAmount = rechargeAmount;
    this.rebate = rebate;
    this.isFirstPaid = isFirstRecharge;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void updateData() {
    inputValueText.setText(CommonUtils.getString(context, "xy_prefix_rmb_symbol") + rechargeAmount);
    outputValueText.setText(CommonUtils.getUnsignedAmount(rechargeAmount * (1 + (rebate / 100)))
        + CommonUtils.getString(context, "xy_xyb"));
    // This second setText replaces the first. With amount 100 and rebate 10 it shows 110; with
    // isFirstPaid it shows 200.
    outputValueText.setText(isFirstPaid ? ("" + CommonUtils.getUnsignedAmount((double) (rechargeAmount * 2))
        + CommonUtils.getString(context, "xy_xyb"))
        : ("" + CommonUtils.getUnsignedAmount((double) (rechargeAmount * (1 + (rebate / 100))))
        + CommonUtils.getString(context, "xy_xyb")));

    // Masking assumes the number has at least seven characters; 12345678901 shows as 123****8901,
    // and a shorter non-empty value throws.
    if (!SdkConfig.currentPhoneNumber.trim().isEmpty()) {
      accountText.setText(SdkConfig.currentPhoneNumber.substring(0, 3) + "****"
              + SdkConfig.currentPhoneNumber.substring(7));
    }

    updatePayInfo();
  }


  private void updatePayInfo() {
    paymentInfo.setCustomInfo(getRequestedRebateType());
    // Multiplied by 100, so an amount of 30 is sent as 3000.
    paymentInfo.setAmount(rechargeAmount * 100);
  }

  /**
   * Builds a fresh PaymentInfo with fixed product and role fields; updatePayInfo later fills in
   * the rebate type and amount.
   */
  private void initPayInfo() {
    // 贵方自定义的游戏信息
    paymentInfo = new PaymentInfo();

    paymentInfo.setProductName("逍遥币充值");
    paymentInfo.setTradeno("开发者自定义外部订单号");
    paymentInfo.setProductBody("逍遥币充值");
    paymentInfo.setBalance(0); // 用户账户余额
    paymentInfo.setRoleId("123456");
    paymentInfo.setServerId("123456789");
    paymentInfo.setServerName("逍遥专服");
    paymentInfo.setRoleLevel("10");
    paymentInfo.setRoleName("逍遥君");
    paymentInfo.setVipLevel("1");
  }
}
