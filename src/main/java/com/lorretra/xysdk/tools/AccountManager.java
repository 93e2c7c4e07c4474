/*
 * Keeps the SDK's login state: a most-recent-first list of up to five saved accounts in numbered
 * slots, the auto-login flag and type, the last user name, and per-type third-party token and
 * openid values. All of these are read and written through PreferenceStore under the XYSDKUser
 * group, with SdkConfig.currentActivity as context. setAccountOrder rewrites the slots and the
 * count that getAccountOrder, getFirstName and getFirstPassword read back. The current login type
 * and the active third-party token and openid live only in static fields, and getPassword combines
 * them with slot 1 to pick a password. A separate copy of an account list can be written to and
 * read from back.xml in the app's files directory.
 */
package com.lorretra.xysdk.tools;

import android.text.TextUtils;

import com.lorretra.xysdk.bean.AccountInfo;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.utils.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountManager {
	// 当前登录方式，用于区分账号登录与第三方登录
	private static String currentLoginType = "account";
	// 账号登录
	public static String accountLoginType = "account";
	/**
	 * These strings also prefix the stored _token and _openid keys, so changing them loses access
	 * to values already saved under the old prefix.
	 */
	public static String qqLoginType = "qq";
	public static String wxLoginType = "wx_qr";

	/**
	 * In-memory token and openid for the current third-party login, set by
	 * setThirdPartyLoginTokenAndOpenId and read by getPassword. They are separate from the
	 * per-type values kept in preferences.
	 */
	public static String thirdPartyOpenId = "";
	public static String thirdPartyToken = "";

	/**
	 * Moves userName to the front of the saved list. It adds the new account first, then appends
	 * each slot 1..count whose name differs, so a repeat login replaces its old entry, and it
	 * writes at most five entries back to slots 1..5. Example: slots [b, a, c] and a login as a
	 * give [a, b, c], and the count stays 3. With five saved and a new name, six entries are built
	 * and the oldest is dropped. An empty name changes nothing.
	 */
	public static void setAccountOrder(String userName, String passWd) {
		if (TextUtils.isEmpty(userName)) {
			return;
		}
		List<AccountInfo> list = new ArrayList<AccountInfo>();
		list.add(new AccountInfo(userName, passWd));
		int max = getLoginAccountCount();
		for (int j = 1; j <= max; j++) {
			AccountInfo info = getInfo(j);
			if (!userName.equals(info.getName())) {
				list.add(info);
			}
		}
		int s = Math.min(list.size(), 5);
		for (int j = 0; j < s; j++) {
			setInfo(list.get(j), j + 1);
		}
		setLoginAccountCount(s);
	}

	/**
	 * Each auto-login setter pairs a type code with the flag; clearAutoLogin stores -1 and turns
	 * the flag off.
	 */
	public static void setWXAutoLogin() {
		setAutoLoginType(2);
		setAutoLogin(true);
	}

	public static void setQQAutoLogin() {
		setAutoLoginType(1);
		setAutoLogin(true);
	}

	public static void setAccountAutoLogin() {
		setAutoLoginType(0);
		setAutoLogin(true);
	}

	public static void clearAutoLogin() {
		setAutoLoginType(-1);
		setAutoLogin(false);
	}

	/**
	 * Reads slots 0 through the stored count and keeps, in slot order, only the entries that
	 * AccountInfo.isValid() accepts.
	 */
	public static List<AccountInfo> getAccountOrder() {
		List<AccountInfo> list = new ArrayList<AccountInfo>();
		int m = getLoginAccountCount();
		for (int j = 0; j <= m; j++) {
			AccountInfo info = getInfo(j);
			if (info.isValid())
				list.add(info);
		}
		return list;
	}

	/**
	 * Slot 1 holds the latest account written by setAccountOrder; an empty store yields the
	 * empty-string default.
	 */
	public static String getFirstName() {
		return getInfo(1).getName();
	}

	public static String getFirstPassword() {
		return getInfo(1).getPassword();
	}

	public static void setLoginAccountCount(int count) {
		PreferenceStore.setString(SdkConfig.currentActivity, "XYSDKUser",
				"LoginAccountCount", String.valueOf(count));
	}

	/**
	 * The count is stored as a string. A non-numeric value is printed and treated as 0, so readers
	 * see no accounts.
	 */
	public static int getLoginAccountCount() {
		String count = PreferenceStore.getString(SdkConfig.currentActivity,
				"XYSDKUser", "LoginAccountCount", "0");
		int order = 0;
		try {
			order = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * Slot i maps to the keys RMUserName<i> and UserPassWordM<i>. Missing keys give empty strings,
	 * and a new AccountInfo is returned on every call.
	 */
	public static AccountInfo getInfo(int i) {
		AccountInfo info = new AccountInfo();
		String nameKey, pwdKey;
		nameKey = "RMUserName" + i;
		pwdKey = "UserPassWordM" + i;
		info.setName(PreferenceStore.getString(SdkConfig.currentActivity,
				"XYSDKUser", nameKey, ""));
		info.setPassword(PreferenceStore.getString(SdkConfig.currentActivity,
				"XYSDKUser", pwdKey, ""));
		return info;
	}

	public static void setInfo(AccountInfo info, int i) {
		if (info == null) {
			return;
		}
		String name = info.getName();
		String password = info.getPassword();
		setInfo(name, password, i);
	}

	public static void setInfo(String name, String password, int i) {
		// 将用户账号信息保存到preference中
		setName(name, i);
		setPassword(password, i);
	}

	/**
	 * Removes both keys of slot i but leaves the stored count unchanged.
	 */
	public static void removeInfo(int i) {
		String keyPsw = "UserPassWordM" + i;
		String name = "RMUserName" + i;
		PreferenceStore
				.remove(SdkConfig.currentActivity, "XYSDKUser", keyPsw);
		PreferenceStore.remove(SdkConfig.currentActivity, "XYSDKUser", name);
	}

	/**
	 * Writes the list to back.xml through SdkUtil.backUpXml. Any exception is only printed, so
	 * callers get no signal of failure.
	 */
	public static void setGlobalAccount(List<AccountInfo> account) {
		File file = new File(SdkConfig.currentActivity.getFilesDir(), "back.xml");
		try {
			SdkUtil.backUpXml(file, account);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<AccountInfo> getGlobalAccount() {
		return SdkUtil.checkFile(new File(SdkConfig.currentActivity.getFilesDir(), "back.xml").getPath());
	}

	public static void setName(String name, int i) {
		String nameKey = "RMUserName" + i;
		PreferenceStore.setString(SdkConfig.currentActivity, "XYSDKUser",
				nameKey, name);
	}

	public static void setPassword(String password, int i) {
		String pwdKey = "UserPassWordM" + i;
		PreferenceStore.setString(SdkConfig.currentActivity, "XYSDKUser",
				pwdKey, password);
	}

	/**
	 * Stored as "1" or "0"; isAutoLogin treats anything other than "1", including a missing key,
	 * as off.
	 */
	public static void setAutoLogin(boolean isAutoLogin) {
		String isAutuLogin;
		if (isAutoLogin) {
			isAutuLogin = "1";
		} else {
			isAutuLogin = "0";
		}
		PreferenceStore.setString(SdkConfig.currentActivity, "XYSDKUser",
				"IsAutoLogin", isAutuLogin);
	}

	private static void setAutoLoginType(int type) {
		// 自动登录的type，0表示账号自动登录，1表示qq自动登录，2表示微信自动登录，-1表示没有自动登录
		PreferenceStore.setInt(SdkConfig.currentActivity, "XYSDKUser",
				"autoLoginType", type);
	}

	/**
	 * Returns -1 when no type has been stored, which matches the no-auto-login code.
	 */
	public static int getAutoLoginType() {
		return PreferenceStore.getInt(SdkConfig.currentActivity, "XYSDKUser",
				"autoLoginType", -1);
	}

	public static String getLastLoginUserName() {
		return PreferenceStore.getString(SdkConfig.currentActivity, "XYSDKUser",
				"last_login_username", "");
	}

	public static void setLastLoginUserName(String username) {
		PreferenceStore.setString(SdkConfig.currentActivity, "XYSDKUser",
				"last_login_username", username);
	}

	public static boolean isAutoLogin() {
		String autoLogin = PreferenceStore.getString(
				SdkConfig.currentActivity, "XYSDKUser", "IsAutoLogin", "0");
		if ("1".equals(autoLogin)) {
			return true;
		}
		return false;
	}

	/**
	 * Moves each slot 1..count from the RMUserPassWord<i> key to UserPassWordM<i>, storing the
	 * SdkUtil.get32MD5Str result and deleting the old value. Slots with no such value keep their
	 * current entry, so a second run changes nothing.
	 */
	public static void encryptPassWord() {
		int count = getLoginAccountCount();
		if (count <= 0) {
			return;
		}
		for (int i = 1; i <= count; i++) {
			String password = getCleartext(i);
			if (!TextUtils.isEmpty(password)) {
				setPassword(SdkUtil.get32MD5Str(password), i);
				removeCleartext(i);
			}
		}
	}

	/**
	 * The account name itself is the key, in the same XYSDKUser group as fixed keys such as
	 * IsAutoLogin.
	 */
	public static void setQuickPassword(String name, String password) {
		PreferenceStore.setString(SdkConfig.currentActivity, "XYSDKUser", name,
				password);
	}

	public static String getQuickPassword(String name) {
		return PreferenceStore.getString(SdkConfig.currentActivity, "XYSDKUser",
				name, "");
	}

	public static String getCleartext(int i) {
		String pwdKey;
		pwdKey = "RMUserPassWord" + i;
		return PreferenceStore.getString(SdkConfig.currentActivity, "XYSDKUser",
				pwdKey, "");
	}

	public static void removeCleartext(int i) {
		String pwdKey;
		pwdKey = "RMUserPassWord" + i;
		PreferenceStore
				.remove(SdkConfig.currentActivity, "XYSDKUser", pwdKey);
	}

	/**
	 * Checks only the in-memory type, which starts as account and changes through
	 * setThirdPartyLoginType.
	 */
	public static boolean isAccountLogin() {
		return accountLoginType.equals(currentLoginType);
	}

	public static boolean isThirdPartyLogin(String loginType) {
		return qqLoginType.equals(loginType) || wxLoginType.equals(loginType);
	}

	/**
	 * Uses the same codes as the auto-login type: 1 gives qq, 2 gives wx_qr, and any other value
	 * gives the account type.
	 */
	public static String getThirdPartyLoginType(int type) {
		if (1 == type) {
			return qqLoginType;
		} else if (2 == type) {
			return wxLoginType;
		}
		// 默认为账号登录
		return accountLoginType;
	}

	/**
	 * Codes other than 1 or 2 yield an empty type, so the lookup key becomes just _openid.
	 */
	public static String getThirdPartyOpenId(int type) {
		String loginType = "";
		if (1 == type) {
			loginType = qqLoginType;
		} else if (2 == type) {
			loginType = wxLoginType;
		}
		return getThirdPartyOpenId(loginType);
	}

	public static String getThirdPartyOpenId(String loginType) {
		String key = loginType + "_openid";
		return PreferenceStore.getString(SdkConfig.currentActivity, "XYSDKUser", key, "");
	}

	public static void setThirdPartyOpenId(String loginType, String token) {
		String key = loginType + "_openid";
		PreferenceStore.setString(SdkConfig.currentActivity, "XYSDKUser", key,
				token);
	}

	/**
	 * Blanks the stored token and openid for both third-party types; the in-memory values are
	 * reset by resetThirdPartyInfo instead.
	 */
	public static void clearAllThirdPartyInfo() {
		setThirdPartyToken(qqLoginType, "");
		setThirdPartyOpenId(qqLoginType, "");
		setThirdPartyToken(wxLoginType, "");
		setThirdPartyOpenId(wxLoginType, "");

	}

	/**
	 * Resets only the static fields: the type goes back to account and the token and openid become
	 * empty, leaving preferences untouched.
	 */
	public static void resetThirdPartyInfo() {
		setThirdPartyLoginType(accountLoginType);
		setThirdPartyLoginTokenAndOpenId("", "");
	}

	public static String getThirdPartyToken(String loginType) {
		String key = loginType + "_token";
		return PreferenceStore.getString(SdkConfig.currentActivity, "XYSDKUser", key, "");
	}

	public static void setThirdPartyToken(String loginType, String token) {
		String key = loginType + "_token";
		PreferenceStore.setString(SdkConfig.currentActivity, "XYSDKUser", key,
				token);
	}

	/**
	 * Codes other than 1 or 2 yield an empty type, so the lookup key becomes just _token.
	 */
	public static String getThirdPartyToken(int type) {
		String loginType = "";
		if (1 == type) {
			loginType = qqLoginType;
		} else if (2 == type) {
			loginType = wxLoginType;
		}
		return getThirdPartyToken(loginType);
	}

	public static void setThirdPartyLoginType(String loginType) {
		currentLoginType = loginType;
	}

	public static void setThirdPartyLoginTokenAndOpenId(String token,
			String openId) {
		thirdPartyToken = token;
		thirdPartyOpenId = openId;
	}

	public static String getPassword() {
		// 第三方登录时以带前缀的token作为密码，否则使用第一个保存的账号密码
		if (!TextUtils.isEmpty(thirdPartyToken.trim())) {
			if (currentLoginType.equals(qqLoginType)) {
				return "qqtoken_" + thirdPartyToken;
			}
			if (currentLoginType.equals(wxLoginType)
					|| currentLoginType.equals(wxLoginType)) {
				return "wxtoken_" + thirdPartyToken;
			}
		}
		return getFirstPassword();
	}

}
