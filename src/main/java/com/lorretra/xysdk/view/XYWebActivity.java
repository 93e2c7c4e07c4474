/*
 * Hosts a WebView in one of two modes, chosen by the "h5Charge" extra. Without it the page runs a
 * login flow: a navigation whose URL carries "code=" and "state=xyaz" ends the screen with result
 * code 2 and the extracted code. With it a JavaScript bridge named "h5Pay" is added, and the
 * charge JSON is passed to the page's getCharge after the first page load. A result check, from
 * the page or from the back key, queries the server on a worker thread and posts 0 or 1 to
 * resultHandler. The screen then finishes with RESULT_OK and a "pay_result" of success or fail.
 */
package com.lorretra.xysdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.bean.XyPayResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class XYWebActivity extends Activity {

    private ProgressWebView webView;

    private String url;

    private String h5Charge; /* 充值JSON字串 */

    /**
     * Passed as the package argument of the payment result query.
     */
    private String chargeInfo; /* 订单支付信息 */

    private PayJsBridge payBridge;

    /**
     * Stays true until the first onPageFinished in payment mode injects the charge, so later loads
     * from onResume, rotation or navigation do not send it again.
     */
    private boolean pendingCharge;

    /**
     * Maps the bridge's 0 to "success" and 1 to "fail", and ignores other values. It runs on the
     * main thread, where the bridge's worker thread posts.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    back("success");
                    break;
                case 1:
                    back("fail");
                    break;
            }
        }
    };

    /**
     * Exposed to page JavaScript as h5Pay. As an inner class it reads the activity's chargeInfo
     * directly.
     */
    public class PayJsBridge {
        public Handler resultHandler;

        public PayJsBridge(Activity activity, Handler handler) {
            resultHandler = handler;
        }

        @JavascriptInterface
        public void getPayResult() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String payPackage = chargeInfo;
                    // Uses the last payment's custom app id when it is set and non-empty,
                    // otherwise the game's app id.
                    String appId = SdkConfig.lastPayment != null && !TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId())
                            ? SdkConfig.lastPayment.getCustomAppId() : SdkConfig.gameParams.getAppid();
                    XyPayResultBean retInfo = ApiRequests.getPayResultInfo(payPackage, appId);
                    int code;

                    // Only a paid flag of exactly 1 counts as success; a null result or any other
                    // flag gives 1, which becomes "fail".
                    if (retInfo != null && retInfo.getData().getPaid() == 1) {
                        code = 0;
                    } else {
                        code = 1;
                    }

                    resultHandler.sendEmptyMessage(code);
                }
            }).start();
        }
    }

    private void back(String result) {
        Intent intent = new Intent();

        // -1 is the value of RESULT_OK. Login mode replaces it with 2 and puts the value under
        // "code" instead of "pay_result".
        int resultCode = -1;
        if (TextUtils.isEmpty(h5Charge)) {
            resultCode = 2;
            intent.putExtra("code", result);
        } else {
            intent.putExtra("pay_result", result);
        }

        setResult(resultCode, intent);
        finish();
    }

    /**
     * Returns the text after the first "code=" up to the next "&" or the end of the string, or
     * "-1" when there is none. Example: for "?code=ab12&state=xyaz", start points at "code=", next
     * points at the "&", and the substring from start + 5 is "ab12".
     */
    private String getCode(String result) {
        String ans = "-1";
        int start = result.indexOf("code=");
        if (start > -1) {
            int next = result.indexOf("&", start);
            if (next > -1) {
                ans = result.substring(start + 5, next);
            } else {
                ans = result.substring(start + 5);
            }
        }
        return ans;
    }

    /**
     * With no bridge (login mode) the screen closes at once with code "-1". In payment mode it
     * closes only after the result query returns.
     */
    private void onBack() {
        if (payBridge == null) {
            back("-1");
        } else {
            payBridge.getPayResult();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Loads the start page, or a fixed default when no URL was given, then reloads it 500 ms
        // later.
        if (webView != null) {
            webView.loadUrl(TextUtils.isEmpty(url) ? "http://www.sdkhost.example/" : url);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 500);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_common_web"));

        // Set here so that onPageFinished injects the charge exactly once.
        pendingCharge = true;
        url = getIntent().getStringExtra("url");
        h5Charge = getIntent().getStringExtra("h5Charge");
        chargeInfo = getIntent().getStringExtra("charge");

        final String title = getIntent().getStringExtra("title");

        final Map<String, String> headers = new HashMap<>();
        // Sent only with navigations reissued in payment mode, not with the loads in onResume or
        // on rotation.
        headers.put("Referer", "http://www.sdkhost.example");

        webView = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_common_webview"));
        LinearLayout backbtn = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_back_btn"));
        TextView tv = findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xyTitleTextView"));

        if (!TextUtils.isEmpty(title)) {
            tv.setText(title);
        }

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        final WebSettings webSettings = webView.getSettings();
        // Reports a desktop Chrome user agent instead of the WebView's own.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64)" +
                " AppleWebKit/537.36 (KHTML, like Gecko)" +
                " Chrome/87.0.4280.88 Safari/537.36");

        // 设置webView自适应手机屏幕大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        if (!TextUtils.isEmpty(h5Charge)) {
            webSettings.setAppCacheEnabled(true);
            payBridge = new PayJsBridge(this, resultHandler);
            webView.addJavascriptInterface(payBridge, "h5Pay");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The JSON is pasted in as a literal argument of getCharge, so h5Charge must be
                // valid JavaScript, as JSON is, for the call to run.
                if (h5Charge != null && pendingCharge) {
                    webView.loadUrl("javascript:getCharge(" + h5Charge + ")");
                    pendingCharge = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL with both markers is treated as the login callback and ends the screen
                // with the extracted code.
                if (url.contains("code=") && url.contains("state=xyaz")) {
                    back(getCode(url));
                } else if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "打开微信失败，请安装或更新最新版微信", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (h5Charge != null) {
                        view.loadUrl(url, headers);
                    } else {
                        view.loadUrl(url);
                    }
                }
                // Returning true means the WebView never navigates on its own; every other URL is
                // loaded again explicitly through loadUrl.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：查询支付结果或直接返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here. In payment mode the screen waits for the result query
            // instead of closing.
            onBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 每次恢复时重新加载页面
        if (webView != null) {
            // The first page load happens here, since onResume follows onCreate. Returning from
            // another app, such as WeChat, loads the page again.
            webView.loadUrl(TextUtils.isEmpty(url) ? "http://www.sdkhost.example/" : url);
        }
    }

}
