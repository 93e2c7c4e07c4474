/*
 * Asks whether to download the market app and, on confirm, either reports that it is already
 * installed or hands a DownloadInfo to DownloadService through a start intent. Showing and
 * dismissing the dialog toggle shared FloatWindowManager2 state. show removes the big floating
 * window and sets floatEnabled true. dismiss sets it false and brings back the small window. All
 * Android calls go through the static SdkConfig.currentActivity, and the window steps are skipped
 * when it is null.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.download.DownloadInfo;
import com.lorretra.xysdk.download.DownloadService;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.view.common.ToastHelper;

public class DownloadEnsureDialog extends AlertDialog {

    public DownloadEnsureDialog(Context context) {
        super(context);
        // The transparent window background leaves only the inflated layout visible. Because the
        // dialog is not cancelable, the two buttons are the only way to close it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
    }

    private void downloadMarket() {
        // The activity is read once here, but later calls read SdkConfig.currentActivity again
        // rather than this local.
        final Activity activity = SdkConfig.currentActivity;
        if (activity == null) {
            return;
        }

        if(SdkConfig.isApkInstalled(activity, "com.lorretra.xymarket")) {
            ToastHelper.XYToast(SdkConfig.currentActivity, "逍遥市场已安装");
        } else {
            DownloadInfo info = new DownloadInfo();
            info.setAppName("逍遥市场");
            // The xysdk.marketApkUrl system property overrides the URL, otherwise
            // SdkConfig.accountBaseUrl with "/files/market.apk" appended is used. The icon URL
            // below follows the same pattern with its own property.
            info.setDownloadUrl(System.getProperty("xysdk.marketApkUrl", SdkConfig.accountBaseUrl + "/files/market.apk"));
            info.setPackageName("com.lorretra.xymarket");
            info.setFilePath(Environment.getExternalStorageDirectory()+"/Download/");
            info.setTotalSize("0");
            info.setCurrentSize("0");
            info.setIconUrl(System.getProperty("xysdk.marketIconUrl", SdkConfig.accountBaseUrl + "/files/market_icon.png"));
            info.setDownloadFrom("bigview");

            Intent intent = new Intent(SdkConfig.currentActivity,DownloadService.class);
            intent.putExtra("downloadInfo", info);
            intent.setAction("com.lorretra.xysdk.startdownload");
            // DownloadService gets the info under the "downloadInfo" extra key together with this
            // action string, so both must match what the service reads.
            SdkConfig.currentActivity.startService(intent);
        }
    }

    @Override
    public void show() {
        if (SdkConfig.currentActivity != null) {
            FloatWindowManager2.removeBigWindow(SdkConfig.currentActivity);
        }
        FloatWindowManager2.floatEnabled = true;
        super.show();
    }

    @Override
    public void dismiss() {
        // The dialog closes first, then floatEnabled is cleared and the small floating window is
        // recreated.
        super.dismiss();
        FloatWindowManager2.floatEnabled = false;
        if (SdkConfig.currentActivity != null) {
            FloatWindowManager2.createSmallWindow(SdkConfig.currentActivity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( ResourceUtils.getLayId(getContext(),"xysdk_download_ensure_dialog") );
        findViewById(ResourceUtils.getWidgetId(getContext(), "xysdk_ensure")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download is started before dismiss. Cancel only dismisses, so both
                        // buttons restore the small floating window.
                        downloadMarket();
                        dismiss();
                    }
                }
        );
        findViewById(ResourceUtils.getWidgetId(getContext(), "xysdk_cancel")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

    }
}
