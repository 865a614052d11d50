/*
 * Shows two tabs, all courses and bought courses, in one child container and switches between them
 * when the LRLineRadioButton is tapped. Each tab fragment is created and added on its first
 * selection only. After that it is shown or hidden, so it keeps its state.
 */
package com.branedor.school.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.view.LRLineRadioButton;

/**
 * 美育-课程：全部课程和购买课程两个标签
 */
public class CourseTableFragment extends BaseFragment {

	private LRLineRadioButton tabLRLineRB;
	/**
	 * Stays null until its tab is first selected; null tells setSelectedFragment to add rather
	 * than show.
	 */
	private CourceAllFragment mCourceAllFragment;
	private CourceBuyFragment mCourceBuyFragment;

	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_course_table;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		tabLRLineRB = (LRLineRadioButton) viewContainer.findViewById(R.id.CourseTable_tabLRLineRB);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		tabLRLineRB.setText(R.string.sch_courseTable_course, R.string.sch_com_buyCourse);
	}

	@Override
	protected void setListener() {
		super.setListener();
		tabLRLineRB.setOnLRRadioButtonLeftLister(new LRLineRadioButton.OnLRRadioButtonLeftListener() {
			@Override
			public void onLRRadioButtonLeftListener() {
				// On the first tap the fragment is created here and isNew is true, so it is added
				// to the container; later taps only show it.
				boolean isNew = mCourceAllFragment == null;
				if (isNew) {
					mCourceAllFragment = new CourceAllFragment();
				}
				setSelectedFragment(mCourceAllFragment, mCourceBuyFragment, isNew);
			}
		});
		tabLRLineRB.setOnLRRadioButtonRightLister(new LRLineRadioButton.OnLRRadioButtonRightListener() {
			@Override
			public void onLRRadioButtonRightListener() {
				boolean isNew = mCourceBuyFragment == null;
				if (isNew) {
					mCourceBuyFragment = new CourceBuyFragment();
				}
				setSelectedFragment(mCourceBuyFragment, mCourceAllFragment, isNew);
			}
		});
		// Selects the left tab last, once both listeners are attached.
		tabLRLineRB.setSelcted(LRLineRadioButton.LRLineRBStatue.LRLINELEFT);
	}

	/**
	 * 显示选中的标签页（第一次选中时添加），隐藏另一个
	 */
	private void setSelectedFragment(Fragment show, Fragment hide, boolean isNew) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// hide is null when the other tab has never been opened, since there is nothing in the
		// container to hide yet.
		if (hide != null) {
			transaction.hide(hide);
		}
		// Adding the same fragment twice would fail, so an existing one is only shown. Example:
		// left, right, left: all is added, buy is added and all hidden, then buy is hidden and all
		// shown.
		if (isNew) {
			transaction.add(R.id.container2, show);
		} else {
			transaction.show(show);
		}
		transaction.commit();
	}
}
