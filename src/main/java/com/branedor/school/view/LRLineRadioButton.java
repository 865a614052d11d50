/*
 * Builds a two-choice tab bar whose buttons share the width equally, with an indicator line that
 * slides under the checked side. init inflates and finds the views, formatViews sizes them and
 * sets the indicator step, and setListener animates the line and calls the optional left or right
 * callback. mIndicatorPosition remembers where the line was last sent, so each animation starts
 * where the previous one ended.
 */
package com.branedor.school.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.util.Logger;

/**
 * 自定义控件：2个按钮
 *
 */
public class LRLineRadioButton extends LinearLayout{

	public enum LRLineRBStatue{
		LRLINELEFT,
		LRLINERIGHT;
	}
	
	private RadioGroup lineRadioGroup;
	private RadioButton lineLeft;
	private RadioButton lineRight;
	/**
	 * Moved only by animation, never by layout. What shows is the end state kept by the last
	 * fill-after animation.
	 */
	private View line ;
	
	public LRLineRadioButton(Context context) {
		super(context);
		init(context);
	}
	
	public LRLineRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public LRLineRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
    
    private void init(Context context){
    	inflate(context, R.layout.sch_view_lrlineradiobutton, this);
    	lineRadioGroup = (RadioGroup)findViewById(R.id.lrlineRG_radioGroup);
    	lineLeft = (RadioButton)findViewById(R.id.lrlineRG_left);
    	lineRight = (RadioButton)findViewById(R.id.lrlineRG_right); 
    	line = this.findViewById(R.id.lrlineRG_line);
    	
    	formatViews();
    	setListener();
    }
    
    private void formatViews(){
    	// The group gets the adapted width for 720, and each indicator step gets the adapted width
    	// for 360, half of it. If the adapter scales both linearly, one step equals one button's
    	// width.
    	lineRadioGroup.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(720);
    	
    	formatRadioButton(lineLeft);
    	formatRadioButton(lineRight);
    }
    
    private void formatRadioButton(RadioButton lineRB){
    	// Width 0 with weight 1 splits the group's width equally between the two buttons. The
    	// height is then overwritten on this same params object.
    	RadioGroup.LayoutParams l = new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    	lineRB.setLayoutParams(l);
    	// A transparent drawable hides the radio circle, so only the background and the text show.
    	lineRB.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
    	lineRB.setBackgroundResource(R.drawable.bg_border_white_left);
    	lineRB.setTextColor(getResources().getColorStateList(R.color.sch_color_find));
    	lineRB.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ScreenAdapter.getIntance().computeWidth(32));
    	lineRB.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(80);
    	// Both button calls assign the same value. It must be set before the first check change,
    	// because every animation distance is a multiple of it.
    	mIndicatorStepDistance = ScreenAdapter.getIntance().computeWidth(360);
    }
    
    private void setListener(){
    	lineRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// Moving from left to right animates x from step*0 to step*1, and moving back
				// animates from step*1 to 0. With a step of 360 px, the line slides from 0 to 360
				// over 300 ms. The position is updated right after the animation is built.
				TranslateAnimation animation = null ;
				if(id == lineLeft.getId()){
					animation = new TranslateAnimation(mIndicatorStepDistance*mIndicatorPosition,
																										mIndicatorStepDistance*0,
																										0,
																										0);
					mIndicatorPosition = 0 ;
					if(mOnLRRadioButtonLeftListener != null){
						mOnLRRadioButtonLeftListener.onLRRadioButtonLeftListener();
					}
				}else if(id == lineRight.getId()){
					animation = new TranslateAnimation(mIndicatorStepDistance*mIndicatorPosition,
																										mIndicatorStepDistance*1,
																										0,
																										0);
					mIndicatorPosition = 1 ;
					if(mOnLRRadioButtonRightListener != null){
						mOnLRRadioButtonRightListener.onLRRadioButtonRightListener();
					}
				}
				// No animation is built when the id matches neither button. setFillAfter keeps the
				// line at its end offset, because the view itself never moves.
				if(null != animation){
					animation.setDuration(300);
					animation.setFillAfter(true);
					line.startAnimation(animation);  
				}
			}
		});
    }
    
    /**
     * 设置要显示哪个按钮
     * @param index
     */
    public void setSelcted(LRLineRBStatue index){
    	// Checking a side here also slides the line and fires its callback, but only if the
    	// checked button changes. A null index throws NullPointerException.
    	switch (index) {
		case LRLINELEFT:
			lineLeft.setChecked(true);
			break;
		case LRLINERIGHT:
			lineRight.setChecked(true);
			break;
		default:
			lineLeft.setChecked(true);
			break;
		}
    }
    
    /**
     * These are declared after the methods that use them. Instance fields are initialized once
     * super returns, before init runs, so position starts at 0, which is the left side; 1 is the
     * right side.
     */
    private int mIndicatorStepDistance;
	private int mIndicatorPosition = 0;
    
    /**
     * 设置按钮显示的文字
     * @param left
     * @param right
     */
    public void setText(String left, String right){
    	// A null or empty label blanks the button and logs a warning naming that parameter
    	// position.
    	if(!TextUtils.isEmpty(left)){
    		lineLeft.setText(left);
    	}else{
    		lineLeft.setText("");
    		Logger.w("view", "LRRadioButton.java---setText(),第一个参数传为空");
    	}
    	
    	if(!TextUtils.isEmpty(right)){
    		lineRight.setText(right);
    	}else{
    		lineRight.setText("");
    		Logger.w("view", "LRRadioButton.java---setText(),第二个参数传为空");
    	}
    }
    
    public void setText(int lResId, int rResId) {
    	
    	// Both strings are resolved before either button changes, so an unknown id throws
    	// Resources.NotFoundException and leaves both labels untouched.
    	String left = getResources().getString(lResId) ;
    	String right = getResources().getString(rResId) ;
        if(!TextUtils.isEmpty(left)){
    		lineLeft.setText(left);
    	}else{
    		lineLeft.setText("");
    		Logger.w("view", "LRRadioButton.java---setText(),第一个参数传为空");
    	}
    	
    	if(!TextUtils.isEmpty(right)){
    		lineRight.setText(right);
    	}else{
    		lineRight.setText("");
    		Logger.w("view", "LRRadioButton.java---setText(),第二个参数传为空");
    	}
    }
    
    /**
     *----------------------------------------------------------------> 监听器
     */
    
    public interface OnLRRadioButtonRightListener{
		public void onLRRadioButtonRightListener();
	}
	public interface OnLRRadioButtonLeftListener{
		public void onLRRadioButtonLeftListener();
	}
	
	/**
	 * Each setter replaces the stored listener. A null listener silences that side's callback, but
	 * the line still animates.
	 */
	private OnLRRadioButtonRightListener mOnLRRadioButtonRightListener;
	private OnLRRadioButtonLeftListener mOnLRRadioButtonLeftListener;
	public  void setOnLRRadioButtonRightLister(OnLRRadioButtonRightListener l){
		mOnLRRadioButtonRightListener = l;
	}
	public  void setOnLRRadioButtonLeftLister(OnLRRadioButtonLeftListener l){
		mOnLRRadioButtonLeftListener = l;
	}
}
