/*
 * Styles a ToggleButton as a label with a scaled comment icon on its left: each of the three
 * constructors runs formatView, which picks the icon through setIsPoint, clears the default button
 * drawable and background, and sets screen-scaled text size, bottom gravity and black text.
 * setTextComment keeps the label the same whatever the checked state, and setIsPoint can later
 * swap the icon between its two selectors.
 */
package com.branedor.school.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ToggleButton;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.StringTxtUtil;

/**
 * ToggleButton with a comment icon on its left side.
 */
public class CommentButton extends ToggleButton {

	private OnChangeStatusListener mOnChangeStatusListener;

	public CommentButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		formatView(context);
	}

	public CommentButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		formatView(context);
	}

	public CommentButton(Context context) {
		super(context);
		formatView(context);
	}

	private void formatView(Context context) {
		// Uses the constructor's context, since this runs during construction; true picks the
		// selector icon rather than the one without reaction.
		setIsPoint(context, true);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontButton());
		setButtonDrawable(null);
		setBackground(null);
		setGravity(Gravity.BOTTOM);
		setTextColor(getResources().getColor(R.color.common_black));
		setTextComment("");
	}

	/**
	 * Sets the same text for the normal, checked and unchecked states.
	 * 
	 * @param txt
	 */
	public void setTextComment(String txt) {
		// ToggleButton shows textOn or textOff when its checked state changes, so all three texts
		// are set to keep the label fixed; input that StringTxtUtil.isNULL flags is logged and
		// replaced with an empty string.
		if (StringTxtUtil.isNULL(txt)) {

			Logger.w("view", "CommentButton.java---setText(),\u53c2\u6570\u4f20\u4e3a\u7a7a");
			txt = "";
		}
		setText(txt);
		setTextOff(txt);
		setTextOn(txt);
	}

	public void setTextComment(int resId) {
		String txt = getResources().getString(resId);
		// Same handling as the String overload, applied after resolving resId.
		if (StringTxtUtil.isNULL(txt)) {

			Logger.w("view", "CommentButton.java---setText(),\u53c2\u6570\u4f20\u4e3a\u7a7a");
			txt = "";
		}
		setText(txt);
		setTextOff(txt);
		setTextOn(txt);
	}

	/**
	 * Chooses the left icon: the selectable one or the one without reaction.
	 * 
	 * @param isPonint
	 */
	public void setIsPoint(Context context, boolean isPonint) {
		int width = ScreenAdapter.getIntance().computeWidth(40);
		int height = ScreenAdapter.getIntance().computeWidth(37);
		int padding = ScreenAdapter.getIntance().computeWidth(3);
		Drawable drawable_dot_true = context.getResources().getDrawable(R.drawable.sch_commentbutton_selector);
		Drawable drawable_dot = null;
		if (isPonint) {
			drawable_dot = context.getResources().getDrawable(R.drawable.sch_commentbutton_selector);
		} else {
			drawable_dot = context.getResources().getDrawable(R.drawable.sch_commentbutton_selector_nofaction);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
		// width and height come from computeWidth(40) and computeWidth(37), so both scale with the
		// screen width.
		drawable_dot.setBounds(0, 0, width, height);
		setCompoundDrawables(drawable_dot, null, null, null);
		setCompoundDrawablePadding(padding);
	}

	public void setOnChangeStatusListener(OnChangeStatusListener OnChangeStatusListener) {
		mOnChangeStatusListener = OnChangeStatusListener;
	}

	public interface OnChangeStatusListener {

		void onStatusCheckedListener();
		
		void onStatusUncheckedListener();
		
	}
}
