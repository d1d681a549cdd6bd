/*
 * Scales x and y separately, so the aspect ratio can change: 200×100 to 100×100 scales x by 0.5
 * and y by 1; filtering smooths the result.
 */
package com.jaltarex.xinqi.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 类描述：图片处理
 */
public class BitmapUtils {
    /**
     * 缩放到指定宽高
     */
    public static Bitmap zoom(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
