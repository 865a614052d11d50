package com.branedor.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branedor.school.R;
import com.branedor.school.util.ScreenAdapterProxy;

/**
 * Vertical bar of the letters A to Z; touching or sliding over it reports the letter under the
 * finger.
 */
public class QuickIndexBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Text size and colour are set once in the constructor.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Index of the letter last reported during the current touch, -1 when none. */
	private int mTouchIndex = -1;
	private OnIndexChangeListener mOnIndexChangeListener;

	public QuickIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(getResources().getColor(R.color.common_black));
		mPaint.setTextSize(ScreenAdapterProxy.getFontSmall());
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 26 equal cells; a 520 px bar gives 20 px per letter.
		float cellHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Baseline so the text sits in the vertical middle of its cell.
			float y = cellHeight * i + cellHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Same cells as onDraw: y 45 on a 520 px bar gives 2, "C"; the cast truncates toward
			// zero, so y -5 still gives 0.
			int index = (int) (event.getY() / (getHeight() / (float) LETTERS.length));
			// Each letter is reported once while the finger stays on it.
			if (index >= 0 && index < LETTERS.length && index != mTouchIndex) {
				mTouchIndex = index;
				if (mOnIndexChangeListener != null) {
					mOnIndexChangeListener.onIndexChange(LETTERS[index]);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so the next touch reports its first letter even if it is the same one.
			mTouchIndex = -1;
			break;
		}
		// Always consumed, so the view keeps getting the move and up events after a down.
		return true;
	}

	/**
	 * With a null listener touches are still consumed but nothing is reported.
	 */
	public void setOnIndexChangeListener(OnIndexChangeListener listener) {
		mOnIndexChangeListener = listener;
	}

	public interface OnIndexChangeListener {

		void onIndexChange(String letter);
	}
}
