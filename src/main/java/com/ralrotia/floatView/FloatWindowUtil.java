/*
 * Stores the floating window's popup flags, red-dot markers, request times, hide time and
 * screenshot preference in one private SharedPreferences file, using static getter and setter
 * pairs. Each setter opens the file, puts one value under a fixed key and calls commit. Each
 * getter opens the same file again and reads that key back with a fixed default. The methods share
 * no state except that file, so they can be called in any order. A key that was never written
 * gives false for flags, 0 for the hide time, and the string "0" for request times. Every key
 * belongs to one feature, so writing one value never changes another.
 */
package com.ralrotia.floatView;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Has only static constants and static methods, with no instance state. Every method needs a
 * non-null Context to reach the preferences file.
 */
public class FloatWindowUtil {

	/**
	 * SharedPreferences名稱
	 */
	private static final String SQ_PREFS      = "sq_floaviewt_prefs";
	
	/**
	 * 用户
	 */
	private static final String SQ_POP_USER  = "pop_user";

	/**
	 * 礼包
	 */
	private static final String SQ_POP_GL    = "pop_gl";

	
	/**
	 * 论坛
	 */
	private static final String SQ_POP_BBS   = "pop_bbs";
	
	/**
	 * 卡专
	 */
	private static final String SQ_POP_CARD     = "pop_card";
	
	/**
	 * 切换帐号
	 */
	private static final String SQ_POP_CHANGE     = "pop_change";
	
	/**
	 * 小助手弹窗
	 */
	private static final String SQ_POP_HELP   = "pop_help";
	
	
	/**
	 * 是否点击进入用户
	 */
	private static final String SQ_POP_ISUSER  = "pop_isuser_click";

	/**
	 * 是否点击进入礼包
	 */
	private static final String SQ_POP_ISGL    = "pop_isgl_click";
	
	/**
	 * 是否点击进入论坛
	 */
	private static final String SQ_POP_ISBBS   = "pop_isbbs_click";
	
	/**
	 * 是否点击进入卡专
	 */
	private static final String SQ_POP_ISCARD     = "pop_iscard_click";
	
	/**
	 * 是否点击进入小助手
	 */
	private static final String SQ_POP_ISHELP     = "pop_ishelp_click";
	
	
	/**
	 * 请求红点的时间
	 */
	private static final String SQ_POP_REDBBSTIME   = "pop_red_bbstime";
	
	/**
	 * Key for the account-switch request time. setPopRedChangeTime writes it as a string and
	 * getPopRedChangeTime reads it.
	 */
	private static final String SQ_POP_REDCHANGETIME   = "pop_red_changetime";
	
	/**
	 * Key for the card request time. Its string follows the pop_red_*time pattern even though the
	 * constant name leaves out RED.
	 */
	private static final String SQ_POP_CARDTIME   = "pop_red_cardtime";
	
	/**
	 * Key for the account-switch red-dot flag. It is kept apart from SQ_POP_CHANGE, so the red dot
	 * and the switch marker can differ.
	 */
	private static final String SQ_POP_CHANGE_RED   = "pop_change_red";
	
	/**
	 * Key for the user request time, written by setPopRedUserTime and read by getPopRedUserTime.
	 */
	private static final String SQ_POP_REDUSERTIME   = "pop_red_usertime";
	
	/**
	 * Key for the gift request time, written by setPopRedGLTime and read by getPopRedGLTime.
	 */
	private static final String SQ_POP_REDGLTIME   = "pop_red_gltime";
	
	/**
	 * Key for the helper request time. setPopRedHelpGLTime writes it and getPopRedHelpTime reads
	 * it, so these two differently named methods work as one pair.
	 */
	private static final String SQ_POP_REDHELPTIME   = "pop_red_helptime";
	
	
	/**
	 * 红点是否显示
	 */
	private static final String SQ_POP_ISSHOWRED   = "pop_isshow_red";
	
	/**
	 * 画面hide的时间
	 */
	private static final String SQ_POP_REDHIDETIME = "pop_red_hidetime";
	
	
	/**
	 * 礼包红点
	 */
	private static final String SQ_POP_GL_RED  = "pop_gl_red";

	
	/**
	 * 卡专红点
	 */
	private static final String SQ_POP_CARD_RED  = "pop_card_red";
	
	/**
	 * 用户中心红点
	 */
	private static final String SQ_POP_USER_RED  = "pop_user_red";

	/**
	 * 论坛红点
	 */
	private static final String SQ_POP_BBS_RED  = "pop_bbs_red";

	/**
	 * 小助手红点
	 */
	private static final String SQ_POP_HELP_RED  = "pop_help_red";
	
	
	
	/**
	 * 接受截图通知
	 */
	private static final String SQ_SCREEN_SHOT   = "pop_screen_shot";
	
	


	
	
	/**
	 * 是否点击进入用户
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getPopUserClick(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can open the file. Android caches the
		// SharedPreferences object by name within a process, so calling this again does not reload
		// the file each time.
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Returns false until setPopUserClick(true) has been committed, including after a fresh
		// install or after the app's data is cleared.
		return prefs.getBoolean(SQ_POP_ISUSER, false);
	}

	/**
	 * 保存用是否点击
	 * 
	 * @param context
	 * @param isPopUserClick
	 */
	public static void setPopUserClick(Context context, boolean isPopUserClick) {
		// edit() starts a pending change. Other readers see nothing until commit runs.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putBoolean(SQ_POP_ISUSER, isPopUserClick);
		// commit writes to disk before it returns. Its boolean success result is not passed back
		// to the caller.
		editor.commit();
	}

	
	
	/**
	 * 是否点击进入礼包
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getPopGlClick(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// This click flag is stored under its own key, separate from the showing flag under
		// SQ_POP_GL, so both can be true at the same time.
		return prefs.getBoolean(SQ_POP_ISGL, false);
	}

	/**
	 * 保存用是否点击
	 * @param context
	 * @param isPopGlClick
	 */
	public static void setPopGlClick(Context context, boolean isPopGlClick) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putBoolean(SQ_POP_ISGL, isPopGlClick);
		// Overwrites any earlier value, so writing the same value twice leaves the stored state
		// unchanged.
		editor.commit();
	}
	
	
	
	/**
	 * 是否点击进入论坛
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getPopBbsClick(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Reads only the forum click key. The forum red-dot flag under SQ_POP_BBS_RED is separate
		// and does not affect this result.
		return prefs.getBoolean(SQ_POP_ISBBS, false);
	}

	/**
	 * 保存用是否点击
	 * @param context
	 * @param isPopBbsClick
	 */
	public static void setPopBbsClick(Context context, boolean isPopBbsClick) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putBoolean(SQ_POP_ISBBS, isPopBbsClick);
		editor.commit();
	}
	
	
	
	/**
	 * 是否点击进入卡专
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getPopCardClick(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Returns false when no card click has been saved. It does not look at the card red dot or
		// the card request time.
		return prefs.getBoolean(SQ_POP_ISCARD, false);
	}

	/**
	 * 保存用是否点击
	 * @param context
	 * @param isPopCardClick
	 */
	public static void setPopCardClick(Context context, boolean isPopCardClick) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putBoolean(SQ_POP_ISCARD, isPopCardClick);
		editor.commit();
	}
	
	
	
	/**
	 * 是否点击进入小助手
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getPopHelpClick(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Default is false, so the helper counts as not clicked until setPopHelpClick(true) is
		// committed.
		return prefs.getBoolean(SQ_POP_ISHELP, false);
	}

	/**
	 * 保存用是否点击
	 * @param context
	 * @param isPopHelpClick
	 */
	public static void setPopHelpClick(Context context, boolean isPopHelpClick) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putBoolean(SQ_POP_ISHELP, isPopHelpClick);
		editor.commit();
	}
	
	
	
	
	/**
	 * 保存当前显示的弹窗
	 * 
	 * @param context
	 * @param isPopUser
	 */
	public static void setIsPopUser(Context context, boolean isPopUser) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// The showing flags are independent booleans. Setting this one to true does not clear the
		// gift, forum, card or helper flags, so a caller that wants only one popup marked must
		// clear the others itself.
		editor.putBoolean(SQ_POP_USER, isPopUser);
		editor.commit();
	}
	
	
	/**
	 * 取当前显示的弹窗
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getIsPopUser(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Reads back the user showing flag. Its default of false means a popup that was never
		// recorded counts as not showing.
		return prefs.getBoolean(SQ_POP_USER, false);
	}
	
	
	
	/**
	 * 保存当前显示的弹窗
	 * 
	 * @param context
	 * @param isPopGl
	 */
	public static void setIsPopGl(Context context, boolean isPopGl) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Writes the gift showing flag, which is separate from both the gift click flag and the
		// gift red-dot flag.
		editor.putBoolean(SQ_POP_GL, isPopGl);
		editor.commit();
	}
	
	
	/**
	 * 取当前显示的弹窗
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getIsPopGl(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		return prefs.getBoolean(SQ_POP_GL, false);
	}

	

	
	/**
	 * 保存当前显示的弹窗
	 * 
	 * @param context
	 * @param isPopBbs
	 */
	public static void setIsPopBbs(Context context, boolean isPopBbs) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Writes only the forum showing key. The other showing keys keep their stored values.
		editor.putBoolean(SQ_POP_BBS, isPopBbs);
		editor.commit();
	}
	
	
	/**
	 * 取当前显示的弹窗
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getIsPopBbs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		return prefs.getBoolean(SQ_POP_BBS, false);
	}
	
	
	
	
	/**
	 * 保存当前显示的弹窗
	 * 
	 * @param context
	 * @param isPopCard
	 */
	public static void setIsPopCard(Context context, boolean isPopCard) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Card showing flag. Like the other showing flags, it stays stored across restarts until
		// it is set again.
		editor.putBoolean(SQ_POP_CARD, isPopCard);
		editor.commit();
	}
	
	
	/**
	 * 取当前显示的弹窗
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getIsPopCard(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		return prefs.getBoolean(SQ_POP_CARD, false);
	}
	
	
	
	
	
	
	/**
	 * 保存当前显示的弹窗
	 * 
	 * @param context
	 * @param isPopHelp
	 */
	public static void setIsPopHelp(Context context, boolean isPopHelp) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Helper showing flag. It is written on its own, without reading or changing any other
		// key.
		editor.putBoolean(SQ_POP_HELP, isPopHelp);
		editor.commit();
	}
	
	
	/**
	 * 取当前显示的弹窗
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getIsPopHelp(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		return prefs.getBoolean(SQ_POP_HELP, false);
	}
	
	
	
	
	
	/**
	 * 保存标识切换帐号
	 * 
	 * @param context
	 * @param isChange
	 */
	public static void setIsChangeAccont(Context context, boolean isChange) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Account-switch marker. It shares no key with the account-switch red dot under
		// SQ_POP_CHANGE_RED, so callers must update each one separately.
		editor.putBoolean(SQ_POP_CHANGE, isChange);
		editor.commit();
	}
	
	
	/**
	 * 取切换帐号标识
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsChangeAccont(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Returns false when no switch has been recorded.
		return prefs.getBoolean(SQ_POP_CHANGE, false);
	}


	
	
	
	/**
	 * 保存礼包红点是否显示
	 * 
	 * @param context
	 * @param isGlRed
	 */
	public static void setIsPopGlRed(Context context, boolean isGlRed) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Gift red-dot flag. It is independent of the global flag under SQ_POP_ISSHOWRED, so
		// callers decide how the two combine.
		editor.putBoolean(SQ_POP_GL_RED, isGlRed);
		editor.commit();
	}
	
	
	/**
	 * 返回礼包红点是否显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsPopGlRed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		return prefs.getBoolean(SQ_POP_GL_RED, false);
	}
	
	
	
	
	/**
	 * 保存切换帐号红点标识
	 * 
	 * @param context
	 * @param isChange
	 */
	public static void setIsChangeAccontRed(Context context, boolean isChange) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Saves the account-switch red dot under its own key.
		editor.putBoolean(SQ_POP_CHANGE_RED, isChange);
		editor.commit();
	}
	
	
	
	/**
	 * 取切换帐号红点标识
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsChangeAccontRed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		return prefs.getBoolean(SQ_POP_CHANGE_RED, false);
	}
	
	
	
	
	
	
	/**
	 * 保存画面的hide时间
	 * 
	 * @param context
	 * @param hideTime
	 */
	public static void setPopRedHideTime(Context context, long hideTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Stores the value as a long exactly as passed. No unit or clock source is enforced here.
		editor.putLong(SQ_POP_REDHIDETIME, hideTime);
		editor.commit();
	}

	/**
	 * 获得画面的hide时间
	 * 
	 * @param context
	 * @return
	 */
	public static long getPopRedHideTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// A default of 0 means no hide time was stored. If a caller computes elapsed time as now
		// minus this value, it gets the whole current clock value, for example 1000 − 0 = 1000.
		return prefs.getLong(SQ_POP_REDHIDETIME, 0);
	}
	

	
	/**
	 * 红点是否显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsShowRed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Global red-dot flag. It is stored apart from the per-entry red-dot flags and defaults to
		// false.
		return prefs.getBoolean(SQ_POP_ISSHOWRED, false);
	}

	/**
	 * 保存红点是否显示
	 * @param context
	 * @param isShowRed
	 */
	public static void setIsShowRed(Context context, boolean isShowRed) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putBoolean(SQ_POP_ISSHOWRED, isShowRed);
		editor.commit();
	}
	
	
	
	
	
	/**
	 * 保存目前的时间
	 * 
	 * @param context
	 * @param startTime
	 */
	public static void setPopRedBBSTime(Context context, String startTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Request times are stored as strings, exactly as passed in. This class does not parse or
		// check them.
		editor.putString(SQ_POP_REDBBSTIME, startTime);
		editor.commit();
	}
	

	/**
	 * 获得获取消息时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getPopRedBBSTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// The default is the string "0", not null, so when no time is stored a caller that parses
		// the result as a number gets 0 instead of a null.
		return prefs.getString(SQ_POP_REDBBSTIME, "0");
	}
	
	
	/**
	 * 保存目前的时间
	 * 
	 * @param context
	 * @param startTime
	 */
	public static void setPopRedChangeTime(Context context, String startTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putString(SQ_POP_REDCHANGETIME, startTime);
		// Account-switch request time. It uses its own key, separate from the forum, card, user,
		// gift and helper times.
		editor.commit();
	}
	

	/**
	 * 获得获取消息时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getPopRedChangeTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Returns "0" until setPopRedChangeTime has committed a value.
		return prefs.getString(SQ_POP_REDCHANGETIME, "0");
	}
	
	
	
	
	/**
	 * 保存目前的时间
	 * 
	 * @param context
	 * @param startTime
	 */
	public static void setPopRedCardTime(Context context, String startTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putString(SQ_POP_CARDTIME, startTime);
		// Writes under SQ_POP_CARDTIME, the key that getPopRedCardTime reads.
		editor.commit();
	}
	

	/**
	 * 获得获取消息时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getPopRedCardTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Card request time, with a default of "0" when it is missing.
		return prefs.getString(SQ_POP_CARDTIME, "0");
	}
	
	
	
	
	/**
	 * 保存目前的时间
	 * 
	 * @param context
	 * @param startTime
	 */
	public static void setPopRedUserTime(Context context, String startTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putString(SQ_POP_REDUSERTIME, startTime);
		// Overwrites the previous user request time. No history of older values is kept.
		editor.commit();
	}
	

	/**
	 * 获得获取消息时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getPopRedUserTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// User request time, with a default of "0".
		return prefs.getString(SQ_POP_REDUSERTIME, "0");
	}
	
	
	
	
	
	
	/**
	 * 保存目前的时间
	 * 
	 * @param context
	 * @param startTime
	 */
	public static void setPopRedGLTime(Context context, String startTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		editor.putString(SQ_POP_REDGLTIME, startTime);
		// Gift request time, stored as the caller's string.
		editor.commit();
	}
	

	/**
	 * 获得获取消息时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getPopRedGLTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Returns "0" until a gift request time is committed.
		return prefs.getString(SQ_POP_REDGLTIME, "0");
	}
	
	
	
	/**
	 * 保存目前的时间
	 * 
	 * @param context
	 * @param startTime
	 */
	public static void setPopRedHelpGLTime(Context context, String startTime) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Writes the helper time key, the same key getPopRedHelpTime reads, even though the method
		// name contains GL.
		editor.putString(SQ_POP_REDHELPTIME, startTime);
		editor.commit();
	}
	

	/**
	 * 获得获取消息时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getPopRedHelpTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Helper request time, read from the key that setPopRedHelpGLTime writes. It defaults to
		// "0".
		return prefs.getString(SQ_POP_REDHELPTIME, "0");
	}
	
	
	
	
	
	
	
	
	
	/**
	 * 卡专红点是否显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsPopCardRed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Card red-dot flag. It is separate from the card click and showing flags, and defaults to
		// false.
		return prefs.getBoolean(SQ_POP_CARD_RED, false);
	}

	/**
	 * 保存卡专红点是否显示
	 * @param context
	 * @param isPopCardRed
	 */
	public static void setIsPopCardRed(Context context, boolean isPopCardRed) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Commits the card red-dot flag. Clearing it to false hides nothing else.
		editor.putBoolean(SQ_POP_CARD_RED, isPopCardRed);
		editor.commit();
	}
	
	
	/**
	 * 小助手红点是否显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsPopHelpRed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Helper red-dot flag, defaulting to false.
		return prefs.getBoolean(SQ_POP_HELP_RED, false);
	}

	/**
	 * 保存小助手红点是否显示
	 * @param context
	 * @param isPopHelpRed
	 */
	public static void setIsPopHelpRed(Context context, boolean isPopHelpRed) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Writes only the helper red-dot key.
		editor.putBoolean(SQ_POP_HELP_RED, isPopHelpRed);
		editor.commit();
	}
	
	
	
	
	/**
	 * 用户中心红点是否显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsPopUserRed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// User center red-dot flag. It is independent of SQ_POP_ISSHOWRED.
		return prefs.getBoolean(SQ_POP_USER_RED, false);
	}
	
	
	/**
	 * 保存用户中心红点是否显示
	 * @param context
	 * @param isPopUserRed
	 */
	public static void setIsPopUserRed(Context context, boolean isPopUserRed) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Commits the user red-dot value. A later write with the opposite value replaces it.
		editor.putBoolean(SQ_POP_USER_RED, isPopUserRed);
		editor.commit();
	}
	
	
	
	
	/**
	 * 论坛红点是否显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsPopBbsRed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Forum red-dot flag, defaulting to false.
		return prefs.getBoolean(SQ_POP_BBS_RED, false);
	}

	/**
	 * 保存论坛红点是否显示
	 * @param context
	 * @param isPopBbsRed
	 */
	public static void setIsPopBbsRed(Context context, boolean isPopBbsRed) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Writes only the forum red-dot key. The forum click and showing flags keep their values.
		editor.putBoolean(SQ_POP_BBS_RED, isPopBbsRed);
		editor.commit();
	}
	
	
	
	/**
	 * 保存是否接受截图通知
	 * @param context
	 * @param isShot
	 */
	public static void setScreenShot(Context context, boolean isShot) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SQ_PREFS, 0).edit();
		// Screenshot notification preference. It is stored in the same file as the popup state.
		editor.putBoolean(SQ_SCREEN_SHOT, isShot);
		editor.commit();
	}
	
	
	
	/**
	 * 获得是否截屏的通知
	 *  
	 * @param context
	 * @return
	 */
	public static boolean getScreenShot(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SQ_PREFS, 0);
		// Returns false until setScreenShot(true) has been committed, so screenshot notifications
		// count as off by default.
		return prefs.getBoolean(SQ_SCREEN_SHOT, false);
	}
}
