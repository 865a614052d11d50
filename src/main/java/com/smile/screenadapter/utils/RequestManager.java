/*
 * Holds one Volley request queue and an ImageLoader, both static and created together by
 * initVolley. The loader keeps decoded bitmaps in an in-memory LRU cache, keyed by the string the
 * loader supplies and sized in bytes.
 */
package com.smile.screenadapter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	/**
	 * 初始化volley请求队列和图片加载器，在Application.onCreate中调用
	 */
	public static void initVolley(Context context) {
		// Each call builds a new queue and loader and replaces the previous ones.
		mRequestQueue = Volley.newRequestQueue(context);
		// 图片内存缓存占可用内存的1/8
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(
				cacheSize));
	}

	/**
	 * Null until initVolley has run.
	 */
	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}

	private static class BitmapLruCache extends LruCache<String, Bitmap>
			implements ImageLoader.ImageCache {

		public BitmapLruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Counting each bitmap's bytes puts the entries in the same unit as the byte budget
			// passed to the constructor.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
