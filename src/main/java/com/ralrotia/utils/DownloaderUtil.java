package com.ralrotia.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统下载管理器下载文件，完成通知由 NotifyReceiver 接收
 */
public class DownloaderUtil {

	private Activity activity;

	public DownloaderUtil(Activity activity) {
		this.activity = activity;
	}

	/** @return 下载任务 id，地址无效时为 -1 */
	public long download(String url, String suffix) {
		try {
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
					uri.getLastPathSegment() + "." + suffix);
			DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			ViewController.showToast(activity, "开始下载");
			return dm.enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
			ViewController.showToast(activity, "下载地址无效");
			return -1;
		}
	}
}
