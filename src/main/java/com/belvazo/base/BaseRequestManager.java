/*
 * Builds and signs the shared parameters for network requests. getCommonParams(Map) takes the
 * device and app fields from getCommonParams(), adds "from", merges the caller's entries, then
 * stores a "sign" entry computed over all merged entries. Subclasses can override isActiveBefore
 * to leave out "scut".
 */
package com.belvazo.base;

import android.content.Context;

import com.belvazo.common.util.LogUtil;
import com._65.sdk.utils.MD5Util;
import com.belvazo.data.dev.RootLogic;
import com.belvazo.data.dev.SimulatorLogic;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.utils.ZipString;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BaseRequestManager  extends com.belvazo.data.request.BaseRequestManager{

    public BaseRequestManager(Context context) {
        super(context);
    }


    private Map<String, String> getCommonParamsEx() {
        Map<String, String> map = getCommonParams();
        map.put("from", "android");
        return map;
    }

    private void signEx(Map<String, String> map) {
        map.put("sign", sign(map));
    }

    protected Map<String, String> getCommonParams() {
        String gid = MultiSDKUtils.getGID(mContext);
        String pid = MultiSDKUtils.getPID(mContext);
        String refer = MultiSDKUtils.getRefer(mContext);
        String version = getVersionName(mContext);
        String sversion = "3.6.7.3";
        String dev = MultiSDKUtils.getDevID(mContext);
        // The time is in whole seconds, so 12345 ms becomes "12".
        String time = System.currentTimeMillis() / 1000 + "";
        String is_root =  RootLogic.getInstance(mContext).getValue();
        String is_simulator =  SimulatorLogic.getInstance(mContext).getValue();
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("pid", pid);
        params.put("refer", refer);
        params.put("version", version);
        params.put("sversion", sversion);
        params.put("dev", dev);
        params.put("time", time);
        params.put("is_root", is_root);
        params.put("is_simulator", is_simulator);


        // scut is added only while isActiveBefore returns false, which is always the case here
        // unless a subclass overrides it.
        if(!isActiveBefore()){
            String scut = MultiSDKUtils.getCodeOfLogin(mContext);
            params.put("scut", scut);
        }

        String gwversion = "1.7.1";
        params.put("gwversion", gwversion);
        return params;

    }

    protected Map<String, String> getCommonParams(Map<String, String> params) {
        Map<String, String> map = getCommonParamsEx();
        // Caller entries go in after the common ones, so a caller key replaces the common value
        // with the same name.
        if (params != null)
            map.putAll(params);
        // Signing comes last so the hash covers every merged entry.
        signEx(map);
        return map;

    }

    public boolean isActiveBefore() {
        return false;
    }

    protected String sign(Map<String, String> map) {

        //升序排序
        Map sorted = new TreeMap<>(map);
        // TreeMap sorts keys in natural String order, so the signature does not depend on HashMap
        // iteration order.
        StringBuilder sb = new StringBuilder();

        Set set = sorted.entrySet();
        // Pairs are joined with no separator, so {b=2, a=1} becomes "a=1b=2".
        for (Object aSet : set) {
            Map.Entry entry = (Map.Entry) aSet;
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }

        // The key is passed through ZipString and then appended after all the pairs.
        String key = MultiSDKUtils.getKey(mContext);
        String zipString = ZipString.zipString2Json(key);
        LogUtil.i("common sgin: signStr :" + sb);
        sb.append(zipString);
        // Returns the lowercase MD5 hex of the pair string followed by the transformed key.
        return MD5Util.getMd5toLowerCase(sb.toString()).toLowerCase();
    }

}
