package com.belvazo.msdk.api;

import android.content.Context;

public interface SQReportInterface {

    /**
     * SDK 初始化接口
     * @param context
     */
    void init(Context context);

    /**
     * 注册事件跟踪接口
     *
     * @param reportBean 注册类型及是否成功
     */
    void eventRegister(RegisterReportBean reportBean);

    /**
     * 权限授予后调用
     */
    void afterPermission(Context context);


    /**
     * 购买事件跟踪接口
     */
    void eventPurchase(PurchaseReportBean reportBean);
}
