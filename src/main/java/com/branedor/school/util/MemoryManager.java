/*
 * Asks the system ActivityManager whether the device is in a low-memory state, using the
 * application context held in SchoolContext.
 */
package com.branedor.school.util;

import android.app.ActivityManager;
import android.content.Context;

import com.branedor.school.context.SchoolContext;

/**
 * @Purpose 内存状态
 */
public class MemoryManager {

	/**
	 * @Description 系统是否处于内存不足状态（GalleryUrlActivity为true时不打开原图）
	 * @return true表示内存不够
	 */
	public static boolean hasAcailMemory() {
		ActivityManager am = (ActivityManager) SchoolContext.appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// The lowMemory flag is returned as is, so true means the system reports memory as low.
		return info.lowMemory;
	}
}
