package com.lorretra.xysdk.utils;

import android.content.Intent;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.view.QRDownActivity;

/**
 * 模拟器上弹出市场下载二维码
 */
public class QrCodeHelper {

    public static void openQRCode(String packageName) {
        Intent intent = new Intent(SdkConfig.currentActivity, QRDownActivity.class);
        intent.putExtra("parent", packageName);
        SdkConfig.currentActivity.startActivity(intent);
    }
}
