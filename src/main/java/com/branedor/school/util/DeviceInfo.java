/*
 * Reports the screen width and height captured once at construction. It also reads the status bar,
 * title area and content view heights from the activity's window each time they are asked for.
 */
package com.branedor.school.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 获取设备屏幕的高度、当前内容的显示高度、标题栏显示高度、状态栏高度
 * 
 * 
 */
public class DeviceInfo {
	private DisplayMetrics dm = new DisplayMetrics();

	public DeviceInfo(Activity activity) {
		// Metrics are read only here, so a later rotation or resize is not reflected in the width
		// and height.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * 获取状态栏高度
	 */
	public int getDeviceStatusHeight(Activity activity) {
		// 状态栏高度
		Rect frame = new Rect();
		// The top of the window's visible display frame is taken as the status bar height.
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// 获取状态栏高度
		int statusHeight = frame.top;
		return statusHeight;
	}

	/**
	 * 获取屏幕高度；如果获取失败返回-1；
	 */
	public int getScreenHeight() {
		return dm == null ? -1 : dm.heightPixels;
	}

	/**
	 * 获取屏幕宽度；如果获取失败返回-1；
	 */
	public int getScreenWidth() {
		return dm == null ? -1 : dm.widthPixels;
	}

	/**
	 * 获取标题栏高度
	 */
	public int getDeviceTitleHeight(Activity activity) {
		// 状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// 获取状态栏高度
		int statusHeight = getDeviceStatusHeight(activity);
		View v = activity.getWindow().findViewById(android.R.id.content);
		int contentViewHeight = v.getHeight();

		// 获取content对象Top值即top是指左上角纵坐标，也即：上方所有容器对象的高度总和
		int contentTop = activity.getWindow()
				.findViewById(android.R.id.content).getTop();

		// The content view's top minus the status height: a content top of 120 and a status height
		// of 60 give 60.
		int titleHeight = contentTop - statusHeight;// 标题栏高度
		return titleHeight;
	}

	/**
	 * 获取内容视图的高度
	 */
	public int getDeviceContentHeight(Activity activity) {
		// 状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		View v = activity.getWindow().findViewById(android.R.id.content);
		// Height of the android.R.id.content view, which is 0 until that view has been laid out.
		int contentViewHeight = v.getHeight();
		return contentViewHeight;// 内容视图容器(标题栏下)高度
	}

}
