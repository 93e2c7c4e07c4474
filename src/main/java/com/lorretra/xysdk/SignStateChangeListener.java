/*
 * Callback interface with a single method that takes no arguments.
 */
package com.lorretra.xysdk;

/**
 * 签名状态发生变化的监听
 */
public interface SignStateChangeListener {

    void onSignStateChange();
}
