/*
 * A generic callback with separate value types for success, failure and completion.
 */
package com.sq.sdk.tool.observer;

public interface Observer<S, F, C> {
    void onSuccess(S s);
    void onFail(F f);
     void onComplete(C c);
}
