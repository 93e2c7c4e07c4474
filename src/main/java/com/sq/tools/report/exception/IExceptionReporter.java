package com.sq.tools.report.exception;

import android.content.Context;

import java.util.Map;

/**
 * 异常上报 接口
 */
public interface IExceptionReporter {

    /**
     * 捕获异常
     * @param e
     * @param tag
     * @param ex
     */
    public void reportException(Throwable e, int tag, String flag, String ex);

    /**
     * 设置用户授权
     * @param map
     */
    public void setUserConsent(final Map<String, Boolean> map);


    /**
     * 初始化数据
     */
    public void init(Context context);
}
