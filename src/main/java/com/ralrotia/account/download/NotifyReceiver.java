/*
 * Forwards each broadcast to a receiver implementation loaded through the plugin's class loader,
 * looking it up by class name on every call.
 */
package com.ralrotia.account.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.plugin.core.loader.ApkClassLoader;
import com.plugin.standard.IBroadcastReceiverInterface;
import com.belvazo.msdk.SQApplication;

/** 通知栏广播接收器
 *
 */
public class NotifyReceiver extends BroadcastReceiver {

	private String NotifyReceiverImplClassName = "com.ralrotia.account.download.NotifyReceiverImpl";
	
	private ApkClassLoader getClassLoader() {
		return SQApplication.mPlugin.mClassLoader;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Any exception, including a NullPointerException when the plugin or its loader is
			// null, is printed and the broadcast is dropped.
			getClassLoader().getInterface(IBroadcastReceiverInterface.class,
					NotifyReceiverImplClassName).onReceive(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
