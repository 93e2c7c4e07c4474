/*
 * RecyclerView adapter for a banner strip: each item inflates a layout holding one image view, and
 * its picture is fetched asynchronously through Universal Image Loader. onCreate builds a
 * BannerHolder from a layout looked up by name, onBind forwards the item to the holder's setData,
 * and setData records the item before queuing the load. The loader and inflater are created once
 * in the constructor and shared by every holder, and the holder's bound item decides whether a
 * finished download may still be shown.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorretra.xysdk.bean.HomeBannerBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class BannerAdapter extends BaseRecyclerAdapter<HomeBannerBean.BannerInfo> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Obtained once from the shared manager and reused by every holder's image request.
     */
    private ImageLoaderManager imageLoader;


    public BannerAdapter(Context context) {
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoaderManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // The layout id is resolved by resource name at runtime; attachToRoot is false because the
        // RecyclerView adds the row itself.
        return new BannerHolder(inflater.inflate(ResourceUtils.getLayId(context, "xy_item_home_banner"), parent, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position,HomeBannerBean.BannerInfo item,
                          List<Object> payloads) {
        // Holders of any other type are left unbound.
        if (holder instanceof BannerHolder) {
            ((BannerHolder)holder).setData(item, position, payloads);
        }
    }

    class BannerHolder extends BaseRecyclerAdapter<HomeBannerBean.BannerInfo>.BaseViewHolder {

        ImageView bannerImage;
        /**
         * Item this holder currently displays, compared by reference in the load callback so a
         * bitmap for an earlier item is dropped once the holder has been recycled.
         */
        HomeBannerBean.BannerInfo boundInfo;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "iv_bg"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull final HomeBannerBean.BannerInfo info, final int position, List<Object> payloads) {
            boundInfo = info;
            bannerImage.requestLayout();
            // The load is queued on the view's message queue, so it starts on the UI thread after
            // the layout requested just above.
            bannerImage.post(new Runnable() {
                @Override
                public void run() {
                    // loadImage is not given the target view; the bitmap arrives only through the
                    // listener, which places it itself.
                    imageLoader.getmLoader().loadImage(info.getImageurl(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Example: the holder binds item A, is scrolled and rebound to B
                            // before A finishes, then A's callback sees boundInfo == B and is
                            // skipped.
                            if (boundInfo == info) {
                                bannerImage.setImageBitmap(bitmap);//获得图片后，直接加载到view
                            }
                        }

                        // Failure and cancellation leave the image view untouched.
                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            });
        }

    }

}
