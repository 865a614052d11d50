/*
 * Activity that hosts fragments: it takes the support FragmentManager during findViews and offers
 * add, show and hide helpers that each commit their own transaction. populateData also forwards to
 * checkloginFragment, so when BaseActivity reruns populateData after a successful login result,
 * that fragment reloads too.
 */
package com.branedor.school;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public abstract class BaseFragmentActivity extends BaseActivity {

	private FragmentManager fragmentManager;

	/**
	 * Set by subclasses to the fragment whose data depends on login; when null only the activity
	 * refreshes.
	 */
	protected BaseFragment checkloginFragment = null;

	@Override
	protected void findViews() {
		super.findViews();
		// fragmentManager stays null until this runs, so a subclass overriding findViews must call
		// super before using the fragment helpers.
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void populateData() {
		super.populateData();
		if (checkloginFragment != null) {
			// Calls the fragment's hook directly, outside its own view creation.
			checkloginFragment.populateData();//刷新登录后的主数据
		}
	}

	/**
	 * 隐藏Fragment
	 *
	 * @param fragment
	 */
	protected void hideFragment(Fragment fragment) {

		if (fragment != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(fragment);
			// commit schedules the transaction, so the fragment is not yet hidden when this method
			// returns.
			fragmentTransaction.commit();
		}

	}

	/**
	 * 显示fragment
	 * @param fragment
	 */
	protected void showFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.show(fragment);
			// Also commits asynchronously; a null fragment is skipped without error.
			fragmentTransaction.commit();
		}
	}

	/**
	 * 添加Fragemnt
	 * @param id
	 * @param fragment
	 */
	protected void addFragment(int id, Fragment fragment) {

		// The transaction runs only for a fragment and a container id found in the layout.
		if (fragment != null && (findViewById(id) != null)) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(id, fragment);
			fragmentTransaction.commit();
		}
	}

}
