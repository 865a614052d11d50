/*
 * Turns a local image into a Base64 string holding its downscaled JPEG encoding.
 */
package com.branedor.school.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * @Purpose 图片转字符串
 */
public class PictureUtil {

	/**
	 * @Description 把本地图片缩小压缩成JPEG，再转成Base64字符串
	 */
	public static String bitmapToString(String filePath) {
		Bitmap bm = BitmapUtil.decodeBitmap(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 80 is on the 0–100 JPEG scale. Base64.DEFAULT on the next line inserts line
		// breaks into the output.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
