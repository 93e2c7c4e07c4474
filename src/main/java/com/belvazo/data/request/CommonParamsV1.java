package com.belvazo.data.request;

import android.content.Context;

import com.sdk.sq.net.RequestBuilder;
import com.belvazo.base.L;
import com.belvazo.data.track.SqTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关接口的公共参数（第一版）：pid、gid、refer、dev、版本与时间
 */
public class CommonParamsV1 implements RequestBuilder.ParamsTransformer {
    @Override
    public Map<String, Object> transform(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        Context context = L.getApplicationContext();
        params.put("pid", SqTrackUtil.getPaternerID(context));
        params.put("gid", SqTrackUtil.getGameID(context));
        params.put("refer", SqTrackUtil.getRefer(context));
        params.put("dev", SqTrackUtil.getDevid(context));
        params.put("version", BaseRequestManager.getVersionName(context));
        params.put("gwversion", "1.7.1");
        params.put("sversion", "3.6.7.3");
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
