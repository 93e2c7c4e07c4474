// Stand-in for the in-house web-view library com.sq.webview (no public artifact): what SQWebAgent binds to a WebView.
// It installs a WebViewClient that hands page errors to the hooks and the error view, and runs the load-timeout
// callback when a page loaded with hookLoadUrl has not finished in time.
package com.sq.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebFunctionWrapper {
    public interface ErrorView {
        void onError(Context context, int errorCode, String description, String failingUrl);
    }

    private final SQWebAgent agent;
    private final WebView webView;
    private final List<SimpleWebHook> hooks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutCallback;
    private int timeout;
    private ErrorView errorView;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeoutCallback != null) timeoutCallback.run();
        }
    };

    WebFunctionWrapper(SQWebAgent agent, WebView webView) {
        this.agent = agent;
        this.webView = webView;
        hooks.addAll(agent.globalWebHooks);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                handler.removeCallbacks(timeoutRunnable);
                for (SimpleWebHook hook : hooks) hook.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                handler.removeCallbacks(timeoutRunnable);
                String url = request == null || request.getUrl() == null ? "" : request.getUrl().toString();
                int code = error == null ? -1 : error.getErrorCode();
                String desc = error == null || error.getDescription() == null ? "" : error.getDescription().toString();
                if (agent.exceptionReporter != null) {
                    agent.exceptionReporter.reportException(new Exception(desc), code, "web", url);
                }
                if (errorView != null) errorView.onError(view.getContext(), code, desc, url);
                for (SimpleWebHook hook : hooks) hook.onReceivedError(view, request, error);
            }
        });
    }

    public void hookLoadUrl(String url) {
        if (agent.eventReporter != null) {
            Map<String, String> values = new HashMap<>();
            values.put("url", url);
            agent.eventReporter.report("web_load_url", values);
        }
        handler.removeCallbacks(timeoutRunnable);
        if (timeoutCallback != null && timeout > 0) {
            handler.postDelayed(timeoutRunnable, timeout);
        }
    }

    public WebFunctionWrapper setLoadTimeout(Runnable callback, int timeoutMs) {
        timeoutCallback = callback;
        timeout = timeoutMs;
        return this;
    }

    public WebFunctionWrapper setErrorView(ErrorView view) {
        errorView = view;
        return this;
    }

    public WebFunctionWrapper addWebHook(SimpleWebHook hook) {
        hooks.add(hook);
        return this;
    }

}
