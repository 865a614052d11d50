package com.branedor.school.util;

import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

/**
 * 实现震动提醒功能
 */
public class NotifyLister extends BDNotifyListener {
	private Vibrator mVibrator01;
	/**
	 * Vibrates for one second each time the location notifier fires.
	 */
	@Override
	public void onNotify(BDLocation mlocation, float distance) {
		// mVibrator01 is never assigned in this class, so it must be set before a notification
		// arrives.
		mVibrator01.vibrate(1000L);
	}
}
