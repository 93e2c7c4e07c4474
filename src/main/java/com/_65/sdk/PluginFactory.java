package com._65.sdk;

import android.app.Activity;
import android.util.Log;

import com.belvazo.msdk.PropertiesUtils;

import java.util.Properties;

/**
 * 按插件类型创建插件：类型到类名的对应写在 assets/_65sdk_plugins.properties（1 用户，2 支付，5..29 广告），
 * 插件类带 (Activity) 构造方法
 */
public class PluginFactory {
    public static final String PLUGINS_FILE = "_65sdk_plugins.properties";
    private static PluginFactory instance;
    private Properties plugins;

    public static PluginFactory getInstance() {
        if (instance == null) instance = new PluginFactory();
        return instance;
    }

    public Object initPlugin(int type) {
        Activity activity = _65SDK.getInstance().getContext();
        if (plugins == null) {
            plugins = PropertiesUtils.readPropertites(activity, PLUGINS_FILE);
        }
        String className = plugins == null ? null : plugins.getProperty(String.valueOf(type));
        if (className == null) {
            Log.e("PluginFactory", "no plugin of type " + type);
            return null;
        }
        try {
            return Class.forName(className.trim()).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
