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
 * ToggleButton with a share icon on its left side and a count as its text.
 */
public class ShareButton extends ToggleButton {

	public ShareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		formatView(context);
	}

	private void formatView(Context context) {
		// Same size both ways, computed through computeWidth.
		int width = ScreenAdapter.getIntance().computeWidth(35);
		int height = ScreenAdapter.getIntance().computeWidth(35);
		Drawable drawable_share = context.getResources().getDrawable(R.drawable.sch_sharebutton_selector);
		// setCompoundDrawables uses the drawable's own bounds, so they are set before it.
		drawable_share.setBounds(0, 0, width, height);
		setCompoundDrawables(drawable_share, null, null, null);
		setCompoundDrawablePadding(ScreenAdapter.getIntance().computeWidth(3));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontButton());
		// No toggle indicator or background, only the icon and count.
		setButtonDrawable(null);
		setBackground(null);
		setGravity(Gravity.BOTTOM);
		setTextColor(getResources().getColor(R.color.common_black));
		// Empty text instead of ToggleButton's default on and off labels.
		setTextShare("");
	}

	/**
	 * Sets the same text for the normal, checked and unchecked states, so the count stays when
	 * the button toggles.
	 */
	public void setTextShare(String txt) {
		// Null counts as no text.
		if (txt == null) {
			txt = "";
		}
		setText(txt);
		// setText shows the text now; setTextOff and setTextOn keep it for the next toggle.
		setTextOff(txt);
		setTextOn(txt);
	}
}
