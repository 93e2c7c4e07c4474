package com.ralrotia.core;

import android.content.Context;

import com.belvazo.msdk.api.SQResultListener;

import java.util.HashMap;

public interface SQSdkInterface {

	public void init(Context context, String appId, SQResultListener listener);
	
	public void login(Context context, SQResultListener listener);

	public void changeAccount(Context context, SQResultListener listener);

	public void pay(Context context, String uuid, String from, String to,
			float amount, String orderId, SQResultListener listener);
	
	public void onResume();

	public void onStop();
	
	public void logout(Context context, SQResultListener listener);
	
	public void setSwitchAccountListener(SQResultListener listener);
	
	public void printLog(int level, String tag, String msg);

	public void submitRoleInfo(HashMap<String,String> map);

}
