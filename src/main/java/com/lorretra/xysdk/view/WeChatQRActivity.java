/*
 * Shows a QR code for a payment and waits for confirmation that it was paid. onCreate reads the
 * "from", "Category" and "wx_pub_qr" extras, then registers a receiver for
 * XYSDK_WeChat_QR_SUCCESS, builds the view and starts WeChatPayResultService to poll for that
 * broadcast. On success the receiver posts message 1 to resultHandler. The handler opens
 * PaySuccessActivity with extras chosen by the "from" value, broadcasts a finish action for the
 * page that started the payment, and finishes. The close area and the back key both ask for
 * confirmation before finishing. onDestroy stops the service and unregisters the receiver.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.tools.QrCodeUtils;
import com.lorretra.xysdk.tools.ResourceUtils;

public class WeChatQRActivity  extends Activity{

	private ImageView qrImage;
	private LinearLayout closeArea;
	private AlertDialog exitDialog=null; 
	private String qrContent;
	private TextView titleText;
	private TextView qrTextView;
	private ImageView qrIcon;
	private String fromPage;
	private String category;
	private QrSuccessReceiver successReceiver;
	/**
	 * The bitmap is built from the qrContent field, with 400 as the size argument to
	 * QrCodeUtils.createQRCode.
	 */
	private Bitmap createQR(String content){
		
		return QrCodeUtils.createQRCode(qrContent,400);
	}
	 
    private void init(){
    	
    	qrImage=(ImageView) findViewById(ResourceUtils.getIdByName(this.getApplicationContext(), "id", "xysdk_alipay_qr_image"));
    	closeArea=(LinearLayout) findViewById(ResourceUtils.getIdByName(this.getApplicationContext(), "id", "xysdk_user_register_out"));
    	qrIcon=(ImageView) findViewById(ResourceUtils.getIdByName(this.getApplicationContext(), "id", "xysdk_qr_icon"));
    	
    	titleText=(TextView) findViewById(ResourceUtils.getIdByName(this.getApplicationContext(), "id", "xysdk_title_clause"));
    	qrTextView=(TextView) findViewById(ResourceUtils.getIdByName(this.getApplicationContext(), "id", "xysdk_qr_text"));
    	
    	titleText.setText("微信扫码支付");
    	qrTextView.setText(" 微 信 扫 码 付 款");
    	
    	(qrIcon).setBackgroundResource(ResourceUtils.getIdByName(
    			this.getApplicationContext(), "drawable",
    			"xysdk_wechatpay"));
    	// The custom layout is set on the window after show(), once the dialog has its own window
    	// content, so it replaces that content. OK dismisses the dialog and finishes the activity;
    	// Cancel only dismisses the dialog.
    	closeArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitDialog = new AlertDialog.Builder(WeChatQRActivity.this).create();
		    	exitDialog.show();
		    	exitDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		    	exitDialog.getWindow().setContentView(ResourceUtils.getIdByName(WeChatQRActivity.this.getApplicationContext(), "layout", "xysdk_delete_dialog"));
		    	exitDialog.getWindow().findViewById(ResourceUtils.getIdByName(WeChatQRActivity.this.getApplicationContext(), "id", "xysdk_delete_ok")).setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
		        	 	finish();
					}
				});
				exitDialog.getWindow().findViewById(ResourceUtils.getIdByName(WeChatQRActivity.this.getApplicationContext(), "id", "xysdk_delete_cancel")).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
					}
				});
			}
		});
    	// qrContent must already hold the "wx_pub_qr" extra, which is why onCreate reads the
    	// intent before calling init.
    	qrImage.setImageBitmap(createQR(qrContent));
    }
    /**
     * Handles only message 1. With "from" set to "RechargeActivity", Category is copied when it is
     * "recharge" or "monthrecharge". With "PayActivity", Category is fixed to "ordinary_pay". Any
     * other "from" value opens PaySuccessActivity with no extras.
     */
    private Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1: 
			    Intent toPaySuccess = new Intent(WeChatQRActivity.this,
					    PaySuccessActivity.class);
					if (fromPage.equals("RechargeActivity")) {
					     toPaySuccess.putExtra("SuccessMode",
								"RechargeActivity");
						 toPaySuccess.putExtra("paytype", "QRPAY");
						if(category.equals("recharge")){
							toPaySuccess.putExtra("Category", "recharge");
						}else if(category.equals("monthrecharge")){
							toPaySuccess.putExtra("Category", "monthrecharge");
						}
						// The finish broadcast for the originating page is sent before the success
						// screen starts.
						Intent intent = new Intent();
				        intent.setAction("XYSDK_RechargeActivity_Finish");
				        WeChatQRActivity.this.sendBroadcast(intent);      				    
					}  else if (fromPage.equals("PayActivity")) {
						toPaySuccess.putExtra("SuccessMode",
								"PayActivity");
						toPaySuccess.putExtra("paytype", "QRPAY");
						toPaySuccess.putExtra("Category", "ordinary_pay");
						
						Intent intent = new Intent();
				        intent.setAction("XYSDK_PayActivity_Finish");
				        WeChatQRActivity.this.sendBroadcast(intent);      				    
					} 
					WeChatQRActivity.this.startActivity(toPaySuccess);
					finish();
			    break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(ResourceUtils.getIdByName(WeChatQRActivity.this.getApplicationContext(), "layout", "xysdk_qrpay_dialog"));
		Intent qrIntent=getIntent();
		fromPage=qrIntent.getStringExtra("from");
		category=qrIntent.getStringExtra("Category");
		qrContent = qrIntent.getStringExtra("wx_pub_qr");
		// The receiver is registered before the service starts, so the first success broadcast
		// from the poller can be received.
		setReceiver();
		init();
		startService(new Intent(this, WeChatPayResultService.class));
	}
	private void setReceiver(){
    	successReceiver=new QrSuccessReceiver();
    	
    	IntentFilter filter=new IntentFilter();
    	filter.addAction("XYSDK_WeChat_QR_SUCCESS");
    	
    	
    	// From API 33 the receiver is registered as not exported, so it takes only broadcasts sent
    	// from within this app.
    	if (Build.VERSION.SDK_INT >= 33) {
    		registerReceiver(successReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    	} else {
    		registerReceiver(successReceiver, filter);
    	}
    }
	
	private class QrSuccessReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent){
			// Passes the event on as message 1, the only code resultHandler acts on.
			if(intent.getAction().equals("XYSDK_WeChat_QR_SUCCESS")){
				resultHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onDestroy(){
		// Stopping the service runs its onDestroy, which clears the poller's running flag.
		stopService(new Intent(this, WeChatPayResultService.class));
		unregisterReceiver(successReceiver);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows the same confirmation as the close area, except that it sets no window gravity.
		// Returning true stops the default finish, so the activity closes only when OK is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			exitDialog = new AlertDialog.Builder(WeChatQRActivity.this).create();
	    	exitDialog.show();
	    	exitDialog.getWindow().setContentView(ResourceUtils.getIdByName(WeChatQRActivity.this.getApplicationContext(), "layout", "xysdk_delete_dialog"));
	    	exitDialog.getWindow().findViewById(ResourceUtils.getIdByName(WeChatQRActivity.this.getApplicationContext(), "id", "xysdk_delete_ok")).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
	        	 	finish();
				}
			});
			exitDialog.getWindow().findViewById(ResourceUtils.getIdByName(WeChatQRActivity.this.getApplicationContext(), "id", "xysdk_delete_cancel")).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();

				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
