package com.lorretra.xysdk.ui.fragment;

/**
 * 月卡商品使用的应用 id 与密钥
 */
public class MonthlyCardFragment {
    public static String appId = "";
    public static String appKey = "";
}
