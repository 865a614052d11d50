/*
 * Hosts a screen whose title bar has a two-sided toggle that swaps fragments inside one container.
 * getBundle reads the isPersonalFragment extra, which decides what the right side of the toggle
 * opens, and setListener wires both sides to setSelectedFragment before selecting the left side.
 * Each fragment is created on its first selection and added to R.id.meiyu_fragmentContainer once;
 * after that it is only hidden and shown. An OK result for the Schedule_Mycourse request makes an
 * already created class schedule fragment reload its data.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branedor.school.BaseFragmentActivity;
import com.branedor.school.R;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.fragment.ClassScheduleFragment;
import com.branedor.school.fragment.CourseTableFragment;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.view.LRRadioButton;

public class HomeMeiYuActivity extends BaseFragmentActivity{
	private ImageView titleBack;
	private LRRadioButton titleLRradiobutton;
	private Button titleFaction;
	private RelativeLayout titleContainer;
	private CourseTableFragment mCourseTableFragment;
	private ClassScheduleFragment mClassScheduleFragment;
	
	private boolean isPersonalFragment;
	
	@Override
	protected void getBundle() {
		super.getBundle();
		
		// A missing extra reads as false, so only an explicit true sends the right side of the
		// toggle to the class schedule.
		isPersonalFragment = getIntent().getBooleanExtra("isPersonalFragment", false);
	}

	@Override
	protected void findViews() {
		super.findViews();
		titleContainer = (RelativeLayout)findViewById(R.id.meiyu_titleContainer);
		titleBack = (ImageView)findViewById(R.id.meiyu_title_back);
		titleLRradiobutton = (LRRadioButton)findViewById(R.id.meiyu_title_lrradiobutton);
		titleFaction = (Button)findViewById(R.id.meiyu_title_faction);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatTitleRadioButtonContainer(titleContainer, titleBack, titleLRradiobutton, titleFaction);
		titleLRradiobutton.setText(getStringByResId(R.string.sch_com_cource), getStringByResId(R.string.sch_com_courcetable));
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleBack.setOnClickListener(new View.OnClickListener() {
			// lastClick belongs to this listener instance, so the debounce applies to this button
			// alone; starting at 0 lets the first tap through.
			long lastClick = 0;
			@Override
			public void onClick(View v) {
				// With jumpLongTime at 1000, a tap 400 ms after an accepted one is dropped, and a
				// tap exactly 1000 ms later passes because the test uses >=.
				if(System.currentTimeMillis() - lastClick >= Constant.jumpLongTime){
					lastClick = System.currentTimeMillis();
					// getActivity() is used here because inside the anonymous listener `this` is
					// the listener, not the activity.
					getActivity().finish();
				}
			}
		});
		titleLRradiobutton.setOnLRRadioButtonLeftLister(new LRRadioButton.OnLRRadioButtonLeftListener() {
			@Override
			public void onLRRadioButtonLeftListener() {
				setSelectedFragment(Enums.MeiYuType.COURSETABLE);
			}
		});
		titleLRradiobutton.setOnLRRadioButtonRightLister(new LRRadioButton.OnLRRadioButtonRightListener() {
			@Override
			public void onLRRadioButtonRightListener() {
				if(isPersonalFragment){
					setSelectedFragment(Enums.MeiYuType.CLASSSCHEDULE);
				}else{
					setSelectedFragment(Enums.MeiYuType.MEIYUTABLE);
				}
			}
		});
		
		titleLRradiobutton.setSelcted(LRRadioButton.LRRadioButtonStatue.LRLEFT);//默认选中左边的标签
		checkloginFragment = mCourseTableFragment;
	}
	
	/**
	 * Both fragments are hidden first so that at most one is visible after the switch. A fragment
	 * is built and added only while its field is null, so repeated selections reuse the same
	 * instance instead of stacking copies in the container.
	 */
	private void setSelectedFragment(Enums.MeiYuType tabName) {
	    hideFragment(mCourseTableFragment);
	    hideFragment(mClassScheduleFragment);
	    switch (tabName) {
	        case COURSETABLE:
	            if (mCourseTableFragment == null) {
	            	mCourseTableFragment = new CourseTableFragment();
	                addFragment(R.id.meiyu_fragmentContainer, mCourseTableFragment);
	            }
	            // Only this case updates checkloginFragment; picking the class schedule leaves it
	            // pointing at the course table fragment.
	            checkloginFragment = mCourseTableFragment;
	            showFragment(mCourseTableFragment);
	            break;
	        case MEIYUTABLE:
	            break;
	        case CLASSSCHEDULE:
	            if (mClassScheduleFragment == null) {
	            	mClassScheduleFragment = new ClassScheduleFragment();
	                addFragment(R.id.meiyu_fragmentContainer, mClassScheduleFragment);
	            }
	            showFragment(mClassScheduleFragment);
	            break;
	        default:
	            break;
	    }
	}

	public HomeMeiYuActivity getActivity() {
		return this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_homemeiyu;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return HomeMeiYuActivity.class;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three conditions must hold. A result that arrives before the class schedule fragment
		// exists gets only the super call.
		if(resultCode == RESULT_OK && requestCode == Constant.RequestCode.Schedule_Mycourse && mClassScheduleFragment != null){
			mClassScheduleFragment.popuplateScheduleData(SchoolContext.addTime);
		}
	}

}
