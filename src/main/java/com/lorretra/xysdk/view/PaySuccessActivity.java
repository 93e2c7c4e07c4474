/*
 * Shows the result screen after a purchase or a top-up, and fills it from payment and rebate data
 * held in static fields of SdkConfig, UserDataCache and AccountState. onCreate picks a layout by
 * screen orientation, binds the views in init(), and posts a redraw message (1) to the handler. It
 * then starts server requests whose replies come back to the same handler as messages 2011, 2028
 * and 2004. Each reply updates the shared cache or the coupon count and posts message 1 again, so
 * the screen can be redrawn several times. The "SuccessMode" extra chooses between the payment
 * view and the top-up view.
 */
package com.lorretra.xysdk.view;

import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.config.UserDataCache;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.AccountState;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.view.common.ToastHelper;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivity extends Activity {

	private TextView paySuccess;
	private TextView rebateMoney;
	private TextView userPurse;
	private TextView expiryDate;
	private TextView userName;
	private TextView productName;
	private TextView productMoney;
	private TextView rechargeRebate;
	private TextView xybRule;
	private TextView rechargeProductName;

	private LinearLayout splitLine3;
	private LinearLayout splitLine2;
	private LinearLayout splitLine0;
	private LinearLayout rechargeLayout;
	private LinearLayout userPurseLayout;
	private LinearLayout userRegisterOut;
	private LinearLayout userNameLayout;
	private LinearLayout productNameLayout;
	private LinearLayout rechargeProductLayout;
	private LinearLayout closeButton;
	private LinearLayout couponsNotify;

	private TextView couponsCount;

	/**
	 * -1 until a coupon count arrives from the server or the intent; message 1 shows the coupon
	 * badge only when it is above zero.
	 */
	private int ticketCount = -1;
	private int orientation;

	private String successMode;

	/**
	 * Pattern "######0.00" always gives two decimals and at least one integer digit, so 12.5 gives
	 * "12.50" and 0.5 gives "0.50".
	 */
	private DecimalFormat moneyFormat;

	/**
	 * Handles all messages on the main looper, so view updates are safe here; message 1 redraws,
	 * the others merge server replies and then redraw.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1: {
				TextView tvUserPurse = null;
				StringBuilder text = null;
				// Any mode other than the top-up one, including a missing extra, takes the payment
				// layout.
				if (successMode == null
						|| !"RechargeActivity".equals(successMode)) {
					userName.setText(SdkConfig.lastPayment.getRoleName());
					productName.setText(SdkConfig.lastPayment.getProductName());

					if (AccountState.hasUpdate) {
						int currentIndex = AccountState.currentIndex;
						// With a nonzero index the amount is scaled by index/100 and converted
						// from cents, e.g. amount 1000 and index 80 give 1000 * 0.8 / 100 = 8.0,
						// shown as "￥ 8.0".
						if (currentIndex != 0) {
							tvUserPurse = productMoney;
							text = new StringBuilder();
							text.append("￥ ");
							text.append(SdkConfig.lastPayment.getAmount()
									* (currentIndex / 100.0) / 100.0);
						} else {
							tvUserPurse = productMoney;
							text = new StringBuilder();
							text.append("￥ ");
							// With a zero index, AccountState.retryLimit is subtracted before
							// converting from cents, e.g. 1000 - 200 gives 8.0.
							text.append((SdkConfig.lastPayment.getAmount() - AccountState.retryLimit)
									/ 100.0);
						}
					} else {
						tvUserPurse = productMoney;
						text = new StringBuilder();
						text.append("￥");
						text.append(SdkConfig.lastPayment.getAmount() / 100.0);
					}
				} else {
					paySuccess.setText("充值成功");
					userNameLayout.setVisibility(View.GONE);
					userPurseLayout.setVisibility(View.VISIBLE);
					productNameLayout.setVisibility(View.GONE);
					rechargeProductLayout.setVisibility(View.VISIBLE);

					// Top-up amounts come from SdkConfig.paymentInfo, not lastPayment, and are
					// stored in cents.
					double usePurse = SdkConfig.paymentInfo.getAmount() / 100.0;

					rechargeProductName.setText(moneyFormat.format(usePurse)
							+ "个逍遥币");
					splitLine3.setVisibility(View.VISIBLE);
					splitLine0.setVisibility(View.GONE);
					productMoney.setText("￥" + usePurse);
					tvUserPurse = userPurse;
					text = new StringBuilder();
					text.append(moneyFormat.format(usePurse));
					text.append("个逍遥币");
				}
				// Both branches above assign tvUserPurse and text, so this call always has a
				// target.
				tvUserPurse.setText(text.toString());

				// No rebate: the rebate rows are hidden and the balance row shows only the paid
				// amount for the current mode; an unknown mode leaves it at 0.00.
				if (UserDataCache.rebateAmount <= 0) {
					splitLine2.setVisibility(View.GONE);
					rechargeLayout.setVisibility(View.GONE);
					double usePurse = 0;
					if ("RechargeActivity".equals(successMode)) {
						usePurse = SdkConfig.paymentInfo.getAmount() / 100.0;
					} else if ("PayActivity".equals(successMode)) {
						usePurse = SdkConfig.lastPayment.getAmount() / 100.0;
					}
					userPurse.setText(moneyFormat.format(usePurse) + "个逍遥币");
				} else {
					rechargeLayout.setVisibility(View.VISIBLE);
					splitLine2.setVisibility(View.VISIBLE);
					// Rebate is in cents, e.g. 250 is shown as "2.50".
					double rebateValue = UserDataCache.rebateAmount / 100.0;
					rebateMoney.setText(moneyFormat.format(rebateValue) + "个逍遥币");
					if (UserDataCache.rebateEndDate != null
							&& !"".equals(UserDataCache.rebateEndDate)) {
						expiryDate.setVisibility(View.VISIBLE);
						expiryDate.setText("(有效期至" + UserDataCache.rebateEndDate
								+ ")");
					} else {
						expiryDate.setVisibility(View.GONE);
					}

					if (!"pay_rebate".equals(UserDataCache.rebateCategory)) {
						rechargeRebate.setText("充值返利");
						// Outside the "pay_rebate" category the balance shown is top-up plus
						// rebate, e.g. (1000 + 250) / 100 shows "12.50".
						double usePurse = (SdkConfig.paymentInfo.getAmount() + UserDataCache.rebateAmount) / 100.0;
						userPurse.setText(moneyFormat.format(usePurse) + "个逍遥币");

					} else {
						rechargeRebate.setText("支付返利");
						xybRule.setVisibility(View.VISIBLE);
					}

					// The rebate is cleared after it is shown, so a later redraw takes the branch
					// above, hides the rebate rows and rewrites the balance without the rebate.
					UserDataCache.rebateAmount = -1;
					UserDataCache.rebateCategory = null;
					UserDataCache.rebateEndDate = null;
				}

				if (ticketCount > 0) {
					couponsNotify.setVisibility(View.VISIBLE);
					couponsCount.setText(ticketCount + "");
				}
			}
				break;
			case 2011: // 获取返利
			case 2028: // 获取优惠券
				// The reply body arrives as a string in message.obj; parse errors are ignored and
				// the screen is still redrawn with whatever state is present.
				try {
					String text = (String) message.obj;
					JSONObject json = new JSONObject(text);
					if (message.what == 2028) {
						ticketCount = json.optInt("count");
					} else {

						UserDataCache.handleRebateResult(json);
					}
				} catch (JSONException e) {
				}
				handler.sendEmptyMessage(1);
				break;
			case 2004: {// 获取用户信息
				try {
					String text = (String) message.obj;
					JSONObject result = new JSONObject(text);
					// Points and experience are captured before the cache is updated, so the toast
					// can show how much each one grew from this payment.
					int oldPoints = UserDataCache.points;
					int oldExperience = UserDataCache.experience;
					UserDataCache.handleAccountInfoResult(result);
					ToastHelper.XYToast(PaySuccessActivity.this, "支付成功",
							UserDataCache.points - oldPoints,
							UserDataCache.experience - oldExperience, ticketCount);
				} catch (JSONException e) {
				}
			}
				break;
			// Only triggers a redraw.
			case 3012: {
				handler.sendEmptyMessage(1);
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Must run after setContentView, because every view is looked up by resource name in the
	 * layout loaded there; message 1 relies on these fields being set.
	 */
	public void init() {
		moneyFormat = new DecimalFormat("######0.00");

		paySuccess = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_pay_success"));
		rebateMoney = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_rebate_money"));
		userPurse = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_userpurse"));
		expiryDate = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_expiry_date"));
		userName = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_user_name"));
		productName = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_product_name"));
		productMoney = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_product_money"));
		rechargeRebate = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_recharge_rebate"));
		xybRule = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_xyb_rule"));
		rechargeProductName = (TextView) this
				.findViewById(ResourceUtils.getIdByName(
						this.getApplicationContext(), "id",
						"xysdk_recharge_product_name"));
		splitLine3 = (LinearLayout) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_split_line3"));
		splitLine2 = (LinearLayout) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_split_line2"));
		splitLine0 = (LinearLayout) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_split_line0"));
		rechargeLayout = (LinearLayout) this.findViewById(ResourceUtils
				.getIdByName(this.getApplicationContext(), "id",
						"xysdk_recharge_layout"));
		userPurseLayout = (LinearLayout) this.findViewById(ResourceUtils
				.getIdByName(this.getApplicationContext(), "id",
						"xysdk_userpurse_layout"));
		userRegisterOut = (LinearLayout) this.findViewById(ResourceUtils
				.getIdByName(this.getApplicationContext(), "id",
						"xysdk_user_register_out"));
		userNameLayout = (LinearLayout) this.findViewById(ResourceUtils
				.getIdByName(this.getApplicationContext(), "id",
						"xysdk_user_name_layout"));
		productNameLayout = (LinearLayout) this.findViewById(ResourceUtils
				.getIdByName(this.getApplicationContext(), "id",
						"xysdk_product_name_layout"));
		rechargeProductLayout = (LinearLayout) this.findViewById(ResourceUtils
				.getIdByName(this.getApplicationContext(), "id",
						"xysdk_recharge_product_layout"));

		closeButton = (LinearLayout) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id",
				"xysdk_paysuccess_close"));
		couponsNotify = (LinearLayout) this.findViewById(ResourceUtils
				.getIdByName(this.getApplicationContext(), "id",
						"xysdk_coupons_notify"));
		couponsCount = (TextView) this.findViewById(ResourceUtils.getIdByName(
				this.getApplicationContext(), "id", "xysdk_coupons_count"));

		// Both this row and the close button simply end the activity, which then runs onDestroy.
		userRegisterOut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PaySuccessActivity.this.finish();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaySuccessActivity.this.finish();
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		successMode = intent.getStringExtra("SuccessMode");
		this.orientation = getResources().getConfiguration().orientation;
		// Portrait gets the portrait layout; landscape and undefined orientations get the
		// landscape layout.
		if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(ResourceUtils.getIdByName(this.getApplicationContext(),
					"layout", "xysdk_pay_success_dialog_portrait"));

		} else if ((this.orientation == Configuration.ORIENTATION_LANDSCAPE)
				|| (this.orientation == Configuration.ORIENTATION_UNDEFINED)) {
			setContentView(ResourceUtils.getIdByName(this.getApplicationContext(),
					"layout", "xysdk_pay_success_dialog_landscape"));
		}
		init();

		// Posted after init() and handled only after onCreate returns, so the first draw uses the
		// local payment data before any server reply arrives.
		handler.sendEmptyMessage(1);
		String paytype = intent.getStringExtra("paytype");
		// Coupons are requested from the server only when the pay type is not XYPAY and the mode
		// is not top-up; for XYPAY the count comes from the intent and the screen is redrawn at
		// once.
		if (!("XYPAY".equals(paytype) || "RechargeActivity"
					.equals(successMode))) {
			ApiRequests.getCouponsForPay(handler);

		} else if ("XYPAY".equals(paytype)) {
			ticketCount = intent.getIntExtra("ticketCount", 0);
			handler.sendEmptyMessage(1);
		}
		ApiRequests.getRebateResult(handler);

		ApiRequests.getAccountInfo(handler);
		// These flags are set to true on the shared cache right after the account info request.
		UserDataCache.accountDirty = true;
		UserDataCache.tokenListDirty = true;
		UserDataCache.convertInfoDirty = true;
		UserDataCache.couponsFromAppsDirty = true;

	}

	@Override
	protected void onDestroy() {
		// The pay listener is notified only in a named non-top-up mode; a missing "SuccessMode"
		// extra or a top-up sends nothing.
		if (this.successMode != null
				&& (!"RechargeActivity".equals(this.successMode))) {
			SdkConfig.payListener.onPayFinished(ResultCode.PAY_FINISH);

		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes the screen and consumes the event; repeats from a held key
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
