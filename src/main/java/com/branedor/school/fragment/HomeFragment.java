/*
 * Builds the home tab: the chosen city, a picture banner, module entries that open other screens,
 * and previews of activities, news and headlines for the current city. populateData fires four
 * independent requests: the banner and three city-filtered lists. Each reply fills its own adapter
 * or view. The loading spinner is swapped for the content when the first list reply or any error
 * arrives, and that same step also ends a pull-to-refresh. Tapping the city opens SetCityAcitvity
 * for a result. A successful result shows the new name and reloads only the city-dependent lists.
 */
package com.branedor.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.activity.GuangGaoActivity;
import com.branedor.school.activity.HomeCKActivity;
import com.branedor.school.activity.HomeJCHDActivity;
import com.branedor.school.activity.HomeLXSActivity;
import com.branedor.school.activity.HomeMeiYuActivity;
import com.branedor.school.activity.HomeXXTTActivity;
import com.branedor.school.activity.HomeYCKXActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.SetCityAcitvity;
import com.branedor.school.activity.TopTeacherAcitivity;
import com.branedor.school.adapter.HomeActivityAdapter;
import com.branedor.school.adapter.HomeHeadLineAdapter;
import com.branedor.school.adapter.HomeNewsAdapter;
import com.branedor.school.bean.CourceBannerBean;
import com.branedor.school.bean.HeadLineBean;
import com.branedor.school.bean.HomeBannerBean;
import com.branedor.school.bean.NewsBean;
import com.branedor.school.bean.OtherActivityBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.ACache;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.view.HoverPicView;
import com.branedor.school.view.ModuleView;
import com.branedor.school.view.NoScrollGridView;

import java.util.List;

/**
 * 首页Fragment：城市、banner、入口模块，以及活动、快讯、头条的预览
 */
public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, HoverPicView.OnBannerListener {

	/**
	 * Request code that ties the SetCityAcitvity result to this fragment in onActivityResult.
	 */
	private static final int SETCITY = 10002;

	private RelativeLayout titleContaner;
	private TextView defaultLocation;
	private PullToRefreshScrollView mRefreshScrollView;
	private HoverPicView homeBanner;
	/**
	 * Module tiles. Each has its own view id, which ModuleOnClickListener switches on.
	 */
	private ModuleView meiyu, lianxisheng, chuangke, mingshi, act, news, headline, course;
	private LinearLayout contentContainer;
	private LinearLayout headTxtContainer;
	private TextView headlineTickerTxt;
	private TextView actTxt, newsTxt, headlineTxt;
	private NoScrollGridView activityList, newsList, headlineList;
	private ProgressBar loading;
	/**
	 * Created once in findViews. The list replies only push new data into them through
	 * refreshData.
	 */
	private HomeActivityAdapter mHomeActivityAdapter;
	private HomeNewsAdapter mHomeNewsAdapter;
	private HomeHeadLineAdapter mHomeHeadLineAdapter;
	/**
	 * Set in onAttach, which runs before the views are built, so findViews and formatViews can use
	 * it as a Context.
	 */
	private MainActivity mainActivity;
	/**
	 * Disk cache that holds the city name under "location"; it is obtained in formatViews.
	 */
	private ACache mCache;

	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_tab_home;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		titleContaner = (RelativeLayout) viewContainer.findViewById(R.id.home_titleContaner);
		defaultLocation = (TextView) viewContainer.findViewById(R.id.home_default_location);
		mRefreshScrollView = (PullToRefreshScrollView) viewContainer.findViewById(R.id.home_PullToRefreshScrollView);
		homeBanner = (HoverPicView) viewContainer.findViewById(R.id.home_banner);
		meiyu = (ModuleView) viewContainer.findViewById(R.id.home_meiyu);
		lianxisheng = (ModuleView) viewContainer.findViewById(R.id.home_lianxisheng);
		chuangke = (ModuleView) viewContainer.findViewById(R.id.home_chuangke);
		mingshi = (ModuleView) viewContainer.findViewById(R.id.home_mingshi);
		act = (ModuleView) viewContainer.findViewById(R.id.home_act);
		news = (ModuleView) viewContainer.findViewById(R.id.home_news);
		headline = (ModuleView) viewContainer.findViewById(R.id.home_headline);
		course = (ModuleView) viewContainer.findViewById(R.id.home_course);
		contentContainer = (LinearLayout) viewContainer.findViewById(R.id.home_contentContainer);
		headTxtContainer = (LinearLayout) viewContainer.findViewById(R.id.home_headTxtContainer);
		headlineTickerTxt = (TextView) viewContainer.findViewById(R.id.home_headline_txt);
		actTxt = (TextView) viewContainer.findViewById(R.id.home_actTxt);
		activityList = (NoScrollGridView) viewContainer.findViewById(R.id.home_activityList);
		newsTxt = (TextView) viewContainer.findViewById(R.id.home_newsTxt);
		newsList = (NoScrollGridView) viewContainer.findViewById(R.id.home_newsList);
		headlineTxt = (TextView) viewContainer.findViewById(R.id.home_headlineTxt);
		headlineList = (NoScrollGridView) viewContainer.findViewById(R.id.home_headlineList);
		loading = (ProgressBar) viewContainer.findViewById(R.id.home_loading);
		// init
		mHomeActivityAdapter = new HomeActivityAdapter(mainActivity);
		mHomeNewsAdapter = new HomeNewsAdapter(mainActivity);
		mHomeHeadLineAdapter = new HomeHeadLineAdapter(mainActivity);
		activityList.setAdapter(mHomeActivityAdapter);
		newsList.setAdapter(mHomeNewsAdapter);
		headlineList.setAdapter(mHomeHeadLineAdapter);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatTitleContainer(titleContaner);
		defaultLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		// 当前城市：SetCityAcitvity保存的名字和id
		mCache = ACache.get(mainActivity);
		// An empty or missing cached name falls back to the "set city" title, so the label is
		// never blank.
		String location = mCache.getAsString("location");
		defaultLocation.setText(TextUtils.isEmpty(location) ? getStringByResId(R.string.sch_SetCity_title) : location);
		// The stored city id is read from user preferences. The current SchoolContext.cityId is
		// the default when nothing is stored.
		SchoolContext.cityId = SchoolApplication.getInstance().getUserInfoSP().getInt(Constant.SaveData.User_CityId, SchoolContext.cityId);

		// Only pull-down is enabled. The home screen has no paging, and onRefresh reloads
		// everything.
		mRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		LayoutUtil.formatHoverPicView(homeBanner);
		LayoutUtil.formatHomeModuleView(meiyu, R.drawable.sch__home_meiyu, R.string.sch_home_meiyu);
		LayoutUtil.formatHomeModuleView(lianxisheng, R.drawable.sch__home_lianxisheng, R.string.sch_home_lianxisheng);
		LayoutUtil.formatHomeModuleView(chuangke, R.drawable.sch_home_chuangke, R.string.sch_home_chuangke);
		LayoutUtil.formatHomeModuleView(mingshi, R.drawable.sch_home_mingshi, R.string.sch_home_mingshi);
		LayoutUtil.formatHomeModuleView(act, R.drawable.sch_home_act, R.string.sch_home_activity);
		LayoutUtil.formatHomeModuleView(news, R.drawable.sch_home_news, R.string.sch_home_news);
		LayoutUtil.formatHomeModuleView(headline, R.drawable.sch_home_headline, R.string.sch_home_headlines);
		LayoutUtil.formatHomeModuleView(course, R.drawable.sch_home_course, R.string.sch_tab_course);
		headlineTickerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		LayoutUtil.formatHomeCommonTxt(actTxt);
		LayoutUtil.formatHomeCommonTxt(newsTxt);
		LayoutUtil.formatHomeCommonTxt(headlineTxt);
		LayoutUtil.formatProgressBar(loading);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshScrollView.setOnRefreshListener(this);
		homeBanner.setOnBannerListener(this);
		defaultLocation.setOnClickListener(new View.OnClickListener() {
			// Debounce: a click within Constant.jumpLongTime of the last accepted one is ignored.
			// For example, if jumpLongTime were 1000 ms, a second tap 400 ms later would not open
			// a second city picker.
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// The fragment starts it, so the result comes back to onActivityResult here.
					Intent intent = new Intent(mainActivity, SetCityAcitvity.class);
					// Passes the current cached city so the picker can show it.
					intent.putExtra("nowCity", mCache.getAsString("location"));
					startActivityForResult(intent, SETCITY);
				}
			}
		});
		// One instance is shared by every tile and text below, so they share one lastClick. A tap
		// on any of them blocks taps on all the others for jumpLongTime.
		ModuleOnClickListener mModuleOnClickListener = new ModuleOnClickListener();
		meiyu.setOnClickListener(mModuleOnClickListener);
		lianxisheng.setOnClickListener(mModuleOnClickListener);
		chuangke.setOnClickListener(mModuleOnClickListener);
		mingshi.setOnClickListener(mModuleOnClickListener);
		act.setOnClickListener(mModuleOnClickListener);
		news.setOnClickListener(mModuleOnClickListener);
		headline.setOnClickListener(mModuleOnClickListener);
		course.setOnClickListener(mModuleOnClickListener);
		actTxt.setOnClickListener(mModuleOnClickListener);
		newsTxt.setOnClickListener(mModuleOnClickListener);
		headlineTxt.setOnClickListener(mModuleOnClickListener);
		headTxtContainer.setOnClickListener(mModuleOnClickListener);
	}

	/**
	 * Routes taps on the module tiles, section titles and headline strip to their screens by view
	 * id. A view id with no case does nothing.
	 */
	private class ModuleOnClickListener implements View.OnClickListener {
		long lastClick = 0;

		@Override
		public void onClick(View view) {
			if (System.currentTimeMillis() - lastClick < Constant.jumpLongTime) {
				return;
			}
			lastClick = System.currentTimeMillis();
			switch (view.getId()) {
			case R.id.home_meiyu:
				ActivityUtils.jumpTo(mainActivity, HomeMeiYuActivity.class, false);
				break;
			case R.id.home_lianxisheng:
				ActivityUtils.jumpTo(mainActivity, HomeLXSActivity.class, false);
				break;
			case R.id.home_chuangke:
				// The chuangke screen gets its category name under both the course-list and
				// store-list keys, and is told to filter courses by that name.
				Bundle bundle = new Bundle();
				bundle.putString(Constant.BundleKey.CourceList_courceName, Constant.CHUANGKE);
				bundle.putString(Constant.BundleKey.StoreList_storeName, Constant.CHUANGKE);
				bundle.putBoolean(Constant.BundleKey.CourceList_isByCourceName, true);
				ActivityUtils.jumpTo(mainActivity, HomeCKActivity.class, false, bundle);
				break;
			case R.id.home_mingshi:
				ActivityUtils.jumpTo(mainActivity, TopTeacherAcitivity.class, false);
				break;
			case R.id.home_act:
			case R.id.home_actTxt:
				ActivityUtils.jumpTo(mainActivity, HomeJCHDActivity.class, false);
				break;
			case R.id.home_news:
			case R.id.home_newsTxt:
				ActivityUtils.jumpTo(mainActivity, HomeYCKXActivity.class, false);
				break;
			case R.id.home_headline:
			case R.id.home_headlineTxt:
			// The whole headline ticker row opens the same headline screen as its tile and title.
			case R.id.home_headTxtContainer:
				ActivityUtils.jumpTo(mainActivity, HomeXXTTActivity.class, false);
				break;
			case R.id.home_course:
				// The course tile opens no new activity. It asks MainActivity to switch to its
				// course tab.
				mainActivity.setFragmentCourse();
				break;
			}
		}
	}

	@Override
	protected void populateData() {
		super.populateData();
		// Both calls only start asynchronous requests, so replies can come back in any order.
		populateBanner();
		populateListData();
	}

	private void populateBanner() {
		ServerProxy.getHomeBanner(new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				// Only a reply flagged OP_SUCCESS is parsed. Any other result shows the server's
				// message as a toast.
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<HomeBannerBean> beans = JSON.parseArray(response.getResponseResult(), HomeBannerBean.class);
					// startPicAnimationHome adds to the pictures already there.
					homeBanner.removeAllViews();
					homeBanner.startPicAnimationHome(beans, imageLoader);
				} else {
					showToast(response.getMessage());
				}
			}
		}, errorListener);
	}

	/** 活动、快讯、头条，按当前城市 */
	private void populateListData() {
		// Read at call time, so the reload after a city change uses the id SetCityAcitvity saved.
		String cityId = String.valueOf(SchoolContext.cityId);
		// "1" asks for the first page only; the home screen shows a preview, not a paged list.
		ServerProxy.getActivityList("1", cityId, new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<OtherActivityBean> beans = JSON.parseArray(response.getResponseResult(), OtherActivityBean.class);
					mHomeActivityAdapter.refreshData(beans);
				} else {
					showToast(response.getMessage());
				}
				// Runs for success and failure alike. The first of the three replies reveals the
				// content; the later calls find the spinner already gone.
				showContent();
			}
		}, errorListener);
		ServerProxy.getNewsList("1", cityId, String.valueOf(SchoolContext.userId), new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<NewsBean> beans = JSON.parseArray(response.getResponseResult(), NewsBean.class);
					mHomeNewsAdapter.refreshData(beans);
				} else {
					showToast(response.getMessage());
				}
				showContent();
			}
		}, errorListener);
		ServerProxy.getHeadLineList("1", cityId, String.valueOf(SchoolContext.userId), new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<HeadLineBean> beans = JSON.parseArray(response.getResponseResult(), HeadLineBean.class);
					mHomeHeadLineAdapter.refreshData(beans);
					// 头条滚动行：最新一条
					headlineTickerTxt.setText(beans.size() > 0 ? beans.get(0).getTitle() : "");
				} else {
					showToast(response.getMessage());
				}
				showContent();
			}
		}, errorListener);
	}

	/**
	 * Shared by the banner and all three list requests. Any failure still reveals the content
	 * area, which may then be partly empty, and ends a pull-to-refresh.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			showContent();
			showToast("请检查网络环境");
			Logger.i("netdata", "首页：异常");
		}
	};

	/** 第一次的回复到了：隐藏加载进度，显示内容 */
	private void showContent() {
		loading.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
		// The guard keeps onRefreshComplete from being called when no pull is in progress, which
		// happens on the first load and after the first reply.
		if (mRefreshScrollView.isRefreshing()) {
			mRefreshScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull reloads the banner and all three lists, but the city label stays as it is.
		populateData();
	}

	@Override
	public void OnBannerListener(HomeBannerBean bannerBean) {
		Bundle bundle = new Bundle();
		// type 0 with the banner's picture URL as "path" is what GuangGaoActivity receives for a
		// home banner tap.
		bundle.putInt("type", 0);
		bundle.putString("path", bannerBean.getPicurl());
		ActivityUtils.jumpTo(mainActivity, GuangGaoActivity.class, false, bundle);
	}

	/**
	 * Course banners are not shown on this screen, so their taps are ignored.
	 */
	@Override
	public void OnBannerListener(CourceBannerBean courceBanner) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SetCityAcitvity has saved the city ("location", SchoolContext.cityId); show it and reload.
		if (requestCode == SETCITY && resultCode == Activity.RESULT_OK && data != null) {
			defaultLocation.setText(data.getStringExtra("RESULT"));
			// Only the lists depend on the city, so the banner is not requested again.
			populateListData();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity; any other activity throws
		// ClassCastException here.
		mainActivity = (MainActivity) activity;
	}
}
