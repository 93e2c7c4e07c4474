package com.lorretra.xysdk;

public abstract class InitCallbackListener {

    /**
     * callback for sdk init finish
     *
     * @param initResultCode result code of init
     * @param msg            message for init result
     */
    public abstract void onSDKInitFinished(int initResultCode, String msg);
}
