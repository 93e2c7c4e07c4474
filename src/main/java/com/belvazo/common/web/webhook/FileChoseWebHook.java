package com.belvazo.common.web.webhook;

import com.sq.webview.SimpleWebHook;

/**
 * 网页选择文件的钩子（全局钩子，由 SQWebAgentManager 注册）
 */
public class FileChoseWebHook extends SimpleWebHook {
}
