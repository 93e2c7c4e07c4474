// Stand-in for the in-house web-view library com.sq.webview (no public artifact): holds the reporters, global hooks and
// the WebView settings, and binds them to a WebView.
package com.sq.webview;

import android.webkit.WebView;

import com.sq.tools.report.event.IEventReporter;
import com.sq.tools.report.exception.IExceptionReporter;

import java.util.ArrayList;
import java.util.List;

public class SQWebAgent {
    public interface WebViewSettingConfig {
        void config(WebView webView);
    }

    final IEventReporter eventReporter;
    final IExceptionReporter exceptionReporter;
    final List<SimpleWebHook> globalWebHooks;
    final WebViewSettingConfig settingConfig;

    private SQWebAgent(Builder builder) {
        eventReporter = builder.eventReporter;
        exceptionReporter = builder.exceptionReporter;
        globalWebHooks = builder.globalWebHooks;
        settingConfig = builder.settingConfig;
    }

    public WebFunctionWrapper bind(WebView webView) {
        if (settingConfig != null) {
            settingConfig.config(webView);
        }
        return new WebFunctionWrapper(this, webView);
    }

    public static class Builder {
        private IEventReporter eventReporter;
        private IExceptionReporter exceptionReporter;
        private List<SimpleWebHook> globalWebHooks = new ArrayList<>();
        private WebViewSettingConfig settingConfig;

        public Builder setEventReporter(IEventReporter reporter) {
            eventReporter = reporter;
            return this;
        }

        public Builder setExceptionReporter(IExceptionReporter reporter) {
            exceptionReporter = reporter;
            return this;
        }

        public Builder setGlobalWebHooks(List<SimpleWebHook> hooks) {
            globalWebHooks = hooks == null ? new ArrayList<SimpleWebHook>() : hooks;
            return this;
        }

        public Builder configWebViewSetting(WebViewSettingConfig config) {
            settingConfig = config;
            return this;
        }

        public SQWebAgent build() {
            return new SQWebAgent(this);
        }
    }
}
