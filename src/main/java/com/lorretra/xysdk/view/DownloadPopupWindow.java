/*
 * Popup that fills a QR image area each time it is shown. With showQrCode set, it asks
 * getQrCodeInfo for a URL and name, draws a QR bitmap from that URL and shows the name. Otherwise
 * it asks getAbount for a list and loads the first entry's image into the same view with a fixed
 * tip text. Each callback switches to the UI thread of SdkConfig.currentActivity before touching
 * views, and any failure swaps the image for an error drawable through showError.
 */
package com.lorretra.xysdk.view;

import app.callback.ApiResult;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.QrCodeBean;
import com.lorretra.xysdk.bean.QrInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.QrCodeUtils;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.List;

public class DownloadPopupWindow extends BasePopupWindow {

    private ImageLoaderManager imageLoader;
    View llDownload;
    ImageView qrImageView;
    TextView nameView;
    TextView tipsView;
    String qrCodeUrl;
    /**
     * Set only after the base constructor returns, so it has no value yet inside getLayoutID. It
     * is read in initView, which runs only once the popup is shown.
     */
    boolean showQrCode = false;

    public DownloadPopupWindow(Activity context, boolean isShowCloseBtn, boolean showQrCode) {
        super(context, isShowCloseBtn);
        this.showQrCode = showQrCode;
    }

    @Override
    int getLayoutID() {
        return ResourceUtils.getLayoutId(context, "xy_popup_download");
    }


    @Override
    void initView() {
        // Views are looked up again on each show, by resource name, in the contentView that the
        // base constructor inflated.
        imageLoader = ImageLoaderManager.getInstance(context);

        llDownload = contentView.findViewById(ResourceUtils.getWidgetId(context, "ll_download"));
        qrImageView = (ImageView) contentView.findViewById(ResourceUtils.getWidgetId(context, "iv_qr"));
        nameView = (TextView) contentView.findViewById(ResourceUtils.getWidgetId(context, "tv_name"));
        tipsView = (TextView) contentView.findViewById(ResourceUtils.getWidgetId(context, "tv_download_tips"));
        llDownload.setVisibility(View.VISIBLE);
        qrImageView.setVisibility(View.VISIBLE);
        nameView.setText(qrCodeUrl);
        nameView.setVisibility(View.VISIBLE);
        if (showQrCode) {

            // The request answers through callbacks. Views are changed only inside runOnUiThread,
            // so the callbacks can arrive on any thread.
            ApiRequests.getQrCodeInfo(new ApiResult<QrCodeBean>() {
                @Override
                public void onFailure(int code, String msg) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null) return;
                            showError();
                        }
                    });
                }

                @Override
                public void onSuccess(final QrCodeBean result) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null) return;

                            int widthId = ResourceUtils.getDimenId(context, "xy_new1600_common_padding_128");
                            // The QR bitmap is drawn locally at the pixel size of this dimension
                            // resource, so it fits the layout's image slot on every screen
                            // density.
                            int qrSize = context.getResources().getDimensionPixelSize(widthId);
                            String url = result.getQrCodeUrl();
                            tipsView.setText(context.getResources().getText(ResourceUtils.getStringID(context, "xy_tips_scan_qr_code")));
                            Bitmap bitmap = QrCodeUtils.createQRCode(url, qrSize, 0);
                            qrImageView.setImageBitmap(bitmap);
                            qrImageView.setVisibility(View.VISIBLE);
                            nameView.setText(result.getName());
                        }
                    });
                }
            });
        } else {
            nameView.setVisibility(View.GONE);
            qrImageView.setVisibility(View.VISIBLE);
            ApiRequests.getAbount(new ApiResult<List<QrInfoBean>>() {
                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null) return;
                            showError();
                        }
                    });
                }

                @Override
                public void onSuccess(final List<QrInfoBean> result) {
                    super.onSuccess(result);
                    // An empty list leaves the views as initView set them: the image view stays
                    // visible and the tip text is unchanged.
                    if (result.isEmpty()) return;
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null) return;
                            qrImageView.setVisibility(View.VISIBLE);
                            // Only the first entry is shown, even if the list has several.
                            imageLoader.displayImage(qrImageView, result.get(0).getQrcode());
                            tipsView.setText("打开微信扫码添加");
                            nameView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

    }

    /**
     * The bitmap is cleared first, so the error drawable set as the background is what shows in
     * the image view.
     */
    void showError() {
        qrImageView.setImageBitmap(null);

        qrImageView.setBackgroundResource(ResourceUtils.getDrawableId(context, "xysdk_qrcode_error"));
    }
}
