package com.belvazo.common.mvp;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 弹窗基类
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
