/*
 * Shows a bottom-anchored dialog holding a WebView that loads the URL given to the constructor.
 * onCreate sizes the window by orientation, configures the WebView through initWebView, then loads
 * the URL. The back image is the only way out: its handler stops and clears the WebView, destroys
 * it, then dismisses the dialog. initWebView turns on JavaScript and storage and keeps in-page
 * links from loading. It also cancels loads that hit an SSL error and claims file-chooser requests
 * without opening a chooser.
 */
package com._65.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com._65.sdk.utils.ResourceHelper;

public class xyPrivacyDetailDialog extends Dialog {

    /**
     * 上下文
     */
    private Activity mActivity;

    /**
     * 横竖屏判断
     */
    private boolean isLocalLandscape = false;
    /**
     * URL passed to loadUrl in onCreate; it is set only through the two-argument constructor.
     */
    private String privacyDetail;

    /**
     * Leaves privacyDetail null, and that null value is passed to loadUrl in onCreate.
     */
    public xyPrivacyDetailDialog(Activity context) {
        super(context, ResourceHelper.getStyleId(context, "xy_privacyagree_style"));
        mActivity = context;
    }

    public xyPrivacyDetailDialog(Activity context, String privacyDetail) {
        super(context, ResourceHelper.getStyleId(context, "xy_privacyagree_style"));
        mActivity = context;
        this.privacyDetail = privacyDetail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name, so renaming the resource makes getIdentifier return 0.
        setContentView(mActivity.getResources().getIdentifier("xy_userserver_dialog", "layout", mActivity.getPackageName()));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //获取当前横竖屏显示
        Configuration newConfig = mActivity.getResources().getConfiguration();
        // Orientation is tested first and the hardware keyboard state second; if neither matches,
        // the portrait sizing below applies.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLocalLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLocalLandscape = false;
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            isLocalLandscape = true;
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            isLocalLandscape = false;
        }
        //底部显示
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            WindowManager manager = window.getWindowManager();
            Display display = manager.getDefaultDisplay();
            Log.e("xyPrivacyAgreement","isLocalLandscape="+isLocalLandscape);
            if (isLocalLandscape) {
                // Example: on a 2400x1080 landscape display the window is 1560 wide and 864 high.
                params.width = (int) (display.getWidth() * 0.65); // 宽度为屏幕宽度的0.65
                params.height = (int) (display.getHeight() * 0.8); // 高度为屏幕高度的0.8
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度为屏幕宽度
                params.height = (int) (display.getHeight() * 0.5); // 高度为屏幕高度的0.5
            }
            window.setAttributes(params);
        }
        Log.e("xyPrivacyAgreement","privaryDetail="+privacyDetail);
        // Declared final because the back button's anonymous listener captures it.
        final WebView xy_userservice_content_tx = findViewById(mActivity.getResources().getIdentifier("xy_userservice_content_web", "id", mActivity.getPackageName()));
        // Settings and clients are installed before loadUrl, so they already apply to the first
        // load.
        initWebView(xy_userservice_content_tx);
        xy_userservice_content_tx.loadUrl(privacyDetail);

        ImageView imageView = findViewById(mActivity.getResources().getIdentifier("xy_back_privacydetail_img", "id", mActivity.getPackageName()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is stopped and the data cleared before destroy(), because the WebView
                // must not be used after it is destroyed. dismiss() comes last.
                xy_userservice_content_tx.stopLoading();
                xy_userservice_content_tx.clearFormData();
                xy_userservice_content_tx.clearCache(true);
                xy_userservice_content_tx.clearHistory();
                xy_userservice_content_tx.clearView();
                xy_userservice_content_tx.removeAllViews();
                xy_userservice_content_tx.destroy();
                xyPrivacyDetailDialog.this.dismiss();
            }
        });
    }

    /**
     * 初始化webview基本属性
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView(WebView webView) {
        // Applies every WebView setting and installs the WebViewClient and WebChromeClient;
        // onCreate calls it once, before loadUrl.
        WebSettings mWebSettings = webView.getSettings();
        //获取默认User-Agent值
        mWebSettings.getUserAgentString();
        // Fixes text at 100% so that the system font scale does not enlarge page text.
        mWebSettings.setTextZoom(100);
        //wap网页自适应各种屏幕尺寸
        mWebSettings.setSupportZoom(true); //支持缩放
        mWebSettings.setBuiltInZoomControls(true); //显示缩放按钮
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport below, the page is laid out at its own viewport width
        // and then zoomed out to fit the WebView.
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        //设置编码格式
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadsImagesAutomatically(true);
        //设置 缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存有效时使用缓存，否则从网络加载
        //开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        mWebSettings.setDatabaseEnabled(true);
        // 开启 Application Caches 功能
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAllowFileAccess(true); //设置可以访问文件
        // 800 * 1024 * 1024 = 838,860,800 bytes, which is below the int maximum of 2,147,483,647,
        // so the product does not overflow.
        mWebSettings.setAppCacheMaxSize(800 * 1024 * 1024); // 800M大小
        mWebSettings.setJavaScriptEnabled(true);  //必须开启，开启Javascript脚本执行，js调用客户端相关代码

        //js 调用本地 Java方法
        webView.addJavascriptInterface(new Object(), "WebViewJs");
        mWebSettings.setAllowFileAccessFromFileURLs(false); //不允许 file 页面中的 js 访问其他文件
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);

        //是否支持缓存，离线加载
        String appCacheDir = mActivity.getFilesDir().getAbsolutePath() + "/webcache";
        mWebSettings.setAppCachePath(appCacheDir);
        mWebSettings.setDatabasePath(appCacheDir);

        //自适应屏幕大小
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Only 120, 160 and 240 dpi pick a default zoom; other densities such as 320 or 480 keep
        // the WebView's default.
        if (mDensity == 120) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        //设置不支持多窗口
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许打开新窗口
        mWebSettings.setNeedInitialFocus(false); //当webview调用requestFocus时为webview设置节点

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //混合内容按兼容模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //拦截页面内的链接跳转
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView does not follow clicked links, and nothing else
                // opens them. The loadUrl call in onCreate does not pass through this method.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Log.e("WebView SslError", error.toString());
                // The load is cancelled, so a page with a certificate error is not shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The error is only logged; the dialog does not react to failed loads.
                Log.e("WebView Error", error.toString());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Pass-through override; the progress value is not used.
                super.onProgressChanged(view, newProgress);
            }

            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }

            @Override    //android 5.0 +
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the request, but no chooser is opened and filePathCallback
                // is not invoked here.
                return true;
            }


        });

    }
}
