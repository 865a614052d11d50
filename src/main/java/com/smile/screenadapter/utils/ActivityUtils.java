/*
 * Starts an activity by class, optionally with a Bundle of extras and a request code, and
 * optionally finishes the caller afterwards. Each overload feeds into getIntent, which builds an
 * explicit intent.
 */
package com.smile.screenadapter.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

	public static void jumpTo(Activity activity, Class<?> targetClass,
			boolean isFinish) {
		// Same as the four-argument form with no extras.
		jumpTo(activity, targetClass, isFinish, null);
	}

	/**
	 * @param isFinish true时跳转后结束当前activity
	 * @param extras   放入intent的参数，可为null
	 */
	public static void jumpTo(Activity activity, Class<?> targetClass,
			boolean isFinish, Bundle extras) {
		activity.startActivity(getIntent(activity, targetClass, extras));
		// Finishing comes after startActivity, so the new screen is already requested when the
		// caller goes away.
		if (isFinish) {
			activity.finish();
		}
	}

	public static void jumpToForResult(Activity activity,
			Class<?> targetClass, boolean isFinish, int requestCode) {
		// Same as the five-argument form with no extras.
		jumpToForResult(activity, targetClass, isFinish, requestCode, null);
	}

	public static void jumpToForResult(Activity activity,
			Class<?> targetClass, boolean isFinish, int requestCode,
			Bundle extras) {
		activity.startActivityForResult(
				getIntent(activity, targetClass, extras), requestCode);
		// If the caller finishes here, it is gone before the result it asked for can come back to
		// it.
		if (isFinish) {
			activity.finish();
		}
	}

	private static Intent getIntent(Activity activity, Class<?> targetClass,
			Bundle extras) {
		Intent intent = new Intent(activity, targetClass);
		// A null Bundle leaves the intent without extras.
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}
}
