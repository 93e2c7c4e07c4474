/*
 * Stand-by payment used when no payment plugin loads. It accepts every method and only shows a
 * long toast instead of paying.
 */
package com._65.sdk.impl;

import android.widget.Toast;

import com._65.sdk.IPay;
import com._65.sdk.PayParams;
import com._65.sdk._65SDK;

public class SimpleDefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(PayParams data) {
        Toast.makeText(
                _65SDK.getInstance().getContext(),
                "调用[支付接口]接口成功，参数请传正确，最后还需要经过打包工具来打出最终的渠道包",
                Toast.LENGTH_LONG).show();
    }

}
