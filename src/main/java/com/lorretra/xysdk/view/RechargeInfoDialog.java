/*
 * Shows a dialog-style activity with recharge information and closes it on any of three taps: the
 * text, the cancel icon, or the root layout. There is no other logic. The activity simply inflates
 * one layout, wires the three click listeners in initView, and finishes when any of them fires.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;

/**
 * 充值界面提示dialog activity
 */

public class RechargeInfoDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = getResources().getConfiguration().orientation;
		// The landscape layout is inflated in every orientation.
		int rechargeResId = ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_dialog_recharge_info_landscape");
		View rechargeView = LayoutInflater.from(this).inflate(rechargeResId, null);
		setContentView(rechargeView);
		initView();
	}

	/**
	 * 初始化视图
	 */

	private void initView() {
		TextView rechargeTextView = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(),
				"id", "xyRechargeTextView"));
		ImageView cancelImageView = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(),
				"id", "xyCancelImageView"));
		LinearLayout rootView = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),
				"id", "rootView"));
		rechargeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancelImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
