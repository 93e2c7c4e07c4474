/*
 * Runs package downloads in the background. onStartCommand takes a DownloadInfo from the intent,
 * checkIfTaskExist merges it with any stored DownloadDao record, and a DownloadTask is queued on a
 * shared pool while a custom progress notification is shown. Static maps keyed by package name tie
 * each running task to its notification id, Notification and RemoteViews; showNotificationProgress
 * fills the last two and needs the id to be in notifyIds already. The listener turns task
 * callbacks into broadcasts and notification updates, and on success it clears the maps, deletes
 * the stored record and starts installation. onCreate resubmits stored downloads whose sizes still
 * differ.
 */
package com.lorretra.xysdk.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lorretra.xysdk.tools.ImageLoader;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
    Context context;
    ImageLoader imageLoader;
    Notification notification;
    RemoteViews remoteViews;
    NotificationManager notificationManager;
    /**
     * Static, and replaced with a new DAO in onCreate and checkIfTaskExist; tasks already running
     * keep the instance they were built with.
     */
    static DownloadDao dbHelper;
    DownloadInfo downloadInfo;
    /**
     * Three worker threads, so at most three downloads transfer at once and later submissions wait
     * in the queue.
     */
    static private ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * isDownloading checks for a key here, so an entry blocks a second start for the same package
     * until onSuccess or onFailed removes it.
     */
    public static Map<String, DownloadTask> tasks = new HashMap<>();
    public static Map<String, Integer> notifyIds = new HashMap<>();
    public static Map<String, Notification> notifications = new HashMap<>();
    public static Map<String, RemoteViews> remoteViewsMap = new HashMap<>();

    DownloadListener listener = new DownloadListener() {
        // All callbacks reuse one Intent. Each one resets the action and overwrites only its own
        // extras, so extras set earlier, such as filePath, can stay on later broadcasts.
        Intent intent = new Intent();

        @Override
        public void onSuccess(String packageName,String filePath,String downloadFrom) {
            intent.setAction("download_success");
            intent.putExtra("filePath",filePath);
            intent.putExtra("packageName",packageName);
            intent.putExtra("downloadFrom",downloadFrom);
            sendBroadcast(intent);
            // The notification is cancelled before the map entries are removed, because cancel
            // needs the id from notifyIds.
            notificationManager.cancel(notifyIds.get(packageName));
            notifications.remove(packageName);
            remoteViewsMap.remove(packageName);
            notifyIds.remove(packageName);
            tasks.remove(packageName);
            // Deleting the record means a later start for this package finds no history and
            // inserts a fresh one.
            dbHelper.deleteDate(packageName);
            SdkUtil.install(context,filePath);
        }

        @Override
        public void onFailed(String packageName,String downloadFrom) {
            // Only the task entry is dropped. The stored record keeps its last saved size, so a
            // later start for the package resumes from that size.
            notificationManager.cancel(notifyIds.get(packageName));
            tasks.remove(packageName);
            intent.setAction("download_fail");
            intent.putExtra("packageName",packageName);
            intent.putExtra("downloadFrom",downloadFrom);
            sendBroadcast(intent);
        }

        @Override
        public void onProgress(String progress, String packageName,long current, long total,String downloadFrom) {
            // The notification bar is redrawn before the progress broadcast goes out.
            updateNotification(total, current,packageName);
            intent.setAction("download_progress");
            intent.putExtra("progress",progress);
            intent.putExtra("packageName",packageName);
            intent.putExtra("downloadFrom",downloadFrom);
            sendBroadcast(intent);
        }
    };

    /**
     * Starts the download held in downloadInfo unless its package is already in tasks. A stored
     * record replaces the incoming info, so sizes and the resume offset come from the last saved
     * checkpoint; otherwise the new info is inserted so the DAO holds a row for it.
     */
    private void checkIfTaskExist() {
        if (isDownloading(downloadInfo.getPackageName())) {
            return;
        }
        dbHelper = new DownloadDao(context);
        DownloadInfo history = dbHelper.queryData(downloadInfo.getPackageName());
        //check if download fail before
        if (history != null) {
            downloadInfo = history;
        } else {
            dbHelper.insert(downloadInfo);
        }
            DownloadTask task = new DownloadTask(downloadInfo, listener, dbHelper);
         int notifyId = dbHelper.queryNotifyId(downloadInfo.getPackageName());
            downloadInfo.setNotifyId(notifyId);
            tasks.put(downloadInfo.getPackageName(), task);
            // This must run before showNotificationProgress, which reads the id back from
            // notifyIds to post the notification.
            notifyIds.put(downloadInfo.getPackageName(),notifyId);
            showNotificationProgress(getApplicationContext(),downloadInfo.getAppName(),downloadInfo);
            executor.submit(task);
    }

    /**
     * Scans the keys of tasks and returns true when a task is registered under this package name.
     */
    private boolean isDownloading(String name) {
        for (Map.Entry<String, DownloadTask> entry : tasks.entrySet()) {
            if (entry.getKey().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void updateNotification(long total, long current,String packageName) {
        // Example: current 3,162,112 of total 10,485,760 gives 0.3016 times 100, about 30.16,
        // which rounds to 30.
        int progress = Math.round((float) current / total * 100);
        // Updates the RemoteViews stored for this package, then reposts the same Notification
        // under its id so the bar redraws.
        remoteViewsMap.get(packageName).setProgressBar(ResourceUtils.getIdByName(getApplicationContext(),
                "id","pb"), 100, progress, false);
        notificationManager.notify(notifyIds.get(packageName),notifications.get(packageName));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        imageLoader = new ImageLoader(context);
        notificationManager = (NotificationManager)this.context.getSystemService(NOTIFICATION_SERVICE);
        //uncompleted tasks
        dbHelper = new DownloadDao(context);
        // This local list shadows the static tasks map, which is why the put below qualifies the
        // map with DownloadService.
        ArrayList<DownloadInfo> tasks = dbHelper.queryData();
        if (tasks != null && tasks.size() > 0) {
            for (DownloadInfo task : tasks) {
                if (!task.getCurrentSize().equals(task.getTotalSize()) && !isDownloading(task.getPackageName())) {
                    // The notification id comes from the stored record here and is set before
                    // showNotificationProgress reads it.
                    notifyIds.put(task.getPackageName(),task.getNotifyId());
                    showNotificationProgress(getApplicationContext(),task.getAppName(),task);
                    DownloadTask downloadTask = new DownloadTask(task, listener, dbHelper);
                    DownloadService.tasks.put(task.getPackageName(), downloadTask);
                    executor.submit(downloadTask);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so this check
        // avoids reading extras from it.
        if (intent != null) {
            // downloadInfo is replaced for any non-null intent, but only the start action launches
            // a download.
            downloadInfo = intent.getParcelableExtra("downloadInfo");
            if ("com.lorretra.xysdk.startdownload".equals(intent.getAction())) {
                startDownload();
            }
        }
        return START_STICKY;
    }

    public void showNotificationProgress(Context context,String name,DownloadInfo downloadInfo)
    {
        // Builds a RemoteViews progress notification for one package and posts it under the id
        // already stored in notifyIds.
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            // A channel is required from API 26. Creating a channel whose id already exists does
            // not add a second one, so this is repeated on every call.
            notificationManager.createNotificationChannel(new NotificationChannel("xysdk_download", "下载", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("xysdk_download");
        }
        builder.setOngoing(true);
        builder.setSmallIcon(ResourceUtils.getIdByName(getApplicationContext(),"drawable","xysdk_icon"));
        remoteViews = new RemoteViews(context.getPackageName(), ResourceUtils.getIdByName(getApplicationContext(),"layout","xysdk_download_notification_view"));//对应的布局文件

        remoteViews.setProgressBar(ResourceUtils.getIdByName(getApplicationContext(),"id","pb"), 100, 0, false);
        remoteViews.setTextViewText(ResourceUtils.getIdByName(getApplicationContext(),"id","tv_message"), "下载中...");
        remoteViews.setTextViewText(ResourceUtils.getIdByName(getApplicationContext(),"id","tv_name"), name);
        // Loading the icon is handed to ImageLoader together with the same RemoteViews.
        imageLoader.setBack(downloadInfo.getIconUrl(),remoteViews,context);
        builder.setContent(remoteViews);
        builder.setTicker("开始下载...");
        notification = builder.build();
        // Both objects are stored so updateNotification can later redraw this package's bar.
        notifications.put(downloadInfo.getPackageName(),notification);
        remoteViewsMap.put(downloadInfo.getPackageName(),remoteViews);
        // FLAG_AUTO_CANCEL is added to the already built notification, on top of the ongoing
        // setting above.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Integer notifyId = notifyIds.get(downloadInfo.getPackageName());
        assert notificationManager != null;
        notificationManager.notify(notifyId, notification);//开启
    }

    public void startDownload() {
        checkIfTaskExist();
    }
}
