/*
 * A WebView that, while it is constructed, gets a function wrapper from a class looked up by name
 * and registers SQCommonJsInterface for page scripts. Both loadUrl overloads pass the URL to the
 * wrapper after the platform load has started. A flag lets callers move the view to a software
 * layer, applied on the next draw, or back to the default layer.
 */
package com.belvazo.common.web;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.sq.webview.WebFunctionWrapper;

import java.lang.reflect.Method;
import java.util.Map;

public class SQWebView extends WebView{

    private WebFunctionWrapper mWebFunctionWrapper;

    public SQWebView(Context context) {
        this(context, null);
    }

    public SQWebView(Context context, AttributeSet attrs) {
        // Supplies the platform webViewStyle attribute, so every constructor ends in the
        // three-argument one that calls initSetting.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public SQWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSetting();
    }

    /**
     * Read on each onDraw; false moves the view to a software layer.
     */
    private boolean isUseGPU = true;

    private void disableGPU(Canvas canvas) {
        // Switches only while the canvas is still hardware accelerated, so later draws on the
        // software layer change nothing.
        if (canvas.isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void initSetting() {
        try {
            Class clsWebFuncUtil = Class.forName("com.belvazo.data.web.SQWebAgentManager");
            Method getCommonAndBindMethod = clsWebFuncUtil.getMethod("getCommonAndBind", WebView.class);
            // The null receiver means getCommonAndBind is static. If the lookup or the call fails,
            // the wrapper stays null and the JavaScript interface below is never added.
            mWebFunctionWrapper = (WebFunctionWrapper)getCommonAndBindMethod.invoke(null, this);
            addJavascriptInterface(new SQCommonJsInterface(this), SQCommonJsInterface.INTERFACE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WebFunctionWrapper getFunctionWrapper() {
        return mWebFunctionWrapper;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // The wrapper receives the URL only after the platform load has been started.
        mWebFunctionWrapper.hookLoadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        mWebFunctionWrapper.hookLoadUrl(url);
    }

    /**
     * 设置是否使用GPU硬件加速
     * @param enable 是否使用GPU
     */
    public void setEnableHardwareAccelerated(boolean enable) {
        if (isUseGPU == enable) return;
        this.isUseGPU = enable;
        // Repeated values return early. Turning GPU on resets a software layer right away, while
        // turning it off waits for the next onDraw.
        if (enable && getLayerType() == View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isUseGPU) disableGPU(canvas);
        super.onDraw(canvas);
    }
}
