/*
 * Callback invoked once a user operation succeeds.
 */
package com.lorretra.xysdk.tools;

public interface SuccessCallback {
    // 用户操作之成功回调
    public void success();
}
