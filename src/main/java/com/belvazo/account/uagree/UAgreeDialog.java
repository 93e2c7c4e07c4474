/*
 * Web-backed dialog that tells an optional OnCloseListener how it ended: success or failure, plus
 * a data string. A close request from the page with tag "1" counts as success. Any other tag, the
 * back key, or a page load error counts as failure, and the last two pass empty data. Only the
 * constructor that takes a listener sets one, so dialogs made with the other two constructors send
 * no callback.
 */
package com.belvazo.account.uagree;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.belvazo.common.dialog.BaseWebDialog;
import com.belvazo.common.util.LogUtil;

/**
 * 作用 带web功能的弹窗
 */
public class UAgreeDialog extends BaseWebDialog {

    private static final String RESULT_SUCCESS = "1";

    private OnCloseListener mOnCloseListener;

    public UAgreeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UAgreeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UAgreeDialog(Context context, OnCloseListener onCloseListener) {
        super(context);
        this.mOnCloseListener = onCloseListener;
    }

    @Override
    protected void jsClose(final String tag, final String data) {
        super.jsClose(tag, data);
        if (mOnCloseListener != null) {
            // The callback is posted to mHandler instead of being run inline, so it runs on that
            // handler's thread after jsClose returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("data --> " + data);
                    // Only the exact tag "1" means success; for example, "0" or "true" gives
                    // false.
                    boolean isSuccess = tag.equals(RESULT_SUCCESS);
                    mOnCloseListener.onClose(isSuccess, data);
                }
            });
        }
    }

    @Override
    protected void jsToast(String message) {
        super.jsToast(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (mOnCloseListener != null){
                    // The listener hears a failure before the base class handles the key, and the
                    // event is still passed on, not consumed here.
                    mOnCloseListener.onClose(false,"");
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogUtil.i("AuthDialog:加载出错!");
        // The dialog is dismissed before notifying, so the listener is called on a dialog that is
        // already closing.
        dismiss();
        if (mOnCloseListener != null){
            mOnCloseListener.onClose(false,"");
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnCloseListener {
        /**
         * 回调关闭接口
         * @param isSuccess 是否成功
         * @param data  数据
         */
        void onClose(boolean isSuccess, String data);
    }
}
