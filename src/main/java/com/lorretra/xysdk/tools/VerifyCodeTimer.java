/*
 * Countdown for a "get verification code" button. Each tick grays the TextView and shows the
 * seconds left. Finishing restores the green theme color, the original label and clickability. A
 * null TextView turns both callbacks into no-ops.
 */
package com.lorretra.xysdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lorretra.xysdk.utils.StringResourceUtils;

public class VerifyCodeTimer extends CountDownTimer {
	private final TextView textView;
	private final Context context;
	public VerifyCodeTimer (long millisInFuture, long countDownInterval,TextView textView, Context context) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.context = context;
	}
	@Override 
	public void onFinish() {
		if(null==textView){
			return ;
		}
		textView.setTextColor(context.getResources().getColor(ResourceUtils.getColorID(context, "xy_theme_green")));
		textView.setText(StringResourceUtils.getString(context,"xy_btn_get_verification_code"));
		textView.setClickable(true);
		
	} 
	@SuppressLint("SetTextI18n")
	@Override 
	public void onTick(long millisUntilFinished) {  
		if(null == textView){
			return ;
		}
		textView.setTextColor(context.getResources().getColor(ResourceUtils.getColorID(context, "xy_gray")));
		// Integer division truncates, so 59500 ms left shows 59s.
		textView.setText("已发送"+"(" + millisUntilFinished / 1000 + "s)"); 
	} 
}
