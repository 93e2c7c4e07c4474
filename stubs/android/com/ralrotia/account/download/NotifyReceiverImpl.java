// Stand-in for the download plugin's receiver class (loaded by name from the plugin apk, which is not part of the
// tree): on a finished download it records the download id and opens the downloaded file with the installer.
package com.ralrotia.account.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.plugin.standard.IBroadcastReceiverInterface;

public class NotifyReceiverImpl implements IBroadcastReceiverInterface {
    public static long lastCompletedId = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        lastCompletedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Log.i("NotifyReceiverImpl", "download complete " + lastCompletedId);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = dm.getUriForDownloadedFile(lastCompletedId);
        if (uri != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}
