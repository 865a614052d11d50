/*
 * Keeps one live reference per activity class in a process-wide singleton, so finishAllActivity
 * can finish every recorded screen at once. Each access to the map happens under the manager's
 * lock.
 */
package com.smile.screenadapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录已创建的activity，每个类只保留最近一个实例
 */
public class MDKAppManager {

	private static MDKAppManager mAppManager;
	/**
	 * Keyed by class: adding a second instance of a class replaces the first, and the entry keeps
	 * the class's original place in insertion order.
	 */
	private final Map<Class<? extends Activity>, Activity> mActivities = new LinkedHashMap<Class<? extends Activity>, Activity>();

	private MDKAppManager() {
	}

	public static synchronized MDKAppManager getAppManager() {
		if (mAppManager == null) {
			mAppManager = new MDKAppManager();
		}
		return mAppManager;
	}

	public synchronized void addActivity(Class<? extends Activity> clazz,
			Activity activity) {
		mActivities.put(clazz, activity);
	}

	public void finishAllActivity() {
		List<Activity> activities;
		synchronized (this) {
			// The map is copied and cleared under the lock, so finish() runs outside it, and calls
			// that the finishing screens make back into the manager don't touch a map being
			// iterated.
			activities = new ArrayList<Activity>(mActivities.values());
			mActivities.clear();
		}
		for (Activity activity : activities) {
			// Screens already finishing are skipped.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
