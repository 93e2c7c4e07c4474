/*
 * Downloads one URL into a file on a background thread with AsyncTask, makes whole new attempts
 * when one fails, and reports to a DownloadListener. doInBackground calls downLoadFile up to
 * retryTime times. Each attempt deletes any old file, checks the status through
 * handleResponseCode, then streams the body to disk and publishes the running byte count. Early
 * failures are posted to the main thread through mainHandler. onPostExecute then judges success by
 * comparing the file's length with the content length kept in total, which onProgressUpdate also
 * reports.
 */
package com.sq.sdk.tool.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.belvazo.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Long, Long> {

    private static final String TAG = "DownloadTask";
    private String mUrl;

    /**
     * Codes passed to onFailure; 416 equals the HTTP status itself, so a server rejection is
     * reported with the server's own number.
     */
    public static final int CODE_URL_NULL = 1;
    public static final int CODE_APK_NOT_EXIST = 2;
    public static final int CODE_EXCEPTION = 3;
    public static final int CODE_DID_NOT_FINISH = 4;
    public static final int CODE_RANGE_NOT_SATIS = 416;
    private String downloadFileName;
    private String downloadPath;
    /**
     * Content length of the latest attempt; it stays -1 when the server sends none, which
     * onPostExecute treats as unknown.
     */
    private long total;
    private Handler mainHandler;
    private DownloadListener mListener;
    private int DEFAULT_RETRY_TIME = 2;
    private int retryTime = DEFAULT_RETRY_TIME;
    /**
     * Set when the status code rules the download out, so doInBackground stops instead of
     * repeating a request that would be rejected the same way.
     */
    private boolean mAborted;

    public DownloadTask(String url, String downloadFileName, String downloadPath, DownloadListener listener) {
        this.mUrl = url;
        this.downloadFileName = downloadFileName;
        this.downloadPath = downloadPath;
        this.mListener = listener;
        // Bound to the main looper so failures found on the background thread reach the listener
        // on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs one attempt and returns the bytes written, or null when it throws, is rejected or is
     * cancelled; the finally block closes the streams and the connection either way.
     */
    private Long downLoadFile() {
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(mUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");// 设置请求方式为"GET"

            File filePath = new File(downloadPath);
            if (!filePath.exists()) {
                filePath.mkdir();
            }

            File file = new File(downloadPath, downloadFileName);
            if (file.exists()) { //如果已存在,那么就先删除
                file.delete();   //File.createNewFile()再创建文件的时候如果文件已存在,则不会创建成功
            }


            LogUtil.i( "创建文件");
            // getContentLength gives -1 when the length is absent or too large for an int, and
            // that value is kept for progress and the final check.
            total = connection.getContentLength();
            LogUtil.i("total: " + total);
            boolean isContinue;
            // Only 416 and 404 stop here; for other error codes getInputStream throws, so that
            // attempt returns null and the loop tries again.
            isContinue = handleResponseCode(connection.getResponseCode());
            if (!isContinue) {
                mAborted = true;
                return null;
            }
            is = connection.getInputStream();

            // The file is created only after the status passes, so a rejected response leaves no
            // file on disk.
            file.createNewFile();
            os = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            long seek = 0;
            while (true) {
                int readLen = is.read(buff);
                if (readLen == -1) {
                    os.flush();
                    break;
                } else {
                    os.write(buff, 0, readLen);
                    seek += readLen;
                }
                // The count is cumulative: reads of 1024 and then 500 bytes publish 1024 and then
                // 1524.
                publishProgress(seek);
                // Checked once per chunk, so a cancel takes effect only after the current read
                // finishes.
                if (isCancelled()) {
                    os.flush();
                    return null;
                }
            }
            return seek;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false and posts a failure for 416 and 404; any other code lets the attempt go on.
     */
    private boolean handleResponseCode(int responseCode) {
        LogUtil.i(TAG, "download response code is " + responseCode);
        boolean isContinue = true;
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                break;
            case CODE_RANGE_NOT_SATIS:
                isContinue = false;
                String msg = "服务器不能满足客户在请求中指定的Range";
                postFailureResult(null, CODE_RANGE_NOT_SATIS, msg);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                isContinue = false;
                msg = "返回404";
                postFailureResult(null, HttpURLConnection.HTTP_NOT_FOUND, msg);
                break;
        }
        return isContinue;
    }

    /**
     * Posts instead of calling directly, so the listener runs on the main thread even from
     * doInBackground; a null listener is skipped.
     */
    private void postFailureResult(final Throwable error, final int statusCode,
                                   final String strMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFailure(error, statusCode, strMsg);
                }
            }
        });
    }

    @Override
    protected Long doInBackground(String... params) {
        // params are ignored; the URL comes from the constructor.
        if (mUrl == null) {
            postFailureResult(null, CODE_URL_NULL, "url 为 null");
            return null;
        }
        // Each pass restarts from byte zero. The loop returns the first non-null count, or returns
        // null at once after a rejection. With retryTime at 0 or below, no attempt runs.
        for (int i = 0; i < retryTime; i++) {
            LogUtil.i("第" + (i + 1) + "次尝试下载");
            Long result = downLoadFile();
            if (result != null || mAborted) {
                return result;
            }
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        LogUtil.i(TAG, "task is canceled");
    }

    @Override
    protected void onPostExecute(Long l) {
        super.onPostExecute(l);
        File file = new File(downloadPath, downloadFileName);
        if (file.exists()) {
            // Success when the length matches the total, for example 1524 bytes for a total of
            // 1524; when the total is -1, a non-null count is enough.
            if (file.length() == total || (total < 0 && l != null)) {
                LogUtil.i(TAG, "task is success");
                mListener.onSuccess(file);
            } else {
                mListener.onFailure(null, CODE_DID_NOT_FINISH, "下载未完成");
            }
        } else {
            // After a 416 or 404 no file exists, so the listener gets this failure too, besides
            // the one already posted.
            LogUtil.e( "file download fail : " + file.getAbsolutePath());
            mListener.onFailure(null, CODE_APK_NOT_EXIST, "下载结束， apk文件没找到");
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LogUtil.i(TAG, "task is start");
    }

    @Override
    protected void onProgressUpdate(final Long... values) {
        super.onProgressUpdate(values);
        // Only the first value is used because publishProgress sends one count per call.
        Long progress = values[0];
        mListener.onUpdate(total, progress);
    }

    /**
     * @param times 尝试下载的次数，默认是2次（包括第一次）
     */
    public void setRetryTime(int times) {
        // The loop in doInBackground reads this, so set it before execute.
        this.retryTime = times;
    }
}
