/*
 * Holds one process-wide SQWebAgent, which is built on first request with event and exception
 * reporters, a file-chooser web hook and a WebView settings callback. It hands out
 * WebFunctionWrapper objects by binding WebViews to that agent. A replacement agent can be
 * installed through the setter, and later getCommonAgent and getCommonAndBind calls then use it
 * instead of building the default.
 */
package com.belvazo.data.web;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sq.webview.SQWebAgent;
import com.sq.webview.WebFunctionWrapper;
import com.belvazo.common.web.webhook.FileChoseWebHook;
import com.belvazo.data.network.EventReporter;
import com.belvazo.data.network.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;

public class SQWebAgentManager {
    /**
     * Null until the first getCommonAgent or setSQWebAgent call; once it is non-null, the builder
     * path is skipped.
     */
    private static SQWebAgent sSQWebAgent;

    public static SQWebAgent getCommonAgent() {
        if (sSQWebAgent == null) {
            SQWebAgent.Builder webAgentBuilder = new SQWebAgent.Builder();
            List webHooks = new ArrayList<>();
            webHooks.add(new FileChoseWebHook());
            sSQWebAgent = webAgentBuilder
                    .setEventReporter(new EventReporter())
                    .setExceptionReporter(new ExceptionReporter())
                    .setGlobalWebHooks(webHooks)
                    .configWebViewSetting(webView -> {
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        String cacheDirPath = webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath();

                        webSettings.setAppCachePath(cacheDirPath);

                        webSettings.setAllowFileAccess(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setAppCacheEnabled(true);
                        webSettings.setBuiltInZoomControls(false);
                        webSettings.setLoadWithOverviewMode(true);
                        // 5 * 1024 * 1024 = 5,242,880 bytes, a 5 MB cap for the app cache.
                        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
                        webSettings.setUseWideViewPort(true);
                        // The plugin and mixed-content settings are applied only below API 23 (M);
                        // from M on, those two settings stay at the WebView defaults.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            webSettings.setPluginState(WebSettings.PluginState.ON);
                            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                        }
                    })
                    .build();
        }
        return sSQWebAgent;
    }
    /**
     * Goes through getCommonAgent, so the first call here also builds the default agent if none
     * was set.
     */
    public static WebFunctionWrapper getCommonAndBind(WebView webView) {
        return getCommonAgent().bind(webView);
    }

    /**
     * 设置全局agent
     */
    public static void setSQWebAgent(SQWebAgent sqWebAgent) {
        SQWebAgentManager.sSQWebAgent = sqWebAgent;
    }
}
