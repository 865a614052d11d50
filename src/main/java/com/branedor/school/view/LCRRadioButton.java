/*
 * Builds a three-choice segmented control: a RadioGroup with left, center and right RadioButtons
 * whose check changes go to up to three optional callbacks. Each constructor runs init, which must
 * find the views before formatViews and setListener use them. setSelcted checks a button through
 * the group, so it reaches the same listener as a tap. Both setText overloads blank and log empty
 * labels instead of rejecting them.
 */
package com.branedor.school.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;

/**
 * 自定义控件：3个按钮
 * 
 */
public class LCRRadioButton extends LinearLayout{

	public enum LCRRadioButtonStatue{
		LCRLEFT,
		LCRRIGHT,
		LCRCENTER;
	}
	
	private RadioGroup lcrRG_radioGroup;
	private RadioButton lcrRG_left;
	private RadioButton lcrRG_right;
	private RadioButton lcrRG_center;
	
	public LCRRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LCRRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LCRRadioButton(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Inflates into this view itself. The lookups must come before formatting and the listener, or
     * those would dereference null fields.
     */
    private void init(Context context){
    	inflate(context, R.layout.sch_view_lcrradiobutton, this);
    	lcrRG_radioGroup = (RadioGroup)findViewById(R.id.lcrRG_radioGroup);
    	lcrRG_left = (RadioButton)findViewById(R.id.lcrRG_left);
    	lcrRG_right = (RadioButton)findViewById(R.id.lcrRG_right); 
    	lcrRG_center = (RadioButton)findViewById(R.id.lcrRG_center); 
    	
    	formatViews();
    	setListener();
    }
    
    private void formatViews(){
    	// Height, margins and font size come from the screen-adapter helpers as pixel values,
    	// which is why the text sizes below use COMPLEX_UNIT_PX.
    	int height = ScreenAdapter.getIntance().computeWidth(70);
    	int sizeTxt = ScreenAdapterProxy.getFontButton();
    	// One value serves as both the left and the right margin. The casts that apply it assume
    	// the group's layout params are MarginLayoutParams.
    	int leftMargin = ScreenAdapterProxy.getAppDefaultMargin();
    	((MarginLayoutParams) lcrRG_radioGroup.getLayoutParams()).leftMargin = leftMargin;
    	((MarginLayoutParams) lcrRG_radioGroup.getLayoutParams()).rightMargin = leftMargin;
    	// The params are changed in place during construction, before the view is laid out for the
    	// first time.
    	lcrRG_radioGroup.getLayoutParams().height = height;
    	
    	// Each button gets the same selector resource, so the three text colors follow the states
    	// it defines.
    	lcrRG_left.setTextColor(getResources().getColorStateList(R.color.sch_color_lcrradiobutton_selector));
    	lcrRG_right.setTextColor(getResources().getColorStateList(R.color.sch_color_lcrradiobutton_selector));
    	lcrRG_center.setTextColor(getResources().getColorStateList(R.color.sch_color_lcrradiobutton_selector));
    	
    	lcrRG_left.setTextSize(TypedValue.COMPLEX_UNIT_PX , sizeTxt);
    	lcrRG_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxt);
    	lcrRG_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxt);
    }
    
    private void setListener(){
    	lcrRG_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// At most one callback runs per change, chosen by matching checkedId to a button
				// id. A missing listener, or an id matching none of the buttons (such as -1 after
				// the group is cleared), runs nothing.
				if(checkedId == lcrRG_left.getId()){
					if(mOnLCRRadioButtonLeftListener != null){
						mOnLCRRadioButtonLeftListener.onLCRRadioButtonLeftListener();
					}
				}else if(checkedId == lcrRG_right.getId()){
					if(mOnLCRRadioButtonRightListener != null){
						mOnLCRRadioButtonRightListener.onLCRRadioButtonRightListener();
					}
				}else if(checkedId == lcrRG_center.getId()){
					if(mOnLCRRadioButtonCenterListener != null){
						mOnLCRRadioButtonCenterListener.onLCRRadioButtonCenterListener();
					}
				}
			}
		});
    }
    
    /**
     * 设置要显示哪个按钮
     * @param index
     */
    public void setSelcted(LCRRadioButtonStatue index){
    	// setChecked goes through the RadioGroup, so the matching callback fires only when the
    	// checked button actually changes. A null index throws NullPointerException at the switch.
    	switch (index) {
		case LCRLEFT:
			lcrRG_left.setChecked(true);
			break;
		case LCRRIGHT:
			lcrRG_right.setChecked(true);
			break;
		case LCRCENTER:
			lcrRG_center.setChecked(true);
			break;
		default:
			lcrRG_left.setChecked(true);
			break;
		}
    }
    
    /**
     * 设置按钮显示的文字
     * @param left
     * @param center
     * @param right
     */
    public void setText(String left, String center, String right){
    	// TextUtils.isEmpty treats null and "" alike. Either one blanks that button and logs a
    	// warning naming the parameter position; checking in the order left, right, center does
    	// not change the result.
    	if(!TextUtils.isEmpty(left)){
    		lcrRG_left.setText(left);
    	}else{
    		lcrRG_left.setText("");
    		Logger.w("view", "LCRRadioButton.java---setText(),第一个参数传为空");
    	}
    	
    	if(!TextUtils.isEmpty(right)){
    		lcrRG_right.setText(right);
    	}else{
    		lcrRG_right.setText("");
    		Logger.w("view", "LCRRadioButton.java---setText(),第三个参数传为空");
    	}
    	
    	if(!TextUtils.isEmpty(center)){
    		lcrRG_center.setText(center);
    	}else{
    		lcrRG_center.setText("");
    		Logger.w("view", "LCRRadioButton.java---setText(),第二个参数传为空");
    	}
    }
    
    public void setText(int lResId, int cResId, int rResId) {
    	// Every string is resolved before any text changes, so an unknown id throws
    	// Resources.NotFoundException and leaves all three labels as they were.
    	String left = getResources().getString(lResId) ;
    	String center = getResources().getString(cResId) ;
    	String right = getResources().getString(rResId) ;
        if(!TextUtils.isEmpty(left)){
    		lcrRG_left.setText(left);
    	}else{
    		lcrRG_left.setText("");
    		Logger.w("view", "LCRRadioButton.java---setText(),第一个参数传为空");
    	}
    	
    	
    	if(!TextUtils.isEmpty(center)){
    		lcrRG_center.setText(center);
    	}else{
    		lcrRG_center.setText("");
    		Logger.w("view", "LCRRadioButton.java---setText(),第二个参数传为空");
    	}
    	
    	if(!TextUtils.isEmpty(right)){
    		lcrRG_right.setText(right);
    	}else{
    		lcrRG_right.setText("");
    		Logger.w("view", "LCRRadioButton.java---setText(),第三个参数传为空");
    	}
    }
    
    /**
     * 监听器
     */
    
    public interface OnLCRRadioButtonRightListener{
		public void onLCRRadioButtonRightListener();
	}
	public interface OnLCRRadioButtonLeftListener{
		public void onLCRRadioButtonLeftListener();
	}
	public interface OnLCRRadioButtonCenterListener{
		public void onLCRRadioButtonCenterListener();
	}
	
	/**
	 * Each setter replaces the stored listener, and null turns that side's callback off.
	 */
	private OnLCRRadioButtonRightListener mOnLCRRadioButtonRightListener;
	private OnLCRRadioButtonLeftListener mOnLCRRadioButtonLeftListener;
	private OnLCRRadioButtonCenterListener mOnLCRRadioButtonCenterListener;
	public  void setOnLCRRadioButtonRightLister(OnLCRRadioButtonRightListener l){
		mOnLCRRadioButtonRightListener = l;
	}
	public  void setOnLCRRadioButtonLeftLister(OnLCRRadioButtonLeftListener l){
		mOnLCRRadioButtonLeftListener = l;
	}
	public  void setOnLCRRadioButtonCenterLister(OnLCRRadioButtonCenterListener l){
		mOnLCRRadioButtonCenterListener = l;
	}
}
