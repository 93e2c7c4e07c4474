package com.belvazo.common.mod.share;

import android.os.Bundle;

import com.belvazo.msdk.api.SQResultListener;

/**
 * Function: 分享结果 <br>
 *
 */
public interface IShareResultListener extends SQResultListener {

    /**
     * 分享操作成功
     *
     * @param bundle 分享结果信息
     */
    @Override
    void onSuccess(Bundle bundle);


    /**
     * 分享操作失败
     * @param errorCode
     * @param errorMsg
     */
    @Override
    void onFailture(int errorCode, String errorMsg);


}
