package com.ralrotia.core;

/**
 * 界面与功能配置
 */
public class IConfig {

	/** 一键注册短信的接收号码 */
	public static String smst = "10690000000";

	/** 是否显示 QQ / 微信登录按钮："1" 显示，"0" 隐藏 */
	public static String isShowQqBt = "1";
	public static String isShowWxBt = "1";

	/** 注册成功页文案 */
	public static String autoTitle = "注册成功";
	public static String autoMsg = "请牢记您的账号和密码";
	public static String autoSuccess = "账号密码已保存到相册";

	/** 钱包说明 */
	public static String tips_wallet = "1元=10积分，积分可兑换礼包";
}
