package com.belvazo.data;

/**
 * 服务端下发的网页弹窗参数（从弹窗 url 的参数读取）：focus=1 不可取消，retry=1 关闭后重发原请求
 */
public class WebDialogBean {
    private boolean focus;
    private boolean retry;
    private String webPath;

    public static WebDialogBean parseWebDialogBean(String url) {
        WebDialogBean bean = new WebDialogBean();
        bean.focus = "1".equals(UrlUtils.readValueFromUrlStrByParamName(url, "focus"));
        bean.retry = "1".equals(UrlUtils.readValueFromUrlStrByParamName(url, "retry"));
        int query = url == null ? -1 : url.indexOf('?');
        bean.webPath = query >= 0 ? url.substring(0, query) : url;
        return bean;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isRetry() {
        return retry;
    }

    public String getWebPath() {
        return webPath;
    }
}
