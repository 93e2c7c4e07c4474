/*
 * Sends a GET for remote configuration through WebRequestProxy, identifying the caller by the game
 * id and partner id taken from the app config.
 */
package com.belvazo.config;

import android.content.Context;

import com.sq.webview.net.IRequest;
import com.belvazo.account.UrlConstant;
import com.belvazo.data.network.WebRequestProxy;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQAppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigRequest {

    /**
     * 获取配置信息
     * @param context
     * @param callback
     */
    public static void getConfigInfo(Context context, IRequest.RequestCallback<JSONObject> callback) {
        SQAppConfig appConfig = BelvaZoCore.getInstance().getAppConfig();
        IRequest request = new WebRequestProxy();
        Map<String, String> params = new HashMap<>();
        params.put("gid", appConfig.getGameid());
        params.put("pid", appConfig.getPartner());

        // The response is parsed as a JSONObject and handed to the callback unchanged;
        // initConfigInfo is the caller that caches its sections.
        request.getRequest(UrlConstant.URL_GET_CONFIG_INFO, params, callback, JSONObject.class);
    }
}
