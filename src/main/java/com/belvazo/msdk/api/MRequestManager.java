package com.belvazo.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com._65.sdk.utils.ThreadUtil;
import com._65.sdk.utils._65HttpUtils;
import com.belvazo.msdk.utils.ZipString;
import com.lorretra.xysdk.tools.SdkUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * M 层请求：渠道登录后向 SDK 后台校验渠道 token，换取游戏的用户 id 与 token
 */
public class MRequestManager {
    private final Context mContext;

    public MRequestManager(Context context) {
        this.mContext = context;
    }

    /**
     * @param ext      渠道用户信息（JSON，含 puid）
     * @param token    渠道 token
     * @param callBack 成功时回调 data（JSON：userid、token）
     * @param showLoading 是否显示加载中（本层无界面，忽略）
     */
    public void verifyTokenRequst(final String ext, final String token, final MRequestCallBack callBack, boolean showLoading) {
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gid", MultiSDKUtils.getGID(mContext));
                params.put("pid", MultiSDKUtils.getPID(mContext));
                params.put("refer", MultiSDKUtils.getRefer(mContext));
                params.put("dev", MultiSDKUtils.getDevID(mContext));
                params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                params.put("from", "android");
                params.put("ext", ext);
                params.put("token", token);
                params.put("sign", sign(params));
                String result = _65HttpUtils.httpPost(MultiSDKUtils.getVerifyTokenUrl(mContext), params);
                String data = null;
                String msg = "校验 token 失败";
                try {
                    JSONObject json = new JSONObject(result);
                    msg = json.optString("msg", msg);
                    if (json.optInt("state") == 1) {
                        data = json.optString("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String success = data;
                final String error = msg;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(success)) {
                            callBack.onRequestSuccess(success);
                        } else {
                            callBack.onRequestError(error);
                        }
                    }
                });
            }
        });
    }

    /** md5(按键升序的 k=v 拼接 + appkey) */
    private String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(ZipString.zipString2Json(MultiSDKUtils.getKey(mContext)));
        return SdkUtil.get32MD5Str(sb.toString()).toLowerCase();
    }
}
