package com.belvazo.msdk.api;

import android.os.Bundle;

/**
 * SDK 对游戏的结果回调
 */
public interface SQResultListener {
    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
