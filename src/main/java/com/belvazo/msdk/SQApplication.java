package com.belvazo.msdk;

import android.app.Application;

import com.plugin.core.Plugin;

/**
 * SDK 的 Application：持有已加载的插件
 */
public class SQApplication extends Application {

    public static Plugin mPlugin = new Plugin();
}
