/*
 * Wires a two-page ViewPager inside a host fragment to a pair of tab labels and a sliding
 * underline image. The constructor sizes the underline to half the screen, binds the two pages
 * through the fragment's child manager and starts on page 0. Tab clicks only change the pager's
 * page. onPageSelected then slides the underline, swaps the tab text colours and records the page
 * in currIndex and lineIndex, so the next move starts from the right place.
 */
package com.branedor.school.manager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.adapter.MyFragmentPagerAdapter;
import com.branedor.school.context.SchoolContext;

import java.util.ArrayList;

/**
 * 处理viewpager标签下划线的滚动效果。
 */
public class FragmentViewPagerManager {
	private ImageView ivBottomLine;
	/** num：页面个数*/
	public static final int num = 2;
	private TextView tvTabNew, tvTabHot;

	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentsList;// Tab页面列表
	private LinearLayout viewpager_titleContainer;

	private int bottomLineWidth;// 动画图片宽度

	private int currIndex = 0;// 当前页卡编号
	private int offset = 0;// 动画图片偏移量
	private int lineIndex = 0;// 当前线的index

	/**
	 * X position of the underline under the second tab, in pixels.
	 */
	private int position_one;

	private Activity activity;
	private Fragment fragment;

	public FragmentViewPagerManager(Activity activity,Fragment fragment,View viewContainer,BaseFragment firstFragment,BaseFragment secondFragment) {
		// With either argument null the constructor binds nothing, and every field stays null.
		if (activity==null||fragment==null) {
			return;
		}
		this.activity=activity;
		this.fragment=fragment;
		
		ivBottomLine = (ImageView) viewContainer.findViewById(R.id.iv_bottom_line);
		tvTabNew = (TextView) viewContainer.findViewById(R.id.tv_tab_1);
		tvTabHot = (TextView) viewContainer.findViewById(R.id.tv_tab_2);
		mPager = (ViewPager) viewContainer.findViewById(R.id.vPager);
		viewpager_titleContainer=(LinearLayout) viewContainer.findViewById(R.id.viewpager_titleContainer);
		
		initLine();
		// Slides the underline from the second tab's position to the first. With a 1080 px screen
		// that is from 540 to 0.
		TranslateAnimation animation = new TranslateAnimation(position_one, offset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		formatViews();
		setListener();
		
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(firstFragment);
		fragmentsList.add(secondFragment);
		
		//必须使用fragment的子fragment管理器。getChildFragmentManager()
		mPager.setAdapter(new MyFragmentPagerAdapter(fragment.getChildFragmentManager(), fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		// White marks the selected tab and lightwhite the other one, matching page 0.
		tvTabHot.setTextColor(activity.getResources().getColor(R.color.lightwhite));
		tvTabNew.setTextColor(activity.getResources().getColor(R.color.white));
	}

	public void setText(String left, String right){
		// Both labels must be non-empty, otherwise neither one changes.
		if (TextUtils.isEmpty(left) == false && TextUtils.isEmpty(right) == false) {
			tvTabNew.setText(left);
			tvTabHot.setText(right);
		}
	}
	/**
	 * Takes string resource ids and resolves them through the activity's resources.
	 */
	public void setText(int left,int right){
		tvTabNew.setText(activity.getResources().getString(left));
		tvTabHot.setText(activity.getResources().getString(right));
	}
	
	private void formatViews(){
		// Heights and text sizes are scaled from design widths through ScreenAdapter and applied
		// in pixels.
		viewpager_titleContainer.getLayoutParams().height=ScreenAdapter.getIntance().computeWidth(80);
		tvTabNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapter.getIntance().computeWidth(32));
		tvTabHot.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapter.getIntance().computeWidth(32));
	}
	
	private void setListener() {
		tvTabNew.setOnClickListener(new MyOnClickListener(0));
		tvTabHot.setOnClickListener(new MyOnClickListener(1));
	}

	private void initLine() {

		int screenW = SchoolContext.screenWidth;// 获取分辨率宽度
		// Example: screenW 1080 gives a 540 px line, offset 0 and position_one 540.
		bottomLineWidth = screenW / num;
		ivBottomLine.getLayoutParams().width= bottomLineWidth;
		ivBottomLine.getLayoutParams().height=ScreenAdapter.getIntance().computeWidth(3);
		// The line is exactly one tab wide, so this offset works out to zero.
		offset = ((screenW / num) - bottomLineWidth) / 2;

		position_one = offset + screenW / num;

	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The click only selects the page; the underline and colours follow through
			// onPageSelected.
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {

			Animation animation = null;
			// The line moves from bottomLineWidth * lineIndex to the new tab's x. With 540 px
			// tabs, going to page 1 slides 0→540 and going back slides 540→0.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(bottomLineWidth * lineIndex, 0, 0, 0);
					lineIndex = 0;
					tvTabHot.setTextColor(activity.getResources().getColor(R.color.lightwhite));
				}
				tvTabNew.setTextColor(activity.getResources().getColor(R.color.white));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(bottomLineWidth * lineIndex, bottomLineWidth, 0, 0);
					lineIndex = 1;
					tvTabNew.setTextColor(activity.getResources().getColor(R.color.lightwhite));
				}
				tvTabHot.setTextColor(activity.getResources().getColor(R.color.white));
				break;

			default:
				break;
			}
			// Updated after the switch so the branches above compare against the previously
			// selected page.
			currIndex = position;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间300毫秒
			ivBottomLine.startAnimation(animation);
		}

	};
}
