package com.sq.diagnostic.assistant.other;

import android.os.Build;

public interface IBusinessParameters {

	// 游戏信息
	String getGameName();

	// 包名
	String getPackageName();

	// 渠道标识
	String getReferer();

	// 版本名
	String getVersionName();

	// 版本号
	String getVersionCode();

	String getGwVersion();

	String getGid();

	String getPid();

	// 区服信息
	String getServerId();

	// 区信息
	String getServerName();

	// 用户信息
	String getUserId();

	// 用户名
	String getUserName();

	// 角色id
	String getRoleId();

	// 角色名
	String getRoleName();

	// 网络类型
	String getNetworkType();

	// 国家
	String getCountry();

	// 省
	String getProvince();

	// 市
	String getCity();

	// 设备ID
	String getDeviceId();

	// IP
	String getIpAddress();

	// sdk版本
	String getSdkVersion();

	// 系统名
	default String getSystemName() {
		return "android";
	}

	// 手机系统版本
	default String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	// 品牌
	default String getPhoneBrand() {
		return Build.BRAND;
	}

	// 型号
	default String getPhoneModel() {
		return Build.MODEL;
	}

	// 载体
	String getCarrier();
}
