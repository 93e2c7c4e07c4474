/*
 * Holds process-wide static caches of the signed-in user's account, check-in, daily-task, token,
 * rebate, level/privilege, coupon and draw-task data for the SDK's screens. Data arrives two ways:
 * handle methods parse raw org.json responses, and update methods copy fields from already-parsed
 * result beans. The needUpdate methods tell callers when to refetch, by checking the -1 or null
 * "not fetched yet" values, empty lists, the dirty flags, or, for check-ins, whether the cached
 * day is still today. init puts the fields it lists back to their unfetched values. The check-in
 * handlers also show toasts and dialogs, and they compare new totals against the cached ones
 * before overwriting them.
 */
package com.lorretra.xysdk.config;

import android.app.Activity;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.DrawTaskBean;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.tools.CheckinInfo;
import com.lorretra.xysdk.tools.BillRecord;
import com.lorretra.xysdk.ui.view.PushCouponsDialog;
import com.lorretra.xysdk.view.common.ToastHelper;
import com.lorretra.xysdk.view.common.WidgetHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataCache {
	/****************************数据更新标记***********************
	 * 只要xxxDirty，那么就认为需要强制更新数据
	 */
	public static boolean 		accountDirty = true;
	/**
	 * The needUpdate methods read these flags, and init sets them back to true; within this class
	 * only accountDirty is ever set to false, by updateAccountInfo.
	 */
	public static boolean 		attendanceDirty = true;
	public static boolean 		everydayTaskDirty = true;
	public static boolean 		tokenListDirty = true;
	public static boolean 		couponsFromAppsDirty = true;
	public static boolean 		convertInfoDirty = true;
	/***********************账户信息*************************/
	public static int 		xyMoney = -1;		//XY币 -1表示尚未获取
	/**
	 * Like xyMoney, -1 marks a value not yet fetched, and needUpdateAccount treats any negative
	 * value as stale.
	 */
	public static int 		points = -1;		//积分
	public static int 		experience = -1;		//经验
	public static int 		nextLevelExperience = -1;		//升级所需经验
	public static String 	level = null;		//等级
	/****************************每日任务**************************/
	public static ArrayList<String[]> 	everydayTasks = null;
	/****************************每日签到**************************/
	public static ArrayList<CheckinInfo> 	attendanceList 		= null;
	/**
	 * A 1-based index into attendanceList for today, used as currentAttendance - 1 when reading or
	 * marking an entry.
	 */
	public static int 				currentAttendance 	= -1;		//-1表示尚未获取
	public static String 			attendanceDate 		= null;
	/**
	 * One cost per element of the "retroactivexybs" array, kept in the order the server sent them.
	 */
	public static int[] 			retroactiveXybCosts = null;	//补签花费的XY币数量
	/**************************积分兑换************************/
	public static int 		convertRatio = -1;		//兑换比例
	public static String 	convertValidityTime = null;
	/****************************优惠券**************************/
	public static int 		effectiveCouponsFromAppsCount = -1; //有效的应用赠送的优惠券数量
	/**
	 * Replaced only by updateCouponsList when a non-null ticket list arrives; getCouponsList
	 * returns the same list object.
	 */
	private static List<CouponBaseBean> coupons = null;
	/***************************代币汇总*****************************/
	public static int 	tokenTotal = -1; 	    //token总数量
	/**
	 * Element 0 is the long-term balance row built by handleTokenListResult, followed by one row
	 * per expiring record; each map holds the keys "amount", "enddate" and "fromcategory".
	 */
	public static ArrayList<Map<String,String>> tokenList = null;
	/****************************返利******************************/
	public static int 		rebateAmount = -1;	//返利金额
	public static String 	rebateEndDate = null;
	/**
	 * When it equals "month_recharge_rebate", handleRebateResult sets privilegeUsed to 1.
	 */
	public static String 	rebateCategory = null; //月充值返利为“month_recharge_rebate”
	/****************************XY币流水******************************/
	private static boolean reloadBill = false;
	/**********************************等级与特权*****************************/
	private static List<Object> weekPayRechargeInfos = null;
	private static List<LevelListResultBean.LevelInfo> levelList = null;
	private static List<LevelListResultBean.PrivilegesInfo> privileges = null;
	/****************************返利信息********************************/
	public static String 		rebateType = null;			//返利类型：stage(阶段) random(随机)
	public static int 			maxRebate = -1;			//返利类型为random时，最大返利额度
	public static List<RebateResultBean.RechargePriceInfo>	rechargePriceInfos = null;
	public static List<RebateResultBean.Stage>			rebateStages = null;			//返利类型为stage时，阶段信息
	/**
	 * Filled only for the "stage" rebate type, with each map holding the raw strings under
	 * "minmoney", "maxmoney" and "rebateratio".
	 */
	public static ArrayList<Map<String, String>> 	stageRebates = null;
	public static int 			privilegeUsed = -1;		//是否使用了特权，-1为尚未获取信息
	public static int 			monthRechargeRebate = -1;		//月充值返利，-1表示尚未获取
	/****************************抽奖相关功能********************************/
	private static List<DrawTaskBean.Info> drawTasks = null;

	/**
	 * Null and empty both count as invalid, so an empty server list triggers a refetch through
	 * needUpdatePrivilegesList.
	 */
	public static boolean isPrivilegesListInvalid() {
		return (UserDataCache.privileges == null) || UserDataCache.privileges.isEmpty();
	}

	public static boolean isLevelListInvalid() {
		return (UserDataCache.levelList == null) || UserDataCache.levelList.isEmpty();
	}

	/**
	 * rebateStages is set only when the rebate type is "stage", so this also reports invalid
	 * whenever the type is "random".
	 */
	public static boolean isFestivalRebateInvalid() {
		return (UserDataCache.rebateStages == null) || UserDataCache.rebateStages.isEmpty();
	}

	public static boolean isReloadBill() {
		return reloadBill;
	}

	public static void setReloadBill(boolean isReloadBill) {
		UserDataCache.reloadBill = isReloadBill;
	}

	/**
	 * Counts done entries before today, and counts today only if it is already done. Example: done
	 * flags [1,0,1,0] with currentAttendance 4 gives total 3 because entry 3 is not done, so
	 * indices 0 to 2 are counted, giving 2. This assumes currentAttendance is between 1 and
	 * attendanceList.size().
	 */
	public static int getContCheckinDays() {
		if (attendanceList == null) {
			return 0;
		}
		if (attendanceList.size() == 0) {
			return 0;
		}
		int cnt 		= 0;
		int total   	= currentAttendance;
		if (attendanceList.get(total - 1).getDone() == 0) {
			total--;
		}
		for (int i = 0; i < total; i++) {
			if (attendanceList.get(i).getDone() == 1) {
				cnt++;
			}
		}
		return cnt;
	}
	/**
	 * Reads only the first element of "rebates"; an empty array leaves every cached rebate field
	 * untouched.
	 */
	public static void handleRebateResult(JSONObject json) {
		JSONArray rets = null;
		try {
			rets = json.getJSONArray("rebates");
			if (rets.length() <= 0) {
				return;
			}
			JSONObject rebate = (JSONObject)rets.get(0);

			String endDate = rebate.optString("enddate");
			// An "enddate" of "-1" or a missing one is stored as an empty string rather than
			// formatted.
			if ("-1".equals(endDate) || endDate.length() == 0) {
				rebateEndDate = "";
			} else {
				SimpleDateFormat sdf	= new SimpleDateFormat("yyyy-MM-dd"); 
				// The value is in seconds. One second is subtracted before converting to
				// milliseconds, so an end boundary falls on the previous day; e.g. "86400" becomes
				// 86399000 ms, formatted in the device's default time zone.
				long 	end 	= (Long.parseLong(endDate) - 1) * 1000;
				rebateEndDate	= sdf.format(new Date(end));
			}
			rebateAmount = rebate.optInt("amount");
			
			// The category is read from the top-level object, not from the rebate element.
			rebateCategory = json.optString("category");
			if ("month_recharge_rebate".equals(rebateCategory)) {
				privilegeUsed = 1;
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * For the "random" type only maxRebate is written, and for "stage" only stageRebates; fields
	 * of the other type keep their previous values.
	 */
	public static void handleRebateInfoResult(JSONObject json) {
		privilegeUsed = json.optInt("privilegeused");
		rebateType    = json.optString("rebatetype");
		if ("random".equals(rebateType)) {
			maxRebate = json.optInt("maxrebate");
		} else if ("stage".equals(rebateType)) {
			try {
				JSONArray rets = json.getJSONArray("rebates");
				stageRebates = new ArrayList<Map<String,String>>();
				for (int i = 0; i < rets.length(); i++) {
					JSONObject info = (JSONObject)rets.opt(i);
					Map<String,String> stageInfo = new HashMap<String, String>();
					stageInfo.put("minmoney",info.optString("minmoney"));
					stageInfo.put("maxmoney",info.optString("maxmoney"));
					stageInfo.put("rebateratio",info.optString("rebateratio"));
					stageRebates.add(stageInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void handleLevelInfoResult(JSONObject json) {
		try {
			JSONObject leveljson = json.getJSONObject("levelinfo");
			level = leveljson.optString("level");
			experience = leveljson.optInt("experience");
			// Passing the cached value as the fallback keeps nextLevelExperience unchanged when
			// the key is absent, while the other fields fall back to 0 or "".
			nextLevelExperience = leveljson.optInt("nextlevelexperience",nextLevelExperience);
			monthRechargeRebate = leveljson.optInt("monthrechargerebate");
		} catch (JSONException e) {
		}
	}

	/**
	 * optString returns "" for a missing key, so convertValidityTime becomes non-null, and
	 * needUpdateConvertInfo treats it as fetched unless the ratio is negative.
	 */
	public static void handleConvertInfoResult(JSONObject json) {
		convertRatio = json.optInt("ratio");
		convertValidityTime = json.optString("validitytime");
	}

	/**
	 * tokenList is replaced before parsing, so if "recorders" is missing it keeps only the
	 * long-term row.
	 */
	public static void handleTokenListResult(JSONObject json) {

		tokenList = new ArrayList <Map<String,String>>();
		try {
			// The pattern prints at least one integer digit and exactly two decimals; e.g. 5 /
			// 100.0 prints as "0.05".
			DecimalFormat df = new DecimalFormat("######0.00");
			
			int 	recharge = json.optInt("recharge");
			int 	rebate  = json.optInt("rebate");
			int 	token   = json.optInt("token");
			
			// The total is kept in the server's integer units, while the display amounts below are
			// divided by 100.
			tokenTotal = (recharge + rebate + token);
			Map<String,String> tokenInfo = new HashMap<String, String>();
			// recharge and rebate are merged into one row with no end date; e.g. 150 + 50 gives
			// 200 / 100.0, which prints "2.00".
			tokenInfo.put("amount", df.format((recharge + rebate)/100.0) + "");
			tokenInfo.put("enddate", "");
			tokenInfo.put("fromcategory", "逍遥币（长期有效）");
			tokenList.add(tokenInfo);
			
			JSONArray rets	= json.getJSONArray("recorders");

			for (int i = 0; i < rets.length(); i++) {
				JSONObject token_obj = (JSONObject)rets.opt(i);
				tokenInfo = new HashMap<String, String>();
				int amount = token_obj.optInt("token");
				double tokenAmount = ((double)amount)/100.0;
				SimpleDateFormat sdf	= new SimpleDateFormat("yyyy-MM-dd"); 
				// A record without "enddate" makes getString throw, and the catch below ends
				// parsing with the rows added so far.
				long 	end 	= (Long.parseLong(token_obj.getString("enddate").toString()) - 1) * 1000;
				String  date	= sdf.format(new Date(end));
				tokenInfo.put("fromcategory", "");
				tokenInfo.put("enddate", date);
				tokenInfo.put("amount", df.format(tokenAmount));
				tokenList.add(tokenInfo);
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Builds a new list on each call rather than caching it, and returns an empty or partial list
	 * when "recorders" is missing or a record lacks "createtime".
	 */
	public static ArrayList<BillRecord> handleXYBBillResult(JSONObject json) {
		
		ArrayList<BillRecord> billsList = new ArrayList<BillRecord>();
		try {
			JSONArray rets = json.getJSONArray("recorders");
			
			for (int i = 0; i < rets.length(); i++) {
				JSONObject billObj = (JSONObject)rets.opt(i);
				BillRecord bill= new BillRecord();
				bill.setEventid(billObj.optString("eventid"));
				bill.setAppname(billObj.optString("appname"));
				bill.setAmount(billObj.optInt("amount"));
				bill.setXybno(billObj.optString("xybno"));
				bill.setBillno(billObj.optString("billno"));
				bill.setCategory(billObj.optString("billcategory"));
				
				SimpleDateFormat sdf	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				// createtime is in seconds and is multiplied by 1000 for Date, with no one-second
				// offset, unlike the end dates above.
				long 	createtime = (Long.parseLong(billObj.getString("createtime").toString())) * 1000;
				String  date	= sdf.format(new Date(createtime));
				
				bill.setCreatetime(date);
				// An empty subject falls back to the bill category text; otherwise the subject is
				// prefixed with "购买".
				bill.setSubject("".equals(billObj.optString("subject")) ? billObj.optString("billcategory") : "购买" + billObj.optString("subject"));
				
				billsList.add(bill);
			}
		} catch (JSONException e) {

		}
		return billsList;
	}
	public static List<CouponBaseBean> getCouponsList() {
		return coupons;
	}

	/**
	 * A null result or a null ticket list keeps the previously cached coupons.
	 */
	public static void updateCouponsList(CouponOwnedInfo result) {
		if (result == null) {
			return;
		}
		if (result.getTickets() == null) {
			return;
		}
		coupons = result.getTickets();
	}

	public static boolean isDrawTaskExist() {
		if (drawTasks == null) {
			return false;
		}
		return !drawTasks.isEmpty();
	}

	public static List<DrawTaskBean.Info> getLstDrawTask() {
		return drawTasks;
	}

	public static void setLstDrawTask(List<DrawTaskBean.Info> tasks) {
		UserDataCache.drawTasks = tasks;
	}

	public static void clearAllDrawTask() {
		UserDataCache.drawTasks = null;
	}


	public static List<LevelListResultBean.LevelInfo> getLevelList() {
		return levelList;
	}

	public static List<LevelListResultBean.PrivilegesInfo> getPrivilegesList() {
		return UserDataCache.privileges;
	}

	public static List<Object> getWeekpayrechargeInfos() {
		return weekPayRechargeInfos;
	}

	/**
	 * Each task is stored as a String[4] of category, points, experience and continuousday, in
	 * that order. The getAttendance methods parse indices 1 and 2 as ints.
	 */
	public static void handleEverydayTaskResult(JSONObject json) {
		JSONArray rets = null;
		try {
			rets = json.getJSONArray("tasks");
		} catch (JSONException e) {
			rets = null;
		}
		if (rets == null) {
			return;
		}
		
		everydayTasks = new ArrayList<String[]>();
		for (int i = 0; i < rets.length(); i++) {
			JSONObject info 	= (JSONObject)rets.opt(i);
			String[]   taskinfo	= new String[4];
			taskinfo[0] = info.optString("category");
			taskinfo[1] = info.optString("points");
			taskinfo[2] = info.optString("experience");
			taskinfo[3] = info.optString("continuousday");
			everydayTasks.add(taskinfo);
		}
	}
	/**
	 * currentAttendance is written before the array check, so it is updated even when "attendance"
	 * is missing or empty and the old list is kept.
	 */
	public static void handleAttendanceResult(JSONObject json) {
		currentAttendance = json.optInt("current");
		JSONArray rets = null;
		try {
			rets = json.getJSONArray("attendance");
		} catch (JSONException e) {
			rets = null;
		}
		if (rets == null) {
			return;
		}
		if (rets.length() <= 0) {
			return;
		}
		attendanceList = new ArrayList<CheckinInfo>();
		for (int i = 0; i < rets.length(); i++) {
			CheckinInfo checkin = new CheckinInfo();
			JSONObject obj 		= rets.optJSONObject(i);
			checkin.setDone(obj.optInt("done"));
			checkin.setTaskdate(obj.optString("taskdate"));
			// optString never returns null, so the "null" fallback branch is not reached.
			checkin.setCategory(obj.optString("category") != null ? obj.optString("category") : "null");
			attendanceList.add(checkin);
		}
		// Stamps the fetch day so that needUpdateAttendance reports stale once the device date
		// changes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		attendanceDate = sdf.format(new Date());
	}
	/**
	 * The gains in the toast are computed against the cached points and experience, so those
	 * fields must be assigned only after the toast, as below. Requires attendanceList to hold an
	 * entry at currentAttendance - 1.
	 */
	public static void handleDoAttendanceResult(Activity activity,JSONObject json) {
		int cur_points     			= json.optInt("points");
		int cur_experience     		= json.optInt("experience");
		int continueAwardPoints     = json.optInt("continueawardpoints");
		int continueAwardExperience = json.optInt("continueawardexperience");
		ArrayList<Map<String, String>> coupons = SdkConfig.getCouponsList(json);

		ToastHelper.XYToast(activity, "今日签到", cur_points - points, cur_experience - experience, coupons.size());
		if (coupons.size() > 0) {
			PushCouponsDialog couponsDialog = new PushCouponsDialog(activity);
			couponsDialog.show();
			couponsDialog.updateData(coupons);
		}
		
		// The streak-award dialog appears only when both the points and the experience awards are
		// non-zero.
		if (continueAwardPoints != 0 && continueAwardExperience != 0) {
			WidgetHelper.showDialog(activity, continueAwardPoints, continueAwardExperience);
		}
		points      	= cur_points;
		experience		= cur_experience;
		// Marks today's entry done locally so the view updates without refetching the list.
		attendanceList.get(currentAttendance - 1).setDone(1);//当前
	}
	
	/**
	 * Same flow as handleDoAttendanceResult, except the day to mark comes from the 1-based "day"
	 * field of the response.
	 */
	public static void handleDoRetroactiveResult(Activity activity,JSONObject json) {
		int cur_day        			= json.optInt("day");
		int cur_points     			= json.optInt("points");
		int cur_experience     		= json.optInt("experience");
		int continueAwardPoints     = json.optInt("continueawardpoints");
		int continueAwardExperience = json.optInt("continueawardexperience");
		ArrayList<Map<String, String>> coupons = SdkConfig.getCouponsList(json);
		
		ToastHelper.XYToast(activity, "补签到", cur_points - points, cur_experience - experience, coupons.size());
		if (coupons.size() > 0) {
			PushCouponsDialog couponsDialog = new PushCouponsDialog(activity);
			couponsDialog.show();
			couponsDialog.updateData(coupons);
		}
		
		if (continueAwardPoints != 0 && continueAwardExperience != 0) {
			WidgetHelper.showDialog(activity, continueAwardPoints, continueAwardExperience);
		}
		points      	= cur_points;
		experience		= cur_experience;
		
		attendanceList.get(cur_day - 1).setDone(1);//当前
	}
	/**
	 * day is a zero-based count among "attendance" tasks only. Example: categories [attendance,
	 * allattendance, attendance] with day 1 skip the first match as day goes 1 to 0, then break at
	 * index 2. category 0 returns points and 1 returns experience; anything else, or too few
	 * matches, returns -1. Requires everydayTasks to be non-null.
	 */
	public static int getAttendanceTaskWelfare(int category,int day) {
		if (everydayTasks.size() == 0) {
			return -1;
		}
		
		int i;
		// day为从0开始的签到任务序号
		for (i = 0; i < everydayTasks.size(); i++) {
			if (everydayTasks.get(i)[0].compareTo("attendance") == 0) {
				if (day-- == 0) {
					break;
				}
			}
		}
		if (i < everydayTasks.size()) {
			switch (category) {
			case 0://积分
				return Integer.parseInt(everydayTasks.get(i)[1]);
			case 1://经验
				return Integer.parseInt(everydayTasks.get(i)[2]);
			default:
				return -1;
			}
		} else {
			return -1;
		}
	}
	/**
	 * Returns the reward of the first "allattendance" task, using the same category codes as
	 * getAttendanceTaskWelfare, or -1 if none exists.
	 */
	public static int getAllAttendanceTaskWelfare(int category) {
		if (everydayTasks.size() == 0) {
			return -1;
		}
		for (int i = 0; i < everydayTasks.size(); i++) {
			if (everydayTasks.get(i)[0].compareTo("allattendance") == 0) {
				switch (category) {
				case 0://积分
					return Integer.parseInt(everydayTasks.get(i)[1]);
				case 1://经验
					return Integer.parseInt(everydayTasks.get(i)[2]);
				default:
					return -1;
				}
			}
		}

		return -1;
	}
	/**
	 * A missing or empty array keeps the previous costs, so needUpdateRetroactiveXyb keeps
	 * reporting true until a non-empty array arrives.
	 */
	public static void handleRetroactiveInfoResult(JSONObject json) {
		JSONArray rets = null;
		try {
			rets = json.getJSONArray("retroactivexybs");
		} catch (JSONException e) {
			rets = null;
		}
		if (rets == null) {
			return;
		}
		if (rets.length() <= 0) {
			return;
		}
		retroactiveXybCosts = new int[rets.length()];
		for (int i = 0; i < rets.length(); i++) {
			JSONObject obj 		= rets.optJSONObject(i);
			retroactiveXybCosts[i] = obj.optInt("costxyb");
		}
	}

    /**
     * Unlike updateAccountInfo, this leaves accountDirty unchanged, so needUpdateAccount still
     * returns true until that flag is cleared.
     */
    public static void handleAccountInfoResult(JSONObject json) {
        xyMoney = json.optInt("xymoney");
        level = json.optString("level");
        points = json.optInt("points");
        experience = json.optInt("experience");
        nextLevelExperience = json.optInt("nextlevelexperience",nextLevelExperience);
        int lastyearpoints     	= json.optInt("lastyearpoints");
        int pointsoverduedate 	= json.optInt("points_overdue_date");
    }

    public static void hanldeEffectiveCouponsFromAppsCount(JSONObject json) {
    	effectiveCouponsFromAppsCount = json.optInt("count");
	}
    /**
     * Returns the listed fields to their unfetched values and raises the dirty flags read by the
     * needUpdate methods, so the next screen refetches.
     */
    public static void init() {
    	accountDirty = true;
    attendanceDirty = true;
    everydayTaskDirty = true;
    tokenListDirty = true;
    couponsFromAppsDirty = true;
    xyMoney = -1;		
    points = -1;		
    experience = -1;		
    level = null;		
    everydayTasks = null;
    attendanceList = null;
    currentAttendance = -1;
    attendanceDate = null;
    retroactiveXybCosts = null;
    convertValidityTime = null;
    convertRatio = -1;
    rebateType = null;			
    maxRebate = -1;			
    stageRebates = null;
    privilegeUsed = -1;		
    monthRechargeRebate = -1;		
    tokenTotal = -1; 	
    tokenList = null;
    rebateAmount = -1;		
    rebateEndDate = null;
    rebateCategory = null;
    effectiveCouponsFromAppsCount = -1;
    rebateStages = null;
	levelList = null;
    weekPayRechargeInfos = null;
	privileges = null;
	coupons = null;
	drawTasks = null;

    }
	/**
	 * Any one unfetched account field, or the dirty flag, forces a refresh.
	 */
	public static boolean needUpdateAccount() {
		return UserDataCache.xyMoney < 0 || UserDataCache.points < 0 || 
				UserDataCache.experience < 0 ||
				UserDataCache.nextLevelExperience < 0 ||
				UserDataCache.level == null  || accountDirty;
	}

	public static boolean needUpdateLevelInfo() {
		return UserDataCache.experience < 0 || UserDataCache.level == null || UserDataCache.monthRechargeRebate == -1;
	}

	public static boolean needUpdateLevelList() {
		return UserDataCache.isLevelListInvalid();
	}

	public static boolean needUpdatePrivilegesList() {
		return UserDataCache.isPrivilegesListInvalid();
	}

	public static boolean needUpdateRebateInfo() {
		return UserDataCache.rebateType == null || UserDataCache.privilegeUsed < 0;
	}
	
	public static boolean needUpdateConvertInfo() {
		return UserDataCache.convertValidityTime == null || UserDataCache.convertRatio < 0; 
	}
	
	public static boolean needUpdateRetroactiveXyb() {
		return UserDataCache.retroactiveXybCosts == null;
	}
	
	/**
	 * The order of the checks matters: attendanceDate is compared only once the list is non-null
	 * and non-empty, and handleAttendanceResult sets both together.
	 */
	public static boolean needUpdateAttendance() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		String  		 today = sdf.format(new Date());		
		return UserDataCache.attendanceList == null 	   || 
				UserDataCache.attendanceList.size() == 0   || 
				UserDataCache.attendanceDirty 		   	   ||
				UserDataCache.attendanceDate.compareTo(today) != 0;
	}
	
	public static boolean needUpdateEverydayTask() {
		return UserDataCache.everydayTasks == null 		  || 
				UserDataCache.everydayTasks.size() == 0   ||
				UserDataCache.everydayTaskDirty;
	}
	
	public static boolean needUpdateTokenList() {
		return UserDataCache.tokenList == null 		  || 
				UserDataCache.tokenList.size() == 0   	  ||
				UserDataCache.tokenListDirty || UserDataCache.tokenTotal < 0;
	}

	public static boolean needUpdateCouponsFromAppCount() {
		return UserDataCache.effectiveCouponsFromAppsCount < 0 || UserDataCache.couponsFromAppsDirty;
	}
	
    /**
     * Negative bean values are skipped so they never overwrite cached data. The numeric level is
     * stored as its decimal string, and the dirty flag is cleared even when every field was
     * skipped.
     */
    public static void updateAccountInfo(AccountResultBean result) {
    	if (result == null) {
    		return;
    	}
    	if (result.getXymoney() >= 0) {
    		UserDataCache.xyMoney = result.getXymoney();
    	}
    	if (result.getPoints() >= 0) {
    		UserDataCache.points 				= result.getPoints();
    	}
    	if (result.getLastyearpoints() >= 0) {
    		int lastyearpoints = result.getLastyearpoints();
    	}
    	if (result.getPoints_overdue_date() >= 0) {
    		int points_overdue_date = result.getPoints_overdue_date();
    	}
    	if (result.getExperience() >= 0) {
    		UserDataCache.experience 			= result.getExperience();
    	}
    	if (result.getNextlevelexperience() >= 0) {
    		UserDataCache.nextLevelExperience 	= result.getNextlevelexperience();
    	}
    	if (result.getLevel() >= 0) {
    		UserDataCache.level 				= String.valueOf(result.getLevel());
    	}
    	UserDataCache.accountDirty = false;
    }
    /**
     * Does not clear any dirty flag, and like updateAccountInfo it ignores negative values, so
     * needUpdateLevelInfo can stay true if monthrechargerebate is negative.
     */
    public static void updateLevelInfo(LevelResultBean result) {
		if (result == null) {
			return;
		}
		LevelResultBean.Info levelInfo =  result.getLevelinfo();
		if (levelInfo == null) {
			return;
		}
		if (levelInfo.getExperience() >= 0) {
			UserDataCache.experience			= levelInfo.getExperience();
		}
		if (levelInfo.getNextlevelexperience() >= 0) {
			UserDataCache.nextLevelExperience	= levelInfo.getNextlevelexperience();
		}
		if (levelInfo.getLevel() >= 0) {
			UserDataCache.level 				= String.valueOf(levelInfo.getLevel());
		}
		if (levelInfo.getMonthrechargerebate() >= 0) {
			UserDataCache.monthRechargeRebate	= levelInfo.getMonthrechargerebate();
		}
    }
    /**
     * weekPayRechargeInfos is taken from the bean whenever it is non-null, and also whenever the
     * level list is non-null.
     */
    public static void updateLevelList(LevelListResultBean result) {
		if (result == null) {
			return;
		}
		if (result.getLevellist() != null) {
			UserDataCache.levelList 			= result.getLevellist();
			UserDataCache.weekPayRechargeInfos 	= result.getWeekpayrecharge();
		}
		if (result.getWeekpayrecharge() != null) {
			UserDataCache.weekPayRechargeInfos 	= result.getWeekpayrecharge();
		}
		if (result.getPrivileges() != null) {
			UserDataCache.privileges 			= result.getPrivileges();
			// 过滤掉feature为64的特权
			for(Iterator<LevelListResultBean.PrivilegesInfo> item = privileges.iterator(); item.hasNext(); ){
				LevelListResultBean.PrivilegesInfo info = item.next();
				if (info.getFeature() == 64) {
					item.remove();
				}
			}
		}
    }
    public static void updateRebateInfo(RebateResultBean result) {
    	if (result == null) {
    		return;
    	}
    	UserDataCache.privilegeUsed 	= result.getPrivilegeused();
    	UserDataCache.rebateType    	= result.getRebatetype();
    	
    	// Clears both type-specific fields first so that switching between "random" and "stage"
    	// leaves no value from the other type behind.
    	UserDataCache.maxRebate 		= -1;
    	UserDataCache.rebateStages 	= null;
    	UserDataCache.rechargePriceInfos = result.getRechargestage();
		if ("random".equals(UserDataCache.rebateType)) {
			UserDataCache.maxRebate = result.getMaxrebate();
		} else if ("stage".equals(UserDataCache.rebateType)) {
			UserDataCache.rebateStages = result.getRebates();
		}
    }
    /**
     * A negative ratio or a null validity time keeps the cached value for that field only.
     */
    public static void updatePointsConvertInfo(PointsConvertResultBean result) {
    	if (result == null) {
    		return;
    	}
    	if (result.getRatio() >= 0) {
	    	UserDataCache.convertRatio 			= result.getRatio();
    	}
    	if (result.getValiditytime() != null) {
    		UserDataCache.convertValidityTime 	= result.getValiditytime();
    	}
    }
}
