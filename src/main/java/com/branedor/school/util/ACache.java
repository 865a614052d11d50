/*
 * Stores string values as one file per key under an "ACache" folder inside the app's cache
 * directory, so a value can still be read after a restart. put writes the UTF-8 bytes of a value
 * and replaces any earlier content for that key, and getAsString reads the whole file back. Both
 * methods find a key's file through newFile, and both print I/O errors instead of throwing them.
 */
package com.branedor.school.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Purpose 字符串缓存：每个key一个文件，保存在应用的缓存目录中，重启后仍可读取
 */
public class ACache {

	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		// Called again before each write, in case the cache folder was removed after construction;
		// mkdirs does nothing when the folder already exists.
		mCacheDir.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			// A null value throws NullPointerException at this point, and the IOException handler
			// does not catch that.
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * @return 缓存的字符串，没有时返回null
	 */
	public String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			// A missing file gives null, which is the same result as a failed read.
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private File newFile(String key) {
		// The file name is the decimal key.hashCode(), which can be negative, such as "-12". Two
		// keys with equal hashes map to one file, so the later put overwrites the earlier value.
		return new File(mCacheDir, key.hashCode() + "");
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
