package com.ralrotia.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.belvazo.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

public class AppUtils {

	/** 在浏览器中打开 SDK 网页（论坛、帮助） */
	public static void toSQWebUrl(Context context, String url, String title) {
		LogUtil.i("open " + title + ": " + url);
		toSdkUrl(context, url);
	}

	public static void toSdkUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ViewController.showToast(context, "无法打开网页");
		}
	}

	/** 把界面保存为图片（相册目录），失败返回 false */
	public static boolean saveView(Context context, View view, String fileName) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null) {
				dir = context.getFilesDir();
			}
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
