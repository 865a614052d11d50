/*
 * Hosts two list fragments behind a custom two-sided radio button in the title bar and switches
 * between them in one container. The left side shows the ChuangKeFragment list and the right side
 * the ChuangKeXiangMuFragment list. Each fragment is created the first time its side is chosen and
 * added to the container; after that it is only hidden and shown. The back image in the title
 * finishes the activity, with a time-based guard against repeated taps.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branedor.school.BaseFragmentActivity;
import com.branedor.school.R;
import com.branedor.school.fragment.ChuangKeFragment;
import com.branedor.school.fragment.ChuangKeXiangMuFragment;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.view.LRRadioButton;

public class HomeCKActivity extends BaseFragmentActivity {

	private RelativeLayout titleContainer;
	private ImageView titleBack;
	private LRRadioButton titleLRradiobutton;
	private Button titleFaction;
	
	private ChuangKeFragment chuangKeFragment;
	private ChuangKeXiangMuFragment chuangKeXiangMuFragment;
	
	@Override
	protected void findViews() {
		super.findViews();
		
		titleContainer = (RelativeLayout)findViewById(R.id.chuangke_titleContainer);
		titleBack = (ImageView)findViewById(R.id.chuangke_title_back);
		titleLRradiobutton = (LRRadioButton)findViewById(R.id.chuangke_title_lrradiobutton);
		titleFaction = (Button)findViewById(R.id.chuangke_title_faction);
		
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatTitleRadioButtonContainer(titleContainer, titleBack, titleLRradiobutton, titleFaction);
		titleLRradiobutton.setText(getStringByResId(R.string.sch_com_chuangke), getStringByResId(R.string.sch_com_chuangkexiangmu));
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleBack.setOnClickListener(new View.OnClickListener() {
			
			// Time of the last accepted tap. Starting at 0 means the first tap is compared with
			// the epoch and goes through; later taps within Constant.jumpLongTime milliseconds of
			// an accepted one are ignored.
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
				setSelectedFragment(Enums.CKType.CKList);
			}
		});
		titleLRradiobutton.setOnLRRadioButtonRightLister(new LRRadioButton.OnLRRadioButtonRightListener() {
			
			@Override
			public void onLRRadioButtonRightListener() {
				setSelectedFragment(Enums.CKType.CKXMList);
			}
		});
		// Runs after both side listeners are attached and starts the screen on the left side.
		titleLRradiobutton.setSelcted(LRRadioButton.LRRadioButtonStatue.LRLEFT);
	}
	
	/**
	 * Both fragments are hidden first so only the chosen one ends up visible; on the first call
	 * one of them is still null.
	 */
	private void setSelectedFragment(Enums.CKType tabName) {
		hideFragment(chuangKeFragment);
		hideFragment(chuangKeXiangMuFragment);
		switch (tabName) {
		case CKList:
			if(chuangKeFragment == null){
				chuangKeFragment = new ChuangKeFragment();
				addFragment(R.id.chuangke_fragmentContainer, chuangKeFragment);
			}
			// Only the left-tab fragment is stored in checkloginFragment; choosing the right tab
			// leaves that field pointing at whatever it held before.
			checkloginFragment = chuangKeFragment;
			showFragment(chuangKeFragment);
			break;
		case CKXMList:
			if(chuangKeXiangMuFragment == null){
				chuangKeXiangMuFragment = new ChuangKeXiangMuFragment();
				addFragment(R.id.chuangke_fragmentContainer, chuangKeXiangMuFragment);
			}
			showFragment(chuangKeXiangMuFragment);
			break;

		default:
			break;
		}
	}
	
	public HomeCKActivity getActivity(){
		return HomeCKActivity.this;
	}
	
	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_homeck;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return HomeCKActivity.class;
	}

	

}
