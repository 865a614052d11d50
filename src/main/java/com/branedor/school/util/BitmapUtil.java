/*
 * Decodes a local image file at reduced size. It reads only the image bounds first, then decodes
 * with a power-of-two sample size so the longer side ends at or below a pixel limit.
 */
package com.branedor.school.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * @Purpose 图片解码
 */
public class BitmapUtil {

	/** 解码后长边不超过的像素数 */
	private static final int MAX_SIDE = 800;

	/**
	 * @Description 按比例缩小解码本地图片，避免大图占满内存
	 * @return 解码失败返回null
	 */
	public static Bitmap decodeBitmap(String path) {
		return decodeBitmap(path, MAX_SIDE);
	}

	/**
	 * @param maxSide 解码后长边不超过的像素数
	 */
	public static Bitmap decodeBitmap(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size until the longer side divided by it fits. For a 3000x2000 image
		// with maxSide 800 the size goes 1, 2, 4 (3000/4 = 750), giving about 750x500. Unreadable
		// bounds leave -1, so the loop stays at 1.
		while (Math.max(options.outWidth, options.outHeight) / inSampleSize > maxSide) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
