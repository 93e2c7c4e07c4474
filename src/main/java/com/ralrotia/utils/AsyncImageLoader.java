package com.ralrotia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 异步加载网络图片（universal-image-loader）：已在内存缓存中时直接返回，否则加载完成后回调
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, ImageView imageView, String imageUrl);
	}

	public AsyncImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public Bitmap loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		Bitmap cached = ImageLoader.getInstance().getMemoryCache().get(imageUrl);
		if (cached != null) {
			return cached;
		}
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					callback.imageLoaded(bitmap, imageView, imageUrl);
				}
			}
		});
		return null;
	}
}
