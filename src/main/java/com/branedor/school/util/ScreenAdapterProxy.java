/*
 * Turns fixed design sizes into screen pixels through ScreenAdapter.computeWidth, giving named
 * margins, bar heights and font sizes. Content heights start from
 * SchoolContext.screenContentHeight and subtract the scaled title bar, and for the main screen
 * also the navigation bar. Screen width and height read SchoolContext and fall back to scaled
 * design values when those fields are negative.
 */
package com.branedor.school.util;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.context.SchoolContext;

public class ScreenAdapterProxy {

	/**
	 * 内容高度
	 * @return
	 */
	public static int getContentHeight() {
		return (SchoolContext.screenContentHeight - getTitleHeight());
	}
	
	/**
	 * 主界面内容高度
	 * @return
	 */
	public static int getMainContentHeight() {
		// Example: if computeWidth maps 96 to 96 and 110 to 110, a screenContentHeight of 1000
		// leaves 794 pixels.
		return (SchoolContext.screenContentHeight - getTitleHeight() - getNarHeight());
	}
	
	/**
	 * 大间隔
	 * @return
	 */
	public static int getMarginLarge() {
		return ScreenAdapter.getIntance().computeWidth(34);
	}

	/**
	 * 中间隔
	 * @return
	 */
	public static int getMarginMiddle() {
		return ScreenAdapter.getIntance().computeWidth(30);
	}
	
	/**
	 * 小间隔
	 * @return
	 */
	public static int getMarginSmall() {
		return ScreenAdapter.getIntance().computeWidth(20);
	}
	/**
	 * 默认的间隔
	 * @return
	 */
	public static int getAppDefaultMargin() {
		return ScreenAdapter.getIntance().computeWidth(20);
	}
	/**
	 * 屏幕宽
	 * @return
	 */
	public static int getScreenWidth() {
		// Only a negative field triggers the scaled 720 fallback; a width of zero is returned
		// unchanged.
		return (SchoolContext.screenWidth < 0? ScreenAdapter.getIntance().computeWidth(720): SchoolContext.screenWidth);
	}
	/**
	 * 屏幕高
	 * @return
	 */
	public static int getScreenHeight() {
		return (SchoolContext.screenHeight < 0 ? ScreenAdapter.getIntance().computeWidth(1280): SchoolContext.screenHeight);
	}
	/**
	 * 标题栏高
	 * @return
	 */
	public static int getTitleHeight() {
		// Only this getter checks for a missing ScreenAdapter instance, and in that case it
		// returns the unscaled 96.
		return (ScreenAdapter.getIntance() != null? ScreenAdapter.getIntance().computeWidth(96): 96);
	}
	/**
	 * 导航栏高
	 * @return
	 */
	public static int getNarHeight() {
		return ScreenAdapter.getIntance().computeWidth(110);
	}
	/**
	 * 单选按钮高
	 * @return
	 */
	public static int getRadioButtonHeight() {
		return ScreenAdapter.getIntance().computeWidth(80);
	}
	/**
	 * 标题字体大小
	 * @return
	 */
	public static int getFontTitle() {
		return ScreenAdapter.getIntance().computeWidth(34);
	}
	/**
	 * 标题按钮字体大小
	 * @return
	 */
	public static int getFontTitleButton() {
		return ScreenAdapter.getIntance().computeWidth(32);
	}
	/**
	 * 正文字体大小
	 * @return
	 */
	public static int getFontContent() {
		return ScreenAdapter.getIntance().computeWidth(25);
	}
	/**
	 * 按钮字体大小
	 * @return
	 */
	public static int getFontButton() {
		return ScreenAdapter.getIntance().computeWidth(32);
	}
	/**
	 * 辅文字体
	 * @return
	 */
	public static int getFontSmall() {
		return ScreenAdapter.getIntance().computeWidth(20);
	}
	
	/**图片与文字间隔
	 * @return
	 */
	public static int getCompoundDrawablesTopPadding() {
		return ScreenAdapter.getIntance().computeWidth(12);
	}
	
	/**
	 * Generic form of the getters above: any design size goes straight through computeWidth.
	 */
	public static int getPadding(int designSize) {
		return ScreenAdapter.getIntance().computeWidth(designSize);
	}
}
