// Stand-in for the in-house web-view library com.sq.webview (no public artifact): a hook on a bound WebView's page
// events; every method does nothing unless overridden.
package com.sq.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class SimpleWebHook {
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
    }

    public void onPageFinished(WebView webView, String url) {
    }
}
