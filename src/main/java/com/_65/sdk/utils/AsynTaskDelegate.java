/*
 * Callback that receives a completed request's result as a single string.
 */
package com._65.sdk.utils;

public interface AsynTaskDelegate {

    public void execute(String result);
}
