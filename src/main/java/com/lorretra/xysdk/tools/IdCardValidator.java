/*
 * Checks whether a string is a well-formed 15- or 18-character identity number: digit format, a
 * known two-digit region prefix, a plausible birth date and, for 18 characters, a weighted check
 * character. The three static tables hold the region codes, the check characters and the position
 * weights that isIDCard reads.
 */
package com.lorretra.xysdk.tools;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份证验证
 */
public class IdCardValidator {
    static final Map<Integer, String> provinceNames = new HashMap<Integer, String>();
    /**
     * Indexed by the weighted sum modulo 11; stored as char codes so they compare directly with
     * the input characters.
     */
    static final int[] checkCodeTable = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    static final int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static {
        provinceNames.put(11, "北京");
        provinceNames.put(12, "天津");
        provinceNames.put(13, "河北");
        provinceNames.put(14, "山西");
        provinceNames.put(15, "内蒙古");
        provinceNames.put(21, "辽宁");
        provinceNames.put(22, "吉林");
        provinceNames.put(23, "黑龙江");

        provinceNames.put(31, "上海");
        provinceNames.put(32, "江苏");
        provinceNames.put(33, "浙江");
        provinceNames.put(34, "安徽");
        provinceNames.put(35, "福建");
        provinceNames.put(36, "江西");
        provinceNames.put(37, "山东");

        provinceNames.put(41, "河南");
        provinceNames.put(42, "湖北");
        provinceNames.put(43, "湖南");
        provinceNames.put(44, "广东");
        provinceNames.put(45, "广西");
        provinceNames.put(46, "海南");

        provinceNames.put(50, "重庆");
        provinceNames.put(51, "四川");
        provinceNames.put(52, "贵州");
        provinceNames.put(53, "云南");
        provinceNames.put(54, "西藏");

        provinceNames.put(61, "陕西");
        provinceNames.put(62, "甘肃");
        provinceNames.put(63, "青海");
        provinceNames.put(64, "宁夏");
        provinceNames.put(65, "新疆");

        provinceNames.put(71, "台湾");
        provinceNames.put(81, "香港");
        provinceNames.put(82, "澳门");

        provinceNames.put(91, "外国");
    }

    private static int getIdcardCalendar() {
        return 19; // 15位身份证的出生年份均为19xx
    }

    /**
     * 验证身份证是否合法
     */
    public static boolean isIDCard(String id) {
        if (id == null)
            return false;
        // Only lengths 15 and 18 are examined; every other length, including the empty string,
        // fails.
        if ((id.length() == 15) || (id.length() == 18)) {
            char[] cs = id.toUpperCase().toCharArray();
            // 校验位数
            int power = 0;
            for (int i = 0; i < cs.length; i++) {
                // A trailing X is accepted without a digit check at either allowed length; every
                // other character must be a digit, which also keeps the later Integer parsing from
                // throwing.
                if (i == cs.length - 1 && (cs[i] == 'X' || cs[i] == 'x'))
                    break;// 最后一位可以 是X或x
                if (cs[i] < '0')
                    return false;
                if (cs[i] > '9')
                    return false;
                if (i < cs.length - 1) {
                    // The last character is left out of the sum because it is the check character
                    // itself.
                    power += (cs[i] - '0') * weights[i];
                }
            }
            // 校验区位码
            if (!provinceNames.containsKey(Integer.valueOf(id.substring(0, 2)))) {
                return false;
            }
            // 校验年份
            String year = id.length() == 15 ? getIdcardCalendar() + id.substring(6, 8) : id.substring(6, 10);
            final int iyear = Integer.parseInt(year);
            if (iyear < 1900 || iyear > Calendar.getInstance().get(Calendar.YEAR))
                return false;// 早于1900年或晚于今年的不通过
            //校验月份
            String month = id.length() == 15 ? id.substring(8, 10) : id.substring(10, 12);
            final int imonth = Integer.parseInt(month);
            if (imonth < 1 || imonth > 12) {
                return false;
            }
            // 校验天数
            String day = id.length() == 15 ? id.substring(10, 12) : id.substring(12, 14);
            final int iday = Integer.parseInt(day);
            // Only the range 1 to 31 is checked, regardless of month.
            if (iday < 1 || iday > 31)
                return false;

            //校验"校验码"
            if (id.length() == 15)
                return true;
            // For example, a weighted sum of 35 gives 35 % 11 = 2, so the last character must be
            // 'X'.
            return cs[cs.length - 1] == checkCodeTable[power % 11];
        }
        return false;
    }
}
