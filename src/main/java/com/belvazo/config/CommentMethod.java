package com.belvazo.config;

import com.belvazo.common.util.LogUtil;

/**
 * 网页好评弹窗的按钮（SQCommonJsInterface 反射调用）：去好评、关闭、取消
 */
public class CommentMethod {
    public void jumpComment() {
        ConfigManager.getInstance().jumpComment();
    }

    public void closeComment() {
        LogUtil.i("关闭好评弹窗");
    }

    public void cancelJumpComment() {
        LogUtil.i("取消好评跳转");
    }
}
