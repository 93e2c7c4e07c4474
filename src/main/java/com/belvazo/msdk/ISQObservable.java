package com.belvazo.msdk;

/**
 * 可观察的任务：run 执行后以 handleSuccess / handleFail 结束
 */
public abstract class ISQObservable<T, E> {
    public abstract void run();

    public void handleSuccess(T response) {
    }

    public void handleFail(E error) {
    }
}
