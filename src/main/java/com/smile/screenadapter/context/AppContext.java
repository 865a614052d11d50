/*
 * Process-wide static fields: the current screen, plus the width ratio and design width used for
 * screen scaling.
 */
package com.smile.screenadapter.context;

import com.smile.screenadapter.AbstractActivity;

public class AppContext {

	public static AbstractActivity currentActivity = null;
	/** 屏幕宽度与设计宽度之比，initDevice之前为负数 */
	public static float widthRate = -1;
	/** 设计宽度（px） */
	public static int defautWidth = 720;
}
