/*
 * Opens a store's review or detail screen for an app by building an intent per store, either
 * targeted at a specific store package or left implicit. Each method logs its input through
 * BaseBelvaZoCore.sendLog and returns true once the launch call returns. It returns false and logs
 * the message when launching throws, for example when no installed app handles the intent. A true
 * result means only that the screen was requested, not that a review was written.
 */
package com.belvazo.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvazo.msdk.BaseBelvaZoCore;

public class OpenReview {

    public static boolean toOppoMarketDetails(Activity activity, String packageName) {
            BaseBelvaZoCore.sendLog("toOppoMarketDetails ："+packageName);
        String uri = "oaps://mk/developer/comment?pkg=" + packageName;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(uri));
            // Request code 100 routes any result to this activity's onActivityResult, which is why
            // an Activity is required.
            activity.startActivityForResult(intent, 100);
            return true;
        } catch (Exception e) {//异常
            e.printStackTrace();
            BaseBelvaZoCore.sendLog("跳转oppo应用商店异常 ："+e.getMessage());
            return false;
        }
    }

    public static boolean toVivoMarketDetails(Context context, String packageName) {
            BaseBelvaZoCore.sendLog("toVivoMarketDetails ："+packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&th_name=need_comment"));
            // Restricting to one package makes the launch throw, and return false, when that store
            // is absent instead of letting another market app open the link.
            intent.setPackage("com.bbk.appstore");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {//异常
            e.printStackTrace();
            BaseBelvaZoCore.sendLog("跳转vivo应用商店异常 ："+e.getMessage());
            return false;
        }
    }

    public static boolean toHuaWeiMarketDetails(Context context, String packageName) {
            BaseBelvaZoCore.sendLog("toHuaWeiMarketDetails ："+packageName);
        try {
            // This store is addressed by a custom action with the package name as an extra rather
            // than by a URI.
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {//异常
            e.printStackTrace();
            BaseBelvaZoCore.sendLog("跳转huawei应用商店异常 ："+e.getMessage());
            return false;
        }
    }

    public static boolean toHonorMarketDetails(Context context, String packageName) {
            BaseBelvaZoCore.sendLog("toHonorMarketDetails ："+packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + packageName + "&page=comments"));
            // NEW_TASK allows the launch from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.hihonor.appmarket");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {//异常
            e.printStackTrace();
            BaseBelvaZoCore.sendLog("跳转honor应用商店异常 ："+e.getMessage());
            return false;
        }
    }

    //小米渠道由接入方传递跳转地址（url）实现跳转
    public static boolean toXiaoMiMarketDetails(Context context,String url) {
            BaseBelvaZoCore.sendLog("toXiaoMiMarketDetails ："+url);
        try {
            // No target package is set, so any app able to handle the supplied URL may open it;
            // failure comes only when nothing can.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {//异常
            e.printStackTrace();
            BaseBelvaZoCore.sendLog("跳转小米应用商店异常 ："+e.getMessage());
            return false;
        }
    }
}
