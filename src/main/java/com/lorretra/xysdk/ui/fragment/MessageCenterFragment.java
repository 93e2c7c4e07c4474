/*
 * Shows a QR code with an app icon and name fetched from the server, or an error image if the
 * request fails. The PageFragment base sets the order: initView looks up the four views by
 * resource name, initData gets the shared image loader, and loadData sends the request once the
 * view exists and needReload is set. Both callbacks move to the UI thread through the activity
 * held in SdkConfig, and they stop early when the fragment has no context, so views are only
 * touched while it is attached.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.QrCodeBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.QrCodeUtils;
import com.lorretra.xysdk.tools.ResourceUtils;

public class MessageCenterFragment extends NextPageFragment {
    private ImageView qrCodeImage;
    private ImageView appIcon;
    private TextView appName;
    private TextView tipsText;
    private ImageLoaderManager imageLoader;
    /**
     * Builds the page with an empty arguments bundle, because it takes no parameters; this is why
     * getParameter is empty.
     */
    public static MessageCenterFragment newInstance() {
        Bundle args = new Bundle();
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle parameters) {

    }

    @Override
    protected String logTag() {
        return MessageCenterFragment.class.getName();
    }

    @Override
    protected void initData() {
        imageLoader = ImageLoaderManager.getInstance(getContext());
    }

    @Override
    protected void initView(View rootView) {
        // Ids are looked up by name at runtime through ResourceUtils, so these names must match
        // the ids in the xy_fragment_download layout.
        appName = rootView.findViewById(
                ResourceUtils.getWidgetId(context,"vt_app_name"));
        qrCodeImage = rootView.findViewById(
                ResourceUtils.getWidgetId(context,"iv_qr_code"));
        appIcon = rootView.findViewById(
                ResourceUtils.getWidgetId(context,"iv_app_icon"));
        tipsText = rootView.findViewById(
                ResourceUtils.getWidgetId(context,"tv_tips"));
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context,"xy_fragment_download");
    }

    @Override
    public void updateData() {

    }

    @Override
    protected void loadData() {
        // Stops until onCreateView has built the views, because the callbacks write into them;
        // onVisible can call this before that point.
        if (!viewCreated || !needReload) {
            return;
        }
        ApiRequests.getQrCodeInfo(new ApiResult<QrCodeBean>() {
            @Override
            public void onFailure(int code, String msg) {
                // Callbacks switch to the UI thread through the activity stored in SdkConfig
                // before any view is changed.
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() returns null after the fragment is detached, so a late
                        // response is dropped instead of updating views that are gone.
                        if (getContext() == null) {
                            return;
                        }
                        showError();
                    }
                });

            }

            @Override
            public void onSuccess(final QrCodeBean result) {
                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() == null) {
                            return;
                        }
                        // The QR side length comes from a dimension resource turned into pixels,
                        // so the bitmap matches the image view's size at the device's density.
                        int dimenSize = ResourceUtils.getDimenId(getContext(),"xy_common_qr_code_size");
                        int qrCodeSize = getContext().getResources().getDimensionPixelSize(dimenSize);
                        Bitmap qrCodeBitmap = QrCodeUtils.createQRCode(
                                result.getQrCodeUrl(),qrCodeSize,2);
                        qrCodeImage.setImageBitmap(qrCodeBitmap);

                        imageLoader.displayImage(appIcon,result.getIconUrl());
                        appName.setText(result.getName());
                    }
                });
            }
        });
    }

    /**
     * On failure the icon and tips are hidden and an error drawable is set as the QR view's
     * background; the app name is not changed.
     */
    void showError() {
        appIcon.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        qrCodeImage.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),"xysdk_qrcode_error"));
    }
}
