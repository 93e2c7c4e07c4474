/*
 * Static helpers that read the current network state through the system ConnectivityManager from a
 * caller-supplied Context. One collects DNS server addresses, and the other reports whether the
 * active network is connected. Nothing is cached, so each call queries the system again.
 */
package com.sq.diagnostic.assistant.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {

	/**
	 * 获取DNS
	 */
	public static List<String> getDnsList(Context context) {
		List<String> dnsServerList = new ArrayList<>();
		// The Network and LinkProperties calls below need API 21, so older systems get an empty
		// list.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return dnsServerList;
		}

		// 创建连接管理对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 当前使用的网络对象
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// Without an active network there is no type to match, so the list stays empty.
		if (activeNetwork == null) {
			return dnsServerList;
		}
		// 获取移动网络和WIFI网络的连接对象
		Network[] networks = connectivityManager.getAllNetworks();
		for (Network network : networks) {
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
			// Networks are matched by type rather than identity, so every network of the active
			// type adds its DNS servers, and repeats are kept.
			if (networkInfo != null && networkInfo.getType() == activeNetwork.getType()) {
				// 获取网络连接对象的具体信息
				LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
				if (linkProperties == null) {
					continue;
				}
				// 获取当前网络使用的DNS
				List<InetAddress> addresses = linkProperties.getDnsServers();
				for (InetAddress address : addresses) {
					dnsServerList.add(address.getHostAddress());
				}
			}
		}
		return dnsServerList;
	}

	/**
	 * 检测网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取网络连接管理的对象
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null) {
			// 判断当前网络是否已经连接
			return info.isConnected();
		}
		return false;
	}
}
