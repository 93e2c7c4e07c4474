// Stand-in for the in-house diagnostic-assistant library com.sq.diagnostic.assistant (no public artifact): a step of
// the log-upload chain over a date range of zipped logs; process returns true to stop the chain.
package com.sq.diagnostic.assistant.log.strategy;

import com.sq.diagnostic.assistant.http.entity.UploadLogRequest;
import com.sq.diagnostic.assistant.log.ILogCallBack;

public abstract class HandlerStrategy {
    protected String zipLogDirPath;
    protected String logDateStart;
    protected String logDateEnd;

    public HandlerStrategy(String zipLogDirPath, String logDateStart, String logDateEnd) {
        this.zipLogDirPath = zipLogDirPath;
        this.logDateStart = logDateStart;
        this.logDateEnd = logDateEnd;
    }

    public abstract boolean process(UploadLogRequest request, ILogCallBack<?> callBack);
}
