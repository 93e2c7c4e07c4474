/*
 * Fetches the server-delivered table of API addresses with a signed GET and keeps it in two static
 * collections shared by the whole process. The success callback stores each key/address pair and
 * saves the gateway key and version carried by the secure-key entry. It then applies the table: it
 * registers the token-verify address and overwrites each public CommonUrlConstant field whose
 * @UrlUpdate key was delivered. Failures only log, so earlier values stay in place.
 */
package com.belvazo.update;

import com.sdk.sq.net.gateway.GateWayUtils;
import com.sqnetwork.voly.VolleyError;
import com.belvazo.base.L;
import com.belvazo.common.annotation.UrlUpdate;
import com.belvazo.common.util.LogUtil;
import com.belvazo.common.web.CommonUrlConstant;
import com.belvazo.data.network.GateWayManager;
import com.belvazo.data.network.SqHttpCallback;
import com.belvazo.data.network.SqRequest;
import com.belvazo.data.request.CommonParamsV1;
import com.belvazo.msdk.api.MultiSDKUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从网关里获取所有的接口地址
 */
public class UpdateUrlManager {
    /**
     * Key-to-address table filled by reqUrlUpdateManager; a later response overwrites entries with
     * the same key but never removes old ones.
     */
    public static HashMap<String,String> apiMap = new HashMap<>();
    /**
     * Every delivered address in arrival order; each successful response appends again, so
     * repeated requests add repeated values.
     */
    public static ArrayList<String> apiUrls = new ArrayList<>();

    public static Map<String, String> getApiUrlMap() {
        return apiMap;
    }

    public static ArrayList<String> getApiUrls() {
        return apiUrls;
    }


    /**
     * Runs only after a response's whole api_infos array has been stored, so the lookups below see
     * the complete table.
     */
    private static void onUpdateComplete() {
        String verifyTokenUrl = apiMap.get("x_pvt_verify_ptoken");
        MultiSDKUtils.setVerifyTokenUrl(L.getApplicationContext(),verifyTokenUrl);
        //将token校验接口加入白名单
        GateWayManager.getWhiteList().add(verifyTokenUrl);
        //按 @UrlUpdate 的 key 更新接口地址
        for (Field field : CommonUrlConstant.class.getFields()) {
            UrlUpdate urlUpdate = field.getAnnotation(UrlUpdate.class);
            // getFields returns public fields, and set with a null target works on static ones; a
            // field whose key was not delivered keeps its built-in value.
            if (urlUpdate != null && apiMap.containsKey(urlUpdate.value())) {
                try {
                    // An IllegalAccessException, as for a final field, is swallowed, and that
                    // field keeps its old value.
                    field.set(null, apiMap.get(urlUpdate.value()));
                } catch (IllegalAccessException ignore) {
                }
            }
        }
    }

    public static void reqUrlUpdateManager() {
        // The base address comes from the belvazo.apiBaseUrl system property, with a built-in
        // default when it is unset.
        SqRequest.of(System.getProperty("belvazo.apiBaseUrl", "https://127.0.0.1:8443") + "/server-info-service/get-url")
                .signV3()
                .addParamsTransformer(new CommonParamsV1())
                .get(new SqHttpCallback<JSONObject>() {
                    @Override
                    public void onFailure(int code, String errMsg, VolleyError error) {
                        LogUtil.e("接口下发失败 code = " + code + " errMsg = " + errMsg);
                    }

                    @Override
                    public void onResponseStateError(int code, int state, String errMsg, String response) {
                        LogUtil.e("接口下发失败 state = " + state + " errMsg = " + errMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // A response without an api_infos array returns here, so onUpdateComplete
                        // is not run and nothing changes.
                        JSONArray apiInfos = response.optJSONArray("api_infos");
                        if (apiInfos == null) {
                            return;
                        }
                        for (int i = 0; i < apiInfos.length(); i++) {
                            JSONObject apiInfo = apiInfos.optJSONObject(i);
                            if (apiInfo != null) {
                                try {
                                    // getString throws when api_key or api_info is missing, and
                                    // the catch below then skips just this entry.
                                    String apiKey = apiInfo.getString("api_key");
                                    String apiInfoValue = apiInfo.getString("api_info");
                                    if ("x_secure_key".equals(apiKey)) {
                                        // For the secure-key entry, api_info is itself a JSON
                                        // object; if it fails to parse, the JSONException skips
                                        // the entry before it is stored, and missing header fields
                                        // read as empty strings.
                                        JSONObject jsonObject = new JSONObject(apiInfo.optString("api_info"));
                                        String appKey = jsonObject.optString("X-Request-AppKey");
                                        String appSecret = jsonObject.optString("X-Request-AppSecret");
                                        String version = jsonObject.optString("X-Request-Version");
                                        //保存固定key
                                        GateWayManager.saveKey(GateWayUtils.getFixedKey(appKey, appSecret));
                                        GateWayManager.saveXVersion(version);
                                    }

                                    apiMap.put(apiKey, apiInfoValue);
                                    apiUrls.add(apiInfoValue);
                                } catch (JSONException ignore) {
                                }
                            }
                        }
                        onUpdateComplete();
                    }
                });
    }
}
