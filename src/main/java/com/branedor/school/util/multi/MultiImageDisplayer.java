/*
 * Shows local images in ImageViews. They are decoded on two background threads, at most 300 pixels
 * on the long side, and cached in memory by path. The single shared instance is created by the
 * first getInstance call. Each request tags the view with its path, and the main-thread callback
 * sets the bitmap only if the tag still matches, so a reused view never shows an older request's
 * image.
 */
package com.branedor.school.util.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.branedor.school.util.BitmapUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程解码本地图片并显示，解码结果放在内存缓存中
 */
public class MultiImageDisplayer {

	/** 列表中的图片解码后长边不超过的像素数 */
	private static final int MAX_SIDE = 300;

	private static MultiImageDisplayer instance;

	private final LruCache<String, Bitmap> mMemoryCache;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private MultiImageDisplayer() {
		// The cache limit is one eighth of the maximum heap, in bytes, to match sizeOf; a 256 MB
		// heap allows 32 MB of bitmaps.
		mMemoryCache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized MultiImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new MultiImageDisplayer();
		}
		return instance;
	}

	public void displayBmp(ImageView iv, String thumbPath, String sourcePath) {
		displayBmp(iv, thumbPath, sourcePath, true);
	}

	/**
	 * @param showThumb true时有缩略图就显示缩略图，否则显示原图
	 */
	public void displayBmp(final ImageView iv, String thumbPath,
			String sourcePath, boolean showThumb) {
		// The thumbnail is used only when showThumb is true, thumbPath is non-empty and the file
		// exists; otherwise sourcePath is used.
		final String path = showThumb && !TextUtils.isEmpty(thumbPath)
				&& new File(thumbPath).exists() ? thumbPath : sourcePath;
		// 复用的ImageView只显示最后一次请求的图片
		iv.setTag(path);
		if (TextUtils.isEmpty(path)) {
			iv.setImageBitmap(null);
			return;
		}
		Bitmap cached = mMemoryCache.get(path);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		// Cleared first, so the view shows nothing while the decode runs instead of a previous
		// image.
		iv.setImageBitmap(null);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapUtil.decodeBitmap(path, MAX_SIDE);
				if (bitmap != null) {
					// A failed decode is not cached, so a later request tries again; the null
					// result is still posted and clears the view if the tag matches.
					mMemoryCache.put(path, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
