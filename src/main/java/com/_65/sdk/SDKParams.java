package com._65.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 渠道参数，来自 assets 中的配置文件
 */
public class SDKParams {
    private final Map<String, String> params = new HashMap<String, String>();

    public SDKParams(Properties properties) {
        for (String key : properties.stringPropertyNames()) {
            params.put(key, properties.getProperty(key).trim());
        }
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(params.get(key));
    }
}
