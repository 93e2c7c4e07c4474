/*
 * Shows a paged grid of used and expired coupons. onCreate sizes the grid items from the screen
 * width and orientation, picks the matching layout, then calls init to bind the views and build
 * the Handler. Every UI change runs through that Handler's message codes. onResume and the "more"
 * footer request coupons from offset loadedCount. A 2022 reply is parsed and appended to
 * ticketList by handleCouponsExpiredResult, then message 1 shows the grid. Codes 3, 4 and 5 start
 * or stop the spinners. ticketList, loadedCount and totalCount are shared by the handler, the
 * parser and the adapter.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券历史记录界面：显示已使用和已过期的优惠券
 */
public class CouponsHistoryActivity extends Activity {

	/**
	 * View references are looked up by resource name in init, so they stay null until init has run
	 * after setContentView.
	 */
	private GridView							couponsList;
	private LinearLayout						noNetworkLayout;
	private LinearLayout						noRecordsLayout;
	private LinearLayout						couponsLayout;
	private LinearLayout						moreLayout;
	private LinearLayout						backButton;

	private LinearLayout						loadingAnimationLayout;
	private LinearLayout						bottomLoadingLayout;
	private LinearLayout						loadingMoreLayout;
	private ImageView							loadingImage;
	private ImageView							bottomLoadingImage;
	private Animation							loadingAnimation;
	private CouponsAdapter						adapter;
	private TextView							moreText;

	/**
	 * Holds one map of string values per ticket. Each parsed page is appended to it, and the
	 * adapter reads it directly.
	 */
	private ArrayList<Map<String, String>>		ticketList	= new ArrayList<Map<String, String>>();

	/**
	 * Created in init. onResume and the click listeners post to it, so init must run before
	 * either, which onCreate guarantees.
	 */
	private Handler								handler;
	/**
	 * Offset sent with the next request. After each parse it equals ticketList.size(), so the
	 * first request uses 0 and a "more" request after 10 tickets uses 10.
	 */
	private int									loadedCount	= 0;
	/**
	 * The "count" from the latest reply. Once ticketList reaches it, paging stops.
	 */
	private int									totalCount	= 0;
	private int									pageTicketCount	= 0;
	private String								parentId;
	private int									orientation;
	private int									itemHeight;
	private int									itemWidth;
	private DisplayMetrics						displayMetrics;
	/**
	 * Formats values with two decimals and at least one integer digit. For example, 15.0 becomes
	 * "15.00" and 0.5 becomes "0.50".
	 */
	private DecimalFormat						priceFormat;

	/**
	 * Reports the click under parentId + "-couponhistory" with code "98", then closes the screen.
	 * Both the back button and the hardware back key use it.
	 */
	private void back() {
		StatisticsReporter.clickStatistics(CouponsHistoryActivity.this, parentId + "-couponhistory", "98", "");
		finish();

	}

	/**
	 * 初始化
	 */
	private void init() {
		// Ids are resolved by name at runtime, so the portrait and landscape layouts must define
		// the same ids or findViewById returns null.
		adapter = new CouponsAdapter();
		moreText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_more_text"));
		backButton = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_back_btn"));
		noNetworkLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_no_network"));
		moreLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_more"));
		noRecordsLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_no_records"));
		loadingAnimationLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_loading_animation"));
		loadingImage = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_loading_image"));
		bottomLoadingLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_loading_animation_bottom"));
		bottomLoadingImage = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_loading_image_bottom"));
		loadingMoreLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_loading_more_layout"));

		couponsList = (GridView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_list"));
		couponsLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_layout"));

		// Opens CouponsActivity with the same parent id and finishes this one, so the two screens
		// replace each other instead of stacking.
		couponsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsReporter.clickStatistics(CouponsHistoryActivity.this, parentId + "-couponhistory_coupon", "", "");

				Intent intent = new Intent(CouponsHistoryActivity.this, CouponsActivity.class);
				intent.putExtra("parent", parentId);
				startActivity(intent);
				finish();
			}
		});

		// Hides the text, shows the bottom spinner through message 4, and requests the page
		// starting at loadedCount. The 2022 reply appends to the existing list.
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				moreText.setVisibility(View.GONE);
				handler.sendEmptyMessage(4);
				ApiRequests.getCoupons(handler, loadedCount, SdkConfig.p);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		couponsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer shows only when the last item is visible. The >= 0 check matters for
				// an empty grid: getCount() - 1 is then -1, which would otherwise match a last
				// position of -1.
				if (view.getLastVisiblePosition() >= 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
					moreLayout.setVisibility(View.VISIBLE);
					loadingMoreLayout.setVisibility(View.VISIBLE);
					moreText.setVisibility(View.VISIBLE);
				} else {
					moreLayout.setVisibility(View.GONE);
					loadingMoreLayout.setVisibility(View.GONE);
				}
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes 1 to 5 are internal states posted by this class. The 2022, 3001 and 3025
				// codes handle replies to the coupon request.
				switch (msg.what) {
				case 1: // 优惠券获取成功

					// The spinner is stopped before the empty check, so an empty result still
					// clears the loading state before "no records" is shown.
					handler.sendEmptyMessage(5); // 停止转圈

					if (ticketList == null || ticketList.size() == 0) {

						handler.sendEmptyMessage(2); // 显示暂无记录
						return;
					}

					handler.sendEmptyMessage(5); // 关闭转圈动画

					moreLayout.setVisibility(View.GONE);
					loadingMoreLayout.setVisibility(View.GONE);
					noRecordsLayout.setVisibility(View.GONE);
					noNetworkLayout.setVisibility(View.GONE);

					couponsList.setVisibility(View.VISIBLE);

					// The adapter is attached once. Later pages only notify it, which keeps the
					// grid's scroll position.
					if (couponsList.getAdapter() != null) { // 已经设置过适配器
						adapter.notifyDataSetChanged();
					} else {
						couponsList.setAdapter(adapter);
					}
					

					// For example, with totalCount 25 and pages of 10, 10 and 5, the size reaches
					// 25 on the third page. The scroll listener is then removed for the rest of
					// this activity's life, so the footer can no longer reappear.
					if (ticketList.size() >= totalCount) {
						// 已加载数量达到总数时，移除滚动监听并隐藏更多按钮
						couponsList.setOnScrollListener(null);
						moreLayout.setVisibility(View.GONE);
						loadingMoreLayout.setVisibility(View.GONE);
					}

					break;

				case 2: // 显示暂无记录

					handler.sendEmptyMessage(5); // 停止转圈

					noNetworkLayout.setVisibility(View.GONE);
					couponsList.setVisibility(View.GONE);
					noRecordsLayout.setVisibility(View.VISIBLE);

					break;

				case 3: // 开始转圈

					// Skips the start when the current animation has already started, so repeated
					// 3 messages don't restart the spin.
					if (loadingAnimation != null && loadingAnimation.hasStarted()) {
						return; // 已经在转圈动画了
					}

					loadingAnimationLayout.setVisibility(View.VISIBLE);
					// A fresh Animation is loaded and stored in loadingAnimation, which case 4 and
					// onDestroy also inspect.
					loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
							ResourceUtils.getIdByName(getApplicationContext(), "anim", "xysdk_loading_animation"));
					loadingImage.startAnimation(loadingAnimation);
					loadingImage.setVisibility(View.VISIBLE);

					break;

				case 5: // 停止转圈

					loadingImage.setVisibility(View.GONE);
					loadingImage.clearAnimation();
					loadingAnimationLayout.setVisibility(View.GONE);
					bottomLoadingLayout.setVisibility(View.GONE);
					bottomLoadingImage.setVisibility(View.GONE);
					bottomLoadingImage.clearAnimation();

					break;

				case 3001:

					handler.sendEmptyMessage(5); // 停止转圈

					noNetworkLayout.setVisibility(View.VISIBLE);
					couponsList.setVisibility(View.GONE);
					noRecordsLayout.setVisibility(View.GONE);

					break;
				case 3025:

					handler.sendEmptyMessage(2); // 显示暂无记录

					break;

				case 4: // 底部加载更多转圈

					// Reuses the stored animation when it has started, so the top and bottom
					// spinners can share one Animation object.
					if (loadingAnimation == null || !loadingAnimation.hasStarted()) {
						loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
								ResourceUtils.getIdByName(getApplicationContext(), "anim", "xysdk_loading_animation"));
					}
					bottomLoadingLayout.setVisibility(View.VISIBLE);
					bottomLoadingImage.startAnimation(loadingAnimation);
					bottomLoadingImage.setVisibility(View.VISIBLE);

					break;
				case 2022: // 获取优惠券成功：先处理过期优惠券数据

					try {
						// Expects msg.obj to be a JSON string with a "tickets" array and a "count"
						// number. A JSONException is swallowed and message 1 is still sent, so the
						// grid shows whatever was loaded before, or "no records" if nothing was.
						String jsonString = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(jsonString);
						
						// If "tickets" is missing, this line throws before totalCount is updated
						// and before parsing, so both keep their old values.
						pageTicketCount = jsonObject.getJSONArray("tickets").length();
						totalCount = jsonObject.optInt("count");
						
						handleCouponsExpiredResult(jsonObject);// 处理优惠券数据
					} catch (JSONException e) {
					}
					handler.sendEmptyMessage(1);

					break;

				}
			}
		};
	}


	/**
	 * 处理过期优惠券数据
	 * @param jsonObject
	 */
	public void handleCouponsExpiredResult(JSONObject jsonObject) {
		try {
			// Each field is copied as a string. optInt gives 0 and optString gives "" for absent
			// keys, so every map holds all eight keys.
			JSONArray ticks = jsonObject.getJSONArray("tickets");

			for (int i = 0; i < ticks.length(); i++) {
				Map<String, String> tick = new HashMap<String, String>();
				JSONObject jsonObj = (JSONObject) ticks.opt(i);

				tick.put("overamount", jsonObj.optInt("overamount") + ""); // 达到制定金额才能使用
				tick.put("reduceamount", jsonObj.optInt("reduceamount") + ""); // 减的金额
				tick.put("category", jsonObj.optString("category")); // 类型
				tick.put("name", jsonObj.optString("name")); // 名称
				tick.put("rate", jsonObj.optInt("rate") + ""); // 用户折扣
				// Seconds since the epoch; the adapter multiplies by 1000 before formatting.
				tick.put("enddate", jsonObj.optLong("enddate") + ""); // 过期时间
				tick.put("ticketid", jsonObj.optInt("id") + ""); // id
				// A value greater than 0 shows the "used" icon in the adapter, and 0 shows
				// "expired".
				tick.put("usedid", jsonObj.optInt("usedid") + ""); // 是否使用

				ticketList.add(tick);

			}

		} catch (JSONException e) {
		}

		// Runs even after a partial parse. With 10 earlier tickets and 7 parsed before an
		// exception, loadedCount becomes 17.
		loadedCount = ticketList.size();

	}

	/**
	 * 创建优惠券界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Only portrait and landscape set a content view, and init needs those views.
		orientation = getResources().getConfiguration().orientation;
		displayMetrics = new DisplayMetrics();
		priceFormat = new DecimalFormat("######0.00"); 
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		parentId = getIntent().getStringExtra("parent");

		StatisticsReporter.detailStatistics(CouponsHistoryActivity.this, "couponhistory", parentId);
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			// For a 1080-pixel-wide portrait screen, itemWidth = (int)(1080 / 1.12) = 964 and
			// itemHeight = (int)(964 / 2.8) = 344.
			itemWidth = (int) (displayMetrics.widthPixels / 1.12); // 优惠券列表每个项的宽
			itemHeight = (int) (itemWidth / 2.8); // 优惠券列表每个项的高
			
			setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_coupons_history_portrait"));
		} else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			// Landscape uses twice the divisor. For 1920 pixels, itemWidth = (int)(1920 / 2.24) =
			// 857 and itemHeight = (int)(857 / 2.8) = 306.
			itemWidth = (int) (displayMetrics.widthPixels / 2.24); // 优惠券列表每个项的宽
			itemHeight = (int) (itemWidth / 2.8); // 优惠券列表每个项的高
			
			setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_coupons_history_landscape"));
		}
		
		init();
	}

	@Override
	protected void onDestroy() {
		// Message 5 clears both spinners if an animation was ever started.
		if (loadingAnimation != null && loadingAnimation.hasStarted()) {
			handler.sendEmptyMessage(5);
		}
		super.onDestroy();
	}

	/**
	 * 重写物理返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check makes holding the key fire back() once, not repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		// Runs on the first launch right after onCreate and again on every return to this screen.
		// The request offset is whatever loadedCount holds at that moment.
		handler.sendEmptyMessage(3); // 切换回来时，显示转圈动画
		
		ApiRequests.getCoupons(handler, loadedCount, SdkConfig.p); 
		super.onResume();
	}

	/**
	 * Reads ticketList directly, so any change to it must be followed by notifyDataSetChanged on
	 * the main thread. That happens in case 1.
	 */
	class CouponsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ticketList.size();
		}

		@Override
		public Object getItem(int position) {
			return ticketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so the grid cannot tell items apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder; 
			
			// A category other than "discount" or "coupon" leaves both sub-layouts as the recycled
			// view last had them.
			String category = ticketList.get(position).get("category");

			// Views are inflated and looked up once, then reused through the tag. The item size is
			// applied only at inflation, so every row shares the sizes computed in onCreate.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CouponsHistoryActivity.this).inflate(
						ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_discount_history_item"), null);

				// 折数
				viewHolder.rateFirstText = (TextView) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_rate_first"));
				viewHolder.rateText = (TextView) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_xysdk_rate_text"));

				// 折价券得钱
				viewHolder.reduceAmountText = (TextView) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_reduceamount"));
				viewHolder.overAmountText = (TextView) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_overamount"));

				// 券和折扣的界面
				viewHolder.couponItemLayout = (LinearLayout) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_layout_item"));
				viewHolder.discountItemLayout = (LinearLayout) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_discount_layout_item"));

				viewHolder.itemLayout = (LinearLayout) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_item"));
				viewHolder.itemLayout.getLayoutParams().height = itemHeight; 
				viewHolder.itemLayout.getLayoutParams().width = itemWidth;
				// 有效期
				viewHolder.validityText = (TextView) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_validity_dete"));
				// 标题
				viewHolder.titleText = (TextView) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_title"));
				// 状态
				viewHolder.typeImage = (ImageView) convertView.findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_type"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (category.equals("discount")) { // 折扣类型

				viewHolder.discountItemLayout.setVisibility(View.VISIBLE);
				viewHolder.couponItemLayout.setVisibility(View.GONE);

				// The first digit goes before the point and the second after it. For example, rate
				// "85" displays as "8" and ".5折".
				String rateInfo = ticketList.get(position).get("rate"); // 折扣

				viewHolder.rateFirstText.setText(rateInfo.substring(0, 1));
				viewHolder.rateText.setText("." + rateInfo.substring(1, 2) + "折");
				viewHolder.rateFirstText.setTextColor(Color.parseColor("#555555"));
				viewHolder.rateText.setTextColor(Color.parseColor("#555555"));

			} else if (category.equals("coupon")) { // 优惠券类型

				viewHolder.discountItemLayout.setVisibility(View.GONE);
				viewHolder.couponItemLayout.setVisibility(View.VISIBLE);
				
				// Amounts are stored in hundredths. overamount 10000 and reduceamount 500 display
				// as "￥5.00" and "消费满100.00元可使用".
				int overamount = Integer.parseInt(ticketList.get(position).get("overamount"));
				int reduceamount =  Integer.parseInt(ticketList.get(position).get("reduceamount"));
				
				viewHolder.reduceAmountText.setText("￥" + priceFormat.format(reduceamount / 100.0));
				viewHolder.overAmountText.setText("消费满" + priceFormat.format(overamount / 100.0) + "元可使用");
				viewHolder.reduceAmountText.setTextColor(Color.parseColor("#555555"));
				viewHolder.overAmountText.setTextColor(Color.parseColor("#555555"));

			}

			String usedId = ticketList.get(position).get("usedid"); // 是否已使用
			// Parsed tickets always hold a number string here. A positive value selects the used
			// icon; 0 or a negative value selects the expired icon.
			if (usedId != null && usedId.length() != 0) {
				if (Integer.parseInt(usedId) > 0) {
					viewHolder.typeImage.setImageResource(ResourceUtils.getIdByName(getApplicationContext(), "drawable", "xysdk_coupon_used")); // 已使用的图标
				} else {

					viewHolder.typeImage.setImageResource(ResourceUtils.getIdByName(getApplicationContext(), "drawable", "xysdk_coupon_expire")); // 已过期图标

				}
			}

			// Every item gets the same background, whether the ticket was used or expired.
			viewHolder.itemLayout.setBackgroundResource(ResourceUtils.getIdByName(getApplicationContext(), "drawable", "xysdk_coupons_expired_bg")); // 优惠券Item背景

			viewHolder.titleText.setText(ticketList.get(position).get("name"));

			// Formats in the device's default time zone. An enddate of 86400 seconds becomes
			// 86400000 ms, which is 1970-01-02 in UTC.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); // 日期格式
			String date = ticketList.get(position).get("enddate"); // 日期
			String finalStr = formatter.format(new Date(Long.parseLong(date.toString()) * 1000L));
			viewHolder.validityText.setText("有效期至" + finalStr);

			return convertView;

		}

		/**
		 * Caches one item's child views so getView skips findViewById on reused rows.
		 */
		private class ViewHolder {
			private TextView rateFirstText;
			private TextView rateText;
			private TextView reduceAmountText;
			private TextView overAmountText;
			private TextView titleText;
			private TextView validityText;

			private LinearLayout couponItemLayout;
			private LinearLayout discountItemLayout;
			private LinearLayout itemLayout;

			private ImageView typeImage = null;
		}
	}
}
