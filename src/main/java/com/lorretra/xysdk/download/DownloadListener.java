/*
 * Callbacks that DownloadTask raises for progress checkpoints, completion and final failure of one
 * package's download.
 */
package com.lorretra.xysdk.download;

public interface DownloadListener {
    void onSuccess(String packageName,String filePath,String downloadFrom);

    void onFailed(String packageName,String downloadFrom);

    void onProgress(String progress, String packageName, long current, long total, String downloadFrom);
}
