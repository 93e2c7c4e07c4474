/*
 * Polls a payment-result endpoint once per second on a background thread for as long as the
 * service runs. Each poll signs four SdkConfig values with the app secret and sends them to
 * payResultUrl. A JSON reply with rc equal to 1 makes the thread send the XYSDK_WeChat_QR_SUCCESS
 * broadcast that WeChatQRActivity listens for. onStart creates and starts the thread, and
 * onDestroy clears its running flag.
 */
package com.lorretra.xysdk.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.BasicNameValue;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.NameValue;
import com.lorretra.xysdk.tools.SdkUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeChatPayResultService extends Service{
	/**
	 * Holds only the thread from the latest onStart, since each call replaces it.
	 */
	private PayResultPoller pollerThread=null;
	// polls the server every second and broadcasts when the payment is confirmed
	class PayResultPoller extends Thread{
		/**
		 * volatile so that the write from onDestroy on the main thread is seen by the polling
		 * loop. The loop notices it only after the current sleep and poll have finished.
		 */
		public volatile boolean running=true;
		@Override
		public void run(){
			while (running){
				try {
					Thread.sleep(1000);
					int paySuccess=getServerResult();
					if(paySuccess==1){
						Intent intent=new Intent();
				    	intent.setAction("XYSDK_WeChat_QR_SUCCESS");
				    	// Setting the package limits delivery of the broadcast to components of
				    	// this application.
				    	intent.setPackage(getApplication().getPackageName());
				    	getApplication().sendBroadcast(intent);
					}
				} catch (InterruptedException e) {
					
				}
			}
		}
	}


	
	@Override
	public IBinder onBind(Intent arg0){
		return null;
	}
	
	/**
	 * Returns 1 only for a reply whose JSON has rc equal to 1. A null or empty reply, another rc,
	 * or any exception from the URI, the request or the JSON parsing gives 0.
	 */
	public int getServerResult(){
		try{
			List<NameValue> nameValues = new ArrayList<NameValue>();
			nameValues.add(new BasicNameValue("appid", SdkConfig.gameParams.getAppid()));
			nameValues.add(new BasicNameValue("channel",SdkConfig.wxPrepayId));
			nameValues.add(new BasicNameValue("chargeid",SdkConfig.pendingUserName));
			nameValues.add(new BasicNameValue("hostchannel", SdkConfig.wxPayNotifyUrl));
			// The signature covers the four parameters added above and is added last, so "sign" is
			// not part of what it signs.
			String sign = SdkUtil.getContentSignature(nameValues,SdkConfig.gameParams.getAppsecret());
			nameValues.add(new BasicNameValue("sign", sign));
			String result = null;
			URI uri = new URI(SdkConfig.payResultUrl);
			result = HttpUtil2.requestHttp(uri, nameValues);

			if (result == null) {
				return 0;
			} else if (result.equals("")) {
				return 0;
			} else {
				JSONObject jo;

				jo = new JSONObject(result);
				int rc1 = jo.getInt("rc");
				
				if (rc1 == 1) {
					 return 1;
				} else {
					 return 0;
				}
			}
		} catch (Exception e) {
			return 0;
		}	
	}
	
	@Override
    public void onStart(Intent intent, int startId)
    {

    	// A new thread is made on every onStart.
    	pollerThread=new PayResultPoller();
    	pollerThread.running=true;
    	pollerThread.start();
        
        super.onStart(intent, startId);
    }
	@Override
	public void onDestroy(){
		pollerThread.running=false;
		super.onDestroy();
	}
}
