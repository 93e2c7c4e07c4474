/*
 * Hosts a WebView for a page or payment flow described by the launching intent's extras and
 * returns the outcome to the caller. In H5 charge mode the WebViewClient catches payment-app URL
 * schemes and hands them to the system through tryToPay; a successful launch sets payPending. When
 * the user comes back, onResume queries the order's paid status on a worker thread and posts 0 or
 * 1 to resultHandler, which sets RESULT_OK with a pay_result extra and finishes. Page file-chooser
 * requests store their callbacks, and onActivityResult answers them for request code 10000.
 */
package com.lorretra.xysdk.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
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

public class XyWebPayayActivity extends Activity {
    /**
     * Set from the "h5Charge" extra; it controls both URL interception and how loadUrl fetches the
     * page.
     */
    private boolean isH5Charge;
    private String url;
    private String orderNo,title,acceptType;
    TextView titleView;
    private  String payType;
    /**
     * From the "direct" extra, default 0; only 0 lets the title-bar back button step through web
     * history.
     */
    private int direct;
    private ProgressWebView web;
    /**
     * uploadMessage serves the single-Uri openFileChooser entry points and filePathCallback serves
     * onShowFileChooser; onActivityResult checks filePathCallback first.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * 支付是否正在进行中
     */
    private boolean payPending = false;

    /**
     * A Handler built with the no-argument constructor binds to the thread that creates it, here
     * the UI thread during activity construction, so the worker thread in onResume can post to it
     * and setResult and finish run on the UI thread. 0 means paid and 1 means anything else; other
     * what values are ignored.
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
                default:
                    break;
            }



        }
    };

    /**
     * The result code is always RESULT_OK, so the caller has to read the pay_result extra to tell
     * success from failure.
     */
    private void back(String result) {
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void delayFinish() {
    }

    /**
     * Returns the order number under "orderno" with the given result code.
     */
    private void finish(int reust) {
        Intent intent = new Intent();
        intent.putExtra("orderno", orderNo);
        setResult(reust, intent);
        finish();
    }

    /**
     * The listeners are installed before the first load so the opening navigation is already
     * intercepted.
     */
    private void loadUrl(String url) {
        web.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Only http and https downloads are passed to an external viewer; if no app
                // handles them, the exception is swallowed and nothing happens.
                if (url == null || !url.startsWith("http://") && !url.startsWith("https://")) return;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!isH5Charge) {
                    return false;
                }
                String url = String.valueOf(request.getUrl());
                if (!url.startsWith("weixin://") && !url.startsWith("alipays:") && !url.startsWith("alipay"))
                    return false;
                // 打开微信或支付宝
                if (tryToPay(request.getUrl())) {
                    payPending = true;
                }
                // 交给系统处理
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,WebChromeClient.FileChooserParams fileChooserParams){
                // Only the chooser intent's MIME type is kept, in acceptType.
                Intent intent = fileChooserParams.createIntent();
                acceptType = intent.getType();
                XyWebPayayActivity.this.filePathCallback = filePathCallback;
                openImageChooserActivity();
                return true;
            }

           // Older single-Uri chooser entry points; each stores its callback in uploadMessage for
           // onActivityResult.
           public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
               uploadMessage = uploadMsg;
               openImageChooserActivity();
           }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }
        });
        if (isH5Charge){
            if ("ali_pay".equals(payType)){
                // For "ali_pay" the url extra holds HTML markup, loaded as a document with no base
                // URL; other H5 types load it as an address with a fixed Referer header.
                web.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            }else{
                Map<String, String> map = new HashMap<>(1);
                map.put("Referer", "https://account.payhost.example/");
                web.loadUrl(url,map);
            }

        }else {
            web.loadUrl(url);
        }
        // Exposes this activity to page script as moorJsCallBack; only methods annotated
        // @JavascriptInterface, here onCloseEvent, are callable.
        web.addJavascriptInterface(this, "moorJsCallBack");
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // results stays null when the user cancels or no intent comes back, and null is what the
        // page receives. Multi-select fills one entry per clip item; a data string, when present,
        // takes precedence and yields a one-element array.
        if (requestCode != 10000 || filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so the same callback is not answered twice.
        filePathCallback = null;
    }
    private void openImageChooserActivity() {
    }
    private void setWebConfig() {
        WebSettings mWebSettings = web.getSettings();

        //打开js，up不打开如何点开网页
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        //设置自适应屏幕，两者合用
        mWebSettings.setSupportZoom(true);
        /*scalingButtonOn*/
        mWebSettings.setBuiltInZoomControls(true);
        //  是否可缩放，以上4个api决定是布局的问题
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        mWebSettings.setAllowFileAccess(false);// 禁止File域的js访问
        // Lets page script open windows without a user gesture.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        mWebSettings.setDefaultTextEncodingName("utf-8");//设置默认的文本编码名称
        // 开启dom storage
        mWebSettings.setDomStorageEnabled(true);
    }

    /**
     * 弹出支付程序
     *
     * @param uri
     * @return 是否成功弹出支付程序
     */
    private boolean tryToPay(Uri uri) {
        // Returns true only when startActivity did not throw. On ActivityNotFoundException a
        // matching scheme gets a toast and false comes back, so payPending stays false and
        // onResume makes no status query.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            if (uri.toString().startsWith("weixin://")) {
                Toast.makeText(getApplicationContext(), "打开微信失败，请先安装微信或使用其他支付方式", Toast.LENGTH_SHORT).show();
            } else if (uri.toString().startsWith("alipays:") || uri.toString().startsWith("alipay")) {
                Toast.makeText(getApplicationContext(), "打开支付宝失败，请先安装或使用其他支付方式", Toast.LENGTH_SHORT).show();
            } else {
                return false;
            }
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 10000) return;
        if (null == uploadMessage && null == filePathCallback)return;
        // Used only on the single-Uri path: null when the user cancels or no intent arrives,
        // otherwise the picked data Uri.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
        if (null != filePathCallback) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else if (null != uploadMessage) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }
    @JavascriptInterface
    public void onCloseEvent() {
        Toast.makeText(this, "JS回调会话已关闭", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_common_web"));
        Intent intent = getIntent();
        isH5Charge = intent.getBooleanExtra("h5Charge", false);
        url = intent.getStringExtra("url");
        orderNo = intent.getStringExtra("orderno");
        title = intent.getStringExtra("title");
        payType = intent.getStringExtra("payType");
        direct = intent.getIntExtra("direct", 0);
        web = (ProgressWebView) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id","xysdk_common_webview"));
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id","xysdk_back_btn"));
        titleView = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id","xyTitleTextView"));
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Otherwise onBackPressed finishes without setting a result here, so the caller
                // sees RESULT_CANCELED unless a result was already set.
                if (direct == 0 && web.canGoBack())
                    web.goBack();
                else
                    onBackPressed();
            }
        });
        if (url == null)
            return;
        setWebConfig();
        loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps through web history whatever direct holds.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (payPending) {
            // The flag is cleared before the thread starts, so a later resume does not start a
            // second query. The app id is lastPayment's custom app id when present and non-empty,
            // else the game's appid; a null bean or a paid value other than 1 yields 1, which
            // becomes "fail".
            payPending = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    XyPayResultBean payResultBean = ApiRequests.getPayResultInfo(orderNo, SdkConfig.lastPayment != null && !TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId()) ? SdkConfig.lastPayment.getCustomAppId() : SdkConfig.gameParams.getAppid());
                    int temp = 1;
                    if (payResultBean != null&&payResultBean.getData().getPaid()==1) {
                        temp = 0;
                    }
                    resultHandler.sendEmptyMessage(temp);
                }
            }).start();
        }
    }
}
