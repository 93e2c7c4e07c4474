/*
 * Names which thread a callback should run on: the caller's own or the main thread.
 */
package com.sq.sdk.tool.observer;

public enum ThreadModel {
//定义执行的线程
    CURRENT_THREAD,
         MAIN_THREAD
}
