/*
 * Shows a titled web page whose address and title come from the fragment arguments. newInstance
 * stores both values, and getParameter reads them back with empty-string defaults. initData then
 * sets the title and attaches a WebViewClient that shows the loading view while a page loads and
 * hides it when loading finishes. Finally it sets the text zoom and loads the pages.
 */
package com.lorretra.xysdk.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.LoadingView;

public class WebPageFragment extends NextPageFragment {

    private LoadingView loadingView;
    private WebView webView;
    private TextView titleView;
    private String url = null;
    private String title = null;

    public static WebPageFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle bundle) {
        url = bundle.getString("url", "");
        title = bundle.getString("title", "");
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_activity");
    }

    @Override
    protected String logTag() {
        return WebPageFragment.class.getName();
    }

    @Override
    protected void initView(View v) {
        loadingView = v.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));
        webView = v.findViewById(ResourceUtils.getWidgetId(context, "web_view"));
        titleView = v.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
    }

    @Override
    protected void initData() {
        // With no url the method stops here, leaving the title unset and the web view with no
        // client and no page.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        titleView.setText(title);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

                // The loading view is shown again on every page start and dismissed on every
                // finish, so navigation inside the web view also shows it.
                loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                loadingView.dismiss();
            }
        });
        // Text is shown at 90 percent on phones and at 56 percent otherwise, as decided by
        // PlatformUtils.platformIsPhone.
        webView.getSettings().setTextZoom(PlatformUtils.platformIsPhone() ? 90 : 56);

        webView.loadUrl("https://www.sdk-site.example/blog/?custom_page_id=239550");
        webView.loadUrl(url);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void updateData() {
    }
}
