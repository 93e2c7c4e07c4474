/*
 * Adds a fixed set of common fields to outgoing request parameters through RequestBuilder's
 * ParamsTransformer hook. Values come from the application context: game and partner ids, refer,
 * device identifiers, app and SDK versions, the OS release, a timestamp in seconds, and root and
 * simulator flags. Each of these keys overwrites any caller value of the same name.
 */
package com.belvazo.data.request;

import android.content.Context;
import android.os.Build;

import com.sdk.sq.net.RequestBuilder;
import com.belvazo.base.L;
import com.belvazo.data.DeviceUtils;
import com.belvazo.data.dev.RootLogic;
import com.belvazo.data.dev.SimulatorLogic;
import com.belvazo.data.track.SqTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsV3 implements RequestBuilder.ParamsTransformer {
    @Override
    public Map<String, Object> transform(Map<String, Object> params) {
        // A null input gets a fresh HashMap, so the result is never null.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        Context context = L.getApplicationContext();

        String gid = SqTrackUtil.getGameID(context);
        String pid = SqTrackUtil.getPaternerID(context);
        String refer = SqTrackUtil.getRefer(context);
        String version = BaseRequestManager.getVersionName(context);

        params.put("pid",pid);
        params.put("gid",gid);
        params.put("refer",refer);


        params.put("dev", DeviceUtils.getDev(context));
        params.put("android_id", DeviceUtils.getAndroidId(context));
        params.put("version", version);
        params.put("gwversion", "1.7.1");//框架版本
        params.put("sversion", "3.6.7.3");//SQSDK版本
        params.put("mac", DeviceUtils.getMac(context));
        params.put("imei",DeviceUtils.getIMEI(context));

        params.put("os", "android");
        params.put("over", Build.VERSION.RELEASE);
        // Integer division drops the milliseconds, e.g. 12345678 ms becomes "12345".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));



        params.put("is_root", RootLogic.getInstance(context).getValue());
        params.put("is_simulator", SimulatorLogic.getInstance(context).getValue());
        return  params;
    }
}
