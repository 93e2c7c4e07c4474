package com.lorretra.xysdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * universal-image-loader 的封装，第一次 getInstance 时初始化
 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;
    private final ImageLoader mLoader;
    private final DisplayImageOptions options;

    private ImageLoaderManager(Context context) {
        mLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        if (!mLoader.isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build();
            mLoader.init(config);
        }
    }

    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }

    public ImageLoader getmLoader() {
        return mLoader;
    }

    /**
     * 加载图片到 ImageView
     */
    public void displayImage(ImageView imageView, String url) {
        mLoader.displayImage(url, imageView, options);
    }

    /**
     * 按指定宽高加载图片，宽高无效时按 ImageView 大小加载
     */
    public void displayImageBySize(int width, int height, ImageView imageView, String url) {
        if (width <= 0 || height <= 0) {
            displayImage(imageView, url);
            return;
        }
        mLoader.displayImage(url, new ImageViewAware(imageView), options, new ImageSize(width, height), null, null);
    }
}
