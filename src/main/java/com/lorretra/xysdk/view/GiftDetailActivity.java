/*
 * Shows the details of one gift package in a full-screen activity styled as a dialog. onCreate
 * sizes the content panel to the screen and reads the parent, game name, gift name and code from
 * the launching intent. It then binds the views in initView, reports the page view and calls
 * initData. initData requests the game's gift list and hands the entry whose name matches the gift
 * name to bindData on the UI thread. bindData fills in the icon, title, remaining percentage, days
 * to expiry, content, deadline and method, and wires the copy button. The back button and the Back
 * key both report a click and finish the activity.
 */
package com.lorretra.xysdk.view;

import app.callback.ApiResult;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.bean.GameGiftEntity;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;

import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * gift activity
 */
public class GiftDetailActivity extends Activity {

	private LinearLayout backButton;

	private LinearLayout codeLayout;

	private ImageView iconView;

	private TextView titleText;

	private TextView countText;

	private TextView timeText;

	private TextView codeText;

	private LinearLayout copyLayout;

	private TextView contentText;

	private TextView deadlineText;

	private TextView methodText;

	private Context context;

	private ImageLoaderManager imageLoader;

	/**
	 * Source tag from the intent; it goes to the page-view report as is, and to the copy-click
	 * report with a suffix.
	 */
	private String parent;

	private String gameName;

	private String giftName;

	/**
	 * Gift code from the intent; a null or blank value hides the code row in bindData.
	 */
	private String code;

	private int orientation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		imageLoader = ImageLoaderManager.getInstance(GiftDetailActivity.this);

		// Window features must be requested before setContentView, and the theme is also set
		// before the layout is inflated so that it applies to it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		orientation = this.getResources().getConfiguration().orientation;
		setTheme(ResourceUtils.getIdByName(getApplicationContext(), "style",
				"XYSDKFullHeightDialog"));
		setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout",
				"xysdk_detail_gift_landscape"));
		
		LinearLayout layout = ((LinearLayout) findViewById(ResourceUtils
                .getIdByName(getApplicationContext(), "id",
				"xysdk_gift_details_landscape")));
		ViewGroup.LayoutParams para = layout.getLayoutParams();
		// Landscape gets half the screen width and anything else gets two thirds; for example, a
		// portrait screen 1080 pixels wide gives 720.
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			// 横屏
			para.width = dm.widthPixels / 2;
		} else {
			// 竖屏
			para.width = dm.widthPixels * 2 / 3;
		}
		layout.setLayoutParams(para);
		
		Intent intent = getIntent();
		parent = intent.getStringExtra("parent");
		gameName = intent.getStringExtra("gameName");
		giftName = intent.getStringExtra("giftName");
		code = intent.getStringExtra("code");

		// The views must be found before initData runs, since the response binds into them.
		initView();

		// 上报礼包详情页显示
		StatisticsReporter.detailStatistics(context, "giftdetail", parent);
		initData();
	}

	private void initView() {
		backButton = (LinearLayout) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_back_btn"));
		codeLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "rl_show_code"));
		iconView = (ImageView) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_game_icon"));
		titleText = (TextView) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_gift_title"));
		countText = (TextView) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_gift_count"));
		timeText = (TextView) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_gift_time"));
		codeText = (TextView) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_code_show"));
		copyLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_gift_copy"));
		contentText = (TextView) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_gift_content"));
		deadlineText = (TextView) findViewById(ResourceUtils.getIdByName(
				getApplicationContext(), "id", "xysdk_deadline_date"));
		methodText = (TextView) findViewById(ResourceUtils.getIdByName(
                getApplicationContext(), "id", "xysdk_method"));

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	private void back() {
		StatisticsReporter.clickStatistics(GiftDetailActivity.this,
				"giftdetail", "98", "");
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, so holding the key does not report and finish
		// repeatedly; returning true stops the default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initData() {
		// The request looks up by game name, and the result is then filtered locally by gift name;
		// a failure, or no matching entry, leaves the layout's default contents in place.
		ApiRequests.getGiftbagDetail(gameName,
				new ApiResult<GameGiftEntity>() {

					@Override
					public void onFailure(int code, String msg) {
					}

					@Override
					public void onSuccess(final GameGiftEntity data) {
						if (data.getName() != null
								&& data.getName().size() != 0) {
							for (final GameGiftEntity.NameBean n : data
									.getName()) {
								// Only the first entry with a matching name is bound; later
								// entries with the same name are ignored.
								if (n.getName().equals(giftName)) {
									// 需要在UI线程中更新
									GiftDetailActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											bindData(n);
										}
									});
									break;
								}
							}
						}
					}
				});
	}

	private void bindData(GameGiftEntity.NameBean data) {
		imageLoader.displayImage(iconView, data.getIcon());
		titleText.setText(data.getGame_name() + " [" + data.getName() + "]");
		int leftCount = data.getLeft();
		int totalCount = data.getTotal();
		// This is an integer percentage, truncated: 37 left of 120 gives 3700 / 120 = 30, shown as
		// 30%.
		countText.setText(leftCount * 100 / totalCount + "%");
		// A code made only of whitespace counts as empty here.
		if (code == null || code.trim().equals("") || code.trim().length() == 0) {
			codeLayout.setVisibility(View.GONE);
		} else {
			codeLayout.setVisibility(View.VISIBLE);
			codeText.setText(code);
		}

		// A deadline that does not parse as yyyy-MM-dd leaves the time view unchanged, and the
		// fields after this block are still filled.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date now = new Date(System.currentTimeMillis());
			Date expire = sdf.parse(data.getDate());
			String time = betweenDays(expire, now);
			timeText.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}

		contentText.setText(data.getContent());
		deadlineText.setText(data.getDate());
		methodText.setText(data.getMethod());


		copyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a null or empty code stops the copy; a code made only of whitespace is
				// copied as it is.
				if (code == null || code.equals("")) {
					return;
				}
				if (code.length() == 0) {
					return;
				}
				StatisticsReporter.clickStatistics(context,
						parent + ("-giftdetail"), "13", "");
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(code);
				Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns the whole days from startData to endData, truncated toward zero by long division.
	 * The parsed deadline is at midnight, so a deadline 2 days and 5 hours ahead gives 2天.
	 * Anything less than a full day past the deadline still gives 0天, not 已过期.
	 */
	private String betweenDays(Date endData, Date startData) { // 参数为Date类型
		long between_days = (endData.getTime() - startData.getTime())
				/ (1000 * 3600 * 24);
		if (between_days < 0.0f) {
            return "已过期";
        }
		return between_days + "天";// 相差的天数
	}
}
