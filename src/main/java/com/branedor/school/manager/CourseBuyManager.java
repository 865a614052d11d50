/*
 * Binds a purchase bar that already exists in the activity's layout — a points button, a share
 * text and a buy button — styles it, and exposes the three views plus setters for the points
 * figure.
 */
package com.branedor.school.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.school.R;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.view.ShareButton;

public class CourseBuyManager{
	/** 积分 */
	private ShareButton left;
	private TextView center;
	private Button right;
	private RelativeLayout contanier;
	
	public CourseBuyManager(Activity activity){
		init(activity);
	}
	
	/**
	 * Looks the views up in the activity's content, so setContentView must already have run with a
	 * layout containing these ids.
	 */
	public void init(Activity activity){
		left=(ShareButton) activity.findViewById(R.id.coursebuy_left);
		right=(Button) activity.findViewById(R.id.coursebuy_right);
		center=(TextView) activity.findViewById(R.id.coursebuy_share);
		contanier=(RelativeLayout) activity.findViewById(R.id.coursebuy_Contanier);
		
		formatViews(activity);
	}
	
	private void formatViews(Activity activity){
		LayoutUtil.formatTitleContainer(contanier);
		LayoutUtil.formatCourseBuyBtn(right);
		right.setText(ResFileUtil.getStringByResId(R.string.sch_com_buyCourse));
	}
	
	public void setPointCount(int count){
		// Negative counts are shown as zero, so -5 displays "0".
		count=count<0?0:count;
		left.setTextShare(String.valueOf(count));
	}
	public void setPointCount(String count){
		// A null or empty string becomes "", so the button never displays "null".
		count=TextUtils.isEmpty(count)==true?"":count;
		left.setTextShare(String.valueOf(count));
	}
	public ShareButton getPointTxt(){
		return left;
	}
	public Button getBuyBtn(){
		return right;
	}
	public TextView getShareTxt(){
		return center;
	}
	
}
