package com.lorretra.xysdk.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QrCodeUtils {

    /**
     * 生成二维码，使用默认白边
     *
     * @param text 二维码内容
     * @param size 边长（像素）
     * @return 二维码图片，失败返回 null
     */
    public static Bitmap createQRCode(String text, int size) {
        return createQRCode(text, size, null);
    }

    /**
     * 生成二维码
     *
     * @param text   二维码内容
     * @param size   边长（像素）
     * @param margin 白边宽度（模块数）
     * @return 二维码图片，失败返回 null
     */
    public static Bitmap createQRCode(String text, int size, int margin) {
        return createQRCode(text, size, Integer.valueOf(margin));
    }

    private static Bitmap createQRCode(String text, int size, Integer margin) {
        if (TextUtils.isEmpty(text) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (margin != null) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
