/*
 * Downloads one URL into a file under the external storage "Download" folder, on whichever thread
 * runs it. Outcomes reach ProgressListener as a status code: 1 progress, 2 failure after retries,
 * 3 completed, 4 cancelled. run() makes one full attempt per loop iteration; an IOException closes
 * the resources, disconnects and retries, giving up on the seventh failure. setUserCancel sets a
 * volatile flag read by the copy loop, so another thread can stop the download.
 */
package com.lorretra.xysdk.tools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Runnable{

    private String url;
    private String fileName;
    private String filePath;
    private int retryCount;
    /**
     * Last measured rate in KB per second, written by the download thread.
     */
    private volatile long speed;
    private ProgressListener listener;
    private volatile boolean cancelled;

    public FileDownloader(String url, String save, ProgressListener listenet){
        this.url = url;
        this.fileName = save;
        this.retryCount = 0;
        this.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator;
        this.listener = listenet;
        this.cancelled = false;
    }

    /**
     * Each attempt deletes any existing file and reopens it, so a retry restarts from byte zero
     * rather than resuming. Afterwards filePath holds the absolute path of the file rather than
     * the folder, and getFilePath returns that from then on.
     */
    private RandomAccessFile buildDownloadFile() throws IOException{
        File file = new File(this.filePath,this.fileName);
        if(!file.getParentFile().isDirectory()){
            if(!file.getParentFile().mkdirs()){
                throw new IOException("cannot create download folder");
            }
        }
        if(file.exists()) {
            file.delete();
        }
        this.filePath = file.getAbsolutePath();
        // Mode "rwd" writes file content synchronously to storage on every write.
        return new RandomAccessFile(file,"rwd");
    }

    /**
     * Closing runs on a new thread so the caller never blocks on close; failures are only printed.
     */
    private void close(final RandomAccessFile randomAccessFile,final InputStream in){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if(null != randomAccessFile){
                    try {
                        randomAccessFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null != in) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
    }

    private HttpURLConnection initConnection() throws IOException{
        URL durl = new URL(this.url);
        HttpURLConnection urlConnection =  (HttpURLConnection)durl.openConnection();
        // Connect and read timeouts are 5 seconds each; a read stall throws
        // SocketTimeoutException, an IOException, which takes the retry path.
        urlConnection.setConnectTimeout(5000);
        urlConnection.setReadTimeout(5000);
        urlConnection.setUseCaches(true);
        return urlConnection;
    }

    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public void run() {
        while (true) {
            RandomAccessFile randomAccessFile = null;
            InputStream in = null;
            HttpURLConnection urlConnection = null;
            try{
                randomAccessFile = this.buildDownloadFile();
                urlConnection = this.initConnection();
                urlConnection.connect();
                in = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int length = 0;
                long downloadLength = 0;
                // getContentLength returns -1 when the server sends no length.
                long contentLength = urlConnection.getContentLength();
                long last = 0;
                long begin = System.currentTimeMillis();
                // The read happens before the cancelled check, so one more buffer may be read
                // after cancelling, but it is not written.
                while((length = in.read(buffer)) != -1 && !this.cancelled) {
                    randomAccessFile.write(buffer,0,length);
                    downloadLength += length;
                    // length is reused here to hold the bytes received since the last progress
                    // report.
                    length = (int)(downloadLength - last);
                    // report progress every 512 KB
                    if(length > 512*1024){
                        long end = System.currentTimeMillis();
                        last = downloadLength;
                        // Bytes since the last report over elapsed ms, scaled to KB/s: 614400
                        // bytes (600 KB) in 1200 ms gives 614400*1000/1200/1024 = 500.
                        speed = (long)length * 1000 / (end - begin) / 1024;
                        begin = end;
                        int lnt = (int)(downloadLength * 100 / contentLength) ;
                        String content = lnt + "%";
                        if(null != this.listener){
                            this.listener.listener(1, speed, downloadLength, contentLength);
                        }
                    }
                }
                if (cancelled) {
                    if (null != this.listener) {
                        this.listener.listener(4, 0, 0, 0);
                    }
                }else {
                    if (null != this.listener) {
                        this.listener.listener(3, 0, 0, 0);
                    }
                }
                this.close(randomAccessFile,in);
                break;

            }catch (IOException io) {
                io.printStackTrace();
                this.close(randomAccessFile,in);
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
                // retryCount starts at 0 and rises by one per failure. Failures one through six
                // retry; the seventh reports code 2 and ends the thread.
                if(retryCount > 5){
                    if (null != this.listener) {
                        this.listener.listener(2, 0, 0, 0);
                    }
                    return;
                }else{
                    retryCount++;
                }
            }
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Only flips the flag; the running download notices it at its next read and reports code 4.
     */
    public void setUserCancel() {
        if (this.cancelled) {
            return;
        }
        this.cancelled = true;
    }
}
