/*
 * Base activity under BaseActivity: on creation it registers itself with MDKAppManager, keyed by
 * the class getAbsClass returns, and records itself as AppContext.currentActivity, the activity
 * ScreenAdapter reads display density from.
 */
package com.smile.screenadapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.smile.screenadapter.context.AppContext;
import com.smile.screenadapter.utils.Logger;

public abstract class AbstractActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MDKAppManager.getAppManager().addActivity(getAbsClass(), this);
		try {
			// The created activity itself, so dip2px and px2dip read its resources.
			AppContext.currentActivity = this;
			// Runs on every creation, so a newly created activity replaces the previous one as
			// current, even while the older one is still open.
			Logger.i("ScreenAdapter", "当前的activity=" + AppContext.currentActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected  abstract  Class<? extends  Activity> getAbsClass();

}
