/*
 * Shows short tip dialogs that close by themselves, placed either in the centre or at the side.
 * The text comes either as a literal message or as a string resource name. The named helpers pass
 * a fixed resource name to showCenterTipsById, which resolves it with CommonUtils.getString and
 * delegates to showCenterTips. Every call builds a fresh TipsDialog with an auto-close time of
 * 2000 and a dim of 0.25, except the WithNoDim variants, which skip the dim and take no listener.
 */
package com.lorretra.xysdk.utils;

import app.callback.TipsListener;
import android.content.Context;

import com.lorretra.xysdk.ui.view.TipsDialog;

public class TipsUtils {
    //展示错误提示框
    public static void showUnknownError(Context context){
        showCenterTipsById(context,"xy_tips_unknown_error");
    }
    public static void showNetworkConnectError(Context context){
        showCenterTipsById(context,"xy_tips_network_connect_error");
    }
    public static void showPhoneHasBeenBind(Context context){
        showCenterTipsById(context,"xy_tips_phone_has_been_bind");
    }
    public static void showPhoneNotExist(Context context){
        showCenterTipsById(context,"xy_tips_phone_no_exist");
    }
    public static void showBindError(Context context){
        showCenterTipsById(context,"xy_tips_bind_error");
    }
    public static void showSmsError(Context context){
        showCenterTipsById(context,"xy_tips_auth_sms_error");
    }
    /**
     * The flag selects the success or the error resource name.
     */
    public static void showSmsSuccessOrError(Context context,boolean isSuccess){
        showCenterTipsById(context,isSuccess?"xy_tips_send_sms_success":"xy_tips_send_sms_error");
    }

    //展示吐司
    public static void showCenterTips(Context context, String msg){
        showCenterTips(context,msg,null);
    }
    /**
     * The listener may be null; the one-argument overload passes null.
     */
    public static void showCenterTips(Context context, String msg, TipsListener listener){
        TipsDialog tipsDialog = new TipsDialog(context,"XYTipsDialog");
        // The setters return the dialog, so position, dim and close time are configured in one
        // chain before showDialog.
        tipsDialog.setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true);
        tipsDialog.setListener(listener);
        tipsDialog.showDialog(msg);
    }
    public static void showCenterTipsById(Context context, String resName){
        showCenterTipsById(context,resName,null);
    }
    public static void showCenterTipsById(Context context, String resName,TipsListener listener){
        // The resource name is resolved with the same context that hosts the dialog.
        showCenterTips(context, CommonUtils.getString(context,resName),listener);
    }
    /**
     * Unlike showCenterTips, this variant never calls setDimAmount and attaches no listener.
     */
    public static void showCenterTipsWithNoDim(Context context, String resName){
        TipsDialog tipsDialog = new TipsDialog(context,"XYTipsDialog");
        tipsDialog.setAutoCloseTime(2000).setShowInCenter(true);
        tipsDialog.showDialog(CommonUtils.getString(context,resName));
    }

    public static void showSideTips(Context context, String msg){
        showSideTips(context,msg,null);
    }
    public static void showSideTips(Context context, String msg, TipsListener listener){
        TipsDialog tipsDialog = new TipsDialog(context,"XYTipsDialog");
        // Identical to showCenterTips apart from setShowInCenter(false).
        tipsDialog.setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(false);
        tipsDialog.setListener(listener);
        tipsDialog.showDialog(msg);
    }
    public static void showSideTipsById(Context context, String resName){
        showSideTipsById(context,resName,null);
    }
    public static void showSideTipsById(Context context, String resName,TipsListener listener){
        showSideTips(context, CommonUtils.getString(context,resName),listener);
    }
    /**
     * The side counterpart of showCenterTipsWithNoDim: no dim and no listener.
     */
    public static void showSideTipsWithNoDim(Context context, String resName){
        TipsDialog tipsDialog = new TipsDialog(context,"XYTipsDialog");
        tipsDialog.setAutoCloseTime(2000).setShowInCenter(false);
        tipsDialog.showDialog(CommonUtils.getString(context,resName));
    }

}
