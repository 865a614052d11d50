/*
 * Builds the find tab: a title bar with a centered title and a right-hand button, and under it a
 * container where FragmentViewPagerManager switches between an article list and a VIP article
 * list, labelled by two string resources. onAttach stores the hosting MainActivity, which
 * findViews and the button listener use, so the activity has to be attached before the views are
 * found. populateNewsData lets other code reload the article list from page 1.
 */
package com.branedor.school.fragment;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.activity.ArticlePublishActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.FragmentViewPagerManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.ScreenAdapterProxy;

public class FindFragment extends BaseFragment {

	private RelativeLayout titleContanier;
	private TextView centerTitle;
	private Button noFactionBtn;
	/**
	 * Set in onAttach, where the cast fails unless the host is a MainActivity.
	 */
	private MainActivity mainActivity;
	private FrameLayout find_listContainer;
	/**
	 * Kept in a field so populateNewsData can reach it; it is null until findViews runs.
	 */
	private FindArticleFragment mFindArticleFragment;
	private BaseFragment mFindVIPFragment;
	private static final int REFRESHDATA = 10001;
	
	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_tab_find;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		noFactionBtn = (Button) viewContainer.findViewById(R.id.sch_find_right);
		centerTitle = (TextView) viewContainer.findViewById(R.id.sch_find_center);
		titleContanier = (RelativeLayout) viewContainer.findViewById(R.id.sch_find_Contanier);
		find_listContainer = (FrameLayout) viewContainer.findViewById(R.id.find_listContainer);
		//init
		mFindArticleFragment = new FindArticleFragment();
		mFindVIPFragment = new FindVIPFragment();
		// The manager is built with both child fragments and given the two tab labels; no
		// reference to it is kept here.
		new FragmentViewPagerManager(mainActivity, FindFragment.this, viewContainer, mFindArticleFragment, mFindVIPFragment).
				setText(R.string.sch_find_xuexi, R.string.sch_find_mingxing);		
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		titleContanier.getLayoutParams().height = ScreenAdapterProxy.getTitleHeight();
		// The button width and its right margin are scaled by ScreenAdapter so they follow the
		// screen width.
		int widthTriangle = ScreenAdapter.getIntance().computeWidth(89);
		noFactionBtn.getLayoutParams().width = widthTriangle;
		((ViewGroup.MarginLayoutParams) noFactionBtn.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(20);
		noFactionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		centerTitle.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black));
		centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		centerTitle.setText(getStringByResId(R.string.sch_tab_find));
		//设置离上边给定的高度值
		((ViewGroup.MarginLayoutParams) find_listContainer.getLayoutParams()).topMargin = ScreenAdapterProxy.getAppDefaultMargin();
	}

	@Override
	protected void setListener() {
		super.setListener();
		noFactionBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// Clicks closer together than Constant.jumpLongTime are dropped. The publish page
				// is opened for a result with Constant.RequestCode.Personal_shuaxin.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// 未登录跳转到登录页面，否则跳转到发布页面
					if (SchoolContext.userId <= 0)
						ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
					else
						ActivityUtils.jumpToForResult(mainActivity, ArticlePublishActivity.class, false, Constant.RequestCode.Personal_shuaxin);
				}
			}
		});
	}

	@Override
	protected void populateData() {
		super.populateData();
	}
	
	public void populateNewsData() {
		// Does nothing if called before findViews has created the article fragment.
		if (mFindArticleFragment != null) {
			mFindArticleFragment.populateResultData();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}
}
