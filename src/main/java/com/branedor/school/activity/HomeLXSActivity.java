/*
 * Hosts a course fragment and a ranking fragment behind a two-sided radio button in the title bar,
 * swapping them in one container. Picking a side hides both fragments, creates the chosen one the
 * first time and adds it to the container, then shows it; later picks reuse the same instance. The
 * back image finishes the activity. Picking the right side also toasts the container's current
 * height in pixels.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branedor.school.BaseFragmentActivity;
import com.branedor.school.R;
import com.branedor.school.fragment.LXSCourceFragment;
import com.branedor.school.fragment.LXSRankingFragment;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.view.LRRadioButton;

public class HomeLXSActivity extends BaseFragmentActivity {
	
	private RelativeLayout titleContainer;
	private ImageView titleBack;
	private LRRadioButton titleLRradiobutton;
	private Button titleFaction;
	
	private RelativeLayout lianxisheng_fragmentContainer;
	
	private LXSCourceFragment mLXSCourceFragment;
	private LXSRankingFragment mLXSRankingFragment;

	@Override
	protected void findViews() {
		super.findViews();
		
		titleContainer = (RelativeLayout)findViewById(R.id.lianxisheng_titleContainer);
		titleBack = (ImageView)findViewById(R.id.lianxisheng_title_back);
		titleLRradiobutton = (LRRadioButton)findViewById(R.id.lianxisheng_title_lrradiobutton);
		titleFaction = (Button)findViewById(R.id.lianxisheng_title_faction);
		lianxisheng_fragmentContainer = (RelativeLayout)findViewById(R.id.lianxisheng_fragmentContainer);
		
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatTitleRadioButtonContainer(titleContainer, titleBack, titleLRradiobutton, titleFaction);
		titleLRradiobutton.setText(getStringByResId(R.string.sch_com_cource), getStringByResId(R.string.sch_com_ranking));

	}

	@Override
	protected void setListener() {
		super.setListener();
		
		titleBack.setOnClickListener(new View.OnClickListener() {
			
			// Starts at 0 so the first tap is measured from the epoch and passes; taps closer than
			// Constant.jumpLongTime milliseconds after an accepted one are ignored.
			private long lastClick = 0;
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					getActivity().finish();
				}
			}
		});
		titleLRradiobutton.setOnLRRadioButtonLeftLister(new LRRadioButton.OnLRRadioButtonLeftListener() {
			
			@Override
			public void onLRRadioButtonLeftListener() {
				setSelectedFragment(Enums.LXSType.LXSCource);
			}
		});
		titleLRradiobutton.setOnLRRadioButtonRightLister(new LRRadioButton.OnLRRadioButtonRightListener() {
			
			@Override
			public void onLRRadioButtonRightListener() {
				setSelectedFragment(Enums.LXSType.LXSRanking);
				
				// Read after the fragment switch, it reports the container's last laid-out height,
				// which is 0 if layout has not happened yet.
				showToast("高度："+lianxisheng_fragmentContainer.getHeight());
			}
		});
		// Marks the course side as selected once both listeners are in place.
		titleLRradiobutton.setSelcted(LRRadioButton.LRRadioButtonStatue.LRLEFT);
	}
	
	/**
	 * Fields for fragments not yet created are passed to hideFragment as null; only the chosen
	 * tab's fragment is created here.
	 */
	private void setSelectedFragment(Enums.LXSType tabName) {
		
		hideFragment(mLXSCourceFragment);
		hideFragment(mLXSRankingFragment);
		
		switch (tabName) {
		case LXSCource:
			if(mLXSCourceFragment == null){
				mLXSCourceFragment = new LXSCourceFragment();
				// Added once, under the container id, and kept in the field so that later switches
				// only show it again.
				addFragment(R.id.lianxisheng_fragmentContainer, mLXSCourceFragment);
			}
			showFragment(mLXSCourceFragment);
			break;
		case LXSRanking:
			if(mLXSRankingFragment == null){
				mLXSRankingFragment = new LXSRankingFragment();
				addFragment(R.id.lianxisheng_fragmentContainer, mLXSRankingFragment);
			}
			showFragment(mLXSRankingFragment);
			break;

		default:
			break;
		}
	}

	public HomeLXSActivity getActivity(){
		return HomeLXSActivity.this;
	}
	
	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_homelianxisheng;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return HomeLXSActivity.class;
	}

}
