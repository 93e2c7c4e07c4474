/*
 * Receives a download's saved file, its byte progress against the total, or a failure code with a
 * message.
 */
package com.sq.sdk.tool.download;

import java.io.File;

public interface DownloadListener {
    void onSuccess(File file);
    void onUpdate(long total, long progress);
    void onFailure(Throwable throwable, int statusCode,
                   String strMsg);
}
