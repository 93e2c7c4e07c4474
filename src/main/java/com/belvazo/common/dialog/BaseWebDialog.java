/*
 * Full-screen dialog that hosts an SQWebView inflated from the layout "sy37_base_web_dialog".
 * onCreate finds the web view and the network error view, then initWebView sets up the load
 * timeout, the error view and an error hook, and registers JsObj under the JavaScript name "fee".
 * It then loads the URL given to setUrl, or shows the error view when there is no network. Page
 * script calls JsObj methods, which send each action to overridable hooks (jsClose, jsToast,
 * jsOpenUrl) so subclasses can change what the dialog does.
 */
package com.belvazo.common.dialog;

import com.lorretra.xysdk.tools.ResourceUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sq.diagnostic.assistant.other.NetworkUtils;
import com.sq.webview.SimpleWebHook;
import com.sq.webview.WebFunctionWrapper;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.ToastUtil;
import com.belvazo.common.web.SQCommonJsInterface;
import com.belvazo.common.web.SQWebView;

public class BaseWebDialog extends FullScreenDialog {
    protected Context mContext;

    /**
     * Bound to the main looper in every constructor, so work posted here runs on the UI thread
     * whichever thread posts it.
     */
    protected Handler mHandler;

    protected SQWebView mWebView;

    protected WebFunctionWrapper mWebFunctionWrapper;

    protected View errorNetView;

    // web的url
    private String mUrl;

    /**
     * Passed to setLoadTimeout in initWebView together with an empty callback, so reaching the
     * timeout does nothing in this class.
     */
    private static final int TIMEOUT = 7500;

    // 页面是否加载完成
    private boolean mPageFinished;

    // 加载超时回调
    private Runnable mTimeoutRunnable;

    public BaseWebDialog(Context context) {
        super(context);
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public BaseWebDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public BaseWebDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化webview相关属性
     */
    private void initWebView() {
        // Uses mWebView and errorNetView, so it must run only after onCreate has assigned them;
        // calling it earlier throws a NullPointerException.
        mWebFunctionWrapper = mWebView.getFunctionWrapper();
        mWebFunctionWrapper.setLoadTimeout(() -> {
        }, TIMEOUT).setErrorView((context, errorCode, description, failingUrl) -> {
            errorNetView.setVisibility(View.VISIBLE);
        }).addWebHook(new SimpleWebHook() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Forwards mWebView rather than the webView argument, so subclasses always get the
                // dialog's own view in onReceivedError.
                BaseWebDialog.this.onReceivedError(mWebView, request, error);
            }
        });
        // Page script reaches the JsObj methods through this name, for example by calling
        // fee.enClose().
        mWebView.addJavascriptInterface(new JsObj(mContext, mWebView), "fee");

        // 判断是否连接网络，连接加载，否则显示错误页
        if (NetworkUtils.isNetworkConnected(mContext)) {
            mWebView.loadUrl(mUrl);
        } else {
            errorNetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在UI线程中执行指定Runnable操作
     *
     * @param runnable 需要被执行的操作
     */
    private void postInUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Makes a new main-looper Handler on each call instead of using mHandler; both post to the
        // UI thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * web调用enClose方法时调用，用于子类重写
     *
     * @param tag  标识
     * @param data 参数
     */
    protected void jsClose(String tag, String data) {
        // The default closes the dialog; a subclass that overrides this without calling super
        // leaves the dialog open.
        dismiss();
    }

    /**
     * web调用sqOpenUrl方法时调用，用于子类重写
     *
     * @param url 参数
     */
    protected void jsOpenUrl(String url) {

    }

    /**
     * web调用enToast方法时调用，用于子类重写
     *
     * @param toast 提示内容
     */
    protected void jsToast(final String toast) {
        // Posted because JavascriptInterface methods run on a WebView background thread, and the
        // toast has to be shown on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(mContext, toast);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the views are found and the content view set before initWebView,
        // which needs both views to be non-null.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(ResourceUtils.getLayoutId(getContext(), "sy37_base_web_dialog"), null);
        mWebView = root.findViewById(ResourceUtils.getWidgetId(getContext(), "webView"));
        errorNetView = root.findViewById(ResourceUtils.getWidgetId(getContext(), "net_error_view"));
        setContentView(root);
        initWebView();
    }

    protected void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * 设置web的url
     *
     * @param url web的url
     */
    public void setUrl(String url) {
        // Read only once, in initWebView during onCreate, so call this before the dialog is first
        // shown; changing it later does not reload the page.
        this.mUrl = url;
    }

    public class JsObj extends SQCommonJsInterface {
        private Context jsContext;

        public JsObj(Context context, SQWebView sqWebView) {
            super(sqWebView);
            this.jsContext = context;
        }

        // 供web层调用，关闭自身
        @JavascriptInterface
        @Override
        public void enClose() {
            LogUtil.i("wap 调用enClose");
            // Dismiss is posted to the UI thread because this method is called on the WebView's
            // JavaScript bridge thread.
            postInUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseWebDialog.this.dismiss();
                }
            });

        }


        // 供web层调用，两个参数
        @JavascriptInterface
        public void enClose(String code, String data) {
            LogUtil.i("enClose --> tag:" + code + ",data:" + data);
            // Passes both values straight to jsClose, where code arrives as the tag argument; the
            // default jsClose dismisses the dialog.
            jsClose(code, data);
        }

        // 供web层调用，显示提示
        @JavascriptInterface
        @Override
        public void enToast(String toast) {
            LogUtil.i("enToast --> " + toast);
            jsToast(toast);
        }

        // 打开外部链接
        @JavascriptInterface
        public void sqOpenUrl(String url) {
            LogUtil.i("sqOpenUrl --> " + url);
            // jsOpenUrl is empty in this class, so the call only logs unless a subclass overrides
            // jsOpenUrl.
            jsOpenUrl(url);
        }
    }

    /**
     * WebViewClient
     */
    private class SqWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mPageFinished = true;

            mHandler.removeCallbacks(mTimeoutRunnable);
            BaseWebDialog.this.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPageFinished = false;

            BaseWebDialog.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            BaseWebDialog.this.onReceivedError(view, request, error);
        }
    }
}
