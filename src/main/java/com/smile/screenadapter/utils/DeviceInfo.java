package com.smile.screenadapter.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Reads screen measurements: the constructor captures the display metrics once, so the screen
 * width and height reflect the display at that moment. The height methods instead query the given
 * activity's window each time and depend on its current layout.
 */
public class DeviceInfo {

	private DisplayMetrics dm;

	public DeviceInfo(Activity mActivity) {
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * 获取设备状态栏高度
	 * 
	 * @param mActivity
	 * @return
	 */
	public int getDeviceStatusHeight(Activity mActivity) {
		Rect frame = new Rect();
		mActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible window frame is taken as the status bar height.
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}

	/**
	 * 获取设备屏幕可用高度
	 */
	public int getScreenHeight() {
		return dm == null ? -1 : dm.heightPixels;
	}

	/**
	 * 获取设备屏幕宽度
	 */
	public int getScreenWidth() {
		return dm == null ? -1 : dm.widthPixels;
	}

	/**
	 * 获取设备title高度
	 * 
	 * @param mActivity
	 * @return
	 */
	public int getDeviceTitleHeight(Activity mActivity) {
		Rect frame = new Rect();
		mActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = getDeviceStatusHeight(mActivity);
		View v = mActivity.getWindow().findViewById(android.R.id.content);
		int h2 = v.getHeight();
		// The content view's top offset minus the status bar height; both come from the laid out
		// window, so before layout the result need not match the bar.
		int titleBarHeight = mActivity.getWindow()
				.findViewById(android.R.id.content).getTop()
				- statusBarHeight;
		return titleBarHeight;
	}

	/**
	 * 获取内容区域高度
	 * 
	 * @param mActivity
	 * @return
	 */
	public int getDeviceContentHeight(Activity mActivity) {
		Rect frame = new Rect();
		mActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		View v = mActivity.getWindow().findViewById(android.R.id.content);
		int h2 = v.getHeight();
		// A view's height is 0 until it has been laid out, so this returns 0 when called too
		// early, such as during onCreate.
		return h2;
	}
}
