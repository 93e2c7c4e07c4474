/*
 * Helpers for formatting timestamps given in seconds, building signed money strings and coupon
 * texts, resolving string resources by name, masking phone numbers, and reading key=value pairs
 * from comma-separated extras. Every date formatter except convertTimestampToDateString multiplies
 * seconds by 1000 before building a Date. The comparisons with today measure against local
 * midnight taken from Calendar. All money formatting shares the static amountFormat.
 */
package com.lorretra.xysdk.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class CommonUtils {
    /**
     * Returns -1 before local midnight today and 1 from next midnight on; any time within today
     * returns 0.
     */
    public static int compareWithToday(long timeInSeconds) {
        if (isBeforeToday(timeInSeconds)) {
            return -1;
        } else if (isAfterToday(timeInSeconds)) {
            return 1;
        }
        return 0;
    }
    /**
     * Takes milliseconds, unlike the other date helpers here, which take seconds.
     */
    public static String convertTimestampToDateString(long timeInMillseconds) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(timeInMillseconds));
    }

    /**
     * The pattern keeps at least one integer digit and always exactly two decimals; for example,
     * 0.5 gives "0.50".
     */
    static DecimalFormat amountFormat = new DecimalFormat("######0.00");
    /**
     * The sign is chosen from the value and the digits come from the absolute value. For example,
     * -3.2 gives "-3.20", while zero gives "0.00" with no sign.
     */
    public static String getAmount(double amount){
        String prefix = "";
        if(amount > 0)
            prefix += "+";
        else if( amount < 0)
            prefix += "-";
        return prefix + CommonUtils.getUnsignedAmount(amount);
    }

    /**
     * "full" returns a fixed text and ignores apps. Whitelist and blacklist wrap the quoted,
     * comma-joined names between a prefix and a postfix. Any other type keeps both empty, leaving
     * only the names. A null or empty apps list yields "".
     */
    public static String getCouponsInfo(Context context,String type, List<CouponBaseBean.Name> apps) {
        if(TextUtils.isEmpty(type))
            return "";
        String prefix = "";
        String postfix = "";
        switch (type){
            case "whitelist":
                prefix = getString(context,"xy_tips_coupons_support_white_list_1");
                postfix = getString(context,"xy_tips_coupons_support_white_list_2");
                break;
            case "blacklist":
                prefix = getString(context,"xy_tips_coupons_support_black_list_1");
                postfix = getString(context,"xy_tips_coupons_support_black_list_2");
                break;
            case "full":
                return getString(context,"xy_tips_coupons_support_all");
            default:
                break;
        }
        if(apps == null)
            return "";
        if(!apps.isEmpty()){
            StringBuilder sbGame = new StringBuilder();
            for(int i = 0; i < apps.size();++i){
                sbGame.append("“");
                sbGame.append(apps.get(i).getName());
                sbGame.append("”");
                if( i != apps.size() -1){
                    sbGame.append(",");
                }
           }
            return prefix + sbGame.toString() +postfix;
        }else {
            return "";
        }

    }

    public static String getDate(long timeInSeconds) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(new Date(timeInSeconds * 1000));
    }

    public static String getDateBy(long timeInSeconds, String dateFormatter) {
        DateFormat dateFormat = new SimpleDateFormat(dateFormatter);
        return dateFormat.format(new Date(timeInSeconds * 1000));
    }

    public static String getDateMin(long timeInSeconds) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return dateFormat.format(new Date(timeInSeconds * 1000));
    }

    public static String getDateTime(long timeInSeconds) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dateFormat.format(new Date(timeInSeconds * 1000));
    }

    public static String getHourAndMin(long timeInSeconds) {
        return getDateBy(timeInSeconds, "HH:mm");
    }

    /**
     * Only an 11-character input is masked: the first 3 and last 4 characters are kept, so
     * "12345678901" becomes "123****8901". Any other input returns "".
     */
    public static String getMaskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            return "";
        }

        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
    }

    public static String getMonthAndDay(long timeInSeconds) {
        DateFormat dateFormat = new SimpleDateFormat("MM-dd");
        return dateFormat.format(new Date(timeInSeconds * 1000));
    }

    /**
     * The colour covers the characters from start up to, but not including, start+length. Indexes
     * beyond wholeString make setSpan throw.
     */
    public static SpannableStringBuilder getSpannableColorString(int colorId, String wholeString, int start, int length, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(wholeString);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context,colorId));
        builder.setSpan(blueSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    public static String getString(Context context,String resourceName){
        return context.getResources().getString(ResourceUtils.getStringID(context,resourceName));
    }

    /**
     * Local midnight of the current day, in seconds.
     */
    private static long getTodayStartInSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    public static String getUnsignedAmount(double amount){
        return amountFormat.format(Math.abs(amount));
    }

    /**
     * The base request parameters are serialised to JSON. The map is a TreeMap, so keys come out
     * in sorted order.
     */
    public static String getUserInfo(){
        TreeMap<String, String> params = ApiRequests.getBaseMap();
        Gson gson = new Gson();
        return gson.toJson(params);
    }
    public static boolean isAfterToday(long timeInSeconds) {
        // Counts as after today from the start of the next day, which is today's midnight plus
        // 86400 seconds.
        return timeInSeconds >= getTodayStartInSeconds() + 24 * 60 * 60;
    }

    public static boolean isBeforeToday(long timeInSeconds) {
        return timeInSeconds < getTodayStartInSeconds();
    }

    public static boolean isThisYear(long timeInSeconds){
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timeInSeconds*1000);
        return currentYear == calendar.get(Calendar.YEAR);
    }

    /**
     * Today is the half-open range from midnight up to midnight plus 86400 seconds.
     */
    public static boolean isToday(long timeInSeconds) {
        return !isAfterToday(timeInSeconds) && !isBeforeToday(timeInSeconds);
    }

    /**
     * For example, "id=7,from=home" gives "home". The first piece starting with "from=" wins, and
     * a missing key gives "".
     */
    public static String parseFrom(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return "";
        }

        String[] data = extra.split(",");
        for (String s : data) {
            if (s.startsWith("from=")) {
                return s.replace("from=", "");
            }
        }

        return "";
    }

    /**
     * Same scheme as parseFrom, but for the "id=" key: "id=7,from=home" gives "7".
     */
    public static String parseId(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return "";
        }

        String[] data = extra.split(",");
        for (String s : data) {
            if (s.startsWith("id=")) {
                return s.replace("id=", "");
            }
        }

        return "";
    }
}
