/*
 * Keeps a static table of payment options, each holding a drawable id looked up by name, a display
 * label and an int third argument. initPayitemList reads the application context from
 * SdkConfig.currentActivity, so it must run after that is set; until then payItems is null.
 */
package com.lorretra.xysdk.view.common;

import android.content.Context;

import com.lorretra.xysdk.bean.ResourceItemBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;

public class PayItemList {
    public static ResourceItemBean[] payItems;

    public static void initPayitemList(){
        Context context = SdkConfig.currentActivity.getApplicationContext();
        payItems = new ResourceItemBean[]{
                new ResourceItemBean(ResourceUtils.getDrawableId(context, "xysdk_pay_icon"), "支付宝扫码支付",2),
                new ResourceItemBean(ResourceUtils.getDrawableId(context, "xysdk_wechat_qr"), "微信扫码支付",2),
                new ResourceItemBean(ResourceUtils.getDrawableId(context, "xysdk_alipay"), "支付宝",0),
                new ResourceItemBean(ResourceUtils.getDrawableId(context, "xysdk_unionpay"), "银联手机支付",0),
                new ResourceItemBean(ResourceUtils.getDrawableId(context, "xysdk_wechatpay"), "微信支付",1)
        };
    }

}
