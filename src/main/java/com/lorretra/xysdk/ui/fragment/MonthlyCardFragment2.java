/*
 * Hosts the monthly-card web page in a WebView and lets its scripts call back into the SDK through
 * a bridge object. initData configures the WebView and installs clients that keep every navigation
 * inside the view and record the URL being loaded. It then registers the bridge and loads the
 * fixed start page. Bridge calls arrive off the UI thread, so each one that touches views or the
 * activity posts its work to the main thread. getUserInfo and openPayPanel first check the
 * recorded URL against the start page's host, and a finished, unfinished, cancelled or failed
 * payment re-runs initData, which loads the start page again.
 */
package com.lorretra.xysdk.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lorretra.xysdk.PayCallbackListener;
import com.lorretra.xysdk.PaymentInfo;
import com.lorretra.xysdk.ResultCode;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyCardFragment2 extends NextPageFragment {

    /**
     * Start page address; its host is also the only host isPortalPage accepts, so changing it
     * changes which pages can read user info or open the pay view.
     */
    private static final String PAGE_URL = "https://www.game-portal.example/event/monthlyCard.html";

    WebView webView;

    /**
     * URL of the page currently loading, written on the UI thread in onPageStarted and read by
     * bridge methods on a WebView background thread, hence volatile; it stays null until the first
     * load starts.
     */
    private volatile String currentUrl;

    @Override
    protected int layoutId() {
        // The layout is looked up by resource name at runtime, so the layout resource must keep
        // exactly this name.
        return ResourceUtils.getLayId(context, "xy_monthly_card_webview");
    }

    @Override
    protected void getParameter(Bundle argument) {
    }

    @Override
    protected void initView(View currentView) {
        // The layout must contain a view with the id name web_view, because initData uses webView
        // without a null check.
        webView = currentView.findViewById(ResourceUtils.getWidgetId(context, "web_view"));
    }

    @Override
    protected void initData() {
        // 初始化WebView
        WebSettings settings = webView.getSettings();
        // JavaScript has to stay enabled for the page scripts and the bridge registered below to
        // work at all.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false);

        // 允许HTTPS页面加载HTTP图片等被动混合内容
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check around it.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 设置WebViewClient来处理页面加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at the start of every load, including loads started from
                // shouldOverrideUrlLoading, so the bridge's host checks judge the page being
                // loaded.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebViewMonthlyCard", "Page finished loading: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("WebViewMonthlyCard", "Error loading page: " + description + " at " + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link or redirect the page follows is loaded in this same WebView;
                // returning true tells the WebView that this code has handled the navigation.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same handling as the overload above, for the callback form that passes only the
                // URL string.
                view.loadUrl(url);
                return true;
            }
        });

        // 设置WebChromeClient来显示控制台日志
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage != null) {
                    Log.d("WebView Console", consoleMessage.message() + " -- From line "
                            + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                }
                // Only logs the message; returning the default result leaves console handling
                // otherwise as the base client has it.
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // Exposes JsBridge's @JavascriptInterface methods to page scripts under this name;
        // registering it before loadUrl makes it available to the first page loaded.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "function");

        // 加载网页
        webView.loadUrl(PAGE_URL);
    }

    /**
     * Returns true only for an https URL whose host equals the start page's host, compared
     * ignoring case. A null URL, an http URL on that host, or any other host gives false. Path and
     * query are not compared, so every page on that host passes.
     */
    private boolean isPortalPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = Uri.parse(PAGE_URL).getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null && host.equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void updateData() {
    }

    @Override
    protected String logTag() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Replaces the current page with an empty document before the history is cleared and
            // the view destroyed; webView is then set to null, which userLogin checks for.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    private String escapeJavaScriptString(String str) {
        if (str == null) {
            return "null";
        }
        
        return str.replace("\\", "\\\\")
                 .replace("\"", "\\\"")
                 .replace("'", "\\'")
                 .replace("\n", "\\n")
                 .replace("\r", "\\r")
                 .replace("\t", "\\t");
    }

    /**
     * Page scripts call these methods on a WebView background thread, not the UI thread, which is
     * why every method that touches views or the activity posts its work. The Context passed in is
     * not kept.
     */
    public class JsBridge {
        JsBridge(Context context) {
        }

        @JavascriptInterface
        public void closePage() {
            // Posts a back press on the host activity to the UI thread, so the host activity's own
            // back handling closes the page.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public String getUserInfo() {
            JSONObject jsonObject = new JSONObject();
            // A page outside the start page's host gets an empty JSON object, "{}", with no keys
            // at all.
            if (!isPortalPage(currentUrl)) {
                return jsonObject.toString();
            }
            try {
                jsonObject.put("channel", SdkUtil.getChannel(getContext()));
                String username = "";
                String password = "";
                // When no user is logged in, username and password stay empty strings, so the
                // object still carries the channel, username and password keys.
                if(XYSDK.checkLoginStatus()){
                    username = XYSDK.getUserName();
                    password = AccountManager.getPassword();
                }

                jsonObject.put("username", username);
                jsonObject.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void useTicket(){
            // Same behaviour as closePage: a back press posted to the UI thread, with nothing else
            // passed back to the SDK.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void userLogin() {
            // If a user is already logged in, the page is reloaded; otherwise the SDK login view
            // is opened. Both branches post to the main looper because this call arrives off the
            // UI thread.
            if(XYSDK.checkLoginStatus()){
                // Returns early once onDestroy has cleared webView.
                if (webView == null) {
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                });
            }else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        XYSDK.showLoginView(getActivity(),"monthly card", -1);
                    }
                });
            }

        }

        @JavascriptInterface
        public void openPayPanel(String param) {
            // Ignored unless the current page is on the start page's host; the rest of the payment
            // flow runs on the UI thread.
            if (!isPortalPage(currentUrl)) {
                return;
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // param must be a JSON object with string keys appid, subject and body and
                        // an integer price. A missing key or malformed JSON throws and is caught
                        // below, so no pay view opens; for example price 30 becomes an amount of
                        // 30.
                        JSONObject jsonObject = new JSONObject(param);
                        String appId = jsonObject.getString("appid");
                        String productName = jsonObject.getString("subject");
                        String productBody = jsonObject.getString("body");
                        int productPrice = jsonObject.getInt("price");


                        PaymentInfo paymentInfo = new PaymentInfo();
                        paymentInfo.setProductName(productName);
                        paymentInfo.setAmount(productPrice);
                        paymentInfo.setProductBody(productBody);
                        // Role, server, VIP and trade-number fields are left empty and the balance
                        // is 0; only the name, body, amount and custom app id carry data.
                        paymentInfo.setCustomInfo("");
                        paymentInfo.setBalance(0);
                        paymentInfo.setRoleId("");
                        paymentInfo.setRoleLevel("");
                        paymentInfo.setRoleName("");
                        paymentInfo.setServerId("");
                        paymentInfo.setServerName("");
                        paymentInfo.setVipLevel("");
                        paymentInfo.setTradeno("");

                        // The custom app id is taken from the static appId field of
                        // MonthlyCardFragment, not from the appid key read out of param.
                        paymentInfo.setCustomAppId(MonthlyCardFragment.appId);

                        XYSDK.showPayView(getActivity(), paymentInfo, new PayCallbackListener() {
                            @Override
                            public void onPayFinished(int state) {
                                // The fragment may have been detached while the pay view was open,
                                // and in that case the result is dropped.
                                if(getActivity() == null){
                                    return;
                                }
                                // Each of the four handled states shows a toast and calls
                                // initData, which applies the settings and clients again,
                                // registers the bridge again and reloads the start page. Any other
                                // state does nothing.
                                switch(state){
                                    case ResultCode.PAY_FINISH:
                                        Toast.makeText(getActivity(),"订单完成",Toast.LENGTH_SHORT).show();
                                        initData();
                                        break;
                                    case ResultCode.PAY_UNFINISH:
                                        Toast.makeText(getActivity(),"订单未完成",Toast.LENGTH_SHORT).show();
                                        initData();
                                        break;
                                    case ResultCode.PAY_CANCEL:
                                        Toast.makeText(getActivity(),"订单未生成，取消支付",Toast.LENGTH_SHORT).show();
                                        initData();
                                        break;
                                    case ResultCode.PAY_ERROR:
                                        Toast.makeText(getActivity(),"订单出错",Toast.LENGTH_SHORT).show();
                                        initData();
                                        break;
                                }

                            }
                        });



                    } catch (Exception e) {
                        // Parse errors and any failure while opening the pay view are only
                        // printed; the page gets no callback.
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
