/*
 * Exposes methods that page JavaScript in an SQWebView can call under the name in INTERFACE_NAME.
 * Each annotated method shows a toast, opens a URL in an external viewer, or forwards to a class
 * looked up by name at runtime through reflection, so that class need not be present at compile
 * time. When a class or method is missing, the exception is logged and the call has no effect. The
 * comment-related calls run enClose first, which is empty here but can be overridden.
 */
package com.belvazo.common.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belvazo.common.util.LogUtil;
import com.belvazo.common.util.ToastUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class SQCommonJsInterface {

    private static final String TAG = "SQCommonJsInterface";
    public static final String INTERFACE_NAME = "fee";
    /**
     * Set by the constructor; getContext dereferences it.
     */
    protected SQWebView mWebView;

    public Context getContext() {
        return mWebView.getContext();
    }

    public WebView getWebView() {
        return mWebView;
    }

    public SQCommonJsInterface(SQWebView webView) {
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void jumpToMiniProgram(String json) {
        log("jumpToMiniProgram","json = "+json);
        String flag;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns a default instead of throwing when "flag" is absent, so only
            // malformed JSON ends the call here.
            flag = jsonObject.optString("flag");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("jumpToMiniProgram error");
            return;
        }
        try {
            Class clazz = Class.forName("com.belvazo.data.web.SQMiniProgram");
            // A fresh instance is built on every call, so the target class needs an accessible
            // no-argument constructor.
            Object object = clazz.getDeclaredConstructor().newInstance();
            // getMethod finds only public methods, so the target must declare a public
            // jumpToMiniProgram(String, Context).
            Method method = clazz.getMethod("jumpToMiniProgram",String.class, Context.class);
            method.invoke(object, flag, getContext());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("反射调用跳转小程序异常："+e);
        }
    }

    @JavascriptInterface
    public void enToast(String json) {
        // The argument is used as the toast text as it is; it is not parsed as JSON.
        ToastUtil.showToast(getContext(),json);
    }

    @JavascriptInterface
    public void jumpUrl(String url) {
        LogUtil.i("wap 调用 jumpUrl");
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With the browsable category and the component and selector cleared, the intent
            // resolves only by action, category and URI to an activity that accepts browsable
            // links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // Failures such as a malformed URI or no matching activity are caught below and only
            // logged.
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("wap 调用 jumpUrl 失败");
        }
    }

    /**
     * Empty hook run before each comment call; subclasses may override it.
     */
    @JavascriptInterface
    public void enClose() {

    }

    @JavascriptInterface
    public void jumpComment() {
        enClose();
        try {
            // The three comment calls differ only in which no-argument method they invoke on a
            // fresh CommentMethod instance.
            Class clazz = Class.forName("com.belvazo.config.CommentMethod");
            Object object = clazz.getDeclaredConstructor().newInstance();
            Method method = clazz.getMethod("jumpComment");
            method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("反射调用好评跳转异常："+e);
        }
    }

    @JavascriptInterface
    public void closeComment() {
        enClose();
        try {
            Class clazz = Class.forName("com.belvazo.config.CommentMethod");
            Object object = clazz.getDeclaredConstructor().newInstance();
            Method method = clazz.getMethod("closeComment");
            method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("反射关闭好评跳转异常："+e);
        }
    }

    @JavascriptInterface
    public void cancelJumpComment() {
        enClose();
        try {
            Class clazz = Class.forName("com.belvazo.config.CommentMethod");
            Object object = clazz.getDeclaredConstructor().newInstance();
            Method method = clazz.getMethod("cancelJumpComment");
            method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("反射取消好评跳转异常："+e);
        }
    }

    @JavascriptInterface
    public void enRefresh() {

    }

    /**
     * 记录方法名称和内容
     * @param method 方法名称
     * @param content 内容
     */
    public void log(String method,String content) {
        // Every entry is prefixed with the TAG so that bridge calls can be found in the log.
        LogUtil.i(TAG + " " + method+" "+content);
    }
}
