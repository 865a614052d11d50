package com.branedor.school.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ToggleButton;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.util.ScreenAdapterProxy;

/**
 * ToggleButton with a like icon on its left side and the like count as its text.
 */
public class PointButton extends ToggleButton {

	public PointButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		formatView(context);
	}

	private void formatView(Context context) {
		// Both sides go through computeWidth, so width and height scale by the same rule.
		int width = ScreenAdapter.getIntance().computeWidth(40);
		int height = ScreenAdapter.getIntance().computeWidth(37);
		Drawable drawable_point = context.getResources().getDrawable(R.drawable.sch_pointbutton_selector);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
		drawable_point.setBounds(0, 0, width, height);
		setCompoundDrawables(drawable_point, null, null, null);
		setCompoundDrawablePadding(ScreenAdapter.getIntance().computeWidth(3));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontButton());
		// Removes the toggle indicator and the background so only the icon and count show.
		setButtonDrawable(null);
		setBackground(null);
		setGravity(Gravity.BOTTOM);
		setTextColor(getResources().getColor(R.color.common_black));
		// Replaces ToggleButton's default on and off labels with no text.
		setTextPoint("");
	}

	/**
	 * Sets the same text for the normal, checked and unchecked states, so the count stays when
	 * the button toggles.
	 */
	public void setTextPoint(String txt) {
		// Null is shown as no text.
		if (txt == null) {
			txt = "";
		}
		setText(txt);
		// setTextOn and setTextOff only keep text for the next toggle; setText shows it now.
		setTextOff(txt);
		setTextOn(txt);
	}
}
