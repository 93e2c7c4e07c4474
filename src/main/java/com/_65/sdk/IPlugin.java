package com._65.sdk;

/**
 * 插件
 */
public interface IPlugin {
}
