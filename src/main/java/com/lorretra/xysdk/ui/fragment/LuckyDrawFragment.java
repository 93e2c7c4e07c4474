/*
 * Shows a lucky-draw page made of a back button, a title and an embedded WebView that loads a
 * fixed web address. initData uses all three views without null checks, so initView must have
 * bound them first. The back button returns control through changeListener.onFragmentHide rather
 * than closing the page itself. onDestroy tears the WebView down before the base class runs its
 * own teardown.
 */
package com.lorretra.xysdk.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

/**
 * 幸运抽奖
 */
public class LuckyDrawFragment extends NextPageFragment {


    private TextView backButton;
    private TextView titleView;
    private WebView webView;

    public static LuckyDrawFragment newInstance() {
        Bundle args = new Bundle();
        LuckyDrawFragment fragment = new LuckyDrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle args) {

    }

    @Override
    protected void initData() {
        // Does nothing if no changeListener has been set, so the page then stays open.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null)
                    changeListener.onFragmentHide(LuckyDrawFragment.this);
            }
        });
        titleView.setText(CommonUtils.getString(getContext(), "xy_title_lucky_draw"));
        // Returning false lets the WebView load every clicked link itself rather than handing it
        // to an outside browser app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        webSettings.setSupportZoom(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl("http://www.baidu.com");


    }

    @Override
    protected void loadData() {

    }

    @Override
    public void updateData() {

    }

    @Override
    protected void initView(View view) {
        backButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "btn_back"));
        titleView = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        webView = (WebView) view.findViewById(ResourceUtils.getWidgetId(context, "web_view"));
    }

    @Override
    protected String logTag() {
        return LuckyDrawFragment.class.getName();
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_lucky_draw");
    }

    @Override
    public void onDestroy() {
        // Stops loading, detaches child views and destroys the WebView. Nulling the field keeps a
        // second pass from touching a destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
