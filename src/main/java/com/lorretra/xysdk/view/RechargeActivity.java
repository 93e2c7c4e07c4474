/*
 * Runs a recharge screen where the user picks one of six preset amounts or types a custom one,
 * chooses a pay method from a grid, and starts a payment. The amount is kept in rechargeAmount as
 * hundredths, copied into the shared PaymentInfo and shown through df, while updateRebateInfo and
 * updateCountView redraw the rebate texts from UserDataCache. The pay button passes PaymentInfo
 * and this activity's Handler to PaymentTask. Charges, QR data, errors and the rebate and level
 * JSON requested in onResume come back as Handler messages, which launch the next screen or
 * refresh the view. Payment outcomes return through onActivityResult or the registered broadcast
 * receiver, and onDestroy saves the typed text and amount into AccountState so the next init can
 * restore them.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.bean.ResourceItemBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.AccountState;
import com.lorretra.xysdk.tools.PaymentTask;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.MyGridView;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.view.common.PayItemList;
import com.lorretra.xysdk.view.common.WidgetHelper;
import com.pingplusplus.android.PaymentActivity;
import com.unionpay.UPPayAssistEx;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/** 逍遥币充值页 */
public class RechargeActivity extends Activity {

	/**
	 * Made visible only when AccountState.debugMode is set in onCreate; it is hidden otherwise.
	 */
	LinearLayout monthInfoLayout;

	private ImageView xyMoreInfoImageView;

	/**
	 * All four dialogs are created in init. loading_dialog stays up while a payment request is
	 * pending and is dismissed by the Handler cases or by onActivityResult.
	 */
	private HintDialog dialog_info;
	private HintDialog dialog_error;
	private HintDialog loading_dialog;
	private HintDialog loading_data;

	/**
	 * Custom amount input. Its text is saved to AccountState.userName in onDestroy and written
	 * back into the field in init.
	 */
	private EditText xysdk_other_sum;
	private TextView xysdk_recharge_coin;
	/**
	 * Pay button. The text watcher and the preset clicks remove its listeners when no amount or no
	 * pay way is chosen, and bind pay_btn again otherwise.
	 */
	private LinearLayout pay_next;
	private ScrollView xysdk_recharge_main_ScrollView;
	/**
	 * The same object is published as SdkConfig.paymentInfo in init, so every setAmount here is
	 * seen there as well.
	 */
	private PaymentInfo paymentInfo;

	private TextView ad;
	private LinearLayout xysdk_ad_layout;

	private RechargActivityFinishBroad rechargActivityFinishBroad;

	/**
	 * Shared by the Ping++ PaymentActivity and the H5 web page, so both report back through the
	 * same onActivityResult branch.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Set by pay_btn before PaymentTask is called. The Handler reads it later to decide which QR
	 * screen to open.
	 */
	private String currPayChannel;
	/**
	 * Amount in hundredths. Preset 20 is stored as 2000, and pay_btn accepts only 100 to 2000000,
	 * that is 1.00 to 20000.00.
	 */
	private int rechargeAmount;

	/**
	 * Always prints two decimals, e.g. 1250 / 100 = 12.5 is shown as "12.50". init sets the
	 * rounding mode before the first format call.
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");

	/**
	 * Parallel lists. Index i in each list belongs to countData[i] and to the preset amount that
	 * setOnClick assigns for index i.
	 */
	private ArrayList<LinearLayout> view_list;
	private ArrayList<TextView> text_list;
	private ArrayList<TextView> text_list2;
	private ArrayList<TextView> rebateList;

	/**
	 * REFRESH redraws both rebate views. CLOSE_STATUS finishes the screen through back().
	 */
	private final int REFRESH = 1;
	private final int CLOSE_STATUS = 3;

	/**
	 * While true, onTextChanged ignores edits. It starts true, becomes false when the input is
	 * clicked, and is set true again before a preset clears the field, so that clearing does not
	 * reset the amount to 0.
	 */
	private boolean isClickIcon = true;
	/**
	 * Enables the monthly first-recharge branch of updateRebateInfo. onCreate sets it.
	 */
	private boolean isPrerogative = false;
	double rebateAmount = 0;// 返利值

	/**
	 * Preset amounts in yuan. Multiplying by 100 gives the values setOnClick stores in
	 * rechargeAmount.
	 */
	private String[] countData = { "20", "100", "300", "500", "1000", "2000" };

	/**
	 * The Handler is created while the activity is being constructed on the main thread, so its
	 * messages run there and can touch views. PaymentTask and ApiRequests receive it to deliver
	 * their results.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3001 :// 网络连接失败，切换服务器地址
					loading_dialog.dismiss();
					// The server address is switched only after the tip has finished, so the next
					// request uses the other address.
					dialog_error.showDialogTimeout(3, "网络连接失败", 1500,
							new TipsListener() {
								@Override
								public void onTipsFinished() {
									HttpUtil2.exchangeServerAddr();
								}
							});
					break;
				case REFRESH :
					// Rebate text comes first, then the preset labels. Both read the current
					// UserDataCache.
					updateRebateInfo();
					updateCountView();
					break;
				case 2002 :// Ping++ 支付
					// The charge string goes under the extra key PaymentActivity reads. Its result
					// returns to onActivityResult with REQUEST_CODE_PAYMENT.
					String charge = (String) msg.obj;
					Intent payIntent = new Intent(RechargeActivity.this,
							PaymentActivity.class);
					payIntent.putExtra(
							"com.pingplusplus.android.PaymentActivity.CHARGE",
							charge);
					RechargeActivity.this.startActivityForResult(payIntent,
							REQUEST_CODE_PAYMENT);
					break;
				case 2000 :
				case 2001 : // 扫码支付
					loading_dialog.dismiss();
					String data = (String) msg.obj;
					Intent intent;
					String key;
					// The channel chosen in pay_btn selects the QR screen, and each screen gets
					// the data under its own extra key. For any other channel the message is
					// dropped after the loading dialog has closed.
					if (currPayChannel == "alipay_qr") {
						intent = new Intent(RechargeActivity.this,
								AlipayQRActivity.class);
						intent.putExtra("from", "RechargeActivity");
						key = "Alipay_qr";
					} else if (currPayChannel == "wx_pub_qr") {
						intent = new Intent(RechargeActivity.this,
								WeChatQRActivity.class);
						intent.putExtra("from", "RechargeActivity");
						key = "wx_pub_qr";
					} else {
						return;
					}
					intent.putExtra(key, data);
					// Forwards the category that onCreate chose, so the QR screen knows which
					// recharge flow it belongs to.
					intent.putExtra("Category", category);
					startActivity(intent);
					break;
				case 1989 :// 微信 H5 支付
					loading_dialog.dismiss();
					String h5_charge = (String) msg.obj;
					// The H5 page also reports through REQUEST_CODE_PAYMENT, so its outcome is
					// handled like a Ping++ result.
					startActivityForResult(IntentLauncher.getH5ChargeWebIntent(RechargeActivity.this,
							h5_charge, SdkConfig.pendingUserName), REQUEST_CODE_PAYMENT);
					break;
				case 2029 :// 显示错误信息
					loading_dialog.dismiss();
					String reason = (String) msg.obj;
					// An empty or null reason falls back to the generic network message.
					if (TextUtils.isEmpty(reason)) {
						reason = "网络连接失败";
					}
					dialog_error.showDialogTimeout(0, reason, 2500,
							new TipsListener() {
								@Override
								public void onTipsFinished() {
								}
							});
					// After a failed request, the rebate and preset texts are redrawn from
					// whatever the cache currently holds.
					handler.sendEmptyMessage(REFRESH);
					break;
				case CLOSE_STATUS : {
					back();
					break;
				}
				case 2009 : {
					String rebateInfo = (String) msg.obj;
					// Malformed JSON is only logged. The refresh below still runs, using the
					// previous cache contents.
					try {
						JSONObject jsonObject = new JSONObject(rebateInfo);
						UserDataCache.handleRebateInfoResult(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(REFRESH);
					break;
				}
				case 2010 : {
					String levelInfo = (String) msg.obj;
					// Same pattern as the rebate case: parse into UserDataCache, log a bad
					// payload, then refresh.
					try {
						JSONObject obj = new JSONObject(levelInfo);
						UserDataCache.handleLevelInfoResult(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(REFRESH);
					break;
				}
			}
		};
	};

	/**
	 * Reports the close statistic before finishing. It is used by the back button, the back key,
	 * CLOSE_STATUS and both success paths.
	 */
	private void back() {
		StatisticsReporter.clickStatistics(RechargeActivity.this, parent
				+ "-charge", "98", "");
		RechargeActivity.this.finish();
	};

	/**
	 * Returns the first checked entry. The adapter's click handler keeps at most one entry
	 * checked, and the result is null when none is.
	 */
	private ResourceItemBean getPayWay() {
		for (ResourceItemBean entry : payWayList) {
			if (entry.isChecked()) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Only gates the pay button. It checks whether any entry is checked at all.
	 */
	private boolean checkPayWay() {
		for (ResourceItemBean entry : payWayList) {
			if (entry.isChecked())
				return true;
		}
		return false;
	}

	/**
	 * Null until onCreate sets it, which happens after init, so init stores null as custom info.
	 * pay_btn sets it again at click time.
	 */
	private String requestedRebateType;

	View.OnClickListener pay_btn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatisticsReporter.clickStatistics(RechargeActivity.this, parent
					+ "-charge", "14", "");
			// Refreshes the custom info on every click, because requestedRebateType was only
			// decided after init built paymentInfo.
			paymentInfo.setCustomInfo(requestedRebateType);
			PaymentTask paymentTask = new PaymentTask(handler);
			// Range check in hundredths. For example, 99 (0.99) is rejected with the tip, while
			// 2000000 (20000.00) passes.
			if (rechargeAmount != 0 && rechargeAmount >= 100
					&& rechargeAmount <= 200 * 10000) {
				// The dialog stays up until a Handler message or onActivityResult dismisses it.
				loading_dialog.showDialog(1, 4, "正在转向支付页面");
				ResourceItemBean currentPayWay = getPayWay();
				if (currentPayWay == null || currentPayWay.getDesc() == null) {
					loading_dialog.dismiss();
					return;
				}
				// Maps the displayed name to a channel code. The QR and WeChat H5 channels use
				// their own PaymentTask calls and return. The alipay, upacp, qpay and bfb codes
				// fall through to doMobilePay.
				if (currentPayWay.getDesc().equals("支付宝")) {
					currPayChannel = "ali_pay";
				} else if (currentPayWay.getDesc().equals("银联手机支付")) {
					currPayChannel = "upacp";
				} else if (currentPayWay.getDesc().equals("支付宝扫码支付")) {
					currPayChannel = "alipay_qr";
					paymentTask.doQrPay(currPayChannel, paymentInfo);
					return;
				} else if (currentPayWay.getDesc().equals("微信扫码支付")) {
					currPayChannel = "wx_pub_qr";
					paymentTask.doQrPay(currPayChannel, paymentInfo);
					return;
				} else if (currentPayWay.getDesc().equals("QQ钱包")) {
					currPayChannel = "qpay";
				} else if (currentPayWay.getDesc().equals("百度钱包")) {
					currPayChannel = "bfb";
				} else if (currentPayWay.getDesc().equals("微信支付")) {
					currPayChannel = "wx_pay";
					paymentTask.doWxH5Pay(currPayChannel, paymentInfo);
					return;
				} else {
					return;
				}
				paymentTask.doMobilePay(currPayChannel, paymentInfo);
			} else {
				dialog_info.showDialogTimeout(0, "请填选1~20000.00内的充值金额",
						1500, new TipsListener() {
							@Override
							public void onTipsFinished() {
							}
						});
			}
		}
	};

	private ArrayList<ResourceItemBean> payWayList;

	/**
	 * Builds the visible pay methods from PayItemList.payItems. An emulator drops entries whose
	 * getWhere() is 1, and a device drops those whose getWhere() is 2; any other value appears on
	 * both.
	 */
	private void initPayList() {
		payWayList = new ArrayList<ResourceItemBean>();
		payWayList.clear();
		if (!SdkConfig.isEmulator()) {
			for (int k = 0; k < PayItemList.payItems.length; k++) {
				if (PayItemList.payItems[k].getWhere() != 2) {
					payWayList.add(PayItemList.payItems[k]);
				}
			}
		} else {
			for (int k = 0; k < PayItemList.payItems.length; k++) {
				if (PayItemList.payItems[k].getWhere() != 1) {
					payWayList.add(PayItemList.payItems[k]);
				}
			}
		}
		// The list holds references to the shared payItems entries, so their checked flags are
		// reset here. The first entry starts selected, so a pay way is chosen before any tap.
		for (int i = 0; i < payWayList.size(); i++) {
			payWayList.get(i).setChecked(i == 0);
		}
	}

	/**
	 * Grid adapter that shows at most four methods until expanded and keeps a single checked
	 * entry.
	 */
	private class PayItemAdapter extends BaseAdapter {

		private Context context;
		private List<ResourceItemBean> list;
		private GridViewItemClickListener itemClickListener;
		private boolean haveHide;

		public PayItemAdapter(Context context,
				List<ResourceItemBean> payWayList) {
			this.context = context;
			this.list = payWayList;
			// With more than four entries the grid starts collapsed to four rows, and setHaveHide
			// lifts that limit.
			haveHide = list.size() > 4;
		}

		private void setHaveHide() {
			this.haveHide = false;
			notifyDataSetChanged();
		};

		@Override
		public int getCount() {
			return haveHide ? 4 : list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// Inflates a new row on every call without reusing the passed view, so each row
			// reflects the current checked flag.
			View item = LayoutInflater.from(context).inflate(
					ResourceUtils.getIdByName(getApplicationContext(),
							"layout", "xysdk_pay_item"), null);
			ImageView payIcon = (ImageView) item.findViewById(ResourceUtils
					.getIdByName(getApplicationContext(), "id",
							"xysdk_pay_icon"));
			TextView payTxt = (TextView) item.findViewById(ResourceUtils
					.getIdByName(getApplicationContext(), "id",
							"xysdk_pay_content"));
			CheckBox payCk = (CheckBox) item.findViewById(ResourceUtils
					.getIdByName(getApplicationContext(), "id",
							"xysdk_pay_way"));
			payIcon.setImageResource(list.get(i).getResId());
			payTxt.setText(list.get(i).getDesc());
			payCk.setChecked(list.get(i).isChecked());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unchecks all entries, checks the tapped one, then redraws so every checkbox
					// matches the flags.
					for (ResourceItemBean resourceItemBean : list) {
						resourceItemBean.setChecked(false);
					}
					list.get(i).setChecked(true);
					if (itemClickListener != null) {
						itemClickListener.click(i);
					}
					notifyDataSetChanged();
				}
			});
			return item;
		}

		public void setItemClickListener(
				GridViewItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}
	}

	private interface GridViewItemClickListener {
		void click(int i);
	}

	/**
	 * Attaches the adapter to the grid and sets up the expand control. That control appears only
	 * with more than four methods and is sized to two thirds of the screen width, e.g. 720 px on a
	 * 1080 px wide screen.
	 */
	private void initGridView() {
		MyGridView gridView = (MyGridView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_pay_way_list"));
		final PayItemAdapter adapter = new PayItemAdapter(this, payWayList);
		adapter.setItemClickListener(new GridViewItemClickListener() {
			@Override
			public void click(int i) {
			}
		});
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		final LinearLayout more_ways = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_pay_more_ways"));
		if (payWayList.size() > 4) {
			more_ways.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams paramsMoreWay = more_ways.getLayoutParams();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			paramsMoreWay.width = dm.widthPixels * 2 / 3;
			more_ways.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Expands the grid to all entries and hides the control, so it works only
					// once.
					adapter.setHaveHide();
					more_ways.setVisibility(View.GONE);
				}
			});
		} else {
			more_ways.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before any other method touches the views; onCreate calls it first.
	 */
	public void init() {
		// Window features have to be requested before setContentView, which the layout selection
		// below calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
		Intent intent = getIntent();
		category = intent.getStringExtra("Category");
		parent = intent.getStringExtra("parent");
		StatisticsReporter.detailStatistics(this, "charge", parent);
		// Selects the portrait or landscape layout from the orientation current at creation time.
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(ResourceUtils.getIdByName(getApplicationContext(),
					"layout", "xysdk_recharge_dialog_portrait"));
		} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(ResourceUtils.getIdByName(getApplicationContext(),
					"layout", "xysdk_recharge_dialog_landscape"));
		}

		initPayList();
		initGridView();

		setReceiver();
		// Set before the first df.format call, so the restored amount is already shown with this
		// rounding.
		df.setRoundingMode(RoundingMode.HALF_DOWN);
		view_list = new ArrayList<LinearLayout>();
		text_list = new ArrayList<TextView>();
		text_list2 = new ArrayList<TextView>();
		rebateList = new ArrayList<TextView>();
		dialog_info = new HintDialog(RechargeActivity.this,
				"XYSDKHintDialog");
		dialog_error = new HintDialog(RechargeActivity.this,
				"XYSDKHintDialog");
		loading_dialog = new HintDialog(RechargeActivity.this,
				"XYSDKHintDialog");
		loading_data = new HintDialog(RechargeActivity.this,
				"XYSDKHintDialogTransparent");

		// Only the amount and custom info change later; the product and role fields are fixed
		// literals here.
		paymentInfo = new PaymentInfo();
		paymentInfo.setProductName("逍遥币充值");
		paymentInfo.setTradeno("开发者自定义外部订单号");
		paymentInfo.setCustomInfo(requestedRebateType);
		paymentInfo.setProductBody("逍遥币充值");
		paymentInfo.setBalance(0);
		paymentInfo.setRoleId("123456");
		paymentInfo.setServerId("123456789");
		paymentInfo.setServerName("逍遥专服");
		paymentInfo.setRoleLevel("10");
		paymentInfo.setRoleName("逍遥君");
		paymentInfo.setVipLevel("1");
		SdkConfig.paymentInfo = paymentInfo;

		LinearLayout xysdk_back_btn = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_back_btn"));
		LinearLayout xysdk_linear1 = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_linear1"));
		LinearLayout xysdk_linear2 = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_linear2"));
		LinearLayout xysdk_linear3 = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_linear3"));
		LinearLayout xysdk_linear4 = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_linear4"));
		LinearLayout xysdk_linear5 = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_linear5"));
		LinearLayout xysdk_linear6 = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_linear6"));
		pay_next = (LinearLayout) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_pay_next"));
		xysdk_recharge_main_ScrollView = (ScrollView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_recharge_main"));
		xysdk_recharge_coin = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_recharge_coin"));
		TextView xysdk_sum_text_1 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_sum_text_1"));
		TextView xysdk_sum_text_2 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_sum_text_2"));
		TextView xysdk_sum_text_3 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_sum_text_3"));
		TextView xysdk_sum_text_4 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_sum_text_4"));
		TextView xysdk_sum_text_5 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_sum_text_5"));
		TextView xysdk_sum_text_6 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_sum_text_6"));
		TextView xysdk_text_1 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_text_1"));
		TextView xysdk_text_2 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_text_2"));
		TextView xysdk_text_3 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_text_3"));
		TextView xysdk_text_4 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_text_4"));
		TextView xysdk_text_5 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_text_5"));
		TextView xysdk_text_6 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "xysdk_text_6"));
		TextView rebateTextView1 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"rebateTextView1"));
		TextView rebateTextView2 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"rebateTextView2"));
		TextView rebateTextView3 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"rebateTextView3"));
		TextView rebateTextView4 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"rebateTextView4"));
		TextView rebateTextView5 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"rebateTextView5"));
		TextView rebateTextView6 = (TextView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"rebateTextView6"));

		monthInfoLayout = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id", "monthInfoLayout"));
		xysdk_other_sum = (EditText) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_other_sum"));
		ad = (TextView) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_ad"));
		xysdk_ad_layout = (LinearLayout) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xysdk_ad_layout"));
		xyMoreInfoImageView = (ImageView) findViewById(ResourceUtils
				.getIdByName(getApplicationContext(), "id",
						"xyMoreInfoImageView"));

		// The order here fixes the index mapping used by setOnClick, the text watcher and
		// updateCountView.
		view_list.add(xysdk_linear1);
		view_list.add(xysdk_linear2);
		view_list.add(xysdk_linear3);
		view_list.add(xysdk_linear4);
		view_list.add(xysdk_linear5);
		view_list.add(xysdk_linear6);
		text_list.add(xysdk_sum_text_1);
		text_list.add(xysdk_sum_text_2);
		text_list.add(xysdk_sum_text_3);
		text_list.add(xysdk_sum_text_4);
		text_list.add(xysdk_sum_text_5);
		text_list.add(xysdk_sum_text_6);
		text_list2.add(xysdk_text_1);
		text_list2.add(xysdk_text_2);
		text_list2.add(xysdk_text_3);
		text_list2.add(xysdk_text_4);
		text_list2.add(xysdk_text_5);
		text_list2.add(xysdk_text_6);
		rebateList.add(rebateTextView1);
		rebateList.add(rebateTextView2);
		rebateList.add(rebateTextView3);
		rebateList.add(rebateTextView4);
		rebateList.add(rebateTextView5);
		rebateList.add(rebateTextView6);
		xysdk_other_sum.clearFocus();
		// Restores the amount saved by updateRechargeData. Integer.parseInt throws if
		// AccountState.birthYear does not hold integer text.
		rechargeAmount = Integer.parseInt(AccountState.birthYear);
		paymentInfo.setAmount(rechargeAmount);
		xysdk_recharge_coin.setText(df.format((double) rechargeAmount / 100)
				+ "个");
		// The text watcher is attached later, so restoring the typed text here does not parse it
		// again.
		xysdk_other_sum.setText(AccountState.userName);
		// Focus goes to the scroll view and the input is made non-focusable, so the soft keyboard
		// does not open when the screen opens.
		xysdk_recharge_main_ScrollView.setFocusable(true);
		xysdk_recharge_main_ScrollView.setFocusableInTouchMode(true);
		xysdk_recharge_main_ScrollView.requestFocus();
		xysdk_other_sum.setFocusable(false);
		xysdk_other_sum.setFocusableInTouchMode(false);
		// A preset is highlighted only when no custom text was restored and the saved amount
		// equals one of the six presets, e.g. 30000 selects the third row.
		if ("".equals(AccountState.userName)) {
			if (rechargeAmount == 2000) {
				xysdk_linear1.setSelected(true);
				xysdk_sum_text_1.setTextColor(Color.parseColor("#ffffff"));
				xysdk_text_1.setTextColor(Color.parseColor("#ffffff"));
			} else if (rechargeAmount == 10000) {
				xysdk_linear2.setSelected(true);
				xysdk_sum_text_2.setTextColor(Color.parseColor("#ffffff"));
				xysdk_text_2.setTextColor(Color.parseColor("#ffffff"));
			} else if (rechargeAmount == 30000) {
				xysdk_linear3.setSelected(true);
				xysdk_sum_text_3.setTextColor(Color.parseColor("#ffffff"));
				xysdk_text_3.setTextColor(Color.parseColor("#ffffff"));
			} else if (rechargeAmount == 50000) {
				xysdk_linear4.setSelected(true);
				xysdk_sum_text_4.setTextColor(Color.parseColor("#ffffff"));
				xysdk_text_4.setTextColor(Color.parseColor("#ffffff"));
			} else if (rechargeAmount == 100000) {
				xysdk_linear5.setSelected(true);
				xysdk_sum_text_5.setTextColor(Color.parseColor("#ffffff"));
				xysdk_text_5.setTextColor(Color.parseColor("#ffffff"));
			} else if (rechargeAmount == 200000) {
				xysdk_linear6.setSelected(true);
				xysdk_sum_text_6.setTextColor(Color.parseColor("#ffffff"));
				xysdk_text_6.setTextColor(Color.parseColor("#ffffff"));
			}
		}

		/** 自定义输入框监听触摸事件用来获得焦点 */
		xysdk_other_sum.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The input becomes focusable only when touched. Returning false lets the click
				// still reach the listener that clears isClickIcon.
				xysdk_other_sum.setFocusable(true);
				xysdk_other_sum.setFocusableInTouchMode(true);
				xysdk_other_sum.requestFocus();
				return false;
			}
		});

		// Touching the scroll area hides the keyboard and moves focus off the input.
		setOnTouch(xysdk_recharge_main_ScrollView);

		pay_next.setOnClickListener(pay_btn);

		xysdk_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		/** 金额选项条目监听事件 */
		for (int i = 0; i < view_list.size(); i++) {
			// Each preset gets a selection click and the keyboard-hiding touch listener.
			setOnClick(view_list.get(i));
			setOnTouch(view_list.get(i));
		}

		/** 自定义输入框 */
		xysdk_other_sum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Set true by the preset clicks and by the initial state, so programmatic clears
				// do not change the amount.
				if (isClickIcon) // 判断是否已经点击图标
					return;
				// Typing a custom amount deselects every preset and resets its text colours.
				for (int i = 0; i < view_list.size(); i++) {
					view_list.get(i).setSelected(false);
					text_list.get(i).setTextColor(Color.parseColor("#333333"));
					text_list2.get(i).setTextColor(Color.parseColor("#333333"));
				}
				String str = s.toString();
				// Zero-like strings become 0 without parsing. Other text is read with
				// Double.valueOf and scaled to hundredths with truncation, e.g. "12.5" gives 1250.
				// Text that is not a number makes Double.valueOf throw NumberFormatException.
				if (str.equals("") || str.equals(".") || str.equals("0")
						|| str.equals("0.") || str.equals("0.0")
						|| str.equals("0.00")) {
					rechargeAmount = 0;
				} else {
					double tempNumber = Double.valueOf(str);
					rechargeAmount = (int) (tempNumber * 100);
				}
				xysdk_recharge_coin.setText(df
						.format((double) rechargeAmount / 100)
						+ "个");

				// The pay button is enabled only with a positive amount and a checked pay way;
				// otherwise both of its listeners are removed.
				if (rechargeAmount <= 0 || !checkPayWay()) { // 判断金额条件
					pay_next.setBackgroundResource(ResourceUtils.getIdByName(
							getApplicationContext(), "drawable",
							"xysdk_shape_green_solid_gray"));
					pay_next.setOnClickListener(null);
					pay_next.setOnTouchListener(null);
				} else {
					pay_next.setBackgroundResource(ResourceUtils.getIdByName(
							getApplicationContext(), "drawable",
							"xysdk_shape_green_solid"));
					pay_next.setOnClickListener(pay_btn);
					WidgetHelper.setOnTouch(RechargeActivity.this, pay_next);
				}
				paymentInfo.setAmount(rechargeAmount); // 设置充值金额.
				updateRebateInfo();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Limits input to two decimals. For "1.234" the dot is at 1 and 5 - 1 - 1 = 3 > 2,
				// so the character at index 4 is removed, giving "1.23".
				String temp = s.toString();
				int posDot = temp.indexOf("."); // 小数点位置
				// With no dot, or with the dot first, nothing is trimmed.
				if (posDot <= 0) {
					return;
				}
				// 最多保留两位小数
				if (temp.length() - posDot - 1 > 2) {
					// Deleting one character triggers the watcher again, so longer pasted tails
					// are trimmed one character per pass, e.g. "1.2345" becomes "1.235" and then
					// "1.23".
					s.delete(posDot + 3, posDot + 4);
				}
			}
		});

		xysdk_other_sum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClickIcon = false;
			}
		});
		xyMoreInfoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RechargeActivity.this,
						RechargeInfoDialog.class);
				startActivity(intent);
			}
		});
	}

	private String category;
	private String parent;

	/** 设置充值数值的点击事件 */
	private void setOnClick(final LinearLayout view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must be set before setText(""), otherwise the watcher would see the empty text
				// and reset the amount to 0.
				isClickIcon = true; // 设为已点击
				xysdk_other_sum.setText("");
				for (int i = 0; i < view_list.size(); i++) {
					if (view_list.get(i) == view) {
						view_list.get(i).setSelected(true); // 设置此项为选中状态
						text_list.get(i).setTextColor(
								Color.parseColor("#ffffff"));
						text_list2.get(i).setTextColor(
								Color.parseColor("#ffffff"));
						// 然后给相应项设置充值金额大小
						switch (i) {
							case 0 :
								rechargeAmount = 2000;
								break;
							case 1 :
								rechargeAmount = 10000;
								break;
							case 2 :
								rechargeAmount = 30000;
								break;
							case 3 :
								rechargeAmount = 50000;
								break;
							case 4 :
								rechargeAmount = 100000;
								break;
							case 5 :
								rechargeAmount = 200000;
								break;
						}
					} else {
						view_list.get(i).setSelected(false);
						text_list.get(i)
								.setTextColor(Color.parseColor("#333333"));
						text_list2.get(i).setTextColor(
								Color.parseColor("#333333"));
					}
				}
				paymentInfo.setAmount(rechargeAmount); // 设置充值金额.
				xysdk_recharge_coin.setText(df
						.format((double) rechargeAmount / 100)
						+ "个");
				updateRebateInfo();
				// Unlike the text watcher, this does not check the amount, because every preset
				// amount is positive.
				if (checkPayWay()) {
					pay_next.setBackgroundResource(ResourceUtils.getIdByName(
							getApplicationContext(), "drawable",
							"xysdk_shape_green_solid"));
					pay_next.setOnClickListener(pay_btn);
					WidgetHelper.setOnTouch(RechargeActivity.this, pay_next);
				} else {
					pay_next.setBackgroundResource(ResourceUtils.getIdByName(
							getApplicationContext(), "drawable",
							"xysdk_shape_green_solid_gray"));
					pay_next.setOnClickListener(null);
					pay_next.setOnTouchListener(null);
				}
			}
		});
	}

	/** ---------设置更具不通的返利模式更新UI---------- */
	private void updateRebateInfo() {
		int adVisibility = View.VISIBLE;
		if (UserDataCache.privilegeUsed == 0 && isPrerogative
				&& UserDataCache.monthRechargeRebate > 0) {
			int monthRechargeRebate = UserDataCache.monthRechargeRebate;
			// The rate is a percentage, and the result is in coins. For example, 10000 hundredths
			// at 10 gives 10000 × 0.1 / 100 = 10.
			rebateAmount = rechargeAmount * (monthRechargeRebate / 100.0)
					/ 100.0;
			ad.setText("月首充返利：" + df.format(rebateAmount) + "个");
		} else if (UserDataCache.rebateType == null
				|| "none".equals(UserDataCache.rebateType)) {
			adVisibility = View.GONE;
		} else if ("random".equals(UserDataCache.rebateType)) {
			ad.setText("( 返利逍遥币：最高" + UserDataCache.maxRebate + "%随机额外返利 )");
		} else if ("stage".equals(UserDataCache.rebateType)) {
			rebateAmount = 0;
			final List<Map<String, String>> stageRebates = UserDataCache.stageRebates;
			// Walks the tiers from the end and takes the first whose minmoney is not above the
			// amount, so with tiers in ascending minmoney the highest reached tier applies. If no
			// tier matches, the rebate stays 0.
			for (int i = stageRebates.size() - 1; i >= 0; i--) {
				int minMoney = Integer
						.parseInt(stageRebates.get(i).get("minmoney"));
				if (rechargeAmount >= minMoney) { // 当前金额不低于该档最小充值金额
					String t = stageRebates.get(i).get("rebateratio");
					int rebateRatio = Integer.parseInt(t);
					// minmoney is compared in hundredths and the ratio is a percentage. For
					// example, 30000 at 5 gives 30000 × 5 / 10000 = 15.0, floored to 15.
					rebateAmount = rechargeAmount * rebateRatio / 10000.0;
					rebateAmount = Math.floor(rebateAmount);
					break;
				}
			}
			ad.setText("( 返利逍遥币：" + df.format(rebateAmount) + "个 )");
		}
		// When the recharge mode is disabled, the ad row is hidden whatever the branch above
		// decided.
		int visibility = SdkConfig.isRechargeModeEnable() ? adVisibility
				: View.GONE;
		xysdk_ad_layout.setVisibility(visibility);
	}

	/** ---------设置UI更具请求回来的强返利数据显示---------- */
	private void updateCountView() {
		ArrayList<Map<String, String>> data = UserDataCache.stageRebates;
		// With no tier data, all rebate badges are hidden and the plain labels are restored.
		if (data == null) {
			for (int i = countData.length - 1; i >= 0; i--) {
				rebateList.get(i).setVisibility(View.GONE);
				text_list.get(i).setText(countData[i] + "元");
				text_list2.get(i).setText("得" + countData[i] + "逍遥币");
			}
		} else {
			if (!SdkConfig.isRechargeModeEnable()) {
				for (int i = countData.length - 1; i >= 0; i--) {
					rebateList.get(i).setVisibility(View.GONE);
				}
			} else {
				for (int i = countData.length - 1; i >= 0; i--) {
					// countData is in yuan, so it is scaled to hundredths to compare with
					// minmoney.
					int a = Integer.parseInt(countData[i]) * 100;
					Map<String, String> tier = null;
					for (int j = data.size() - 1; j >= 0; j--) {
						if (a >= Integer.parseInt(data.get(j).get("minmoney"))) {
							tier = data.get(j);
							break;
						}
					}
					if (tier != null) { // 当前金额不低于该档最小充值金额
						String t = tier.get("rebateratio");
						int rator = Integer.parseInt(t);
						// Integer arithmetic drops fractions before the result reaches the shared
						// rebateAmount field. For example, 300 at 5 gives 30000 × 5 / 10000 = 15,
						// while 20 at 3 gives 6000 / 10000 = 0.
						rebateAmount = Integer.parseInt(countData[i]) * 100
								* rator / 10000;
						text_list.get(i).setText(countData[i] + "元");
						rebateList.get(i).setVisibility(View.VISIBLE);
						rebateList.get(i).setText("返利" + rator + "%");
						// Adds the integer yuan to a double, so 300 at 5% reads "得315.0逍遥币".
						text_list2.get(i).setText(
								"得"
										+ (Integer.parseInt(countData[i]) + Double
												.parseDouble(df
														.format(rebateAmount)))
										+ "逍遥币");
					} else {
						rebateList.get(i).setVisibility(View.GONE);
						text_list.get(i).setText(countData[i] + "元");
						text_list2.get(i).setText("得" + countData[i] + "逍遥币");
					}
				}
			}
		}
	}

	/** 更新充值资料 */
	private void updateRechargeData() {
		AccountState.userName = xysdk_other_sum.getText().toString();
		AccountState.birthYear = rechargeAmount + "";
	}

	/** 触摸时收起软键盘并让滚动区域获得焦点 */
	private void setOnTouch(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				xysdk_recharge_main_ScrollView.setFocusable(true);
				xysdk_recharge_main_ScrollView.setFocusableInTouchMode(true);
				xysdk_recharge_main_ScrollView.requestFocus();
				// Returning false lets the touched view still handle the event, for example
				// scrolling or preset clicks.
				return false;
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter is consumed on both key down and key up. It hides the keyboard and moves focus to
		// the scroll view instead of reaching the input.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			xysdk_recharge_main_ScrollView.setFocusable(true);
			xysdk_recharge_main_ScrollView.setFocusableInTouchMode(true);
			xysdk_recharge_main_ScrollView.requestFocus();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK answers for the payment request code are handled. The result string
		// decides which screen or tip follows.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				// 处理支付结果："success"、"fail"、"cancel"、"invalid"
				data.getExtras().getString("error_msg");
				data.getExtras().getString("extra_msg");
				if ("success".equals(result)) {
					// On success, the success screen opens with the same category and this screen
					// is closed through back().
					Intent success = new Intent(RechargeActivity.this,
							PaySuccessActivity.class);
					success.putExtra("SuccessMode", "RechargeActivity");
					success.putExtra("paytype", "PAY");
					success.putExtra("Category", category);
					startActivity(success);
					this.back();
				} else if ("fail".equals(result)) {
					dialog_error.showDialogTimeout(3, "支付失败，请重新尝试",
							1500, new TipsListener() {
								@Override
								public void onTipsFinished() {
								}
							});
				} else if ("cancel".equals(result)) {
					dialog_info.showDialogTimeout(0, "取消支付", 1500,
							new TipsListener() {
								@Override
								public void onTipsFinished() {
								}
							});
				} else if ("invalid".equals(result)) {
					dialog_info.showDialogTimeout(0, "未安装支付插件",
							1500, new TipsListener() {
								@Override
								public void onTipsFinished() {
									// After the tip, the UnionPay plugin is installed only if that
									// method is still the selected pay way.
									if (getPayWay() != null
											&& getPayWay().getDesc().equals(
													"银联手机支付")) {
										UPPayAssistEx.installUPPayPlugin(RechargeActivity.this);
									}
								}
							});
				}
				// Closes the pending dialog for every handled result and binds pay_btn again.
				loading_dialog.dismiss();
				pay_next.setOnClickListener(pay_btn);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs first because the branches below touch monthInfoLayout, which init looks up.
		init();
		boolean islogin = AccountState.loggedIn;
		isPrerogative = islogin;
		requestedRebateType = islogin ? "month_recharge_privilege"
				: "recharge_rebate";
		// Both branches assign requestedRebateType, category and isPrerogative, so
		// AccountState.debugMode decides the final values.
		if (AccountState.debugMode) {
			monthInfoLayout.setVisibility(View.VISIBLE);
			requestedRebateType = "month_recharge_privilege";
			category = "monthrecharge";
			isPrerogative = true;
		} else {
			monthInfoLayout.setVisibility(View.GONE);
			requestedRebateType = "recharge_rebate";
			category = "recharge";
			isPrerogative = false;
		}
		// The first REFRESH draws the rebate texts with the flags just set.
		handler.sendEmptyMessage(REFRESH);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A single unregister removes all three filter registrations made in setReceiver.
		unregisterReceiver(rechargActivityFinishBroad);
		if (loading_dialog != null) {
			loading_dialog.dismiss();
		}
		if (dialog_info != null) {
			dialog_info.dismiss();
		}
		if (dialog_error != null) {
			dialog_error.dismiss();
		}
		if (loading_data != null) {
			loading_data.dismiss();
		}
		// Saves the typed text and the amount last, so the next init can restore the same
		// selection.
		updateRechargeData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled. It goes through back() so the close statistic
		// is reported.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles three broadcasts: a request to close the screen, a finished WeChat payment and a
	 * newly installed package.
	 */
	private class RechargActivityFinishBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("XYSDK_RechargeActivity_Finish")) {
				// The close request goes through the Handler, so back() runs on the main thread.
				handler.sendEmptyMessage(CLOSE_STATUS);
			} else if (action.equals("XYSDK_WXPAY_FINISH")) {
				String username = intent.getStringExtra("username");
				// Only a finished payment for the current SDK user shows the success screen;
				// payments for other users are ignored.
				if (username != null
						&& username.equals(SdkConfig.currentUserName)) {
					Intent success = new Intent(RechargeActivity.this,
							PaySuccessActivity.class);
					success.putExtra("SuccessMode", "RechargeActivity");
					success.putExtra("paytype", "PAY");
					success.putExtra("Category", category);
					startActivity(success);
					back();
				}

			} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				// The package name is taken from the data URI. A matching install starts a WeChat
				// payment with SdkConfig.lastPayment.
				String packageName = intent.getData().getSchemeSpecificPart();
				if (packageName != null
						&& "com.lorretra.xypay".equals(packageName)) {
					// 支付插件安装完成后发起微信支付
					SdkConfig
							.wxPay(RechargeActivity.this, SdkConfig.lastPayment);
				}
			}
		}
	}

	/**
	 * Registers one receiver instance three times. The package filter needs the "package" data
	 * scheme because ACTION_PACKAGE_ADDED intents carry a package: URI.
	 */
	private void setReceiver() {
		rechargActivityFinishBroad = new RechargActivityFinishBroad();
		registerReceiver(rechargActivityFinishBroad, new IntentFilter(
				"XYSDK_RechargeActivity_Finish"));
		registerReceiver(rechargActivityFinishBroad, new IntentFilter(
				"XYSDK_WXPAY_FINISH"));
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(rechargActivityFinishBroad, filter);
	}

	@Override
	protected void onResume() {
		// Draws from the cached data at once. A stale level or rebate cache is then fetched, and
		// the answers arrive as messages 2010 and 2009, which refresh the view again.
		handler.sendEmptyMessage(REFRESH);
		if (UserDataCache.needUpdateLevelInfo()) {
			ApiRequests.getLevelInfo(handler);
		}
		if (UserDataCache.needUpdateRebateInfo()) {
			ApiRequests.getRechargeRebate(handler);
		}
		super.onResume();
	}
}
