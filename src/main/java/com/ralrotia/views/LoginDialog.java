/*
 * Shows a login dialog whose content area switches between tab views through a ViewStrategy,
 * starting on the account tab, and offers QQ and WeChat buttons for third-party login. onCreate
 * inflates the layout by resource name and wires the outer touch handling and the tab and login
 * buttons, then creates the RequestManager that the login callbacks use. A third-party login gets
 * a code or access token and sends it through otherLoginRequest. On success, handleLoginSuccess
 * stores the returned user data, reports userid, token, nurl and beta to the SQResultListener and
 * closes the dialog. The isOtherLogin flag blocks a second third-party login until the current one
 * completes or fails.
 */
package com.ralrotia.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvazo.common.util.ToastUtil;
import com.belvazo.data.track.SqTrackAction;
import com.belvazo.data.track.SqTrackActionManager;
import com.ralrotia.core.IConfig;
import com.ralrotia.core.INewUrl;
import com.ralrotia.core.RequestCallBack;
import com.ralrotia.core.RequestManager;
import com.belvazo.msdk.api.SQResultListener;
import com.ralrotia.core.BelvaZo;
import com.ralrotia.core.BelvaZoManager;
import com.ralrotia.otherlogin.QQOtherLogin;
import com.ralrotia.otherlogin.WXOtherLogin;
import com.ralrotia.otherlogin.otherLoginCallback;
import com.ralrotia.utils.AppUtils;
import com.ralrotia.utils.LoginInfoUtil;
import com.ralrotia.utils.PersonalUtil;
import com.ralrotia.utils.Util;
import com.ralrotia.utils.ViewController;
import com.ralrotia.widget.AbstractView;
import com.ralrotia.widget.ViewStrategy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录窗口
 *
 */
public class LoginDialog extends Dialog {

    /**
     * Tab ids passed to ViewStrategy and getAbstractView; init registers only TAB_GAME,
     * TAB_SERVICE and TAB_ACCOUNT as tabs.
     */
    public static final int TAB_GAME = 1;
    public static final int TAB_ACTIVITIES = 2;
    public static final int TAB_SERVICE = 3;
    public static final int TAB_ACCOUNT = 4;

    public static final int TAB_HELP = 5;

    /**
     * getAbstractView casts this to Activity, so the dialog must be built with an Activity context
     * or a tab switch throws ClassCastException.
     */
    private Context context;
    //顶部控件
    private RadioButton hotGame; // 游戏
    private RadioButton activities;
    private RadioButton service;

    private ImageView account;
    private ImageView help;

    private FrameLayout content; //显示框

    private TextView sdkVersion;

    /**
     * Holds the tab views shown in content and reports the current tab; it is created in init
     * before the first switchToTab.
     */
    private ViewStrategy mStrategy;

    /**
     * Gets login results: onSuccess with the user bundle, and onFailture with 203 for a failed
     * login or 205 when the user backs out.
     */
    private SQResultListener listener;
    private BelvaZoManager sqManager;
    private View parentLayout, contentLayout,topbar;

    /**
     * 请求管理类
     */
    private RequestManager requestManager;

    private ImageView qqLoginBt;
    private ImageView weixinLoginBt;
    private RelativeLayout thirdLoginContainer;

    /**
     * Login type tags; ByQQ and ByWX name the otherLoginRequest channel and are the type that
     * handleLoginSuccess saves.
     */
    private String BySQ = "sq", ByQQ = "qq", ByWX = "weixin", ByWB = "weibo";

    /**
     * Set when a QQ or WeChat login starts and cleared when it completes or fails, so the buttons
     * ignore taps in between.
     */
    private boolean isOtherLogin = false;

    public LoginDialog(final Context context, final SQResultListener listener, BelvaZoManager Manager) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.sqManager = Manager;
    }


    /**
     * Builds a view for the tab only when ViewStrategy has none for it yet; otherwise it returns
     * null, and switchToTab passes that null on. TAB_HELP and any unlisted number get a GameView.
     * For example, the first switch to TAB_ACCOUNT builds an AccountView, and each later switch to
     * it passes null.
     */
    private AbstractView getAbstractView(int tabName) {

        if (mStrategy.getTabViewCount(tabName) > 0) {
            return null;
        }

        switch (tabName) {

            case TAB_GAME:
                return new GameView((Activity) context);
            case TAB_ACCOUNT:
                return new AccountView((Activity) context, this, listener, sqManager);
            case TAB_HELP:
                return new GameView((Activity) context);
            default:
                return new GameView((Activity) context);
            case TAB_ACTIVITIES:
                return new ActivitiesView((Activity) context);
            case TAB_SERVICE:
                return new ServiceView((Activity) context);
        }
    }

    /**
     * Reads data from the server reply and saves uid, token, login type and bound phone and email
     * through Util before the optional keys are read. A missing uid, token, bp, bm or nurl throws
     * JSONException: the listener gets 203 and the dialog stays open. Any other exception is only
     * printed.
     */
    private void handleLoginSuccess(String jsonStr, String loginType) {
        try {
            JSONObject respJson = new JSONObject(jsonStr);
            JSONObject dataJson = respJson.getJSONObject("data");
            Util.setUserid(context, dataJson.getString("uid"));
            Util.setToken(context, dataJson.getString("token"));
            Util.setLoginType(context, loginType);
            Util.setUserBindPhone(context, dataJson.getString("bp"));
            Util.setUserBindEmail(context, dataJson.getString("bm"));
            String nurl = dataJson.getString("nurl");
            // Stays null when beta is absent or JSON null, and is then put into the bundle as
            // null.
            String betaString = null;
            if (!dataJson.isNull("beta")) {
                betaString = dataJson.getJSONObject("beta").toString();
            }

            if (dataJson.has("red")) {
                LoginInfoUtil.checkTimeToPopwindow(dataJson.getString("red"), context.getApplicationContext());
            }

            if (dataJson.has("window")) {
                LoginInfoUtil.checkUrlToPopwindow(dataJson.getString("window"), context.getApplicationContext());
            }

            if (dataJson.has("auth")) {
                LoginInfoUtil.checkPersonalName(dataJson.getString("auth"), context.getApplicationContext());
            } else {
                PersonalUtil.setPersonalCode(context.getApplicationContext(), "");
                PersonalUtil.setPersonalUrl(context.getApplicationContext(), "");
                PersonalUtil.setPersonalDurl(context.getApplicationContext(), "");
                PersonalUtil.setPersonalPayCode(context.getApplicationContext(), "");
            }

            if (dataJson.has("oauthinfo")) {
                String oauthinfo = dataJson.getString("oauthinfo");
                LoginInfoUtil.setOauthNickName(oauthinfo, context);
                // The oauthinfo value is also saved as a WeChat token, but only for WeChat logins;
                // a QQ login stores just the nickname.
                if (ByWX.equals(loginType)) {
                    LoginInfoUtil.setWeChatToken(oauthinfo, context);
                }
            }

            if (listener != null) {
                Bundle bundle = new Bundle();
                // userid and token are read back from Util, so the bundle carries the values just
                // stored.
                bundle.putString("userid", Util.getUserid(context));
                bundle.putString("token", Util.getToken(context));
                bundle.putString("nurl", nurl);
                bundle.putString("beta", betaString);
                listener.onSuccess(bundle);
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
            } else {
                dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailture(203, "登录失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     * It hides the version label in the special SDK mode.
     */
    private void init() {
        sdkVersion = (TextView) findViewById(Util.getIdByName("sdkVersion", "id", context.getPackageName(), context));
        sdkVersion.setText("v3.6.7.3");
        if (Util.getIsSpecialSDK(context)) {
            //调试版
            sdkVersion.setVisibility(View.GONE); // 不显示版本号
        }
        topbar = findViewById(Util.getIdByName("bar", "id", context.getPackageName(), context));
        hotGame = (RadioButton) findViewById(Util.getIdByName("hotGame", "id", context.getPackageName(), context));
        activities = (RadioButton) findViewById(Util.getIdByName("activities", "id", context.getPackageName(), context));
        service = (RadioButton) findViewById(Util.getIdByName("service", "id", context.getPackageName(), context));
        account = (ImageView) findViewById(Util.getIdByName("account", "id", context.getPackageName(), context));
        help = (ImageView) findViewById(Util.getIdByName("help", "id", context.getPackageName(), context));
        content = (FrameLayout) findViewById(Util.getIdByName("content", "id", context.getPackageName(), context));
        qqLoginBt = (ImageView) findViewById(Util.getIdByName("sy37_qqloginbtn", "id", context.getPackageName(), context));
        weixinLoginBt = (ImageView) findViewById(Util.getIdByName("sy37_weixinloginbtn", "id", context.getPackageName(), context));
        thirdLoginContainer = (RelativeLayout) findViewById(Util.getIdByName("thirdLoginContainer", "id", context.getPackageName(), context));

        // Runs before the tab strategy exists; it only hides third-party buttons according to
        // IConfig.
        showAutoOtherLoginView();

        mStrategy = new ViewStrategy(context, content);
        /**注册可选tab*/
        mStrategy.addTab(TAB_GAME);
        mStrategy.addTab(TAB_SERVICE);
        mStrategy.addTab(TAB_ACCOUNT);
        //选择游戏
        hotGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SqTrackActionManager.getInstance().trackAction(SqTrackAction.CLICK_SERVER_LIST);
                switchToTab(TAB_GAME);
            }
        });
        //点击活动
        activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activities opens a web page instead of a tab, so its check is undone and the
                // radio button of the current tab is checked again. The account tab is an
                // ImageView and has no radio button to restore.
                activities.setChecked(false);
                int current = mStrategy.getCurrentTab();
                switch (current) {
                    case TAB_GAME:
                        hotGame.setChecked(true);
                        break;
                    case TAB_SERVICE:
                        service.setChecked(true);
                        break;
                }

                AppUtils.toSQWebUrl(getContext(), INewUrl.BBS, "论坛");
            }
        });
        //客服
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchToTab(TAB_SERVICE);
            }
        });
        //账户信息
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTab(TAB_ACCOUNT);
            }
        });
        //帮助
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SqTrackActionManager.getInstance().trackAction(SqTrackAction.CLICK_HELP_MENU);
                // Help also leaves the tab unchanged and restores the radio state the same way as
                // the activities button.
                activities.setChecked(false);
                int current = mStrategy.getCurrentTab();
                switch (current) {
                    case TAB_GAME:
                        hotGame.setChecked(true);
                        break;
                    case TAB_SERVICE:
                        service.setChecked(true);
                        break;
                }
                //有帮助栏网页地址则打开，没有且尚未登录时给出提示
                if (!TextUtils.isEmpty(INewUrl.getUrl_POP_HELP_URL(context))) {
                    AppUtils.toSQWebUrl(getContext(), INewUrl.getUrl_POP_HELP_URL(context), "帮助");
                } else if (!BelvaZo.isSQLoginSuccess) {
                    ViewController.showToast(context, "尚未登录，请在登录后享受更多私人订制服务");
                }
            }
        });
        //初始化为账户选项卡
        switchToTab(TAB_ACCOUNT);

        //qq登录
        qqLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops the tap while another QQ or WeChat login is pending.
                if (isOtherLogin) {
                    return;
                }

                qqLogin();
            }
        });

        //微信登录
        weixinLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isOtherLogin) {
                    return;
                }

                wxLogin();
            }
        });
    }

    /**
     * Lets a hidden contentLayout be shown again, either by a touch on parentLayout or by a
     * message to the local handler. After one reveal the touch listener is removed.
     */
    private void initParent() {
        parentLayout = findViewById(Util.getIdByName("parentLayout", "id", context.getPackageName(), context));
        contentLayout = findViewById(Util.getIdByName("contentLayout", "id", context.getPackageName(), context));

        // contentLayout隐藏时，收到消息或触摸外层布局后重新显示
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (contentLayout.getVisibility() == View.GONE) {
                    contentLayout.setVisibility(View.VISIBLE);
                    // Removing the listener means only the first touch after hiding can reveal the
                    // content.
                    parentLayout.setOnTouchListener(null);
                }
            }
        };

        parentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contentLayout.getVisibility() == View.GONE) {
                    handler.sendEmptyMessage(0);
                }
                // Returning false leaves the touch unconsumed, so other handlers still receive it.
                return false;
            }
        });

        // Queues a message at once, so a contentLayout that starts GONE is shown on the next
        // looper pass even without a touch.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * The bundle's code field holds JSON with access_token and openid, which go to the server with
     * the appid, while code and refresh_token are sent empty. On success the QQ access token is
     * saved and the OAuth openid and refresh token are set to empty strings.
     */
    private void qqLogin() {
        isOtherLogin = true;

        QQOtherLogin.getInstance().qqLogin(context, new otherLoginCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                final HashMap<String, String> map = new HashMap<String, String>();

                try {
                    // A malformed code string ends in the JSONException handler, which only clears
                    // isOtherLogin and reports nothing to the listener.
                    JSONObject accessTokenObject = new JSONObject(bundle.getString("code"));
                    final String qqAccessToken  = accessTokenObject.getString("access_token");
                    map.put("openid", accessTokenObject.getString("openid"));
                    map.put("access_token", qqAccessToken);
                    map.put("appid", bundle.getString("appid"));
                    map.put("code", "");
                    map.put("refresh_token", "");

                    requestManager.otherLoginRequest(ByQQ, map, new RequestCallBack() {

                        @Override
                        public void onRequestSuccess(String request) {
                            // handleLoginSuccess runs first, so the OAuth fields below are written
                            // after the listener is told and the dialog is dismissed.
                            handleLoginSuccess(request, ByQQ);
                            //设置QQ登录token和refresh_token
                            Util.setOauthAccessToken(context, qqAccessToken);
                            Util.setOauthRefreshToken(context, "");
                            Util.setOauthOpenID(context, "");

                            isOtherLogin = false;
                        }

                        @Override
                        public void onRequestError(String error) {
                            listener.onFailture(203, error);
                            isOtherLogin = false;
                        }
                    }, true);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    isOtherLogin = false;
                }

            }

            @Override
            public void onFailture(int errCode, String errMsg) {
                listener.onFailture(203, errMsg);
                isOtherLogin = false;
            }
        });
    }

    /**
     * An IConfig value of "0" hides a button; when both are "0", the whole container is hidden.
     * Any other value, including null, leaves the button shown.
     */
    private void showAutoOtherLoginView() {

        if ("0".equals(IConfig.isShowQqBt) && "0".equals(IConfig.isShowWxBt)) {
            thirdLoginContainer.setVisibility(View.GONE);
        } else {

            if ("0".equals(IConfig.isShowQqBt)) {
                qqLoginBt.setVisibility(View.GONE);
            }

            if ("0".equals(IConfig.isShowWxBt)) {
                weixinLoginBt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends only the authorization code and appid; openid, access_token and refresh_token are sent
     * empty.
     */
    private void wxLogin() {
        isOtherLogin = true;

        WXOtherLogin.getInstance().WeChatLogin(new otherLoginCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                final HashMap<String, String> map = new HashMap<String, String>();

                map.put("openid", "");
                map.put("access_token", "");
                map.put("appid", bundle.getString("appid"));
                map.put("code", bundle.getString("code"));
                map.put("refresh_token", "");

                requestManager.otherLoginRequest(ByWX, map, new RequestCallBack() {

                    @Override
                    public void onRequestSuccess(String request) {

                        handleLoginSuccess(request, ByWX);

                        isOtherLogin = false;
                    }

                    @Override
                    public void onRequestError(String error) {
                        listener.onFailture(203, error);
                        isOtherLogin = false;
                    }
                }, true);
            }

            @Override
            public void onFailture(int errCode, String errMsg) {
                // Error 210 shows a toast asking the user to install the WeChat client and is not
                // passed to the listener; every other error reaches the listener as 203.
                if (errCode == 210) {
                    ToastUtil.showToast(context, "请先安装微信客户端", 0);
                } else {
                    listener.onFailture(203, errMsg);
                }
                isOtherLogin = false;
            }
        });
    }

    /**
     * initParent and init need the inflated layout, so they follow setContentView. requestManager
     * is created after init, and it is used only from login button taps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(Util.getIdByName("Mdialog", "style", context.getPackageName(), context));
        setContentView(Util.getIdByName("sy37_kefu_account", "layout", context.getPackageName(), context));
        initParent();
        init();

        //初始化请求类
        requestManager = new RequestManager(context);

        // In the special or reduced-function SDK mode, the content is centred and the top bar and
        // third-party login row are hidden, overriding showAutoOtherLoginView.
        if(Util.getIsSpecialSDK(context) || Util.getIsLessFunctionSDK(context)){
            //调试版隐藏顶部 和其他 登录选项

            //布局居中显示
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            contentLayout.setLayoutParams(params);

            topbar.setVisibility(View.GONE);
            thirdLoginContainer.setVisibility(View.GONE);
        }


    }

    //按返回键时，延迟0.5s关闭窗口
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is delayed: the pending dismissal is removed and a new one is queued 500 ms ahead.
        // Repeated presses restart the delay, so the dialog closes and reports cancel once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 500);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The view comes from getAbstractView, which is null when the tab already has one, so only the
     * first switch to a tab builds a view.
     */
    public void switchToTab(int tabName) {
        mStrategy.switchToTab(tabName, getAbstractView(tabName), false);
    }

    /**
     * Each message it dispatches closes the dialog and reports 205 to the listener; only onKeyDown
     * posts to it.
     */
    private Handler dismissHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            dismiss();
            //回调取消登录
            if (listener != null) {
                listener.onFailture(205, "取消登录");
            }
        }
    };
}
