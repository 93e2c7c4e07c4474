/*
 * Shows images from URLs in an ImageView or in a RemoteViews slot with id "iv". It checks
 * BitmapCache first and otherwise downloads through BitmapDownloader on a pool of five threads. A
 * downloaded bitmap is stored in the cache before being shown, and a failed download shows the
 * "xysdk_loading_icon" placeholder. ImageView updates are posted to the UI thread through the
 * view's Activity, while RemoteViews are changed directly on the worker thread.
 */
package com.lorretra.xysdk.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private BitmapCache cache;
    private ExecutorService executor;
    private Context context;
    /**
     * Shared by all calls; it only carries the cache lookup result within one call.
     */
    private Bitmap bitmap;
    private int placeholderId;

    public ImageLoader(Context ctx) {
        context = ctx;
        cache = new BitmapCache(ctx);
        executor = Executors.newFixedThreadPool(5);
        // 占位图片
        placeholderId = ResourceUtils.getIdByName(ctx, "drawable", "xysdk_loading_icon");
    }


/**
 * Unlike setBack, leaves the view's current image in place until the download ends.
 */
public void loadImage(String url,ImageView imageView) {bitmap = cache.getBitmapFromCache(url);
if (bitmap == null) {
    // update task
    ImageViewTask task = new ImageViewTask(url, imageView);
    executor.submit(task);
} else {
    imageView.setImageBitmap(bitmap);
}

}

    /**
     * Shows the placeholder at once, then replaces it when the download finishes.
     */
    public void setBack(String url,ImageView iv) {
        bitmap = cache.getBitmapFromCache(url);
        if (bitmap == null) {
            iv.setImageResource(placeholderId);
            // update task
            ImageViewTask task = new ImageViewTask(url, iv);
            executor.submit(task);
        } else {
            iv.setImageBitmap(bitmap);
        }
    }


    /**
     * The context argument, not the constructor's, resolves the "iv" id, while placeholderId comes
     * from the constructor's context.
     */
    public void setBack(String url,RemoteViews views,Context context) {
        bitmap = cache.getBitmapFromCache(url);
        if (bitmap == null) {
            views.setImageViewResource(ResourceUtils.getIdByName(context, "id", "iv"), placeholderId);
            // update task
            RemoteViewsImageTask task = new RemoteViewsImageTask(url, views,context);
            executor.submit(task);
        } else {
            views.setImageViewBitmap(ResourceUtils.getIdByName(context, "id", "iv"), bitmap);
        }
    }

    class ImageViewTask implements Runnable {

        Bitmap bitmap;
        String url;
        ImageView imageView;

        ImageViewTask(String url, ImageView imgView) {
            this.url = url;
            imageView = imgView;
        }

        @Override
        public void run() {
            bitmap = BitmapDownloader.downloadBitmap(url);
            if (bitmap != null) {
                cache.addBitmapToCache(url, bitmap);
                // 更新界面(属于主线程的操作)
                ((Activity) imageView.getContext())
                        .runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
            } else {
                ((Activity) imageView.getContext())
                        .runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                imageView.setImageResource(placeholderId);
                            }
                        });
            }
        }
    }


    class RemoteViewsImageTask implements Runnable {
        Context context;
        Bitmap bitmap;
        String url;
        RemoteViews views;

        RemoteViewsImageTask(String url, RemoteViews views,Context context) {
            this.url = url;
            this.views = views;
            this.context=context;
        }

        @Override
        public void run() {
            bitmap = BitmapDownloader.downloadBitmap(url);
            if (bitmap != null) {
                cache.addBitmapToCache(url, bitmap);

                // Only the RemoteViews object is changed; it has effect only once the caller
                // applies it to a widget or notification.
                views.setImageViewBitmap(ResourceUtils.getIdByName(context, "id", "iv"), bitmap);
            } else {

                views.setImageViewResource(ResourceUtils.getIdByName(context, "id", "iv"), placeholderId);
            }
        }
    }


}
