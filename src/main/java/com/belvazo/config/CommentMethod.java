package com.belvazo.config;

import android.os.Bundle;

import com.belvazo.common.util.LogUtil;
import com.belvazo.msdk.api.SQResultListener;

/**
 * 网页好评弹窗的按钮（SQCommonJsInterface 反射调用）：去好评（游戏未设置结果回调时只记日志）、关闭、取消
 */
public class CommentMethod {
    public void jumpComment() {
        if (ConfigManager.getInstance().getListener() == null) {
            ConfigManager.getInstance().setListener(new SQResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    LogUtil.i("好评跳转成功");
                }

                @Override
                public void onFailture(int code, String msg) {
                    LogUtil.i("好评跳转失败：" + msg);
                }
            });
        }
        ConfigManager.getInstance().jumpComment();
    }

    public void closeComment() {
        LogUtil.i("关闭好评弹窗");
    }

    public void cancelJumpComment() {
        LogUtil.i("取消好评跳转");
    }
}
