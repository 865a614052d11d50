/*
 * Drives two custom views directly through layout and touch dispatch, and records what their
 * listeners report.
 */
package com.branedor.school.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResizeLayoutQuickIndexBarTest {

	@Test
	public void heightShrinkingMeansKeyboardShownAndGrowingBackMeansHidden() {
		final List<Boolean> reports = new ArrayList<Boolean>();
		ResizeLayout layout = new ResizeLayout(RuntimeEnvironment.getApplication(), null);
		layout.setOnSizeChangedListener(new ResizeLayout.onSizeChangedListener() {
			@Override
			public void onChanged(boolean keyboardShown) {
				reports.add(keyboardShown);
			}
		});
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 500);
		layout.layout(0, 0, 480, 800);
		// The first layout, from no size to 800 px, reports nothing. Shrinking to 500 px reports
		// the keyboard shown, and growing back to 800 px reports it hidden.
		assertEquals(Arrays.asList(true, false), reports);
	}

	@Test
	public void touchReportsTheLetterUnderTheFingerOncePerLetter() {
		final List<String> letters = new ArrayList<String>();
		QuickIndexBar bar = new QuickIndexBar(RuntimeEnvironment.getApplication(), null);
		bar.setOnIndexChangeListener(new QuickIndexBar.OnIndexChangeListener() {
			@Override
			public void onIndexChange(String letter) {
				letters.add(letter);
			}
		});
		bar.layout(0, 0, 40, 260);
		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 8);
		touch(bar, MotionEvent.ACTION_MOVE, 25);
		touch(bar, MotionEvent.ACTION_MOVE, 255);
		touch(bar, MotionEvent.ACTION_UP, 255);
		touch(bar, MotionEvent.ACTION_DOWN, 255);
		// The expectations take A to Z over 260 px, 10 px per letter. So y 5 and 8 both fall in A,
		// which is reported once, y 25 is C and y 255 is Z. After UP, a new DOWN on Z is reported
		// again.
		assertEquals(Arrays.asList("A", "C", "Z", "Z"), letters);
	}

	private static void touch(QuickIndexBar bar, int action, float y) {
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, y, 0));
	}
}
