/*
 * ViewPager subclass with only the two standard constructors, so it can be built in code or
 * inflated from XML without extra behavior.
 */
package com.branedor.school.util.imagescale;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 查看大图的ViewPager
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
