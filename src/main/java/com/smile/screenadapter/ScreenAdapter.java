/*
 * Scales layout sizes from a base width to the device. initDevice sets the singleton's static
 * device width to the shorter screen side and derives AppContext.widthRate from
 * AppContext.defautWidth, and computeWidth multiplies sizes by that rate, falling back to the
 * input when the result is not positive. dip2px and px2dip use the density of
 * AppContext.currentActivity, so they need an activity to have been created.
 */
package com.smile.screenadapter;

import com.smile.screenadapter.context.AppContext;
import com.smile.screenadapter.utils.Logger;

public final class ScreenAdapter {

	private static ScreenAdapter mScreenAdapter = null;
	private static int deviceWidth = 0;

	private ScreenAdapter() {
	}

	/**
	 * 初始化
	 * 
	 * @param deviceWidth
	 * @param deviceHeight
	 */
	public static void initDevice(int deviceWidth, int deviceHeight) {
		getIntance().initDeviceParmer(deviceWidth, deviceHeight);
	}

	public static ScreenAdapter getIntance() {
		if (mScreenAdapter == null) {
			synchronized (ScreenAdapter.class) {
				if (mScreenAdapter == null) {
					mScreenAdapter = new ScreenAdapter();
				}
			}
		}
		return mScreenAdapter;
	}

	private void initDeviceParmer(int deviceWidth, int deviceHeight) {
		// Non-positive sizes are ignored, leaving the earlier width and rate as they were.
		if (deviceWidth > 0 && deviceHeight > 0) {
			// The shorter side is used whatever the orientation, for example 1080 for 1920 by
			// 1080.
			ScreenAdapter.deviceWidth = deviceWidth < deviceHeight ? deviceWidth : deviceHeight;
			// For example a 1440 px short side over a defautWidth of 720 gives widthRate 2.0.
			AppContext.widthRate = (float) ScreenAdapter.deviceWidth / AppContext.defautWidth;
			Logger.i("ScreenAdapter", "比例：" + AppContext.widthRate);
		}
	}

	/**
	 * 计算
	 */
	public Number computeWidth(Number width) {
		Number returnW;
		// A negative rate returns the size unchanged and recomputes the rate; if initDevice never
		// ran, deviceWidth is 0 and the new rate is 0.
		if (AppContext.widthRate < 0) {
			returnW = width;
			AppContext.widthRate = (float) ScreenAdapter.deviceWidth / AppContext.defautWidth;
			Logger.w("ScreenAdapter", "widthRate没有获取到，返回原长度");
		} else {
			returnW = width.floatValue() * AppContext.widthRate;
			// Catches zero and negative results: with rate 0, width 100 gives 0 and falls back to
			// 100; width -10 at rate 2 gives -20 and falls back to -10.
			if(!(returnW.floatValue()>0)){
				returnW=width;
			}
		}
		return returnW;
	}

	
	public int computeWidth(int width) {
		// intValue truncates, so 15 at rate 1.5 gives 22; width 1 at rate 0.5 gives 0.5, which
		// truncates to 0 and falls back to 1.
		int  newWidth=computeWidth(Integer.valueOf( width)).intValue();
		if(newWidth<=0){
			newWidth=width;
		}
		return newWidth;
	}

	public  int dip2px(float dipValue) {
		final float scale = AppContext.currentActivity.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 rounds positive results to the nearest pixel, for example 3 dp at density 1.5
		// gives 4.5 plus 0.5, so 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public  int px2dip(float pxValue) {
		final float scale = AppContext.currentActivity.getResources()
				.getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
