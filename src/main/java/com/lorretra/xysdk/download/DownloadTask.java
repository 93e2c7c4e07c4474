/*
 * Downloads one package's file over HTTP with resume support, on a pool thread. Each attempt opens
 * the target file at the saved byte offset, sends a Range request from that offset, and streams
 * the body in 16 KiB chunks. It checkpoints the size to DownloadDao and the listener after each
 * stretch of more than 3 MiB. On IOException it waits a second and tries again from the last
 * checkpoint. After the retry limit it calls onFailed; on a clean end it stores the total as the
 * current size and calls onSuccess.
 */
package com.lorretra.xysdk.download;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    private DownloadInfo downloadInfo;
    private DownloadListener listener;
    private String progressText;
    private DownloadDao dbHelper;
    /**
     * Counts failed attempts. A failure found with the count above 5 ends the loop, so there are
     * seven attempts in all: failures at counts 0 through 5 retry, and the failure at 6 stops.
     */
    private int retryCount = 0;

    public DownloadTask(DownloadInfo downloadInfo, DownloadListener listener, DownloadDao dbHelper) {
        this.downloadInfo = downloadInfo;
        this.listener = listener;
        this.dbHelper = dbHelper;
    }

    private RandomAccessFile buildDownloadFile() throws IOException {
        File file = new File(downloadInfo.getFilePath(), downloadInfo.getAppName() + ".apk");
        // The parent folder is created when missing; if it cannot be created, the attempt fails
        // like any other IOException.
        if(!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()){
            throw new IOException("cannot create download folder");
        }
        // Mode "rwd" writes content synchronously on each write. Seeking to currentSize places new
        // bytes right after the saved checkpoint, overwriting anything a failed attempt wrote past
        // it.
        RandomAccessFile downloadFile = new RandomAccessFile(file, "rwd");
        downloadFile.seek(Long.parseLong(downloadInfo.getCurrentSize()));
        return downloadFile;
    }

    /**
     * Closes each resource in its own try, so a failure closing the file still lets the stream
     * close.
     */
    private void close(RandomAccessFile downloadFile, InputStream is){
        try {
            if(downloadFile != null){
                downloadFile.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(is != null){
                is.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private HttpURLConnection initConnection() throws IOException {
        URL url = new URL(downloadInfo.getDownloadUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);//设置连接时间
        conn.setReadTimeout(5 * 1000);//设置读取时间
        conn.setUseCaches(true);
        // Requests the bytes from the saved offset to the end, for example "bytes=3162112-", which
        // matches the seek in buildDownloadFile.
        conn.setRequestProperty("Range", "bytes=" + downloadInfo.getCurrentSize() + "-");//断点续传
        return conn;
    }

    @Override
    public void run() {
        RandomAccessFile downloadFile;
        InputStream is;
        ProgressInputStream pis;
        // Each pass is one attempt. The locals are reset so that cleanup after the loop only
        // touches the last attempt's objects.
        while (true) {
            downloadFile = null;
            is = null;
            HttpURLConnection conn = null;
            pis = null;
            try {
                downloadFile = buildDownloadFile();
                conn = initConnection();
                conn.connect();
                is = conn.getInputStream();
                pis = new ProgressInputStream(is);
                byte[] b = new byte[16 * 1024];
                int len;
                if(downloadInfo.getTotalSize().equals("0")){
                    downloadInfo.setTotalSize(String.valueOf(conn.getContentLength()));
                }
                long total = Long.parseLong(downloadInfo.getTotalSize());
                long current = Long.parseLong(downloadInfo.getCurrentSize());
                if(dbHelper != null){
                    // Saves the total size before any data arrives.
                    dbHelper.updateData(downloadInfo.getPackageName(), downloadInfo.getTotalSize(), String.valueOf(current));
                }
                while ((len = pis.read(b,0, 16 * 1024)) != -1) {
                    downloadFile.write(b, 0, len);
                    current += len;
                    //每下载3MB更新一次UI
                    if (current - Long.parseLong(downloadInfo.getCurrentSize()) > 3 * 1024 * 1024) {
                        // Long arithmetic avoids overflow. 3,162,112 times 100 divided by
                        // 10,485,760 is 30 after integer division, giving "30%".
                        int p = (int)((current*100L)/total);
                        progressText = (p) + "%";
                        // Advancing currentSize moves both the next threshold and the offset a
                        // retry resumes from.
                        downloadInfo.setCurrentSize(String.valueOf(current));
                        if(dbHelper != null){
                            dbHelper.updateData(downloadInfo.getPackageName(), downloadInfo.getTotalSize(), String.valueOf(current));
                        }
                        if (listener != null) {
                            listener.onProgress(progressText, downloadInfo.getPackageName(),current,total,downloadInfo.getDownloadFrom());
                        }
                    }
                }
                close(downloadFile, is);
                pis.close();
                if(dbHelper != null){
                    // Storing the total as the current size makes the record match the equality
                    // onCreate uses to skip finished downloads.
                    dbHelper.updateData(downloadInfo.getPackageName(), downloadInfo.getTotalSize(), downloadInfo.getTotalSize());
                }
                if (listener != null) {
                    listener.onSuccess(downloadInfo.getPackageName(), downloadInfo.getFilePath() + downloadInfo.getAppName() + ".apk",downloadInfo.getDownloadFrom());
                }
                // Returning here means the failure handling after the loop runs only when retries
                // are exhausted.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                //下载失败，等待后重试
                if (retryCount > 5) {
                    break;
                }
                close(downloadFile, is);
                // Waits a fixed one second between attempts.
                SystemClock.sleep(1000);
                retryCount++;
            }
        }
        //重试用尽，释放资源并通知失败
        close(downloadFile, is);
        if(pis != null){
            try {
                pis.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if(listener != null){
            listener.onFailed(downloadInfo.getPackageName(), downloadInfo.getDownloadFrom());
        }
    }
}
