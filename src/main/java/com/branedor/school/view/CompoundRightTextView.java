package com.branedor.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.branedor.school.util.ScreenAdapterProxy;

public class CompoundRightTextView extends TextView {
	
	public CompoundRightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CompoundRightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompoundRightTextView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// always as wide as the screen
		int minwidth = ScreenAdapterProxy.getScreenWidth();
		// The height is the one TextView measured for its text.
		setMeasuredDimension(minwidth, getMeasuredHeight());
	}
}
