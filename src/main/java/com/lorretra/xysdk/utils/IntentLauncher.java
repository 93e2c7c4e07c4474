/*
 * Builds and starts Intents for the SDK's own screens (web views, the phone-binding screen, a QR
 * login dialog), the Ping++ PaymentActivity, the default browser and an external market app, plus
 * a QR-code prompt gated on device and foreground state. All methods are static; the only shared
 * state is SdkConfig.currentActivity, which checkAndShowQrCode reads, and the display counter it
 * keeps through PreferenceStore. Methods named get...Intent only build an Intent for the caller to
 * start. The open..., show... and start... methods start it themselves, and those taking a
 * requestCode use startActivityForResult, so the caller's onActivityResult gets the outcome.
 */
package com.lorretra.xysdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.view.BindPhoneActivity;
import com.lorretra.xysdk.view.WechatLoginDialog;
import com.lorretra.xysdk.view.XYWebActivity;
import com.lorretra.xysdk.view.XyWebPayayActivity;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentLauncher {
    /**
     * Opens the QR code only when SdkConfig.isEmulator() is true, a current activity is set, fewer
     * than two displays are recorded and this app's package is on top of the running task list.
     * Example: a stored count of 1 passes the count check, the QR code opens and 2 is stored, so
     * every later call returns at the count check.
     */
    public static void checkAndShowQrCode() {
        if (!SdkConfig.isEmulator()) {
            return;
        }
        if (SdkConfig.currentActivity == null) {
            return;
        }
        int count = PreferenceStore.showQrCodeCount(SdkConfig.currentActivity);
        if (count >= 2) {
            return;
        }
        // Stays empty if the task lookup throws, so the package comparison below fails and the QR
        // code is skipped.
        String topPackage = "";
        try {
            // getRunningTasks(1) asks for the top task only; an empty list makes get(0) throw, and
            // the catch absorbs that like any other failure here.
            ActivityManager am = (ActivityManager) SdkConfig.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // 获取正在运行的activity
            ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
            ComponentName componentName = runningTaskInfo.topActivity;
            // 包名
            topPackage = componentName.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String packageName = SdkConfig.currentActivity.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // The QR code is shown only while this app's own task is in front.
        if (!packageName.equals(topPackage)) {
            return;
        }

        QrCodeHelper.openQRCode(packageName);
        // Reached only if openQRCode returns normally, so a throw there leaves the stored count
        // unchanged.
        PreferenceStore.setShowQrCodeCount(SdkConfig.currentActivity, count + 1);
    }

    private static Intent getBindPhoneIntent(Context context) {
        return new Intent(context, BindPhoneActivity.class);
    }

    /**
     * Both charge strings are passed through unchanged, with a fixed page address, under the extra
     * keys url, h5Charge and charge.
     */
    public static Intent getH5ChargeWebIntent(Context context, String h5Charge, String charge) {
        Intent h5Intent = new Intent(context, XYWebActivity.class);
        // 增加参数
        h5Intent.putExtra("url", "https://www.vendor.example/xysdk/pingpp-js-master/demo/views/wap.html");
        h5Intent.putExtra("h5Charge", h5Charge);
        h5Intent.putExtra("charge", charge);
        return h5Intent;
    }

    /**
     * h5Charge must be a JSON object string holding code and orderno. Malformed JSON or a missing
     * key ends in a RuntimeException wrapping the JSONException, and no Intent is returned.
     * Example: {"code":"u","orderno":"1"} gives extras url=u, orderno=1, the given payType and
     * h5Charge=true.
     */
    public static Intent getH5PayWebIntent(Context context, String h5Charge, String payType) {
        JSONObject object;
        try {
            object = new JSONObject(h5Charge);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        Intent h5Intent = new Intent(context, XyWebPayayActivity.class);
        try {
            h5Intent.putExtra("url", object.getString("code"));
            h5Intent.putExtra("orderno", object.getString("orderno"));
            h5Intent.putExtra("payType", payType);
            // Here h5Charge is a boolean flag, while getH5ChargeWebIntent uses the same key for
            // the charge string.
            h5Intent.putExtra("h5Charge", true);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return h5Intent;
    }

    public static Intent getPingPPIntent(Context context, String charge) {
        // 启动ping++支付控件
        Intent intent = new Intent(context, PaymentActivity.class);
        // The charge string goes in under the PaymentActivity CHARGE extra key, unparsed.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
                charge);
        return intent;
    }

    public static void openH5ChargeWeb(Context context, String h5Charge , String charge) {
        context.startActivity(getH5ChargeWebIntent(context, h5Charge, charge));
    }

    /**
     * The result comes back to this activity's onActivityResult with the given requestCode; parent
     * is forwarded unchanged.
     */
    public static void openThirdPartyLoginWeb(Activity activity, String url, String parent, int requestCode) {
        Intent intent = new Intent(activity, XYWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("parent", parent);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras and result path as openThirdPartyLoginWeb, but the target is the
     * WechatLoginDialog activity.
     */
    public static void openThirdPartyQr(Activity activity, String url, String parent, int requestCode) {
        Intent intent = new Intent(activity, WechatLoginDialog.class);
        intent.putExtra("url", url);
        intent.putExtra("parent", parent);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openXYDisclaimerWeb(Context context, String parent) {
        Intent intent = new Intent(context, XYWebActivity.class);
        intent.putExtra("parent", parent);
        intent.putExtra("title", "账号注销协议");
        intent.putExtra("url", "https://www.vendor.example/disclaimer.html");
        context.startActivity(intent);
    }

    /**
     * Started for result with request code 0. openXYDisclaimerWeb needs only a Context and starts
     * without a result.
     */
    public static void openXYProtocolWeb(Activity activity, String parent) {
        Intent intent = new Intent(activity, XYWebActivity.class);
        intent.putExtra("parent", parent);
        intent.putExtra("title", "示例用户服务协议");
        intent.putExtra("url", "https://www.vendor.example/agreement.html");
        activity.startActivityForResult(intent, 0);
    }

    public static void showBindPhoneDialog(Context context, String action, String parent) {
        showBindPhoneDialog(context, action, parent, "");
    }

    public static void showBindPhoneDialog(Context context, String action, String parent, String json) {
        showBindPhoneDialog(context, action, parent, json, "", "");
    }

    /**
     * A null or empty json, userName or password is left out of the Intent, so the receiver finds
     * the extra absent rather than empty. The shorter overloads pass empty strings to reach that
     * case.
     */
    public static void showBindPhoneDialog(Context context, String action, String parent, String json, String userName, String password) {
        Intent intent = getBindPhoneIntent(context);
        intent.putExtra("action", action);
        intent.putExtra("parent", parent);
        if (!TextUtils.isEmpty(json)) {
            intent.putExtra("json", json);
        }

        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("user_name", userName);
        }

        if (!TextUtils.isEmpty(password)) {
            intent.putExtra("password", password);
        }

        context.startActivity(intent);
    }

    /**
     * Sets login_type and force unconditionally and never adds json or credentials.
     */
    public static void showBindPhoneDialog(Context context, String action, String parent, String loginType, boolean force) {
        Intent intent = getBindPhoneIntent(context);
        intent.putExtra("action", action);
        intent.putExtra("parent", parent);
        intent.putExtra("login_type", loginType);
        intent.putExtra("force", force);
        context.startActivity(intent);
    }

    /**
     * Returns for a null or empty link or any link not starting with http (https passes too). Any
     * other link goes to whichever app handles ACTION_VIEW for that Uri.
     */
    public static void startDefWebView(Activity activity, String adLink) {
        if (TextUtils.isEmpty(adLink)) {
            return;
        }

        if (!adLink.startsWith("http")) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * @param activity     活动
     * @param adNetId      应用id
     * @param channel      渠道
     * @param module       模块
     * @param resourceType 资源类型
     */
    public static void startMarketAppDetails(Activity activity, String adNetId, String channel, String module, String resourceType) {
        // Returns without launching when adNetId or channel is null or empty; module and
        // resourceType are sent even when null.
        if (TextUtils.isEmpty(adNetId)) {
            return;
        }
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        // Targets an explicit component in another package. If that app is not installed, the
        // ActivityNotFoundException is printed and swallowed, so the caller sees no error.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.lorretra.market", "com.lorretra.market.activity.MainActivity"));
            intent.putExtra("appId", adNetId);
            intent.putExtra("channel", channel);
            intent.putExtra("module", module);
            intent.putExtra("resourceType", resourceType);
            intent.setAction("market.intent.action.APP_DETAIL");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * @param activity 活动
     * @param link     app页面的 link
     */
    public static void startMarketPageView(Activity activity, String link) {
        // Same explicit component and error handling as startMarketAppDetails, but with the
        // PAGE_VIEW action and no check on link, so a null link is sent as is.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.lorretra.market", "com.lorretra.market.activity.MainActivity"));
            intent.putExtra("link", link);
            intent.setAction("market.intent.action.PAGE_VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }
}
