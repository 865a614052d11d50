package com.branedor.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard: in a window that resizes for the keyboard, its
 * height shrinks when the keyboard shows and grows back when it hides.
 */
public class ResizeLayout extends RelativeLayout {

	private onSizeChangedListener mOnSizeChangedListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Super first, so the view holds its new size before the listener runs.
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width-only changes are not keyboard changes.
		if (mOnSizeChangedListener != null && oldh != 0 && h != oldh) {
			// Any height change counts, not only one caused by the keyboard; shrinking is reported
			// as shown.
			mOnSizeChangedListener.onChanged(h < oldh);
		}
	}

	/**
	 * One listener; null stops the reports.
	 */
	public void setOnSizeChangedListener(onSizeChangedListener listener) {
		mOnSizeChangedListener = listener;
	}

	public interface onSizeChangedListener {

		void onChanged(boolean keyboardShown);
	}
}
