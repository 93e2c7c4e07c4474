// Stand-in for the in-house diagnostic-assistant library com.sq.diagnostic.assistant (no public artifact): the result
// callback of a log operation.
package com.sq.diagnostic.assistant.log;

public interface ILogCallBack<T> {
    void onFailed(int code, String msg);
}
