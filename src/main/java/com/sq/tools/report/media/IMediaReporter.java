package com.sq.tools.report.media;

import android.content.Context;

import java.util.Map;

/**
 *  第三方 sdk数据上报
 */
public interface IMediaReporter {

    /**
     * 设置这个SDK 数据上传用到的自定义id
     * @param context
     */
    public void setCustomId(Context context,String uid);

    /**
     * 这个SDK中用的 唯一性 id
     */
    public String getUniqueId(Context context);

    /**
     * 在具体的sdk 中实现来获取来源
     * @param context
     * @return
     */
    public String getRefer(Context context);


    /**
     * 需要处理上报事件
     * @param event
     * @param values
     */
    public void report(final String event,final Map<String,String>values);

    /**
     * 取得sdk 的名字
     * @return
     */
    public String getName();

    /**
     * 初始化各个上报的sdk
     */
    public void init(Context context);


    /**
     * 设置用户授权
     * @param map
     */
    public void setUserConsent(final Map<String, Boolean> map);
}
