/*
 * Drives a title bar with a left image button, a centered title and a right button that shows
 * either text or a drawable. The constructor finds the views by id in the activity, then sizes and
 * colors them. setCommonNav then fills the title, the right button and the left button in that
 * order. Right and left clicks go to the listeners stored by setOnTitleRightLister and
 * setOnTitleLeftLister, which are read at click time. Every click handler ignores clicks that come
 * within 600 ms of the last accepted one.
 */
package com.branedor.school.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ScreenAdapterProxy;

public class TitleSecondManager {
	private ImageView left;
	private TextView center;
	private Button right;
	private RelativeLayout titleSecond_Contanier;
	private TitleSecondManager.OnTitleRightListener mOnTitleRightListener;
	private TitleSecondManager.OnTitleLeftListener mOnTitleLeftListener;
	
	public TitleSecondManager(Activity activity){
		init(activity);
	}
	
	public void init(Activity activity){
		left = (ImageView)activity.findViewById(R.id.titleSecond_left);
		right = (Button)activity.findViewById(R.id.titleSecond_right);
		center = (TextView) activity.findViewById(R.id.titleSecond_center);
		titleSecond_Contanier = (RelativeLayout)activity.findViewById(R.id.titleSecond_Contanier);
		
		formatViews(activity);
	}

	private void formatViews(Activity activity) {
		LayoutUtil.formatTitleContainer(titleSecond_Contanier);
		
		int appDefaultMargin = ScreenAdapterProxy.getAppDefaultMargin();
		
		// Both buttons get the same box: a scaled 21 wide and 38 high, plus the default margin on
		// each side. Only the left one is padded by that margin, so its image keeps the scaled 21
		// by 38 area.
		left.getLayoutParams().width = (ScreenAdapter.getIntance().computeWidth(21)+appDefaultMargin*2);
		left.getLayoutParams().height = (ScreenAdapter.getIntance().computeWidth(38)+appDefaultMargin*2);
		right.getLayoutParams().width = (ScreenAdapter.getIntance().computeWidth(21)+appDefaultMargin*2);
		right.getLayoutParams().height = (ScreenAdapter.getIntance().computeWidth(38)+appDefaultMargin*2);
		left.setPadding(appDefaultMargin, appDefaultMargin, appDefaultMargin, appDefaultMargin);
		
		// Colors come from the application context held in SchoolContext, which must be set before
		// this runs.
		center.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black));
		center.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		
		right.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_red));
		right.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		
		
	}
	
	public void setCommonNav(boolean isLeftVisable, String centerTitle,String rightTitle) {
		setCenterTitle(centerTitle);
		setRight(rightTitle);
		setLeft(isLeftVisable);
	}
	public void setCommonNav(boolean isLeftVisable, String centerTitle,int resId) {
		setCenterTitle(centerTitle);
		setRight(resId);
		setLeft(isLeftVisable);
	}

	private void setCenterTitle(String centerTitle) {
		if (center != null) {
			// A null title is shown as empty text instead of being passed to setText.
			if (centerTitle == null) {
				centerTitle = "";
			}
			center.setText(centerTitle);
		}
	}
	public void refreshTitle(String centerTitle){
		setCenterTitle(centerTitle);
	}
	public void refreshRight(String rightTitle) {
		setRight(rightTitle);
	}

	private void setRight(final String rightTitle) {
		if (right == null) {
			right.setVisibility(View.INVISIBLE);
			right.setText("站位");
			right.getLayoutParams().width = (ScreenAdapter.getIntance().computeWidth(21)+ScreenAdapterProxy.getAppDefaultMargin()*2);
		}else if(!TextUtils.isEmpty(rightTitle)){
			// A non-empty title makes the right button a text button: it sizes to its text, drops
			// any background left by the drawable variant and gets a new click handler whose
			// interval starts over.
			LayoutParams layoutParams = right.getLayoutParams();
			layoutParams=right.getLayoutParams();
			layoutParams.width=LayoutParams.WRAP_CONTENT;
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(0);
			right.setText(rightTitle);
			right.setOnClickListener(new OnClickListener() {
				long lastClick = 0l;
				@Override
				public void onClick(View v) {
					if (System.currentTimeMillis() - lastClick >= 600) {
						lastClick = System.currentTimeMillis();
						if (mOnTitleRightListener != null) {
							mOnTitleRightListener.onRightListener();
						}
					}
				}
			});
		} else {
			// Empty or null text hides the button but keeps its place in the layout. Its width is
			// fixed to match the left button's box, and it gets a fixed text instead of the title.
			right.setVisibility(View.INVISIBLE);
			right.setText("站位");
			right.getLayoutParams().width = (ScreenAdapter.getIntance().computeWidth(21)+ScreenAdapterProxy.getAppDefaultMargin()*2);
		}
	}
	private void setRight(final int rightResId) {
		if (right != null) {
			// Resource id 0 hides the button and leaves its earlier background and handler in
			// place. Any other id becomes the background, and the text is cleared.
			if(rightResId != 0) {
				right.setVisibility(View.VISIBLE);
				right.setBackground(SchoolContext.appContext.getResources().getDrawable(rightResId));
				right.setText("");
				right.setOnClickListener(new OnClickListener() {
					long lastClick = 0l;
					@Override
					public void onClick(View v) {
						if (System.currentTimeMillis() - lastClick >= 600) {
							lastClick = System.currentTimeMillis();
							if (mOnTitleRightListener != null) {
								mOnTitleRightListener.onRightListener();
							}
						}
					}
				});
			} else{
				right.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void setLeft(final boolean isLeftVisable) {
		if (this.left != null) {
			// A hidden left button is INVISIBLE rather than GONE, so its slot still takes space. A
			// listener attached by an earlier visible call is kept.
			if (!isLeftVisable) {
				this.left.setVisibility(View.INVISIBLE);
			} else {
				this.left.setVisibility(View.VISIBLE);
				this.left.setOnClickListener(new OnClickListener() {
					long lastClick = 0l;
					@Override
					public void onClick(View v) {
						if (System.currentTimeMillis() - lastClick >= 600) {
							lastClick = System.currentTimeMillis();
							if (mOnTitleLeftListener != null) {
								mOnTitleLeftListener.onLeftListener();
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Replaces the single right listener; handlers already attached use the new one on their next
	 * click.
	 */
	public void setOnTitleRightLister(TitleSecondManager.OnTitleRightListener onTitleRightListener){
		this.mOnTitleRightListener = onTitleRightListener;
	}
	public void setOnTitleLeftLister(TitleSecondManager.OnTitleLeftListener onTitleLeftListener){
		this.mOnTitleLeftListener = onTitleLeftListener;
	}

	
	public interface OnTitleRightListener{
		public void onRightListener();
	}
	
	public interface OnTitleLeftListener{
		public void onLeftListener();
	}
}
