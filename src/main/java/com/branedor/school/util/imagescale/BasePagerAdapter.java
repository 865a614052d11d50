/*
 * Base for pager adapters that tracks the primary page and tells a listener when it changes;
 * subclasses create the page views, and this class removes them.
 */
package com.branedor.school.util.imagescale;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 当前页变化时通知OnItemChangeListener
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	/**
	 * Starts at -1, so the first setPrimaryItem call reports a change even for page 0.
	 */
	private int mCurrentPosition = -1;
	private OnItemChangeListener mOnItemChangeListener;

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager can call setPrimaryItem again for the same page, and this check limits the
		// listener to one call per actual change.
		if (mCurrentPosition != position) {
			mCurrentPosition = position;
			if (mOnItemChangeListener != null) {
				mOnItemChangeListener.onItemChange(position);
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Expects the object from instantiateItem to be the page View itself, which
		// isViewFromObject also assumes.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
