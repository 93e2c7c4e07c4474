/*
 * Runs an Android game SDK's account and payment flow on top of shared static state. The
 * constructor stores the context and app key and builds the config. login() then either shows a
 * full-screen auto-login popup and starts a password or third-party token request, or opens the
 * login dialog. A successful reply keeps the popup up for at least popDismissThreshold ms, is
 * parsed into stored user data and reaches the caller through read(); every failure goes through
 * autoLoginError() back to the login dialog. outPay() builds a query-string pay URL from order and
 * stored user data and opens it in a web dialog, and the float helpers start or stop a
 * floating-window service based on stored menu flags.
 */
package com.ralrotia.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvazo.common.BuglessAction;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.ToastUtil;
import com.belvazo.data.track.SqTrackAction;
import com.belvazo.data.track.SqTrackActionManager;
import com.belvazo.msdk.api.SQResultListener;
import com.ralrotia.bean.SQConfig;
import com.ralrotia.bean.UserInfo;
import com.ralrotia.floatView.FloatWindowManager;
import com.ralrotia.floatView.FloatWindowService;
import com.ralrotia.floatView.FloatWindowUtil;
import com.ralrotia.utils.AccountTools;
import com.ralrotia.utils.CutoutUtil;
import com.ralrotia.utils.LoginInfoUtil;
import com.ralrotia.utils.PersonalUtil;
import com.ralrotia.utils.Util;
import com.ralrotia.utils.ViewController;
import com.belvazo.msdk.utils.ZipString;
import com.ralrotia.views.LoginDialog;
import com.ralrotia.views.PayWebDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class BelvaZoManager implements IError {
    /**
     * Used by every method and cast to Activity in hasCutout() and login(), so it must be an
     * Activity whenever those run; being static, the last constructor or setCurrentContext() call
     * wins for all instances.
     */
    public static Context sqContext;
    public static boolean mmInit = false;
    /**
     * Holds the SQConfig built from the init listener in the constructor.
     */
    private SQConfig config = null;
    /**
     * These three listeners are only stored by their setters (payListener by pay()); no method in
     * this class invokes them.
     */
    public static SQResultListener switchAccountListener;
    public static SQResultListener payListener;
    public static SQResultListener back2GameLoginListener;
    private LoginDialog dialog;
    public static SQScreenshotListener mScreenshotListener;

    private Drawable drawable;
    private Button changeAccountBtn;
    private TextView accountTextView;
    private TextView textView2;
    private ProgressBar loading;
    private PopupWindow changeAccountPop;
    /**
     * Each of these UI flags is set true when its dialog is actually shown and cleared by that
     * dialog's dismiss listener.
     */
    public static boolean isShowLogin = false;
    public static boolean isShowPay = false;
    /**
     * Read by showFloat() and loginSuccessFloat(): together with the special-SDK flag it selects
     * float view type 2, whatever the stored menu flags say.
     */
    public static boolean isShowCustomerServicePopWindow = false;
    public static boolean isShowCustomerPhoneView = false;
    public static boolean hasCutout = false;

    public static boolean sqDialogStatus = true;
    public static boolean sqFloatStatus = true;

    /**
     * 记录pop弹出时间戳
     */
    private long popShowTime;
    /**
     * 阈值比较pop弹出虚拟时间，达到这个虚拟时间才消失
     */
    private long popDismissThreshold = 3000L;
    /**
     * 手动点击了切换账号
     */
    private boolean isChangeAccount = false;

    /**
     * 是否是来自游戏平台的切换账号
     */
    public static boolean isFromFloat = false;

    /**
     * 是否是来自SDK发起的切割支付
     */
    public static boolean isFromCutPay = false;


    /**
     * The context is stored before Util.setAppKey() and hasCutout() run, because hasCutout() reads
     * it from the static field and casts it to Activity.
     */
    public BelvaZoManager(Context context, String appid, SQResultListener listener) {
        sqContext = context;
        Util.setAppKey(context, appid);
        if (config == null) {
            config = new SQConfig(context, listener);
        }
        hasCutout();
    }

    /**
     * Swaps the shared context used by login, pay and the reply handlers; pass an Activity, since
     * later calls cast it.
     */
    public void setCurrentContext(Context ctx) {
        sqContext = ctx;
    }

    /**
     * Stores the notch check result in the static hasCutout flag; a non-Activity context makes the
     * cast throw ClassCastException.
     */
    private void hasCutout() {
        hasCutout = CutoutUtil.hasNotchScreen((Activity) sqContext);
        LogUtil.i(
                "device has cutout " + hasCutout);

    }

    public void setScreenshotListener(SQScreenshotListener screenshotListener) {
        mScreenshotListener = screenshotListener;
    }

    /**
     * Returns the first child of the window's content frame, which login() uses as the anchor for
     * the centred popup.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Builds a new dialog on every call and passes this object as the IError handler. The dismiss
     * listener clears isFromFloat and isShowLogin, so the next login() call can use stored
     * credentials again.
     */
    public void showSQLoginView(final SQResultListener resultListener) {
        dialog = new LoginDialog(sqContext, resultListener, this);
        if (!dialog.isShowing()) {
            dialog.show();
            isShowLogin = true;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isFromFloat = false;
                isShowLogin = false;
            }
        });
    }

    /**
     * Without a callback or a stored app key nothing happens. Code 204 is reported only when a
     * callback exists, so a null callback returns silently.
     */
    public void login(final SQResultListener loginCallBack) {
        if (loginCallBack == null || Util.getAppKey(sqContext) == null) {
            if (loginCallBack != null) {
                loginCallBack.onFailture(204, "必要参数不能为空");
            }
            return;
        }
        // A missing INTERNET permission only shows a toast; the callback is not called.
        if (sqContext.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
            ViewController.showToast(sqContext, "请添加网络访问权限");
            return;
        }


        // The popup is inflated once per instance and reused. Its layout name depends on the
        // special-SDK flag, and MATCH_PARENT plus focusable=true makes it cover the game and take
        // input while it shows.
        if (changeAccountPop == null) {
            LayoutInflater inflater = (LayoutInflater) sqContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View loginView =  inflater.inflate(Util.getIdByName(Util.getIsSpecialSDK(sqContext) ? "sy37_account_change_simple"  : "sy37_account_change", "layout", sqContext), null); // 加载视图
            changeAccountPop = new PopupWindow(loginView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            changeAccountBtn = (Button) loginView.findViewById(Util.getIdByName("btn_changeAccount", "id", sqContext));
            accountTextView = (TextView) loginView.findViewById(Util.getIdByName("text_account", "id", sqContext));
            textView2 = (TextView) loginView.findViewById(Util.getIdByName("textView2", "id", sqContext));
            changeAccountPop.setContentView(loginView);
            changeAccountPop.setOutsideTouchable(false);
        }
        // The click listener is set again on every login() call, so it always captures the newest
        // loginCallBack.
        if (changeAccountBtn != null) {
            changeAccountBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SqTrackActionManager.getInstance().trackAction(SqTrackAction.CLICK_CHANGE_ACCOUNT_IN_AUTO_LOGIN_VIEW);
                    GameBindingManager.getInstance().setIsLogin(false);
                    // The flag is set before dismissing so that a pending delayed reply handler,
                    // on seeing it, drops the old auto-login result; the user then logs in through
                    // the dialog with the same callback.
                    isChangeAccount = true;
                    changeAccountPop.dismiss();
                    showSQLoginView(loginCallBack);
                }
            });
        }


        // A stored account alias takes precedence over the stored username for both the login
        // request and the label.
        String username = "";
        if (TextUtils.isEmpty(Util.getAccountAlias(sqContext))) {
            username = Util.getUsername(sqContext);
        } else {
            username = Util.getAccountAlias(sqContext);
        }
        // The stored password is unpacked with ZipString before being sent; handleAutoLoginData()
        // packs it again with json2ZipString when storing it.
        String password = ZipString.zipString2Json(Util.getPassword(sqContext));

        // With no stored username or password, or when isFromFloat is set, any login type other
        // than "sq" gets the third-party popup and "sq" gets the dialog. For example, username
        // "a", an empty password and type "qq" take the third-party popup path.
        if ("".equals(username) || "".equals(password) || isFromFloat) {
            if (!"sq".equals(Util.getLoginType(sqContext))) {
                if (changeAccountPop != null) {
                    if (!changeAccountPop.isShowing()) {
                        accountTextView.setText(Util.getOauthNickName(sqContext));
                        // Only the three listed login types set the second label; any other type
                        // leaves whatever text the view already had.
                        if ("qq".equals(Util.getLoginType(sqContext))) {
                            textView2.setText("QQ账号登录中...");
                        } else if ("weixin".equals(Util.getLoginType(sqContext))) {
                            textView2.setText("微信账号登录中...");
                        } else if ("weibo".equals(Util.getLoginType(sqContext))) {
                            textView2.setText("微博账号登录中...");
                        }

                        // The request starts before the popup is shown, and the reply handlers act
                        // only while it is showing, so the popup has to be up by the time a reply
                        // arrives.
                        oauthLogin(loginCallBack);
                        isChangeAccount = false;
                        SqTrackActionManager.getInstance().trackAction(SqTrackAction.SHOW_AUTO_LOGIN_VIEW);
                        changeAccountPop.showAtLocation(
                                getRootView((Activity) sqContext),
                                Gravity.CENTER, 0, 0);

                        popShowTime = System.currentTimeMillis();
                    }

                }
            } else {
                showSQLoginView(loginCallBack);
            }
        } else {
            // Both credentials are present and isFromFloat is false, so the stored account is
            // logged in with a password request behind the popup.
            if (changeAccountPop != null) {
                if (!changeAccountPop.isShowing()) {
                    accountTextView.setText(username);
                    textView2.setText("正在登录中...");
                    autoLogin(username, password, loginCallBack);
                    isChangeAccount = false;
                    SqTrackActionManager.getInstance().trackAction(SqTrackAction.SHOW_AUTO_LOGIN_VIEW);
                    changeAccountPop.showAtLocation(
                            getRootView((Activity) sqContext),
                            Gravity.CENTER, 0, 0);

                    popShowTime = System.currentTimeMillis();
                }

            }
        }
    }

    /**
     * When the skip flag is set the caller gets an empty Bundle as success with no UI. Otherwise
     * the login type is forced to "sq", so a later login() with missing credentials opens the
     * dialog instead of the third-party popup.
     */
    public void changeAccount(final SQResultListener resultListener) {
        if (Util.isSkipSQChangeAccountLogin(sqContext)) {
            resultListener.onSuccess(new Bundle());
        } else {
            Util.setLoginType(sqContext, "sq");
            showSQLoginView(resultListener);
        }

    }

    /**
     * Type 2 is chosen first when the special-SDK flag and the customer-service flag are both set;
     * otherwise type 1 starts only if isShowFloat() finds a menu flag on; in any other case no
     * service starts.
     */
    public void showFloat(Context context) {
        if (Util.getIsSpecialSDK(context) && isShowCustomerServicePopWindow) {
            Intent intent = new Intent(context, FloatWindowService.class);
            intent.putExtra("float_view_type", 2);
            context.startService(intent);
        } else if (isShowFloat(context)) {
            Intent intent = new Intent(context, FloatWindowService.class);
            intent.putExtra("float_view_type", 1);
            context.startService(intent);
        }
    }

    /**
     * Stops the float service regardless of which view type started it.
     */
    public void hideFloat(Context context) {
        Intent intent = new Intent(context, FloatWindowService.class);
        context.stopService(intent);
    }

    /**
     * Removes the float view and stops its service; any exception is printed and swallowed. No
     * stored login data is cleared here.
     */
    public void logout() {
        try {
            FloatWindowManager floatManager = new FloatWindowManager(sqContext);
            floatManager.removeFloatView(sqContext);
            hideFloat(sqContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSwitchAccountListener(SQResultListener l) {
        switchAccountListener = l;
    }

    public void setBackToGameLoginListener(SQResultListener l) {
        back2GameLoginListener = l;
    }

    /**
     * Validates the server id and login state, builds the pay parameters, appends them to the pay
     * URL and opens a PayWebDialog that reports to paylistener.
     */
    public void outPay(final Context context, String orderID, String productName,
                       String productDesc, String serverID, String serverExt, String roleID,
                       String roleName, int roleLevel, float money, int radio, String cpOrderID,
                       int ig, int type, final SQResultListener paylistener) {
        // The empty server-id check and the empty-token check further down both run only when a
        // listener is given; with a null listener the flow goes on to build the URL.
        if (paylistener != null && "".equals(serverID)) {
            paylistener.onFailture(204, "区服ID不能为空");
            return;
        }

        // Resets the stored change id before a new pay URL is built.
        Util.setChangeId(context, "");
        String payUrl = Util.getNewPayUrl(context);

        // Type 1 replaces the stored pay URL with the fixed INewUrl.PAY; pay() passes 0, so it
        // uses the stored URL.
        if (type == 1) {
            payUrl = INewUrl.PAY;
        }

        LogUtil.d("payUrl: " + payUrl);

        String token = Util.getToken(context);

        // An empty stored token means no login, reported as 201.
        if ("".equals(token) && paylistener != null) {
            paylistener.onFailture(201, "尚未登录，请登录");
            return;
        }

        String payType = Util.getCodeOfPay(context);
        isFromCutPay = "1".equals(payType) ? true : false;

        // The common pay parameters go in first, so any key also put below is overwritten with the
        // order value.
        Bundle data = RequestManager.addCommonParamsOfPay(context, new Bundle(), Util.getUserid(context), cpOrderID);
        data.putString("doid", orderID);
        data.putString("token", token);
        data.putString("dpt", productName);
        data.putString("dcn", productDesc);

        data.putString("dsid", "" + serverID);
        data.putString("dext", serverExt);
        data.putString("drname", roleName);
        data.putString("drid", roleID);
        data.putString("drlevel", "" + roleLevel);
        data.putString("dmoney", "" + money);
        data.putString("dradio", "" + radio);
        data.putString("uid", Util.getUserid(context));
        data.putString("uname", Util.getUsername(context));
        data.putString("moid", cpOrderID);
        data.putString("ig", "" + ig);
        data.putString("os", "" + 1);
        data.putString("code", "" + payType);
        data.putString("sversion", "3.6.7.3");
        data.putString("version", Util.getVersionName(context));
        // Sent as 1 if the named package is installed on the device, otherwise 0.
        data.putString("haswx", "" + (Util.checkAppInstalled(context, "com.tencent.mm") ? 1
                : 0));
        data.putString("pway", Util.getPayWay(context));
        data.putString("payVersion", "1.0.0");

        // The URL-encoded bundle becomes the query part of the pay URL.
        String paramsData = Util.encodeUrl(data);
        // Uses "&" when the URL already has a query, so "/pay" becomes "/pay?params" and
        // "/pay?a=1" becomes "/pay?a=1&params".
        final String paymentUrl = payUrl + (payUrl.contains("?") ? "&" : "?") + paramsData;

        LogUtil.e("code:" + payType + "\n"
                + "paymentUrl:" + paymentUrl);
        // A result of 0 is PackageManager.PERMISSION_GRANTED; without the permission only a toast
        // is shown and the listener is not called.
        if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != 0) {
            ViewController.showToast(context, "请添加网络访问权限");
            return;
        }
        // The dialog's style is looked up by resource name in the host package.
        PayWebDialog v3PayDialog = new PayWebDialog(
                context,
                Util.getIdByName("ContentOverlay",
                        "style", context.getPackageName(),
                        context), paymentUrl, paylistener);
        v3PayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                isShowPay = false;
            }
        });

        // If show() throws, the error is logged and reported with code 102, isShowPay stays false
        // and the listener is not called.
        if (!v3PayDialog.isShowing()) {
            SqTrackActionManager.getInstance().trackAction(SqTrackAction.ENTER_PAY_VIEW);
            try {
                v3PayDialog.show();
                isShowPay = true;
            } catch (Exception e) {
                LogUtil.e("支付页跳转失败", e);
                BuglessAction.reportCatchException(e, "支付页跳转失败", "", 102);
            }
        }
    }


    /**
     * Stores the listener in the static payListener, then calls outPay() with ig 1 and type 0, so
     * the stored pay URL is used.
     */
    public void pay(final Context context, final String orderID,
                    final String productName, final String productDesc, final String serverID,
                    final String serverExt, final String roleID, final String roleName,
                    final int roleLevel, final float money, final int radio, final String cpOrderID,
                    final SQResultListener paylistener) {
        payListener = paylistener;
        outPay(context, orderID, productName, productDesc, serverID, serverExt, roleID, roleName, roleLevel, money, radio, cpOrderID, 1, 0, paylistener);
    }

    /**
     * login() calls this only with both values non-empty, so the empty-input toast is reached only
     * from other callers.
     */
    private void autoLogin(final String username, final String logPw, final SQResultListener listener) {
        if (("").equals(username) || ("").equals(logPw)) {
            ViewController.showToast(sqContext, "请输入正确的账号和密码。");
            return;
        }
        RequestManager requestManager = new RequestManager(sqContext);
        requestManager.loginRequest(username, logPw, new RequestCallBack() {

            @Override
            public void onRequestSuccess(final String msg) {
                // A reply is used only while the popup is still showing; if the user tapped change
                // account, the popup is already gone and the reply is dropped.
                if (changeAccountPop != null) {
                    if (changeAccountPop.isShowing()) {
                        // Elapsed display time. At 1200 ms the dismissal is posted to the main
                        // looper 1800 ms later; at 3500 ms it happens at once.
                        long thisDelayTime = System.currentTimeMillis() - popShowTime;

                        //达到了这个时间就要消失
                        if (thisDelayTime < popDismissThreshold) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeAccountPop.dismiss();
                                    // Checked again when the delayed runnable actually runs,
                                    // because the user may tap change account during the wait.
                                    if (!isChangeAccount) {
                                        handleAutoLoginData(msg, listener, logPw);
                                    }
                                }
                            }, popDismissThreshold - thisDelayTime);
                        } else {
                            changeAccountPop.dismiss();
                            if (!isChangeAccount) {
                                handleAutoLoginData(msg, listener, logPw);
                            }
                        }
                    }
                }

            }

            @Override
            public void onRequestError(String msg) {
                // Any request error dismisses the popup, shows the message and opens the login
                // dialog with the same listener.
                autoLoginError(msg, listener);
            }
        }, false);
    }

    /**
     * Sends the stored third-party openid, access token and refresh token, with empty appid and
     * code values, to the endpoint for the stored login type.
     */
    private void oauthLogin(final SQResultListener listener) {
        RequestManager requestManager = new RequestManager(sqContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", Util.getOauthOpenID(sqContext));
        params.put("access_token", Util.getOauthAccessToken(sqContext));
        params.put("appid", "");
        params.put("code", "");
        params.put("refresh_token", Util.getOauthRefreshToken(sqContext));
        requestManager.otherLoginRequest(Util.getLoginType(sqContext), params, new RequestCallBack() {

            @Override
            public void onRequestSuccess(final String msg) {
                if (changeAccountPop != null) {
                    if (changeAccountPop.isShowing()) {
                        long thisDelayTime = System.currentTimeMillis() - popShowTime;

                        //达到了这个时间就要消失
                        if (thisDelayTime < popDismissThreshold) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeAccountPop.dismiss();
                                    if (!isChangeAccount) {
                                        handleAutoOtherLoginData(msg, listener);
                                    }
                                }
                            }, popDismissThreshold - thisDelayTime);
                        } else {
                            changeAccountPop.dismiss();
                            if (!isChangeAccount) {
                                handleAutoOtherLoginData(msg, listener);
                            }
                        }
                    }
                }

            }

            @Override
            public void onRequestError(String msg) {
                autoLoginError(msg, listener);
            }
        }, false);
    }

    /**
     * State 1 means success. uid, token, bp, bm and nurl are required, so a missing key throws
     * JSONException and ends in the generic error and the login dialog. Username and password are
     * not stored on this path.
     */
    private void handleAutoOtherLoginData(final String msg, SQResultListener listener) {
        try {
            JSONObject obj = new JSONObject(msg);
            int code = obj.getInt("state");
            if (code == 1) {
                JSONObject data = obj.getJSONObject("data");
                Util.setUserid(sqContext, data.getString("uid"));
                Util.setToken(sqContext, data.getString("token"));
                Util.setUserBindPhone(sqContext, data.getString("bp"));
                Util.setUserBindEmail(sqContext, data.getString("bm"));
                LogUtil.e("自动登录");

                //判断红包时间，设置信息给悬浮球使用
                if (data.has("red")) {
                    // Only runs when the reply contains "red"; when the key is absent the
                    // previously stored value is left unchanged.
                    LoginInfoUtil.checkTimeToPopwindow(data.getString("red"), sqContext);

                }
                //是否是客户渠道审核，把审核地址存入配置中，
                //只要服务端返回了window字段，就替换原来的域名配置
                if (data.has("window")) {
                    LoginInfoUtil.checkUrlToPopwindow(data.getString("window"), sqContext);
                }
                //渠道码,认证接口地址
                if (data.has("auth")) {
                    LoginInfoUtil.checkPersonalName(data.getString("auth"), sqContext);
                } else {
                    //防止切换账号的时候出现，端游渠道号的充值地址及认证地址
                    PersonalUtil.setPersonalCode(sqContext, "");
                    PersonalUtil.setPersonalUrl(sqContext, "");
                    PersonalUtil.setPersonalDurl(sqContext, "");
                    PersonalUtil.setPersonalPayCode(sqContext, "");
                }

                if (data.has("oauthinfo")) {
                    // Stores the third-party nickname from the reply; login() shows it in the
                    // popup the next time this path runs.
                    LoginInfoUtil.setOauthNickName(data.getString("oauthinfo"), sqContext);
                }

                String nextUrl = data.getString("nurl");

                String beta = null;
                // JSONObject.isNull() is true both for a missing key and for JSON null, so beta
                // stays null in either case and is put into the bundle as null.
                if (!data.isNull("beta")) {
                    beta = data.getJSONObject("beta").toString();
                }


                Bundle bundle = new Bundle();
                bundle.putString("nurl", nextUrl);
                bundle.putString("beta", beta);
                // read() adds userid, username and token from storage, so the values just saved
                // are what the caller receives.
                read(listener, bundle);
            } else {
                autoLoginError(obj.getString("msg"), listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            autoLoginError("自动登录异常，请重新登录", listener);
        }
    }

    /**
     * Same parsing as handleAutoOtherLoginData(), but it also stores the server's uname and the
     * re-packed password, writes the account file and does not read "oauthinfo".
     */
    private void handleAutoLoginData(final String msg, SQResultListener listener, String pwd) {
        try {
            JSONObject obj = new JSONObject(msg);
            int code = obj.getInt("state");
            if (code == 1) {
                JSONObject data = obj.getJSONObject("data");
                Util.setUserid(sqContext, data.getString("uid"));
                Util.setUsername(sqContext, data.getString("uname"));
                Util.setToken(sqContext, data.getString("token"));
                Util.setPassword(sqContext, ZipString.json2ZipString(pwd));
                Util.setUserBindPhone(sqContext, data.getString("bp"));
                Util.setUserBindEmail(sqContext, data.getString("bm"));
                LogUtil.e("自动登录");

                //判断红包时间，设置信息给悬浮球使用
                if (data.has("red")) {
                    LoginInfoUtil.checkTimeToPopwindow(data.getString("red"), sqContext);
                }
                //是否是客户渠道审核，把审核地址存入配置中，
                //只要服务端返回了window字段，就替换原来的域名配置
                if (data.has("window")) {
                    LoginInfoUtil.checkUrlToPopwindow(data.getString("window"), sqContext);
                }
                //渠道码,认证接口地址
                if (data.has("auth")) {
                    LoginInfoUtil.checkPersonalName(data.getString("auth"), sqContext);
                } else {
                    //防止切换账号的时候出现，端游渠道号的充值地址及认证地址
                    PersonalUtil.setPersonalCode(sqContext, "");
                    PersonalUtil.setPersonalUrl(sqContext, "");
                    PersonalUtil.setPersonalDurl(sqContext, "");
                    PersonalUtil.setPersonalPayCode(sqContext, "");
                }
                String nextUrl = data.getString("nurl");

                String beta = null;
                if (!data.isNull("beta")) {
                    beta = data.getJSONObject("beta").toString();
                }

                // Built from the values just stored, so the account file gets the server-returned
                // username and the packed password, not the raw input.
                UserInfo info = new UserInfo();
                info.setUname(Util.getUsername(sqContext));
                info.setUpwd(Util.getPassword(sqContext));
                AccountTools.setAccountToFile(sqContext, info);

                Bundle bundle = new Bundle();
                bundle.putString("nurl", nextUrl);
                bundle.putString("beta", beta);
                read(listener, bundle);
            } else {
                autoLoginError(obj.getString("msg"), listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            autoLoginError("自动登录异常，请重新登录", listener);
        }
    }

    /**
     * Dismisses the popup if it is still showing, shows the message and reopens the login dialog;
     * the listener gets no failure call here and is passed on to the dialog instead.
     */
    private void autoLoginError(String errMsg, SQResultListener listener) {
        if (changeAccountPop != null && changeAccountPop.isShowing()) {
            changeAccountPop.dismiss();
        }
        ViewController.showToast(sqContext, errMsg);
        showSQLoginView(listener);
    }

    /**
     * Reports the stored session: an empty token gives failure 201. With a token, success is sent
     * only when both the listener and ext are non-null; otherwise nothing is called.
     */
    public void read(final SQResultListener userListener, Bundle ext) {

        String userid = Util.getUserid(sqContext);
        String username = Util.getUsername(sqContext);
        String token = Util.getToken(sqContext);
        if (token.equals("")) {
            if (userListener != null) {
                userListener.onFailture(201, "No User Logined");
            }
        } else if (userListener != null && ext != null) {
            ext.putString("userid", userid);
            ext.putString("username", username);
            ext.putString("token", token);
            // The auto-login-success event is tracked on every successful read(), whichever login
            // path led here.
            SqTrackActionManager.getInstance().trackAction(SqTrackAction.AUTO_LOGIN_SUCCESS);
            userListener.onSuccess(ext);
        }
    }

    /**
     * True if any one of the seven stored float menu flags is on; all seven are read and logged
     * first.
     */
    private boolean isShowFloat(Context context) {
        boolean isPopUser = FloatWindowUtil.getIsPopUser(context);
        boolean isPopCard = FloatWindowUtil.getIsPopCard(context);
        boolean isPopBbs = FloatWindowUtil.getIsPopBbs(context);
        boolean isPopGl = FloatWindowUtil.getIsPopGl(context);
        boolean isPopHelp = FloatWindowUtil.getIsPopHelp(context);
        boolean isChangeAccont = FloatWindowUtil.getIsChangeAccont(context);
        boolean isScreenShot = FloatWindowUtil.getScreenShot(context);
        LogUtil.i(" isShowUser: " + isPopUser + " isShowCard: " + isPopCard + " isShowBbs: " + isPopBbs + " isShowGl: " + isPopGl + " isShowHelp: " + isPopHelp + " isShowChange: " +
                isChangeAccont + " screenShot: " + isScreenShot);
        return (isPopUser || isPopCard || isPopBbs || isPopGl || isPopHelp || isChangeAccont || isScreenShot);
    }

    /**
     * && binds tighter than ||, so the test is (special SDK and customer-service flag) or
     * isShowFloat(). From API 23 the overlay permission must already be granted, otherwise only a
     * toast and a log line appear; below API 23 the service starts directly.
     */
    public void loginSuccessFloat(Context context) {
        if (Util.getIsSpecialSDK(context) && isShowCustomerServicePopWindow || isShowFloat(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    //有悬浮窗权限，开启服务
                    showFloat(context);
                } else {
                    //没有悬浮窗权限
                    LogUtil.e("sqsdk_m", "悬浮球权限没有开启，无法显示悬浮球");
                    ToastUtil.showToast(context, "您的设备没有开启悬浮窗权限，请设置开启", 0);
                }
            } else {
                //6.0以下不需要权限，开启服务
                showFloat(context);
            }
        }
    }


}
