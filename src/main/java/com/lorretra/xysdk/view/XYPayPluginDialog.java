/*
 * Offers a payment plugin APK for download and installs it when the download ends. Tapping install
 * locks the button, blocks dismissal and runs a FileDownloader on its own thread. The downloader
 * reports through listener, which moves to the UI thread and acts on status codes 1 to 4.
 * canDismiss is false only while a download runs, so the close button does nothing then. On
 * failure the button is enabled again for a retry, and on completion the file is installed and the
 * dialog closes.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.FileDownloader;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.ProgressListener;
import com.lorretra.xysdk.tools.SdkUtil;

public class XYPayPluginDialog extends Dialog implements ProgressListener {
    /**
     * A system property with this name replaces the default address, which is built from the
     * account base URL.
     */
    private static final String url = System.getProperty("xysdk.xypayPluginUrl", SdkConfig.accountBaseUrl + "/files/XYPay.apk");
    private static final String xypay = "XYPay.apk";

    private Activity activity;
    private ImageView xypay_close;
    private TextView xypay_install;
    private FileDownloader runnable;

    /**
     * Gate checked by dismiss: onCreate sets it true, the install click clears it, and statuses 2,
     * 3 and 4 set it back.
     */
    private boolean canDismiss;

    public XYPayPluginDialog(Activity activity) {
        super(activity, ResourceUtils.getIdByName(activity.getApplicationContext(),
                "style", "XYSDKLoadingDialogStyle"));

        this.activity = activity;
    }

    private void initView() {
        xypay_close = findViewById(ResourceUtils.getIdByName(activity.getApplicationContext(), "id", "xysdk_plugin_close"));
        xypay_install = findViewById(ResourceUtils.getIdByName(activity.getApplicationContext(), "id", "xysdk_plugin_download"));

        xypay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XYPayPluginDialog.this.dismiss();
            }
        });

        xypay_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canDismiss = false;
                xypay_install.setClickable(false);
                startDownload(url, xypay);
            }
        });
    }

    private void setStatus(String status) {
        // Skips the update when the trimmed text already matches, so progress callbacks that
        // repeat the same percent leave the button as it is.
        if (xypay_install.getText().toString().trim().equals(status.trim())) {
            return;
        }
        xypay_install.setText(status);
    }

    private void startDownload(String url, String fileName) {
        runnable = new FileDownloader(url, fileName, this);

        new Thread(runnable).start();
    }

    @Override
    public void dismiss() {
        // While a download runs this returns early, so the close button and any other dismiss call
        // are ignored.
        if (!canDismiss) {
            return;
        }
        // A downloader still held here is told to cancel before the dialog goes away.
        if (runnable != null) {
            runnable.setUserCancel();
        }
        super.dismiss();
    }

    @Override
    public void listener(final int status, long fileSize, final long downloadedSize, final long total) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case 1: { // 下载中
                        // The percent is computed in long before the cast. For example, 2,500,000
                        // of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                        setStatus("下载中... " + (int) (downloadedSize * 100 / total) + "%");
                        break;
                    }
                    case 2: { // 下载失败
                        setStatus("网络错误，点击重试");
                        runnable = null;
                        canDismiss = true;
                        xypay_install.setClickable(true);
                        break;
                    }
                    case 3: { // 下载完成
                        setStatus("下载完成，正在安装...");
                        // The file path is read before runnable is cleared, since the path comes
                        // from that downloader.
                        SdkUtil.install(activity, runnable.getFilePath());
                        // Clearing runnable and setting canDismiss first lets the following
                        // dismiss pass its gate without cancelling the finished download.
                        runnable = null;
                        canDismiss = true;
                        dismiss();
                        break;
                    }
                    case 4: { // 已取消
                        runnable = null;
                        canDismiss = true;
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getIdByName(activity.getApplicationContext(), "layout", "xysdk_dialog_xypay_plugin"));
        setCanceledOnTouchOutside(false);

        canDismiss = true;

        initView();
    }

    @Override
    public void show() {
        super.show();
    }

}
