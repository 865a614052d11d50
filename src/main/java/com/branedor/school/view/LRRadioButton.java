/*
 * Builds a plain two-choice segmented control: init inflates a RadioGroup with left and right
 * RadioButtons, formatViews pads and styles them, and setListener forwards each check change to an
 * optional left or right callback. setSelcted checks a button through the group and so triggers
 * the same callback as a tap. The setText overloads fill in labels, blanking and logging any that
 * are empty.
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
 * 自定义控件：2个按钮
 * 
 */
public class LRRadioButton extends LinearLayout{

	public enum LRRadioButtonStatue{
		LRLEFT,
		LRRIGHT;
	}
	
	private RadioGroup lrRG_radioGroup;
	private RadioButton lrRG_left;
	private RadioButton lrRG_right;
	
	public LRRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LRRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LRRadioButton(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * The views must be found before formatViews and setListener run, since both dereference these
     * fields.
     */
    private void init(Context context){
    	inflate(context, R.layout.sch_view_lrradiobutton, this);
    	lrRG_radioGroup = (RadioGroup)findViewById(R.id.lrRG_radioGroup);
    	lrRG_left = (RadioButton)findViewById(R.id.lrRG_left);
    	lrRG_right = (RadioButton)findViewById(R.id.lrRG_right); 
    	
    	formatViews();
    	setListener();
    }
    
    private void formatViews(){
    	int p = 0;
    	// Only top and bottom padding are set, to the adapted value for 10. Horizontal padding is
    	// zero.
    	p = ScreenAdapter.getIntance().computeWidth(10);
    	lrRG_left.setPadding(0, p, 0, p);
    	lrRG_right.setPadding(0, p, 0, p);
    	// The shared button font size is in pixels, hence COMPLEX_UNIT_PX below.
    	int sizeTxt = ScreenAdapterProxy.getFontButton();
    	lrRG_left.setTextColor(getResources().getColorStateList(R.color.sch_color_lrradiobutton_selector));
    	lrRG_right.setTextColor(getResources().getColorStateList(R.color.sch_color_lrradiobutton_selector));
    	lrRG_left.setTextSize(TypedValue.COMPLEX_UNIT_PX ,sizeTxt);
    	lrRG_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxt);
    }
    
    private void setListener(){
    	lrRG_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// At most one branch matches. A cleared group (-1) or a missing listener runs
				// nothing.
				if(checkedId == lrRG_left.getId()){
					if(mOnLRRadioButtonLeftListener != null){
						mOnLRRadioButtonLeftListener.onLRRadioButtonLeftListener();
					}
				}else if(checkedId == lrRG_right.getId()){
					if(mOnLRRadioButtonRightListener != null){
						mOnLRRadioButtonRightListener.onLRRadioButtonRightListener();
					}
				}
			}
		});
    }
    
    /**
     * 设置要显示哪个按钮
     * @param index
     */
    public void setSelcted(LRRadioButtonStatue index){
    	// A null index throws NullPointerException. Re-checking the button that is already checked
    	// does not call the listener again, because the group reports only changes.
    	switch (index) {
		case LRLEFT:
			lrRG_left.setChecked(true);
			break;
		case LRRIGHT:
			lrRG_right.setChecked(true);
			break;
		default:
			lrRG_left.setChecked(true);
			break;
		}
    }
    
    /**
     * 设置按钮显示的文字
     * @param left
     * @param right
     */
    public void setText(String left, String right){
    	// TextUtils.isEmpty catches both null and "". Either one blanks the button and logs a
    	// warning for that parameter position.
    	if(!TextUtils.isEmpty(left)){
    		lrRG_left.setText(left);
    	}else{
    		lrRG_left.setText("");
    		Logger.w("view", "LRRadioButton.java---setText(),第一个参数传为空");
    	}
    	
    	if(!TextUtils.isEmpty(right)){
    		lrRG_right.setText(right);
    	}else{
    		lrRG_right.setText("");
    		Logger.w("view", "LRRadioButton.java---setText(),第二个参数传为空");
    	}
    }
    
    public void setText(int lResId, int rResId) {
    	
    	// Both lookups run before any text is set, so an unknown id throws
    	// Resources.NotFoundException without changing either label.
    	String left = getResources().getString(lResId) ;
    	String right = getResources().getString(rResId) ;
        if(!TextUtils.isEmpty(left)){
    		lrRG_left.setText(left);
    	}else{
    		lrRG_left.setText("");
    		Logger.w("view", "LRRadioButton.java---setText(),第一个参数传为空");
    	}
    	
    	if(!TextUtils.isEmpty(right)){
    		lrRG_right.setText(right);
    	}else{
    		lrRG_right.setText("");
    		Logger.w("view", "LRRadioButton.java---setText(),第二个参数传为空");
    	}
    }
    /**
     * 监听器
     */
    
    public interface OnLRRadioButtonRightListener{
		public void onLRRadioButtonRightListener();
	}
	public interface OnLRRadioButtonLeftListener{
		public void onLRRadioButtonLeftListener();
	}
	
	/**
	 * Each setter replaces the stored listener, and null silences that side.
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
