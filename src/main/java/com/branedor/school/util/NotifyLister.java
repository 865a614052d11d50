/*
 * Vibrates the device for 1000 ms on each onNotify call from the Baidu location library. The
 * Vibrator is fetched once, from the static app context, when the listener is created.
 */
package com.branedor.school.util;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;
import com.branedor.school.context.SchoolContext;

/**
 * 实现震动提醒功能
 */
public class NotifyLister extends BDNotifyListener {
	private Vibrator mVibrator01 = (Vibrator) SchoolContext.appContext.getSystemService(Context.VIBRATOR_SERVICE);
	@Override
	public void onNotify(BDLocation mlocation, float distance) {
		mVibrator01.vibrate(1000L);
	}
}
