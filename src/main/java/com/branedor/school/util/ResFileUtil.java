/*
 * Looks up string resources through the application context stored in SchoolContext, and can
 * format them with arguments.
 */
package com.branedor.school.util;

import com.branedor.school.context.SchoolContext;

/**
 * @Purpose 读取应用的资源文件
 */
public class ResFileUtil {

	public static String getStringByResId(int resId) {
		return SchoolContext.appContext.getResources().getString(resId);
	}

	/**
	 * @Description 读取字符串并用参数格式化（%s等）
	 */
	public static String getStringByResId(int resId, Object... formatArgs) {
		// formatArgs fill the resource's format specifiers in order, the way String.format does.
		return SchoolContext.appContext.getResources().getString(resId,
				formatArgs);
	}
}
