package com.lorretra.xysdk;

public abstract class PayCallbackListener {

    /**
     * callback for pay status changed
     *
     * @param payResultCode pay code: 让游戏知道充值的状态
     */
    public abstract void onPayFinished(int payResultCode);
}
