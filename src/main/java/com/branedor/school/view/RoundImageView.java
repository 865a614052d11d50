package com.branedor.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that shows its image, and the placeholder set as its background, inside the
 * largest circle centred in the view.
 */
public class RoundImageView extends NetworkImageView {

	private Path mClipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// One path reused on every draw; reset drops the old circle so a size change gets a new
		// one.
		mClipPath.reset();
		// Radius is half the shorter side: a 200 by 100 view gets a 50 px circle at (100, 50).
		mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		// Clipping around draw rather than onDraw is what clips the background too.
		super.draw(canvas);
		canvas.restore();
	}
}
