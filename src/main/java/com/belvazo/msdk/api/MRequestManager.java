package com.belvazo.msdk.api;

import android.content.Context;

import com.belvazo.base.BaseRequestManager;
import com.belvazo.data.request.BaseResponseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * M 层请求：渠道登录后向 SDK 后台校验渠道 token，换取游戏的用户 id 与 token
 */
public class MRequestManager extends BaseRequestManager {

    public MRequestManager(Context context) {
        super(context);
    }

    /**
     * @param ext      渠道用户信息（JSON，含 puid）
     * @param token    渠道 token
     * @param callBack 成功时回调 data（JSON：userid、token）
     * @param showLoading 是否显示加载中（本层无界面，忽略）
     */
    public void verifyTokenRequst(final String ext, final String token, final MRequestCallBack callBack, boolean showLoading) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ext", ext);
        params.put("token", token);
        sendRequest(MultiSDKUtils.getVerifyTokenUrl(mContext), getCommonParams(params), new BaseRequestCallback() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                if (bean.getState() == 1) {
                    callBack.onRequestSuccess(bean.getData());
                } else {
                    callBack.onRequestError(bean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onRequestError(msg);
            }
        });
    }
}
