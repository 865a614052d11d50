/*
 * Builds solid-colour drawables with some corners rounded, and bitmaps that repeat one image
 * across a width. The drawable methods fill a RoundRectShape radius array, colour its paint and
 * set its bounds, while createRepeater draws tiles into a new bitmap.
 */
package com.branedor.school.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class DrawFilletBgUtil {

	/**
	 * Rounds one corner chosen by tag. Radii are x,y pairs in the order top-left, top-right,
	 * bottom-right, bottom-left, so tag 1 rounds top-left, 2 top-right, 3 bottom-right and 4
	 * bottom-left; any other tag leaves outerR null and the shape has square corners.
	 */
	public Drawable toRoundCorner2(int backGroundColor,int tag,int radius,
			int width,int height) {
		float[] outerR = null;

		Canvas canvas = new Canvas();
		if (tag == 3) {
			outerR = new float[] { 0, 0, 0, 0, radius, radius, 0, 0 };
		} else if (tag == 4) {
			outerR = new float[] { 0, 0, 0, 0, 0, 0, radius, radius };
		} else if (tag == 2) {
			outerR = new float[] { 0, 0, radius, radius, 0, 0, 0, 0 };

		} else if (tag == 1) {
			outerR = new float[] { radius, radius, 0, 0, 0, 0, 0, 0 };

		}
		ShapeDrawable mDrawables = new ShapeDrawable(new RoundRectShape(outerR,
				null, null));

		mDrawables.getPaint().setColor(backGroundColor);
		mDrawables.setBounds(0, 0, width, height);
		mDrawables.draw(canvas);
		return mDrawables;
	}
	
	
	public static  Drawable drawRoundCorner(int backgroundColor,int radius,int width,int height) {
	
		Canvas canvas=new Canvas();
		float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		float[] innerR =  new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		ShapeDrawable mDrawables=new ShapeDrawable(new RoundRectShape(outerR, null, null));

		mDrawables.getPaint().setColor(backgroundColor);
		mDrawables.setBounds(0, 0, width, height);
		mDrawables.draw(canvas);

	    return mDrawables; 
	}
	
	public static Bitmap createRepeater(int width, Bitmap bitmap)
	{
		// This is ceiling division: a width of 100 with a 30-pixel tile gives (100+29)/30 = 4
		// copies at x 0, 30, 60 and 90, and the last copy is clipped at the right edge.
		int count = (width + bitmap.getWidth() - 1) / bitmap.getWidth();
		Bitmap bitmaps = Bitmap.createBitmap(width, bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmaps);
		for (int i = 0; i < count; i++) {
			canvas.drawBitmap(bitmap, bitmap.getWidth() * i, 0f, null);
		}
		return bitmaps;
	}
}
