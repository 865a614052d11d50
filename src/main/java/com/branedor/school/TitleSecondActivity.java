/*
 * Activity with a top navigation bar driven by a TitleSecondManager from the subclass. findViews
 * fills the bar from the overridable title, right text and right image hooks and routes its left
 * and right taps to onTitleSecondLeftListener and onTitleSecondRightListener. When
 * getTitleStoreManager returns null, no bar is set up.
 */
package com.branedor.school;

import android.text.TextUtils;

import com.branedor.school.manager.TitleSecondManager;

/**
 * 带有返回键的Activity
 * 
 */
public abstract class TitleSecondActivity extends BaseActivity {

	@Override
	protected void findViews() {
		// Replaces BaseActivity.findViews, so subclasses that also find views must call super to
		// keep the bar set up.
		initViewNavTop();
	}

	public void initViewNavTop() {
		TitleSecondManager mTitleStoreManager = getTitleStoreManager();
		if (mTitleStoreManager != null) {
			// A non-empty right text wins over the right image id; with the defaults, empty text
			// and id 0 are passed.
			if (TextUtils.isEmpty(setTitleRightTxt())) {
				mTitleStoreManager.setCommonNav(displayNavTopLeft(), setTitle(),
						setTitleRightResId());
			} else {
				mTitleStoreManager.setCommonNav(displayNavTopLeft(), setTitle(),
						setTitleRightTxt());
			}

			mTitleStoreManager
					.setOnTitleLeftLister(new TitleSecondManager.OnTitleLeftListener() {

						@Override
						public void onLeftListener() {
							onTitleSecondLeftListener();
						}
					});
			mTitleStoreManager
					.setOnTitleRightLister(new TitleSecondManager.OnTitleRightListener() {

						@Override
						public void onRightListener() {
							onTitleSecondRightListener();
						}
					});
		}
	}
	
	/**
	 * 显示左侧图片
	 */
	protected  boolean displayNavTopLeft(){
		return true;
	}

	/**
	 * A no-argument overload returning a String, separate from the platform's void setTitle
	 * methods.
	 */
	protected String setTitle() {
		return "";
	}

	protected String setTitleRightTxt() {
		return "";
	}

	protected int setTitleRightResId() {
		return 0;
	}

	protected void onTitleSecondLeftListener() {

	}

	protected void onTitleSecondRightListener() {

	}

	

	protected abstract TitleSecondManager getTitleStoreManager();
}
